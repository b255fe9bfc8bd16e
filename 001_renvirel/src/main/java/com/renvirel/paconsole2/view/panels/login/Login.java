/*
 * Login home panel: it collects the engine host, the user name and the password, sends a login
 * message, and follows data-quality events from the app data model to drive the OK button, the
 * status label and the host field. The constructor order matters. initComponents creates the
 * widgets before anything reads them, and the OK button stays disabled until OkButtonEnabler sees
 * a connection-ready, logged-out or watchdog event. Entering a host with Tab, Enter or a focus
 * change parses an optional port, stores the address on the command line and locks the field. A
 * communication error unlocks it again only if the user typed the host. Cancel shuts the
 * application down after a short pause in scheduled work.
 */
package com.renvirel.paconsole2.view.panels.login;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.bd.DropShadowPanel;
import com.renvirel.paconsole2.bd.Watermark;
import com.renvirel.paconsole2.controller.core.EventThreadAction;
import com.renvirel.paconsole2.controller.startup.HomePanel;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.DataQualityEvent;
import com.renvirel.paconsole2.model.core.DataQualityListener;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonEvent;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanel;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanelType;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.CancelButtonListener;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.OkButtonListener;
import com.renvirel.paconsole2.util.swing.grid.CellAlignment;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("InstanceVariableMayNotBeInitialized")
@BeanInfo(isContainer=false)
public class Login
    extends HomePanel
{
    /**
     * isSameType uses equals, so it matches only Login itself and not its subclasses.
     */
    public static HomePanelFactory<Login> getFactory() {
        return new HomePanelFactory<Login>() {
            @Override
            public Login createPanel() {
                return new Login();
            }
            @Override
            public boolean isSameType(@NotNull Class<? extends TlPanel> type) {
                return type.equals(Login.class);
            }
        };
    }

    final private AppDataModel appDataModel;
    /**
     * Set only by handleNewHost after a host has been parsed. It lets a commError unlock the host
     * field only when the user typed the address, and never when the address came from the command
     * line.
     */
    private boolean hostEnteredByUser;

    Login() {
        super(i18n.LOGIN_REQUIRED);
        initComponents();
        // Called first so the wait label is hidden. showPleaseWait below then replaces the texts
        // according to whether a host is known.
        showStandardInstructions();
        appDataModel = appController.getModel();

        // A known engine address fills in the host field and locks it.
        if ((appController.getAppView().isApplet() || !appController.getCmdLine().isEngineAddrFromSysProp())
                && appController.getCmdLine().getEngineAddress() != null) {
            // Reached when an address is set and either the view is an applet or the address did
            // not come from a system property. A system-property address outside an applet leaves
            // the field empty and editable.
            host.setText(appController.getCmdLine().getEngineAddress().toString());
            host.setEnabled(false);
        }
        // Runs after the host may have been filled in. With no host, it shows the enter-host
        // prompt, but the label stays hidden from the earlier showStandardInstructions call until
        // a loggingIn or commError event makes it visible.
        showPleaseWait();

        host.addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();
                // '\t' falls through to '\n', so both keys commit a non-empty host, and every
                // other key is ignored.
                switch(c) {
                    case '\t':
                    case '\n':
                        if (!host.getText().isEmpty()) {
                            handleNewHost();
                        }
                }
            }
            @Override
            public void keyPressed(KeyEvent e) {}
            @Override
            public void keyReleased(KeyEvent e) {}
        });

        host.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {}

            @Override
            public void focusLost(FocusEvent e) {
                // Leaving the field also commits the host. With the key listener, handleNewHost
                // can run twice for one entry, and the second run stores the same address again.
                if (!host.getText().isEmpty()) {
                    handleNewHost();
                }
            }
        });

        // Values from the model win, and command-line values are used only when the model value is
        // empty. getUserName and getPassword must not return null, since isEmpty is called on
        // their results directly.
        String un = appDataModel.getUserName();
        if (un.isEmpty()) 
            un = appController.getCmdLine().getUserName();
        userName.setText(un);

        String pw = appDataModel.getPassword();
        if (pw.isEmpty())
            pw = appController.getCmdLine().getPassword();
        password.setText(pw);

        buttonPanel.addOkButtonListener(new OkButtonListener() {
            @Override
            public void buttonClicked(ButtonEvent evt) {
                onOK();
            }
        });
        buttonPanel.addCancelButtonListener(new CancelButtonListener() {
            @Override
            public void buttonClicked(ButtonEvent evt) {
                onCancel();
            }
        });
        // OK starts disabled. OkButtonEnabler turns it on once the model reports a ready
        // connection, a logout, a watchdog update, a login failure or an expired session.
        buttonPanel.setEnabled(i18n.OK, false);
        appDataModel.hookOwnedDqListener(this, new OkButtonEnabler());
    }

    private void handleNewHost() {
        if (host.getText().isEmpty()) return; // Can't handle if it's empty.
        int colonIndex = host.getText().indexOf(':'); // As in <host>:<port>
        String hostString;
        String portString;
        // Only the first colon splits the text, and only when it is not the first character.
        // "engine:8080" gives host "engine" and port 8080, ":80" stays a host of ":80" with no
        // port, and "a:b:c" gives port "b:c", which fails to parse.
        if (colonIndex>0) {
            hostString = host.getText().substring(0, colonIndex);
            portString = host.getText().substring(colonIndex + 1);
        } else {
            hostString = host.getText();
            portString = "";
        }

        Integer port = null;
        if (!portString.isEmpty()) {
            try {
                // A non-numeric or overflowing port, such as "engine:abc" or "h:99999999999",
                // returns before anything is stored. The port range itself is not checked, so
                // 70000 is accepted.
                port = Integer.parseInt(portString);
            } catch (NumberFormatException e) {
                return; // Leave the field editable so the port can be corrected.
            }
        }

        // The host is always stored, but the port changes only when one was given. A bare host
        // keeps whatever port the command line already had.
        appController.getCmdLine().setEngineAddress(hostString);

        if (port != null) {
            appController.getCmdLine().setEnginePort(port);
        }
        // Locking the field and setting the flag happen only after a successful parse, so a bad
        // port leaves the field open for correction.
        host.setEnabled(false);
        hostEnteredByUser = true;
        pleaseWait.setText(i18n.PLEASE_WAIT_DOT_DOT_DOT.getUserString());
        // The message is formatted with the full field text, including any port.
        instructions.setText(String.format(i18n.LOOKING_FOR_ENGINE.getUserString(), host.getText()));
    }

    private void showPleaseWait() {
        if (host.getText().isEmpty()) { // If we've come in here with no hostname...
            instructions.setText(i18n.CANNOT_CONNECT_WITHOUT_A_HOST.getUserString());
            pleaseWait.setText(i18n.ENTER_ENGINE_HOST.getUserString());
        } else {
            pleaseWait.setText(i18n.PLEASE_WAIT_DOT_DOT_DOT.getUserString());
            showStandardInstructions();
        }
    }

    private void showStandardInstructions() {
        pleaseWait.setVisible(false);
        // The OK and Cancel labels are put into the login instructions, so the text names the real
        // button captions.
        instructions.setText(i18n.formatMsg(i18n.LOGIN_INSTRUCTIONS, i18n.OK, i18n.CANCEL).getUserString());
    }


    private void onCancel() {
        pleaseWait.setVisible(false);
        // Disabling Cancel stops a second click from scheduling another shutdown.
        buttonPanel.setEnabled(i18n.CANCEL, false);
        // The pause runs in scheduled work, and then appController.destroy(true) is wrapped in an
        // EventThreadAction and invoked. An interrupted sleep is ignored, and the shutdown goes
        // ahead anyway.
        appController.scheduleWork(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100); // brief pause before shutting down
                } catch (InterruptedException ignored) {
                }
                new EventThreadAction() {
                    @Override
                    protected void invokeImpl() {
                        appController.destroy(true);
                    }
                }.invoke();
            }
        });
    }

    private void onOK() {
        // OK is disabled before sending, so repeated clicks cannot send several login messages.
        // OkButtonEnabler re-enables it, for example on loginFailed.
        buttonPanel.setEnabled(i18n.OK, false);
        // The user name is recorded on the command line before the login is sent. The password's
        // char array is turned into a String for sendLoginMsg.
        appController.getCmdLine().changeUserName(userName.getText());
        appDataModel.sendLoginMsg(userName.getText(),
                        new String(password.getPassword()));
    }

    public StylableLabel getPleaseWait() {
        return pleaseWait;
    }

    /**
     * Maps data-quality event types to the OK button state, the wait label's visibility and the
     * instruction text. Event types not listed here leave the panel unchanged.
     */
    class OkButtonEnabler
            implements DataQualityListener
    {

        @Override
        public void handleDataQualityEvent(@NotNull DataQualityEvent event) {
            switch(event.getType()) {
                case loggingIn:
                case commError: {
                    setEnabled(false);
                    // The host is unlocked only on commError, and only for a host the user typed,
                    // so a wrong address can be corrected. loggingIn never unlocks it.
                    if (hostEnteredByUser && event.getType() == DataQualityEvent.Type.commError) {
                        host.setEnabled(true);
                    }
                    pleaseWait.setVisible(true);
                    // The instructions show the view's current communication status message
                    // instead of the login instructions.
                    instructions.setText(appController.getAppView().getCommStatusMsg());
                    break;
                }
                case sessionExpired:
                case loginFailed: {
                    // A failed login or an expired session re-enables OK so the credentials can be
                    // sent again, and hides the wait label.
                    setEnabled(true);
                    pleaseWait.setVisible(false);
                    instructions.setText(appController.getAppView().getCommStatusMsg());
                    break;
                }
                case sslConnectionReady:
                case plainConnectionReady:
                case loggedOut:
                // This is the last group, so the missing break has no effect.
                // showStandardInstructions also hides the wait label.
                case watchdogUpdate: {
                    setEnabled(true);
                    showStandardInstructions();
                }
            }
        }

        /**
         * Calls to setEnabled inside this listener resolve to this method, which toggles only the
         * OK button and never the panel itself.
         */
        private void setEnabled(boolean shouldEnable) {
            buttonPanel.setEnabled(i18n.OK, shouldEnable);
        }
    };


    /**
     * Builds a watermarked background holding a drop-shadow box with a five-row, two-column grid:
     * instructions, host, name, password, and a last row with a spacer, the wait label and the
     * OK/Cancel buttons. It assigns the fields the constructor uses, so it must run before any
     * other constructor step.
     */
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        Watermark watermark = new Watermark();
        DropShadowPanel shadowPanel = new DropShadowPanel();
        TlPanel borderPanel = new TlPanel();
        instructions = new StylableLabel();
        label3 = new JLabel();
        host = new JTextField();
        StylableLabel label1 = new StylableLabel();
        userName = new JTextField();
        StylableLabel label2 = new StylableLabel();
        password = new JPasswordField();
        StylablePanel panel1 = new StylablePanel();
        Spacer hSpacer1 = new Spacer();
        pleaseWait = new StylableLabel();
        buttonPanel = new ButtonPanel();

        //======== this ========
        watermark.setImageName(ImageName.ApplicationLogo);
        watermark.setTransparentColor(Color.white);
        // A low opacity of 0.1 keeps the application logo faint behind the login box.
        watermark.setOpacity(0.1F);
        watermark.setWatermarkAlignment(CellAlignment.center);
        setZootStyle(ZootStyle.transparentWatermark);
        setWatermark(watermark);
        setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 0, 0));

        //======== shadowPanel ========
        {
            shadowPanel.setVerticalOffset(10);
            shadowPanel.setShadowThickness(10);
            shadowPanel.setHorizontalOffset(10);
            // The shadow follows the shape of borderPanel, offset 10 pixels right and down.
            shadowPanel.setShapeSource(borderPanel);
            shadowPanel.setShadowOpacity(0.75F);
            shadowPanel.setPreferredSize(new Dimension(417, 250));
            shadowPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 0, 0));

            //======== borderPanel ========
            {
                borderPanel.setZootStyle(ZootStyle.loginBox);
                // Five rows and two columns, with 20-pixel margins, a 5-pixel horizontal gap and a
                // 20-pixel vertical gap.
                borderPanel.setLayout(new GridLayoutManager(5, 2, new Insets(20, 20, 20, 20), 5, 20));

                //---- instructions ----
                instructions.setHorizontalAlignment(SwingConstants.CENTER);
                // The instructions span both columns of row 0, so long messages can use the full
                // width.
                borderPanel.add(instructions, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));

                //---- label3 ----
                label3.setText(i18n.HOST_LABEL.getUserString());
                borderPanel.add(label3, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));

                //---- host ----
                host.setColumns(20);
                borderPanel.add(host, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));

                //---- label1 ----
                label1.setText(i18n.NAME.getUserString());
                borderPanel.add(label1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));

                //---- userName ----
                userName.setColumns(20);
                borderPanel.add(userName, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));

                //---- label2 ----
                label2.setText(i18n.PASSWORD.getUserString());
                borderPanel.add(label2, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));

                //---- password ----
                password.setColumns(20);
                borderPanel.add(password, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));

                //======== panel1 ========
                {
                    panel1.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), 5, -1));
                    // The growing spacer pushes the wait label and the buttons to the right edge
                    // of the bottom row.
                    panel1.add(hSpacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));

                    //---- pleaseWait ----
                    pleaseWait.setText(i18n.PLEASE_WAIT_DOT_DOT_DOT.getUserString());
                    // The wait text is shown in bold dark red, so status messages stand out from
                    // the field labels.
                    pleaseWait.setForeground(new Color(125, 33, 33));
                    pleaseWait.setFont(pleaseWait.getFont().deriveFont(pleaseWait.getFont().getStyle() | Font.BOLD));
                    panel1.add(pleaseWait, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));

                    //---- buttonPanel ----
                    buttonPanel.setPanelType(ButtonPanelType.okcancel);
                    panel1.add(buttonPanel, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
                }
                // The button row spans both columns of the last grid row.
                borderPanel.add(panel1, new GridConstraints(4, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
            }
            shadowPanel.add(borderPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        }
        add(shadowPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents


    }



    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JLabel label3;
    /**
     * Disabled once a host is accepted or preset, and re-enabled only by OkButtonEnabler on a
     * commError for a user-typed host.
     */
    private JTextField host;
    private JTextField userName;
    private JPasswordField password;
    private StylableLabel pleaseWait;
    private ButtonPanel buttonPanel;
    private StylableLabel instructions;
    // JFormDesigner - End of variables declaration  //GEN-END:variables

}
