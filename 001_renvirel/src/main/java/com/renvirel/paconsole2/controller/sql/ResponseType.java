package com.renvirel.paconsole2.controller.sql;

/** Short event status summary, sent to the auxiliary response handlers. */
public enum ResponseType { success, failure }
