/*
 * A selection list preloaded with two fixed choices, used as placeholder content.
 */
package com.renvirel.paconsole2.view.menus.selectionlist;

import com.renvirel.paconsole2.resources.i18n;

class DummyPrefsSelectionList extends SelectionList {

    DummyPrefsSelectionList() {
        setChoices(new i18n[]{i18n.WDTIMEOUT, i18n.YEARLY});
    }

}
