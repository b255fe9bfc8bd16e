/*
 * A modal window that explains the popout; it is shown over a popout until the user acknowledges
 * it with OK. Its text is the localized welcome template with the localized OK and Cancel labels
 * filled in through `String.format`. A boolean user preference under a node for this class records
 * the acknowledgment: `autoShow` checks it before popping up, and only the OK button sets it.
 */
package com.renvirel.paconsole2.util.swing.popout.base;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.jdk.Prefs;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonEvent;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanel;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanelType;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.OkButtonListener;
import com.renvirel.paconsole2.util.swing.html.HtmlPane;
import com.renvirel.paconsole2.util.swing.windows.ToolWindow;

import java.awt.Container;
import java.awt.Insets;
import java.awt.Window;
import java.util.prefs.Preferences;

import javax.swing.JComponent;

/**
 * Basic explanation of popout dialog.
 */
public class PopoutWelcomeDialog
        extends ToolWindow {


    /**
     * Preference key for the acknowledgment flag; it defaults to false when absent.
     */
    private static final String WELCOME_SHOWN_ONCE = "poput_welcome_shown_once";

    /**
     * Preview instance with no owner window, so it is also positioned without an owner.
     */
    public static PopoutWelcomeDialog getFormPreview() {
        return new PopoutWelcomeDialog( null );
    }

    /**
     * The node is derived from the runtime class, so a subclass would keep its own flag.
     */
    private final Preferences prefs = Prefs.userNodeForClass( this.getClass() );
    private HtmlPane welcomeLabel;
    private ButtonPanel buttonPanel;


    PopoutWelcomeDialog( Window owner ) {
        super( owner );
        initComponents();
        // The template must accept two string arguments in this order, OK first and Cancel second;
        // any further conversions would have no argument to fill them.
        welcomeLabel.setText( String.format( welcomeLabel.getText(), i18n.OK.getUserString(), i18n.CANCEL.getUserString() ) );
        // Packs before positioning, so centring on the owner uses the final size.
        pack();
        setLocationRelativeTo( owner );
        buttonPanel.addOkButtonListener( new OkButtonListener() {

            public void buttonClicked( ButtonEvent evt ) {
                // Writes the flag only the first time; after that the stored value is already
                // true.
                if ( !shownOnce() ) {
                    prefs.putBoolean( WELCOME_SHOWN_ONCE, true );
                }
                dispose();
            }
        } );
    }

    /**
     * Pops up the dialog unless it has already been acknowledged once.
     *
     * @param owner The component to pop up at.
     */
    public void autoShow( JComponent owner ) {
        // Shows the dialog at the given component only while the flag is still false.
        if ( !shownOnce() ) {
            popup( owner );
        }
    }


    private boolean shownOnce() {
        // Read fresh on every call, so an acknowledgment stored by another instance is seen at
        // once.
        return prefs.getBoolean( WELCOME_SHOWN_ONCE, false );
    }

    // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
    private void initComponents() {
        welcomeLabel = new HtmlPane();
        buttonPanel = new ButtonPanel();

        //======== this ========
        setModal( true );
        Container contentPane = getWindowContent();
        // Two rows, the message above and the buttons below, with 10-pixel margins and a 10-pixel
        // vertical gap.
        contentPane.setLayout( new GridLayoutManager( 2, 1, new Insets( 10, 10, 10, 10 ), 0, 10 ) );

        //---- welcomeLabel ----
        welcomeLabel.setText( i18n.POPOUTWELCOME.getUserString() );
        contentPane.add( welcomeLabel, new GridConstraints( 0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_FIXED,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                null, null, null ) );

        //---- buttonPanel ----
        buttonPanel.setPanelType( ButtonPanelType.ok );
        // The OK button row is kept at its fixed size and anchored to the right.
        contentPane.add( buttonPanel, new GridConstraints( 1, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null ) );
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }
}
