package com.renvirel.paconsole2.service.Scheduling;

import com.renvirel.paconsole2.controller.core.AppController;

/**
 * The abstract class {@code BasePalService} serves as the base of the scheduling services.
 */
public abstract class BasePalService
{
    // The app controller.
    protected static AppController appController = AppController.get();
}
