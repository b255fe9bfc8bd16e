package com.renvirel.paconsole2.controller.sql.message;

import java.io.Serializable;

/**
 * Markup interface for all of the SQL server messages that have XML-formatted
 * bodies.
 */
public interface XmlMessage extends Serializable {

  /**
   * Names of XML elements used in SQL engine messages.
   */
  public final static String CLIENT_ID = "clientId";
  /**
   * Element names read and written in engine messages; changing a value changes the XML they
   * match.
   */
  public final static String MESSAGE_ID = "messageId";
  public final static String QUERY_RESULT = "queryResult";
  public final static String REQUEST = "request";
  public final static String RESPONSE = "response";
  public final static String RESPONSE_STATUS = "responseStatus";
  public final static String QUERY = "query";
  /**
   * Implementers are Serializable through this interface, and these constants are implicitly
   * public static final.
   */
  public final static String CREDENTIALS = "credentials";
  public final static String USER = "user";
  public final static String PASSWORD = "password";
  public final static String TOKEN = "token";
  public final static String ORIGIN = "origin";


}
