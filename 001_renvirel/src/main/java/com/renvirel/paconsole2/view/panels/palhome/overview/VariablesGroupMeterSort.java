/*
 * Orders keys with displaymeter set ahead of the rest, then by ascending quickstatus, then by
 * ascending linenum; for example, two displayed keys with equal quickstatus and linenums 7 and 3
 * sort 3 first.
 */
package com.renvirel.paconsole2.view.panels.palhome.overview;

import java.util.Comparator;

public class VariablesGroupMeterSort implements Comparator<VariablesGroupMeterKey> {
    @Override
    public int compare(VariablesGroupMeterKey vgmk1, VariablesGroupMeterKey vgmk2) {
        if (vgmk1.isDisplaymeter() == vgmk2.isDisplaymeter()) {
            if (vgmk1.getQuickstatus() == vgmk2.getQuickstatus()) {
                return vgmk1.getLinenum() - vgmk2.getLinenum();
            }
            return vgmk1.getQuickstatus() - vgmk2.getQuickstatus();
        }
        return vgmk1.isDisplaymeter()? -1: 1;
    }
}
