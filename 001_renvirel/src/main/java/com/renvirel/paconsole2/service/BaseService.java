/*
 * Gives every service subclass one shared static AppController, fetched once when the class
 * initializes.
 */
package com.renvirel.paconsole2.service;

import com.renvirel.paconsole2.controller.core.AppController;

public abstract class BaseService
{
    protected  static AppController appController;

    static
    {
        appController = AppController.get();
    }
}
