/*
 * Shows a modal, error-styled popup with a message explaining why edits must stop, and asks the
 * user to return to editing or abandon them. The caller builds it against an owner component,
 * calls popup with the message, and reads isCanceled once the window has closed. The OK button
 * clears the flag and disposes the window. The Cancel button and the Escape key both go through
 * onCancel, which sets the flag. Closing the window hands focus back to the owner.
 */
package com.renvirel.paconsole2.util.swing.buttons;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonEvent;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanel;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanelType;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.CancelButtonListener;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.OkButtonListener;
import com.renvirel.paconsole2.util.swing.html.HtmlPane;
import com.renvirel.paconsole2.util.swing.misc.GraphicUtils;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.util.swing.windows.ToolWindow;
import com.renvirel.paconsole2.view.style.core.StyleProxy;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Beans;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

public class AbortEditsPopup extends ToolWindow
{
    private static final FormattingLogger log = Debug.getLog( AbortEditsPopup.class );
    /**
     * Set only by onOK (false) and onCancel (true), so it means something only after one of them
     * has run.
     */
    private boolean canceled;
    private HtmlPane causeField;
    private StylableLabel instructions;
    private ButtonPanel buttonPanel;

    /** The GUI designer needs a no-arg constructor. */
    public AbortEditsPopup()
    {
        // Delegates with a null owner. With assertions enabled, the assert makes any use outside a
        // design tool fail, because Beans.isDesignTime is then false.
        this( null );
        assert Beans.isDesignTime();
    }

    public AbortEditsPopup( @Nullable final JComponent owner )
    {
        super( GraphicUtils.getOwnerWindow(owner), false );
        // A null owner at runtime is allowed but logged. The new exception gives the log a stack
        // trace that points at the caller.
        if( !Beans.isDesignTime()  &&  owner == null )
            log.warn(new IllegalArgumentException(), "Orphan tool windows are a bad idea");
        setModal( true );
        initComponents();
        // Relabelling has to follow initComponents, which creates buttonPanel. OK becomes RETURN
        // and Cancel becomes ABANDON, and the instruction text below names the same two labels so
        // they match.
        buttonPanel.setButtonText( i18n.OK, i18n.RETURN );
        buttonPanel.setButtonText( i18n.CANCEL, i18n.ABANDON );

        instructions.setText( i18n.formatMsg( i18n.PRESS_RETURN_OR_ABANDON, i18n.RETURN, i18n.ABANDON ).getUserString() );

        // The listener captures the constructor's owner parameter, so with a null owner nothing
        // gets focus on close.
        this.addWindowListener( new WindowAdapter()
        {
            @Override public void windowClosed( WindowEvent e )
            {
                if( owner != null )
                    owner.requestFocusInWindow();
            }
        } );
        // Escape is seen only while the cause pane has keyboard focus. It goes through onCancel so
        // the canceled flag is set just as with the button.
        causeField.addKeyListener( new KeyAdapter()
        {
            @Override public void keyPressed( KeyEvent e )
            {
                if( e.getKeyCode() == KeyEvent.VK_ESCAPE )
                    onCancel();
            }
        } );
        buttonPanel.addOkButtonListener( new OkButtonListener()
        {
            @Override public void buttonClicked( ButtonEvent evt )
            {
                onOK();
            }
        } );
        buttonPanel.addCancelButtonListener( new CancelButtonListener()
        {
            @Override public void buttonClicked( ButtonEvent evt )
            {
                onCancel();
            }
        } );
    }

    public void popup( InternationalMessage msg, Component parentComponent )
    {
        // The pane shows the message's localized user string before the window is shown with
        // parentComponent.
        causeField.setText( msg.getUserString() );
        popup( parentComponent );
    }

    public boolean isCanceled()
    {
        return canceled;
    }

    @Override protected void onCancel()
    {
        // The flag is recorded before delegating, so it is already true whenever the superclass
        // closes the window.
        canceled = true;
        super.onCancel();
    }

    private void onOK()
    {
        // Resetting explicitly makes a popup that is shown again after an earlier cancel report
        // false after OK.
        canceled = false;
        dispose();
    }

    /**
     * Builds a two-row grid. The top row holds a panel with the read-only, transparent cause pane
     * above the instructions. The bottom row holds the OK/Cancel panel anchored to the right. The
     * cause pane's width policy is fixed, but it may grow vertically.
     */
    private void initComponents()
    {
        StyleProxy styler = new StyleProxy();
        StylablePanel panel = new StylablePanel();
        causeField = new HtmlPane();
        instructions = new StylableLabel();
        buttonPanel = new ButtonPanel();

        styler.setComponent( causeField );
        styler.setZootStyle( ZootStyle.transparent );

        setZootStyle( ZootStyle.tipWindowError );
        Container windowContent = getWindowContent();
        // The arguments are 2 rows, 1 column, 10 px margins on every side, a 10 px horizontal gap
        // and a 20 px vertical gap.
        windowContent.setLayout( new GridLayoutManager( 2, 1, new Insets( 10, 10, 10, 10 ), 10, 20 ) );

        panel.setLayout( new GridLayoutManager( 2, 1, new Insets( 0, 0, 0, 0 ), 0, 5 ) );
        causeField.setEditable( false );
        panel.add( causeField, new GridConstraints( 0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null ) );
        panel.add( instructions, new GridConstraints( 1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null ) );
        windowContent.add( panel, new GridConstraints( 0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null ) );
        buttonPanel.setPanelType( ButtonPanelType.okcancel );
        windowContent.add( buttonPanel, new GridConstraints( 1, 0, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null ) );
        pack();
        // Centres the window over its owner's window, or on screen when there is no owner, as
        // java.awt.Window does.
        setLocationRelativeTo( getOwner() );
    }

}
