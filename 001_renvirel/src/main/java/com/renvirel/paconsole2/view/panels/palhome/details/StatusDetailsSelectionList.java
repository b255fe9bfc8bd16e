/*
 * Gives the Status Details selection list its six choices in display order: device, status,
 * behavior, personal, threshold and equipment.
 */
package com.renvirel.paconsole2.view.panels.palhome.details;

import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.view.menus.selectionlist.SelectionList;

/**
 * SelectionList choices for Status Details panel
 */

public class StatusDetailsSelectionList extends SelectionList {

    public StatusDetailsSelectionList() {
        setChoices(new i18n[]{i18n.DEVICE, i18n.STATUS, i18n.BEHAVIOR, i18n.PERSONAL, i18n.THRESHOLD, i18n.EQUIPMENT});
    }
}
