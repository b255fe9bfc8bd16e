package com.renvirel.paconsole2.view.core;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.view.eventbus.EventBus;
import com.renvirel.paconsole2.view.panels.preferences.system.dateandtime.mvp.presenter.DateTimePrefsPresenter;
import com.renvirel.paconsole2.view.panels.scheduling.mvp.presenter.SchedulingPresenter;

import java.awt.Window;

import javax.swing.JComponent;

import org.jetbrains.annotations.NonNls;

/**
 * View side of the application. initAndShowAppWindow receives the AppController, and the
 * scheduling and date/time presenters and the event bus are obtained through this interface.
 */
public interface AppView {
    void setDeviceSelectionEnabled(boolean enabled);

    /**
     * Initializes and shows the app's window.
     */
    void initAndShowAppWindow(AppController appController);

    void closeAppWindow(boolean interactive);

    Window getWindowHandle();

    boolean isApplet();

    /**
     * Replaces the current panel with the panel created by panelFactory.
     */
    void showPanel(TlPanelFactory<?> panelFactory);

    /**
     * Shows the login prompt.
     *
     * @param email value to prefill the username with, if any.
     */
    void showLogin(@NonNls String email);

    /**
     * Shows the home panel.
     */
    void autoShowHomePanel();

    public String getCommStatusMsg();

    void setSessionExpiryTime(InternationalMessage sessionExpiryTime);

    /**
     * Closes and reopens the app.
     */
    void reloadApp();

    boolean isInternetExplorer();

    boolean isFireFox();

    boolean isChrome();

    SchedulingPresenter getSchedulingPresenter();

    /**
     * Takes a panel that is already built, unlike the overload above, which goes through a
     * TlPanelFactory.
     */
    void showPanel(JComponent panel);

    DateTimePrefsPresenter getDateTimePrefsPresenter();

    EventBus getEventBus();
}
