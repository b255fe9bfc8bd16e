/*
 * Gives each subclass one shared static appController, set from AppController.get() when this
 * class is initialized.
 */
package com.renvirel.paconsole2.dao;

import com.renvirel.paconsole2.controller.core.AppController;

public abstract class BasePalDao {
    protected static AppController appController = AppController.get();

}
