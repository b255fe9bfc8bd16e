/*
 * Holds one client session's login state: user name, password, auth token, origin address,
 * facility access and load realms. isReadyToAuthenticate decides from the token and the
 * credentials whether a login can be attempted, and the constructor logs that decision. The token
 * setter logs each change of token state. invalidateAuthToken clears the token and both
 * credentials together. resetUserAccess clears facility access and realms but keeps the
 * credentials.
 */
package com.renvirel.paconsole2.controller.sql;

import com.renvirel.paconsole2.model.constants.Access;
import com.renvirel.paconsole2.model.constants.Facility;
import com.renvirel.paconsole2.model.core.EngineFacilities;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.misc.CdlRangeParser;

import java.beans.Beans;
import java.net.InetAddress;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Holds session data.
 */
public class SessionInfo {

    private static final FormattingLogger log = Debug.getLog(SessionInfo.class);
    /**
     * An empty string means there is no token. Checks use isEmpty, not null.
     */
    @NotNull private String authToken = "";
    @NotNull private String password;
    @NotNull private String userName;
    private String origin = "";
    private EngineFacilities engineFacilities = new EngineFacilities();
    /**
     * Null until setLoadRealms is called, and null again after resetUserAccess.
     */
    private CdlRangeParser realms;

    SessionInfo(@NotNull String initialUserName, @NotNull String initialPassword) {
        userName = initialUserName;
        password = initialPassword;
        logInitialAuthState();
    }

    /** Returns a snippet or <code>null</code> if ready to auth. */
    @NonNls public final String isReadyToAuthenticate() {
        if (authToken.isEmpty()) {
            if (userName.isEmpty() && password.isEmpty()) {
                return "No user name and no pwd";
            } else if (userName.isEmpty()) {
                return "No user name";
            } else if (password.isEmpty()) {
                return "No pwd";
            }
        } else if (userName.isEmpty()) {
            return "Have auth token but no user name (pwd ignored)";
        }
        return null;
    }

    @NotNull public String getOrigin() {
        return origin;
    }

    public void setOrigin(@NotNull InetAddress localhost) {
        // Stores the textual IP address rather than a host name.
        origin = localhost.getHostAddress();
    }

    @NotNull public String getPassword() { return password; }

    public final void setPassword(@NotNull String password) { this.password = password; }

    @NotNull public String getUserName() { return userName; }

    public final void setUserName(@NotNull String userName) { this.userName = userName; }

    @NotNull public String getAuthToken() { return authToken; }

    public final void setAuthToken(@NonNls @NotNull String authToken) {
        // An equal token changes nothing and logs nothing. In design-time mode the logging is
        // skipped, but the new value is still stored.
        if (!this.authToken.equals(authToken)) {
            if (!Beans.isDesignTime()) {
                if (authToken.isEmpty()) {
                    log.warn(null, "Lost the auth token");
                } else if (!this.authToken.isEmpty()) {
                    log.warn(null, "Replacing valid auth token");
                } else {
                    log.debug(null, "Received auth token");
                }
            }
            this.authToken = authToken;
        }
    }

    /** Deletes all credentials. */
    public void invalidateAuthToken() {
        if (!authToken.isEmpty()) {
            log.debug(null, "Invalidating all my creds.");
        }
        // Cleared even when the token was already empty. The log line appears only if a token
        // existed.
        authToken = "";
        userName = "";
        password = "";
    }

    private void logInitialAuthState() {
        // Log initial state.
        log.info(null, userName.isEmpty() ? "User name is not set" : "User name is set");
        log.info(null, password.isEmpty() ? "Password is not set" : "Password is set");
        // Log initial autologin decision.
        String reason = isReadyToAuthenticate();
        if (reason == null) {
            log.info(null, "Auto-login is enabled");
        } else {
            log.info(null, "Auto-login is disabled (%s)", reason);
        }
    }

    public EngineFacilities getEngineFacilities() {
        return engineFacilities;
    }

    /**
     * Parses the user's facilities.
     */
    public void setUserFacilities(String commaFacs) {
        // Parsing and storage are left to EngineFacilities. This session keeps the same
        // EngineFacilities object throughout.
        engineFacilities.parseUser(commaFacs);
    }

    /**
     * Gets a facility record.
     */
    public Facility getFacility(TableName tableName) { return engineFacilities.get(tableName); }

    public Access getFacilityAccess(TableName tableName) { return engineFacilities.getFacilityAccess(tableName); }

    /**
     * Clear out previously stored user access information.
     */
    public void resetUserAccess() {
        engineFacilities.resetUserAccess();
        // Afterwards getLoadRealms returns null until setLoadRealms is called again.
        realms = null;
    }

    public void setLoadRealms(String realms) {
        this.realms = new CdlRangeParser(realms);
    }

    public CdlRangeParser getLoadRealms() {
        return realms;
    }

}
