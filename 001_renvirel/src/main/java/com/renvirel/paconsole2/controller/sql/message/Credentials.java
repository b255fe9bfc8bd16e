package com.renvirel.paconsole2.controller.sql.message;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.jetbrains.annotations.NonNls;

/**
 * The credentials carried by engine messages: a request sends the session's user, password,
 * origin and token, and the login response brings back the token.
 */
@XmlRootElement(name = XmlMessage.CREDENTIALS)
@XmlType(propOrder = {
        XmlMessage.USER,
        XmlMessage.PASSWORD,
        XmlMessage.ORIGIN,
        XmlMessage.TOKEN
})
public class Credentials implements XmlMessage {
    private String user;
    private String password;
    private String origin;
    // Empty until the engine hands out a token, so callers can test isEmpty() on any instance.
    private String token = "";

    public Credentials() {
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Request and Response print their credentials in the log, so the password is left out.
     */
    @Override
    public @NonNls String toString() {
        return String.format("user=%s, origin=%s, token=%s", this.user, this.origin, this.token);
    }
}
