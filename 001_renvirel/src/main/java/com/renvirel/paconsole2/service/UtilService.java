/*
 * Declares the two operations that UtilServiceImpl implements: getCardDateTime and
 * testEmailAddress.
 */
package com.renvirel.paconsole2.service;

public interface UtilService
{
    void getCardDateTime();
    void testEmailAddress(String emailaddress);
}
