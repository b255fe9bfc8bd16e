package com.renvirel.paconsole2.view.panels.controls;

import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.view.menus.selectionlist.SelectionList;
import com.renvirel.paconsole2.view.menus.selectionlist.SelectionListener;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * A list of controls.
 */
public class ControlsList extends SelectionList implements SelectionListener {
    /**
     * Keyed by i18n key, so two controls with equal keys keep only the last one put.
     */
    private final Map<InternationalMessage, Control> controls = GenericTypeFactory.newHM(16);
    private ControlSheet controlSheet;

    /**
     * Sets controls that are presented in the control list.
     *
     * @param controls a list of controls.
     */
    public void setControls(List<Control> controls) {
        List<InternationalMessage> list = GenericTypeFactory.newLL();
        for (Control control : controls) {
            list.add(control.i18n());
            this.controls.put(control.i18n(), control);
        }
        setChoices(list);
        addSelectionListener(this);
    }

    /**
     * Returns ControlSheet instance
     *
     * @return ControlSheet instance
     */
    public ControlSheet getControlSheet() {
        return controlSheet;
    }

    /**
     * Sets ControlSheet
     *
     * @param controlSheet ControlSheet instance
     */
    public void setControlSheet(ControlSheet controlSheet) {
        this.controlSheet = controlSheet;
    }

    /*
     * Displays list of control command parameters for the selected control.
     */
    @Override
    public void handleListSelectionChanged(@NotNull InternationalMessage selection, @NotNull SelectionList source) {
        // A selection with no matching entry passes null to the sheet, which then has no control
        // to configure.
        controlSheet.showControl(controls.get(selection));
    }

    @Override
    protected void setDefaultSelection() {
        // Entries arrive already sorted, so the first one shown is the first in collation order.
        theList.setSelectedIndex(0);
    }
}
