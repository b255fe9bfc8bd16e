package com.renvirel.paconsole2.view.panels.controls;

import com.renvirel.paconsole2.model.edt.ControlsTable;
import com.renvirel.paconsole2.resources.InternationalMessage;

/**
 * Container for a control ID and its associated control name key.
 */
class Control {
    private final InternationalMessage key;
    private final int controlID;

    /**
     * controlID is unboxed here, so a null Integer throws NullPointerException. The i18n key is
     * looked up once, from colName, and never refreshed.
     */
    Control(ControlsTable controlsTable, ControlsTable.Col colName, Integer controlID) {
        this.controlID = controlID;
        key = controlsTable.getEngineI18nKey(controlID, colName);
    }

    /**
     * Returns row ID
     *
     * @return row ID
     */
    public int getRowID() {
        return controlID;
    }

    /**
     * Returns the localized name, so a list showing this object displays the translated label.
     */
    @Override
    public String toString() {
        return key.getUserString();
    }

    /**
     * Returns key used to look up localized name from i18n engine.
     *
     * @return i18n engine key
     */
    public InternationalMessage i18n() {
        return key;
    }
}
