/*
 * A two-column panel. The left column stacks up to two SelectionLists, and the right column holds
 * a content area whose panel is swapped on request from a list. One SelectionToggler is registered
 * on both lists, so a choice in one clears the other and only one item is active across both. The
 * setters make this panel each list's owner, which lets lists call showSelectedPanel. The factory
 * form of showSelectedPanel also blanks the shared Feedback and hands it to the new panel. The
 * second list's holder stays hidden until setSelectionList2 supplies a list.
 */
package com.renvirel.paconsole2.view.menus.selectionlist;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.core.TlPanelContainer;
import com.renvirel.paconsole2.view.core.TlPanelFactory;

import java.awt.GridLayout;
import java.awt.Insets;
import java.beans.Beans;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@BeanInfo(isContainer = true, containerDelegate = "getContentHolder")
public class SelectionListPanel extends TlPanel {

    private static final FormattingLogger log = Debug.getLog(SelectionListPanel.class);
    /**
     * A single shared instance. It decides which list to clear by comparing the event's source
     * with selectionList2.
     */
    private final SelectionToggler selectionToggler = new SelectionToggler();
    private SelectionList selectionList;
    private SelectionList selectionList2;
    /**
     * Created in initComponents and given to every panel shown through a factory.
     */
    private Feedback feedback;



    public SelectionListPanel() {
        initComponents();
        // Removes the placeholder lists built by initComponents, so only lists passed to the
        // setters appear.
        choicesHolder1.removeAll();
        choicesHolder2.removeAll();
        choicesHolder2.setVisible(false);
    }

    @NotNull
    public i18n getContentHeading() {
        return wrapper.getHeading();
    }

    public void setContentHeading(@NotNull i18n heading) {
        wrapper.setHeading(heading);
    }

    public SelectionList getSelectionList() {
        return selectionList;
    }

    /**
     * Order matters: the list is added first, then setOwner restores its saved choice, then the
     * toggler is registered, which reports that choice at once and clears the other list. A null
     * list leaves the holder unchanged and, outside design time, only logs a warning.
     */
    public void setSelectionList(SelectionList selectionList) {
        this.selectionList = selectionList;
        if (selectionList != null) {
            choicesHolder1.removeAll();
            choicesHolder1.add(selectionList);
            selectionList.setOwner(this);
            selectionList.addSelectionListener(selectionToggler);
        } else if (!Beans.isDesignTime())
            log.warn(null, "Setting null selectionlist");
    }

    public SelectionList getSelectionList2() {
        return selectionList2;
    }

    /**
     * Like setSelectionList, but also shows the second holder. If both lists restore a saved
     * choice, registering the toggler here clears the first list's selection and its stored
     * preference.
     */
    public void setSelectionList2(SelectionList selectionList2) {
        this.selectionList2 = selectionList2;
        if (selectionList2 != null) {
            choicesHolder2.removeAll();
            choicesHolder2.add(selectionList2);
            choicesHolder2.setVisible(true);
            selectionList2.setOwner(this);
            selectionList2.addSelectionListener(selectionToggler);
        } else if (!Beans.isDesignTime())
            log.warn(null, "Setting null selectionlist2");
    }

    public TlPanel getContentHolder() {
        return contentHolder;
    }

    public void showSelectedPanel(TlPanelFactory<?> factory) {
        // The panel is taken from the factory's replacePanel, called with the content holder.
        // Feedback is blanked before the panel receives it.
        TlPanel panel = factory.replacePanel(contentHolder);
        feedback.showFeedback(i18n.EMPTY_STRING);
        panel.setFeedback(feedback);
        panel.revalidate();
        repaint();
    }

    /**
     * Clearing the other list raises a selection event with no value, which ListClickHandler
     * ignores, so the two lists never keep clearing each other. Clearing also deletes that list's
     * stored choice, so only the active list restores a selection next time.
     */
    class SelectionToggler implements SelectionListener {
        @Override
        public void handleListSelectionChanged(@NotNull InternationalMessage selection, @NotNull SelectionList source) {
            // Any source other than the second list clears the second list. Null lists are
            // skipped, so with only one list this does nothing.
            if (!source.equals(selectionList2)) {
                tryToClearSelection(selectionList2);
            } else {
                tryToClearSelection(selectionList);
            }
        }

        private void tryToClearSelection(@Nullable SelectionList list) {
            if (list != null && list.getSelection() != null) {
                list.clearSelection();
            }
        }
    }


    /**
     * Builds one row with two columns and a 10-pixel gap. Left is a fixed-size column with the two
     * list holders; right is the wrapper whose content holder can grow and shrink. Placeholder
     * lists are added here so the layout has content.
     */
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        feedback = new Feedback();
        var panel3 = new StylablePanel();
        var panel4 = new StylablePanel();
        choicesHolder1 = new StylablePanel();
        var selectionList1 = new DummyPrefsSelectionList();
        choicesHolder2 = new StylablePanel();
        DummyPrefsSelectionList selectionList2 = new DummyPrefsSelectionList();
        wrapper = new TlPanel();
        contentHolder = new TlPanelContainer();

        //======== this ========
        setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 5, 0), 10, -1));

        //======== panel3 ========
        {
            panel3.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, 0));

            //======== panel4 ========
            {
                panel4.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 5, 0), 0, 0));

                //======== choicesHolder1 ========
                {
                    choicesHolder1.setLayout(new GridLayout(1, 1));

                    //---- selectionList1 ----
                    choicesHolder1.add(selectionList1);
                }
                panel4.add(choicesHolder1, new GridConstraints(0, 0, 1, 1,
                        GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                        0, 0,
                        null, null, null));
            }
            panel3.add(panel4, new GridConstraints(0, 0, 1, 1,
                    GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_BOTH,
                    0, 0,
                    null, null, null));

            //======== choicesHolder2 ========
            {
                choicesHolder2.setBorder(new EmptyBorder(5, 0, 5, 0));
                choicesHolder2.setLayout(new GridLayout(1, 1));

                //---- selectionList2 ----
                choicesHolder2.add(selectionList2);
            }
            // The second holder keeps a fixed width but can grow in height.
            panel3.add(choicesHolder2, new GridConstraints(1, 0, 1, 1,
                    GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_BOTH,
                    GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_GROW,
                    null, null, null));

        }
        add(panel3, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));

        //======== wrapper ========
        {
            wrapper.setLayout(new GridLayoutManager(1, 1, new Insets(5, 0, 0, 0), 0, 0));

            contentHolder.setLayout(new GridLayout(1, 1));
            wrapper.add(contentHolder, new GridConstraints(0, 0, 1, 1,
                    GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                    null, null, null));
        }
        // The wrapper takes the spare width, while its height stays fixed.
        add(wrapper, new GridConstraints(0, 1, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    public void showSelectedPanel(JComponent asComponent) {
        // The caller must pass a JPanel, otherwise the cast throws ClassCastException. Unlike the
        // factory form, this swaps the content directly and leaves Feedback untouched.
        JPanel panel = (JPanel) asComponent;
        contentHolder.removeAll();
        contentHolder.add(panel);
        panel.setVisible(true);
        panel.revalidate();
        repaint();
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private StylablePanel choicesHolder1;
    private StylablePanel choicesHolder2;
    private TlPanel wrapper;
    private TlPanelContainer contentHolder;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
