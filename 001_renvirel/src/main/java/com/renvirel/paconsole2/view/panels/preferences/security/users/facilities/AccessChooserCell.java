/*
 * Grid cell that lets the user pick one facility's access level from a list holding every Access
 * value. Both selection setters route through the owning AccessProperty. Its isDefaultedAccess
 * check turns a pick that matches the default facility's access into a cleared selection, so that
 * facility appears to inherit.
 */
package com.renvirel.paconsole2.view.panels.preferences.security.users.facilities;

import com.renvirel.paconsole2.model.constants.Access;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.buttons.GridCellChooser;
import com.renvirel.paconsole2.util.swing.chooser.ChoiceList;
import com.renvirel.paconsole2.util.swing.chooser.ChooserValue;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

/**
 * Chooser cell for selecting the access level of one facility. A value equal to the current default access
 * (for any facility other than the default one) is shown as no selection.
 */
class AccessChooserCell extends GridCellChooser {

    private static final FormattingLogger log = Debug.getLog(AccessChooserCell.class);

    private final FacilitiesEditorController.AccessProperty property;

    AccessChooserCell(FacilitiesEditorController.AccessProperty property, int fieldNumber, ZootStyle zootStyle) {
        super(property, fieldNumber, zootStyle);
        this.property = property;
        setChoiceList(new AccessChoiceList());
    }

    @Override
    public final void setSelectedItem(Object item) {
        // The cast assumes callers pass ChooserValue items, or null. A null item and a defaulted
        // value both end up as no selection.
        ChooserValue chooserValue = (ChooserValue) item;

        // Example: if the default facility's access is none, choosing none here for any other
        // facility leaves the cell blank.
        if (chooserValue == null || property.isDefaultedAccess(chooserValue.getEngineValue())) {
            super.setSelectedItem(null);
        } else {
            super.setSelectedItem(item);
        }
    }

    @Override
    public final void setSelectedIndex(int idx) {
        // Negative indexes are tested first, so getEngineValueAt is only asked about indexes of
        // zero or more.
        if (idx < 0 || property.isDefaultedAccess(getEngineValueAt(idx))) {
            super.setSelectedIndex(-1);
        } else {
            super.setSelectedIndex(idx);
        }
    }

    private static class AccessChoiceList extends ChoiceList {

        /**
         * Adds one choice per Access constant, in enum order. Each choice is keyed by its engine
         * value and labelled with its display text.
         */
        AccessChoiceList() {
            for (Access access : Access.values()) {
                ChooserValue value = createChoice(access.getEngineValue(), access.i18n().getUserString());
                try {
                    value.setImageName(access.getImageName(null, true));
                } catch (UnsupportedOperationException e) {
                    log.unexpectedWarn(e);
                }
            }
        }
    }
}
