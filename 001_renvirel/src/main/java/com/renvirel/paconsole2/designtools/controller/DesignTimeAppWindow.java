/*
 * Stands in for the application view while a GUI builder runs the code at design time. Lifecycle
 * and navigation methods do nothing, browser checks report false, and the presenter and event bus
 * getters return null. Callers must therefore tolerate null there. Only getWindowHandle returns a
 * real object: a JFrame that is never shown, so code that needs a parent window still has one.
 */
package com.renvirel.paconsole2.designtools.controller;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.view.core.AppView;
import com.renvirel.paconsole2.view.core.TlPanelFactory;
import com.renvirel.paconsole2.view.eventbus.EventBus;
import com.renvirel.paconsole2.view.panels.preferences.system.dateandtime.mvp.presenter.DateTimePrefsPresenter;
import com.renvirel.paconsole2.view.panels.scheduling.mvp.presenter.SchedulingPresenter;

import java.awt.Window;
import java.beans.Beans;

import javax.swing.JComponent;
import javax.swing.JFrame;

public class DesignTimeAppWindow implements AppView {

    /**
     * Created once per instance and never made visible. It only serves as a window handle.
     */
    private final Window theWindow = new JFrame();

    public DesignTimeAppWindow() {
        // The check runs only when assertions are enabled. Without them, the stub can also be
        // built outside design time.
        assert Beans.isDesignTime();
    }

    public void initAndShowAppWindow(AppController controller) {
    }

    public void closeAppWindow(boolean graceful) {
    }

    public Window getWindowHandle() {
        return theWindow;
    }

    public void showLogin(String debugMsg) {
    }

    public void setDeviceSelectionEnabled(boolean b) {
    }

    public boolean isApplet() {
        return false;
    }

    @Override
    public void showPanel(TlPanelFactory<?> tlPanelFactory) {
    }

    @Override
    public void autoShowHomePanel() {
    }

    /**
     * An empty status means no communication message is shown.
     */
    @Override
    public String getCommStatusMsg() {
        return "";
    }

    @Override
    public void setSessionExpiryTime(InternationalMessage timeMsg) {
    }

    @Override
    public void reloadApp() {
    }

    @Override
    public boolean isInternetExplorer() {
        return false;
    }

    @Override
    public boolean isFireFox() {
        return false;
    }

    @Override
    public boolean isChrome() {
        return false;
    }

    @Override
    public SchedulingPresenter getSchedulingPresenter() {
        return null;
    }

    @Override
    public void showPanel(JComponent jComponent) {
    }

    @Override
    public DateTimePrefsPresenter getDateTimePrefsPresenter() {
        return null;
    }

    @Override
    public EventBus getEventBus() {
        return null;
    }
}
