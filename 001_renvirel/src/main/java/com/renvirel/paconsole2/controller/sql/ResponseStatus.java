/*
 * Lists each status an engine response can carry and gives each a short human-readable label.
 * ResponseHandler treats RESPONSE_OK as success and RESPONSE_NOTIFICATION as a pushed row change.
 * It treats every other status as a failure.
 */
package com.renvirel.paconsole2.controller.sql;

/** A <code>Response</code> object must always have a status.*/
public enum ResponseStatus {
    RESPONSE_OK,
    RESPONSE_INVALID_QUERY,
    RESPONSE_SINGLE_QUERY_ONLY,
    RESPONSE_NO_MODEL,
    RESPONSE_QUERY_FAILED,
    RESPONSE_ACTION_NOT_ALLOWED,
    RESPONSE_BAD_CREDENTIALS,
    RESPONSE_NOT_AUTHENTICATED,
    RESPONSE_NOT_AUTHORIZED,
    RESPONSE_PARSING_ERROR,
    RESPONSE_INTERNAL_ERROR,
    RESPONSE_SHUTDOWN,
    RESPONSE_NOTIFICATION;

    /**
     * Simple, human-readable form. Not meant to be parsed.
     */
    public String simpleString() {
        // Every constant has its own label. The default "?" is reached only by a constant that has
        // no case here.
        switch (this) {

            case RESPONSE_OK : return "ok";
            case RESPONSE_INVALID_QUERY : return "invalid query";
            case RESPONSE_SINGLE_QUERY_ONLY : return "single query only";
            case RESPONSE_NO_MODEL : return "no model";
            case RESPONSE_QUERY_FAILED : return "query failed";
            case RESPONSE_ACTION_NOT_ALLOWED : return "not allowed";
            case RESPONSE_BAD_CREDENTIALS : return "invalid/incomplete creds";
            case RESPONSE_NOT_AUTHENTICATED : return "authentication failed";
            case RESPONSE_NOT_AUTHORIZED : return "not authorized";
            case RESPONSE_PARSING_ERROR : return "parse error";
            case RESPONSE_INTERNAL_ERROR : return "engine error";
            case RESPONSE_SHUTDOWN : return "shutdown command";
            case RESPONSE_NOTIFICATION : return "notification";
            default : return "?";
        }
    }
}
