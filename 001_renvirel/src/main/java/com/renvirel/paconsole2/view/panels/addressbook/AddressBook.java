/*
 * Builds the address book panel: a contacts selection list beside a property sheet that holds one
 * scrollable grid, add, remove, save and cancel buttons, and a Feedback area. Construction creates
 * every widget and the controller, then hands the sheet, list, feedback and panel to the
 * controller, which from then on decides what the grid shows.
 */
package com.renvirel.paconsole2.view.panels.addressbook;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanelType;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.view.core.TlPanelFactory;
import com.renvirel.paconsole2.view.menus.selectionlist.SelectionListPanel;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheet2;

import java.awt.Container;
import java.awt.Insets;

public class AddressBook extends SelectionListPanel {

    private Feedback feedback;

    private AddressBookController addressBookController;

    /**
     * Creates the panel through TlPanelFactory; code outside this package has to use it, because
     * the constructor is package-private.
     */
    public static TlPanelFactory<AddressBook> getFactory() {
        return new TlPanelFactory<AddressBook>()
        {
            @Override
            public AddressBook createPanel() {
                return new AddressBook();
            }
        };
    }

    /**
     * initComponents must run first, because it creates the controller that this line registers
     * the panel with.
     */
    AddressBook() {
        initComponents();
        getAddressBookController().setAddressBookPanel(this);
    }

    @Override
    public Feedback getFeedback() {
        return feedback;
    }

    /**
     * Null until initComponents has run.
     */
    public AddressBookController getAddressBookController() {
        return  addressBookController;
    }

    /**
     * Builds the property sheet layout with our Feedback object and wires up the controller.
     */
    private void initComponents() {
        // Created before the sheet and the controller so both get the same Feedback instance,
        // which getFeedback also returns.
        feedback = new Feedback();

        AddressBookSelectionList addressBookSelectionList = new AddressBookSelectionList();
        PropertySheet2 propertySheet = new PropertySheet2();
        PropertyGridPanel pgp = new PropertyGridPanel();

        addressBookController = new AddressBookController();

        addressBookSelectionList.setHeading(i18n.CONTACTS);
        setSelectionList(addressBookSelectionList);

        Container contentHolder = getContentHolder();

        contentHolder.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1));

        propertySheet.setButtonPanelType(ButtonPanelType.addremovesavecancel);
        propertySheet.setExtraControls(feedback);

        Container propertySheetContentPanel = propertySheet.getContentPanel();

        propertySheetContentPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 5, 5));

        // One grid in a 1x1 layout, 15 rows tall by preference, that scrolls vertically; the
        // controller later asks the sheet for its grid panel 0.
        pgp.setPreferredRowCount(15);
        pgp.setVerticalScrollbarEnabled(true);
        propertySheetContentPanel.add(pgp, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));

        contentHolder.add(propertySheet, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));

        // Wiring comes last so the controller receives fully built components.
        addressBookController.setPropertySheet(propertySheet);
        addressBookController.setAddressBookSelectionList(addressBookSelectionList);
        addressBookController.setFeedback(feedback);
        addressBookController.setSelectionListPanel(this);

    }

}
