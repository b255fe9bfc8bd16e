/*
 * A single-selection list of localized message choices that remembers the last chosen item in user
 * preferences. The preferences are kept per subclass name and engine host address. Choices are
 * wrapped so the list displays each message's user string but matches entries by message identity.
 * When the user picks an item, its name is stored and every registered SelectionListener is told.
 * An owning SelectionListPanel is needed both to restore the saved choice and to show content
 * panels. Subclasses supply choices through setChoices and can react in onAgentType once system
 * details first arrive.
 */
package com.renvirel.paconsole2.view.menus.selectionlist;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.bd.TitleBar;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.EngineVersion;
import com.renvirel.paconsole2.model.edt.SystemDetailsTable;
import com.renvirel.paconsole2.model.network.NetworkModel;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.jdk.Prefs;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.core.TlPanelFactory;
import com.renvirel.paconsole2.view.panels.actions.core.ActionSelectionList;
import com.renvirel.paconsole2.view.style.core.StyleProxy;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jetbrains.annotations.Nullable;

@BeanInfo(isContainer = false)
public class SelectionList extends TlPanel {

    /**
     * Preference key whose value is the selected message's toString(), read back with
     * i18n.valueOf.
     */
    protected static final String LAST_SELECTION = "last_selection";

    private static final FormattingLogger log = Debug.getLog(SelectionList.class);
    /**
     * Displayed choices in order, never containing UNKNOWN.
     */
    protected final List<Wrapper> choices = GenericTypeFactory.newLL();
    /**
     * Because the engine host address is part of the node path, each engine keeps its own last
     * selection.
     */
    protected final Preferences prefs;
    private final List<SelectionListener> selectionListeners = GenericTypeFactory.newLL();
    /**
     * Stays null until setOwner is called. Without an owner, default selection is skipped and
     * showPanel only logs an error.
     */
    protected SelectionListPanel owner;


    protected JList theList;

    public SelectionList() {
        // Must run first, because it creates theList, which the lines below use.
        initComponents();
        prefs = Prefs.userNodeForClass(
                SelectionListPanel.class,
                Misc.getSimpleClassName(getClass()),
                appController.getCmdLine().getEngineAddress().getHostAddress()
        );

        theList.addListSelectionListener(new ListClickHandler());

        final AppDataModel appDataModel = appController.getModel();
        final NetworkModel networkModel = appController.getNetworkModel();
        // Called once for the systemdetails table. Webcard features count as on if the network
        // model reports a webcard or the system property enable.webcard.features is "true".
        appDataModel.subscribeOnce(TableName.systemdetails, new SystemDetailsTable.Subscriber() {
            @Override
            public void acceptNewTableData() {
                boolean webcard = networkModel.isWebCard() || Boolean.getBoolean("enable.webcard.features");
                onAgentType(networkModel.getEngineVersion(), webcard);
            }
        });

    }

    public boolean isEmpty() {
        return choices.isEmpty();
    }

    /**
     * Hook that does nothing by default; subclasses may override it to adjust their choices.
     */
    protected void onAgentType(EngineVersion engineVersion, boolean isWebCard) {
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension ps = super.getPreferredSize();
        // Widens the preferred size so it is never narrower than the TitleBar border's preferred
        // width.
        if (getBorder() instanceof TitleBar) {
            TitleBar b = (TitleBar) getBorder();
            ps.width = Math.max(ps.width, b.getPreferredWidth(this));
        }
        return ps;
    }

    public String getPrototypeCellValue() {
        // The cast holds as long as prototypes are set only through the setter below, which takes
        // a String.
        return (String) theList.getPrototypeCellValue();
    }

    public void setPrototypeCellValue(String prototypeCellValue) {
        theList.setPrototypeCellValue(prototypeCellValue);
    }

    /**
     * A new listener is told the current selection at once. Adding the same listener again does
     * nothing, not even a notification.
     */
    public final void addSelectionListener(SelectionListener selectionListener) {
        if (!selectionListeners.contains(selectionListener)) {
            selectionListeners.add(selectionListener);
            Wrapper wrapper = (Wrapper) theList.getSelectedValue();
            if (wrapper != null) selectionListener.handleListSelectionChanged(wrapper.key, this);
        }
    }

    public void setSelection(@Nullable InternationalMessage selection) {
        if (selection == null) {
            theList.clearSelection();
        } else {
            // Matches by message identity through Wrapper.equals and scrolls to the match. If the
            // value is absent, JList keeps any existing selection, so the fallback below runs only
            // when nothing is selected.
            theList.setSelectedValue(new Wrapper(selection), true);
            if (theList.getSelectedValue() == null) {
                ListModel model = theList.getModel();
                // On an empty model this only warns. Otherwise it logs the available keys and
                // selects the first row, except in ActionSelectionList, which is left with no
                // selection.
                if (model.getSize() == 0) {
                    log.warn(null, "Can't set %s selection on an empty model", selection);
                } else if (!(this instanceof ActionSelectionList)) {
                    List<String> debug = GenericTypeFactory.newLL();
                    for (Wrapper choice : choices) {
                        debug.add(choice.key.toString());
                    }

                    log.warn(null, "Using fall-back selection, model does not contain %s (%s)", selection, debug);
                    theList.setSelectedIndex(0);
                }
            }
        }
    }

    public void setOwner(SelectionListPanel owner) {
        this.owner = owner;
        // Setting the owner also applies the default selection, which setDefaultSelection skips
        // while there is no owner.
        setDefaultSelection();
    }

    protected void showPanel(TlPanelFactory<?> factory) {
        if (owner != null) {
            owner.showSelectedPanel(factory);
        } else {
            log.error(null, "Can't show panel for %s, no owner", Misc.getSimpleClassName(factory.getClass()));
        }
    }

    protected void showPanel(JComponent asComponent) {
        if (owner != null) {
            owner.showSelectedPanel(asComponent);
        } else {
            log.error(null, "Can't show panel for %s, no owner", Misc.getSimpleClassName(asComponent.getClass()));
        }
    }

    protected <T extends InternationalMessage> void setChoices(T... choices) {
        // Varargs form that passes the array to the List overload.
        setChoices(Arrays.asList(choices));
    }

    protected <T extends InternationalMessage> void setChoices(List<T> choices) {
        // Replaces all choices; each UNKNOWN entry is logged and skipped. For example, [A,
        // UNKNOWN, B] gives two rows. The visible row count equals the number of choices, so every
        // row shows without scrolling.
        this.choices.clear();
        for (InternationalMessage choice : choices) {
            if ( choice == i18n.UNKNOWN ) {
                log.error(null,"Choices list contains an UNKNOWN entry: %s", choices);
                continue;
            }
            this.choices.add(new Wrapper(choice));
        }
        final Object[] listData = this.choices.toArray();
        // Replacing the list data clears the JList selection, so setDefaultSelection below starts
        // from an empty selection.
        theList.setListData(listData);
        theList.setVisibleRowCount(listData.length);
        setDefaultSelection();
    }

    protected void setDefaultSelection() {
        // With no stored name, or a name that is not an i18n constant (valueOf throws), the first
        // row is picked if nothing is selected. A valid name that is not among the choices goes
        // through setSelection's fallback.
        if (owner != null && !choices.isEmpty()) {
            String last = prefs.get(LAST_SELECTION, null);

            if (last == null) {
                if (theList.getSelectedIndex() < 0) theList.setSelectedIndex(0);
            } else {
                try {
                    setSelection(i18n.valueOf(last));
                } catch (IllegalArgumentException e1) {
                    if (theList.getSelectedIndex() < 0) theList.setSelectedIndex(0);
                }
            }
        }
    }

    public void clearSelection() {
        theList.clearSelection();
        // Also deletes the stored choice, so the next default selection falls back to the first
        // row. The resulting selection event carries no value and ListClickHandler ignores it.
        if (prefs.get(LAST_SELECTION, null) != null) prefs.remove(LAST_SELECTION);
    }

    @Nullable
    public InternationalMessage getSelection() {
        Wrapper wrapper = (Wrapper) theList.getSelectedValue();
        // Returns null when nothing is selected.
        return wrapper == null ? null : wrapper.key;
    }

    public void showDummyData() {
        setChoices(i18n.WARNING, i18n.CONTACT, i18n.CANCEL, i18n.CHANGEPASSWORD, i18n.CLOSED, i18n.CONTACTS);
    }

    /**
     * Equality is reference identity of the key, and the hash is the key's hash, so equal wrappers
     * always hash alike. This lets JList.setSelectedValue find a row from a new Wrapper.
     */
    private static class Wrapper {
        final InternationalMessage key;

        Wrapper(InternationalMessage key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return key.getUserString();
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof Wrapper && ((Wrapper) obj).key == key;
        }
    }

    class ListClickHandler implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Skips events fired while a selection is still changing, such as a mouse drag, and
            // events that leave nothing selected. It writes preferences only when the name
            // changes, then notifies listeners in the order they were added.
            if (!e.getValueIsAdjusting()) {
                Wrapper wrapper = (Wrapper) theList.getSelectedValue();

                if (wrapper != null) {
                    InternationalMessage selection = wrapper.key;

                    // The default "" makes sure the first selection is always written.
                    if (!selection.toString().equals(prefs.get(LAST_SELECTION, ""))) {
                        prefs.put(LAST_SELECTION, selection.toString());
                    }

                    for (SelectionListener listener : selectionListeners) {
                        listener.handleListSelectionChanged(selection, SelectionList.this);
                    }
                }
            }
        }
    }

    private void initComponents() {

        // The list and this panel both use the selectionList style. The heading defaults to
        // SELECTONE, and the list fills a 1x1 grid anchored to the top.
        StyleProxy styler = new StyleProxy();

        theList = new JList();

        styler.setZootStyle(ZootStyle.selectionList);
        styler.setComponent(theList);
        {
            setHeading(i18n.SELECTONE);
        }

        //======== this ========
        setZootStyle(ZootStyle.selectionList);
        setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 0, 0));
        theList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        add(theList, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_BOTH,
                0, 0,
                null, null, null));
    }


}
