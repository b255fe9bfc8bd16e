package com.renvirel.paconsole2.view.panels.actions.core;

import com.renvirel.paconsole2.model.edt.ActionsTable;

import java.awt.Color;

import javax.swing.border.LineBorder;

/**
 * Constants shared between the classes of the {@link Actions} panel.
 */
public interface ActionsConstants {

    /**
     * A single shared instance: a red border 4 pixels thick.
     */
    LineBorder PATH_HINT_BORDER = new LineBorder(Color.red, 4);

    // The actions table column that holds the target device ID; confine any API access to that column to this constant.

    ActionsTable.Col ACTION_TARGET_DEVICE_ID = ActionsTable.Col.deviceid;

}
