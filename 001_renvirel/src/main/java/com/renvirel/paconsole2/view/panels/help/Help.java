/*
 * Shows an about panel with system details, a copy-to-clipboard button and two link buttons, one
 * of them filled in from a database lookup. The constructor builds the widgets, has the base class
 * format the text, wires the clipboard button and then sends one select request for the user guide
 * row. The reply arrives in GetUserGuideURLResponseHandler, which is the only code that enables
 * the docs button and sets its target. Until that reply carries a non-empty "uri" value, the docs
 * button stays disabled.
 */
package com.renvirel.paconsole2.view.panels.help;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.renvirel.paconsole2.bd.Watermark;
import com.renvirel.paconsole2.controller.sql.AuxResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseType;
import com.renvirel.paconsole2.controller.sql.SqlCommand;
import com.renvirel.paconsole2.controller.sql.message.Request;
import com.renvirel.paconsole2.controller.sql.message.SqlRequestFactory;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.HotLinkButton;
import com.renvirel.paconsole2.util.swing.buttons.StylableButton;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.html.HtmlPane;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.core.TlPanelFactory;
import com.renvirel.paconsole2.view.style.core.StyleProxy;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.UUID;

/**
 * Panel showing copyright message.
 */
public class Help extends HelpBase {
    /**
     * Passed to formatQuery together with SqlCommand.select, so it holds only the column list,
     * table and filter, and no command keyword.
     */
    private final String SELECT_USER_GUIDE_URL = "* from externalresources where resource='userguide'";

    private StylableButton clipboardButton;
    private HotLinkButton docsButton;

    /**
     * Each createPanel call builds a new Help, and with it a new user guide request.
     */
    public static TlPanelFactory<Help> getFactory() {
        return new TlPanelFactory<Help>() {
            public Help createPanel() {
                return new Help();
            }
        };
    }

    /**
     * initComponents must run first: it creates clipboardButton and registers the text panel, and
     * setText formats nothing while that panel is unset.
     */
    public Help() {
        initComponents();
        setText();

        clipboardButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                copyToClipboard();
            }
        });
        // Disabled before the request goes out, so the button cannot be used without a URI; only
        // the response handler turns it back on.
        getDocsButton().setEnabled(false);
        populateHelpUrl();
    }

    public void populateHelpUrl() {
        Request[] requests = {new Request()};
        // The random UUID is folded to an int by hashCode to serve as the message id.
        requests[0].setMessageId(UUID.randomUUID().hashCode());
        requests[0].formatQuery(SqlCommand.select, SELECT_USER_GUIDE_URL, null);
        GetUserGuideURLResponseHandler handler = new GetUserGuideURLResponseHandler();
        // The factory wraps the already formatted request instead of building its own.
        GetHelpURLFactory sqlReqFactory = new GetHelpURLFactory(requests[0]);
        appController.getModel().sendRequest(sqlReqFactory, handler);
    }

    /**
     * Only handleEngineResponse does anything; the row id and not-changed callbacks are left
     * empty.
     */
    class GetUserGuideURLResponseHandler implements AuxResponseHandler {

        @Override
        public void acceptRowIdChange(int tentativeID, int newRowID) {
        }

        @Override
        public void handleNotChanged(Property property) {

        }

        @Override
        public void handleEngineResponse(ResponseType responseType, ResponseHandler details) {
            // Any response type whose name is not exactly "failure" is handled as a result set.
            if (!responseType.name().equals("failure")) {
                String userGuideUrl = "";
                // Column names are matched case-insensitively, and the value is taken from the
                // same index in the row data. For example, columns [resource, URI] give the value
                // at index 1.
                for (int i = 0; i < details.getColumnNames().size(); i++) {
                    if (details.getColumnNames().get(i).compareToIgnoreCase("uri") == 0) {
                        userGuideUrl = details.getModifiableData().get(i);
                        break;
                    }
                }
                // This covers both a missing "uri" column and an empty value; in either case the
                // button stays disabled.
                if (userGuideUrl.isEmpty()) {
                    getDocsButton().setEnabled(false);
                    return;
                }
                String docbuttonlabel = i18n.READTHEDOCS.getUserString();
                // The URI is set before the button is enabled, so it never becomes clickable while
                // pointing at nothing.
                getDocsButton().setUri(userGuideUrl);
                getDocsButton().setText(docbuttonlabel);
                getDocsButton().setEnabled(true);
            } else {
                getDocsButton().setEnabled(false);
            }
        }
    }

    class GetHelpURLFactory extends SqlRequestFactory {

        /**
         * Leaves request unset; whether an id is assigned is controlled by assignID.
         */
        public GetHelpURLFactory(boolean assignID) {
            super(assignID);
        }

        public GetHelpURLFactory(Request request) {
            // Always asks the base factory to assign an id, then replaces the inherited request
            // with the prebuilt one.
            super(true);
            this.request = request;
        }
    }

    public StylableButton getClipboardButton() {
        return clipboardButton;
    }

    public HotLinkButton getDocsButton() {
        return docsButton;
    }

    /**
     * Lays out a 3-by-2 grid. Row 0 holds the text and the clipboard button, row 1 the link
     * buttons and a horizontal spacer, and row 2 the feedback area and a vertical spacer.
     */
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        StyleProxy styler = new StyleProxy();
        Watermark watermark = new Watermark();
        HtmlPane textPanel = new HtmlPane();
        clipboardButton = new StylableButton();
        StylablePanel panel1 = new StylablePanel();
        docsButton = new HotLinkButton();
        HotLinkButton supportButton = new HotLinkButton();
        Spacer hSpacer1 = new Spacer();
        Feedback feedback = new Feedback();
        Spacer vSpacer1 = new Spacer();

        //======== this ========
        styler.setZootStyle(ZootStyle.transparent);
        watermark.setImageName(ImageName.ApplicationLogo);
        // The logo is drawn at 10% opacity behind the content.
        watermark.setOpacity(0.1F);
        watermark.setTransparentColor(Color.white);
        setHeading(i18n.MI_ABOUT_APP);
        setWatermark(watermark);
        setZootStyle(ZootStyle.titledPanel);
        setFeedback(feedback);
        // Registering the text panel here is what lets the later setText call fill it; at design
        // time this also triggers a preview.
        setTextPanel(textPanel);
        // 3 rows, 2 columns, a 10-pixel margin on every side, a 5-pixel horizontal gap and a
        // 20-pixel vertical gap.
        setLayout(new GridLayoutManager(3, 2, new Insets(10, 10, 10, 10), 5, 20));

        //---- textPanel ----
        textPanel.setFont(new Font("Segoe UI", Font.PLAIN, 14));
        // This unformatted template is shown only until setText replaces it with the filled-in
        // message.
        textPanel.setText(i18n.CARD_COPYRIGHT_MSG.getUserString());
        add(textPanel, new GridConstraints(0, 0, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
            GridConstraints.SIZEPOLICY_CAN_SHRINK,
            GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));

        //---- clipboardButton ----
        clipboardButton.setText(i18n.COPY_TO_CLIPBOARD.getUserString());
        add(clipboardButton, new GridConstraints(0, 1, 1, 1,
            GridConstraints.ANCHOR_NORTHWEST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));

        //======== panel1 ========
        {
            panel1.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

            //---- docsButton ----
            docsButton.setText(i18n.READTHEDOCS.getUserString());
            panel1.add(docsButton);

            //---- supportButton ----
            supportButton.setHref(i18n.SUPPORTURL);
            supportButton.setText(i18n.SUPPORTPAGE.getUserString());
            panel1.add(supportButton);
        }
        add(panel1, new GridConstraints(1, 0, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
            GridConstraints.SIZEPOLICY_FIXED,
            GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));
        // Absorbs spare width so the link buttons stay at their natural size on the left.
        add(hSpacer1, new GridConstraints(1, 1, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
            GridConstraints.SIZEPOLICY_CAN_SHRINK,
            null, null, null));
        add(feedback, new GridConstraints(2, 0, 1, 1,
            GridConstraints.ANCHOR_SOUTHWEST, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_FIXED,
            GridConstraints.SIZEPOLICY_WANT_GROW,
            null, null, null));
        // Absorbs spare height so the feedback area stays at the bottom of the text column.
        add(vSpacer1, new GridConstraints(2, 1, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
            GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
            null, null, null));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }
}
