/*
 * Immutable event for a change in connection or session state, with a user name that is empty when
 * none is given. Its Type enum maps each state to an indicator icon and a localized status message
 * for display.
 */
package com.renvirel.paconsole2.model.core;

import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataQualityEvent {

    private final Type type;
    private final String userName;

    public DataQualityEvent(@NotNull final Type type) {
        this.type = type;
        userName = "";
    }

    public DataQualityEvent(@NotNull final Type type, @NotNull final String userName) {
        this.type = type;
        this.userName = userName;
    }

    @NotNull
    public Type getType() {
        return type;
    }

    @NotNull
    public String getUserName() {
        return userName;
    }

    public enum Type {
        initial,
        commError,
        rawSocketConnected,
        sslConnectionReady,
        plainConnectionReady,
        loggingIn,
        sessionExpired,
        loginFailed,
        loggedIn,
        loggedOut,
        restartRequired,
        dataBaseReady,
        watchdogTimeout,
        watchdogUpdate;

        /**
         * Red marks the initial state and failures, yellow marks intermediate connection and login
         * steps, and green marks a logged-in or ready session. restartRequired and watchdogUpdate
         * get no icon and return null.
         */
        @Nullable
        public ImageName getIcon() {
            switch (this) {
                case initial:
                case watchdogTimeout:
                case commError:
                case sessionExpired:
                case loginFailed:
                    return ImageName.IndicatorBoxRedOn;
                case rawSocketConnected:
                    return ImageName.IndicatorBoxYellowOff;
                case loggingIn:
                case loggedOut:
                case sslConnectionReady:
                case plainConnectionReady:
                    return ImageName.IndicatorBoxYellowOn;
                case loggedIn:
                case dataBaseReady:
                    return ImageName.IndicatorBoxGreenOn;
                default:
                    return null;
            }
        }

        /**
         * initial and watchdogUpdate have no message of their own and return i18n.EMPTY_STRING.
         */
        public InternationalMessage i18n() {
            switch (this) {
                case watchdogTimeout: return i18n.DQ_WATCHDOG_TIMEOUT;
                case commError: return i18n.DQ_COMM_ERROR;
                case sessionExpired: return i18n.DQ_SESSION_EXPIRED;
                case loginFailed: return i18n.DQ_LOGIN_FAILED;
                case rawSocketConnected: return i18n.DQ_RAW_SOCKET_CONNECTED;
                case loggingIn: return i18n.DQ_LOGGING_IN;
                case loggedOut: return i18n.DQ_LOGGED_OUT;
                case sslConnectionReady: return i18n.DQ_SSL_READY;
                case plainConnectionReady: return i18n.DQ_PLAIN_SOCKET_READY;
                case loggedIn: return i18n.DQ_LOGGED_IN;
                case dataBaseReady: return i18n.DQ_DATA_BASE_READY;
                case restartRequired: return i18n.DQ_RESTART_REQUIRED;
                default:
                    return i18n.EMPTY_STRING;
            }
        }
    }
}
