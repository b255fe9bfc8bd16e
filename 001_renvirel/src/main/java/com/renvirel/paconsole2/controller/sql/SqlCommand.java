package com.renvirel.paconsole2.controller.sql;

/**
 * The different types of SQL-ish requests.
 */
public enum SqlCommand { ping, login, logout, update, delete, finger, insert, describe, rotate,
            password, select, schema, subscribe, unsubscribe, datetime, email, facility,
            lastmodified, property, storage, testemail, testemailcontact, testhttpcontact;
    /**
     * Whether the command is once-only; true for all commands but subscribe.
     */
    public boolean isOnceOnly() {
        // subscribe is the only command for which this returns false.
        return this != subscribe;
    }
}
