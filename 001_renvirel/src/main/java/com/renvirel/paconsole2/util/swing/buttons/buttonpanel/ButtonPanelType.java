/*
 * Each constant lists the cell names of the buttons a ButtonPanel shows for it; none lists no
 * names and hides the panel. The static sort orders buttons left to right by weights that are
 * built on first use: plus, then minus, then OK or save and cancel, in an order chosen by
 * Debug.isYesLast.
 */
package com.renvirel.paconsole2.util.swing.buttons.buttonpanel;

import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.grid.HasCellName;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unused")
public enum ButtonPanelType {
    none,

    ok(i18n.OK),
    save(i18n.SAVE),
    cancel(i18n.CANCEL),

    okcancel(i18n.OK, i18n.CANCEL),
    savecancel(i18n.SAVE, i18n.CANCEL),
    removesavecancel(i18n.MINUSSIGN, i18n.SAVE, i18n.CANCEL),
    addremovesavecancel(i18n.PLUSSIGN, i18n.MINUSSIGN, i18n.SAVE, i18n.CANCEL),

    designTimeTest(i18n.OK, i18n.SAVE, i18n.CANCEL, i18n.PLUSSIGN, i18n.MINUSSIGN);

    private static final FormattingLogger log = Debug.getLog(ButtonPanelType.class);
    /**
     * Filled on the first sort and kept from then on, so a later change in Debug.isYesLast does
     * not change the order.
     */
    private static final Map<i18n, Integer> ltrWeights = GenericTypeFactory.newHM(5);

    private final Set<i18n> buttonNames = GenericTypeFactory.newHS(8);

    ButtonPanelType(i18n... buttonNames) {
        // The names go into a set, so the order in which a constant lists them has no effect; the
        // layout order comes from sort.
        Collections.addAll(this.buttonNames, buttonNames);
    }

    public boolean isEnabledButton(HasCellName cell) {
        return buttonNames.contains(cell.getCellName());
    }

    /**
     * Sort buttons left to right: plus, minus, then <ul> <li><em>If yes is last</em>: Cancel|Save/OK</li>
     * <li><em>Otherwise</em>: Save/OK|Cancel</li> </ul>
     */
    public static void sort(List<HasCellName> buttons) {
        if (ltrWeights.isEmpty()) {
            ltrWeights.put(i18n.PLUSSIGN, 0);
            ltrWeights.put(i18n.MINUSSIGN, 1);
            // Example with yes last: cancel weighs 2 and save and OK weigh 3, so okcancel sorts to
            // cancel then OK.
            if (Debug.isYesLast()) {
                ltrWeights.put(i18n.CANCEL, 2);
                ltrWeights.put(i18n.SAVE, 3);
                // OK and save share a weight and compare as equal; Collections.sort is stable, so
                // they keep their input order.
                ltrWeights.put(i18n.OK, 3);
            } else {
                ltrWeights.put(i18n.SAVE, 2);
                ltrWeights.put(i18n.OK, 2);
                ltrWeights.put(i18n.CANCEL, 3);
            }
        }
        Collections.sort(buttons, new Comparator<HasCellName>() {
            public int compare(HasCellName o1, final HasCellName o2) {
                try {
                    final Integer w1 = ltrWeights.get(o1.getCellName());
                    final Integer w2 = ltrWeights.get(o2.getCellName());
                    // A name with no weight gives null here and the comparison throws; the catch
                    // logs this and treats the pair as equal.
                    return w1.compareTo(w2);
                } catch (Exception e) {
                    log.unexpectedWarn(e);
                    return 0;
                }
            }
        });
    }

}
