package com.renvirel.paconsole2.view.panels.actions.params;

import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheet2;

/**
 * Arranges an action popout: the params panel sits between the top and bottom property sheets
 * inside the control panel.
 */
public interface ActionParamsLayout {
    /**
     * Lays out the action's params panel and property sheets within the control panel.
     * @param paramsPanel the parameter panel that holds all action params. each available field is a panel in this panel
     */
    void doActionParamsLayout(TlPanel controlPanel, PropertySheet2 topSheet, ActionParamsPanel paramsPanel, PropertySheet2 bottomSheet);
}
