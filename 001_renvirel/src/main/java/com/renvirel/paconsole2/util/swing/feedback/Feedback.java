/*
 * Shows a hint, warning or error in an HTML text pane whose style follows the kind of message, and
 * hides the panel whenever the message is empty. Messages arrive from focus on a registered
 * component, from clicks in grid columns that have hints, or from the show methods, and every path
 * ends in showImpl. The dismiss button opens a NoShowDialog. When that dialog closes,
 * CloseListener reads its choice and hides the panel once, for this panel only, or, through static
 * flags, for every Feedback in the application.
 */
package com.renvirel.paconsole2.util.swing.feedback;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.buttons.WindowDismissButton;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.util.swing.html.I18nHtmlFactory;
import com.renvirel.paconsole2.util.swing.misc.GraphicUtils;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.util.swing.popout.base.PopoutGridCell;
import com.renvirel.paconsole2.view.style.core.StyleProxy;
import com.renvirel.paconsole2.view.style.core.Zoot1;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Beans;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.border.TitledBorder;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;

import org.jetbrains.annotations.NotNull;

/**
 * Provide immediate feedback to user about bad input, validation errors, etc.
 */
@BeanInfo(isContainer = false)
public class Feedback extends StylablePanel
{
    /**
     * Shared by every instance; empty errors and warnings are logged here with a stack trace.
     */
    private static final FormattingLogger log = Debug.getLog(Feedback.class);

    /**
     * Static, so once the dialog's closeForApp choice sets it, showImpl keeps every Feedback panel
     * from being made visible again; no method here clears it.
     */
    private static boolean disabledforApp;
    /**
     * Static; once set, a dismiss click on any Feedback hides that panel directly instead of
     * opening the NoShowDialog.
     */
    private static boolean dlgDisabled;

    /**
     * One ColumnListener per RowModel, so registering several columns of the same model attaches a
     * single mouse listener.
     */
    private final Map<RowModel, ColumnListener> columnListeners = GenericTypeFactory.newHM(8);
    /**
     * The field's style right after construction; showFeedback, and with it hints and result
     * counts, uses it.
     */
    private final ZootStyle defaultStyle;
    private       ZootStyle currentStyle;

    /**
     * Set by the closeForPanel choice; it stops only this instance from reappearing.
     */
    private boolean disabledForPanel;


    /**
     * Maps the column names of one RowModel to hint messages and shows a hint when a cell in such
     * a column is clicked.
     */
    private class ColumnListener extends MouseAdapter
    {
        private final Map<i18n, i18n> hints;
        private final RowModel  rowModel;


        ColumnListener(RowModel rowModel)
        {
            hints = GenericTypeFactory.newHM(8);
            this.rowModel = rowModel;
        }

        @Override
        public void mouseClicked(MouseEvent clickEvt)
        {
            // A double-click, or any click on a PopoutGridCell, qualifies; the cast below needs
            // the event source to be a GridCell, and columns without a hint are ignored.
            if ((clickEvt.getClickCount() == 2) ||
                 (clickEvt.getSource() instanceof PopoutGridCell))
            {
                var  cell = (GridCell<?>)clickEvt.getSource();
                i18n colName = rowModel.getColName(cell.getColNumber());
                i18n hint = hints.get(colName);

                if (hint != null)
                {
                    showFeedback(hint);

                    // Each shown hint adds a listener that clears it when the cell loses focus.
                    // Focus moving to the dismiss button keeps both the hint and the listener, so
                    // the message is still shown while the user dismisses it.
                    cell.asComponent().addFocusListener(new FocusAdapter()
                    {
                        @Override
                        public void focusLost(FocusEvent evt)
                        {
                            if (!dismissButton.equals(evt.getOppositeComponent()))
                            {
                                // The listener removes itself before clearing, so it acts only
                                // once per shown hint.
                                cell.asComponent().removeFocusListener(this);
                                showFeedback(i18n.EMPTY_STRING);
                            }
                        }
                    });
                }
            }
        }

        /**
         * A second hint for the same column name replaces the first.
         */
        public void registerColumn(i18n colName, i18n hint)
        {
            hints.put(colName, hint);
        }
    }


    /**
     * Applies the NoShowDialog choice after the dialog has closed; cancel matches no case and
     * leaves the panel as it is.
     */
    private class CloseListener extends WindowAdapter
    {
        private final NoShowDialog dlg;


        CloseListener(NoShowDialog dlg)
        {
            this.dlg = dlg;
        }

        @Override
        public void windowClosed(WindowEvent e)
        {
            switch (dlg.getCloseState())
            {
                case closeAndDisableDlg : dlgDisabled        = true;
                                          Feedback.this.setVisible(false);   break;
                // Hides only until the next non-empty message, because showImpl checks no flag for
                // this choice.
                case closeOnceOnly      : Feedback.this.setVisible(false);   break;
                // Example: closeForPanel on panel A hides A for good, while panel B still appears
                // on its next non-empty message; closeForApp would hide both.
                case closeForPanel      : disabledForPanel = true;
                                          Feedback.this.setVisible(false);   break;
                case closeForApp        : disabledforApp = true;
                                          Feedback.this.setVisible(false);   break;
            }
        }
    }


    /** Creates new form Feedback */
    public Feedback()
    {
        // Must run first: it creates feedbackField, which the editor kit and the default style
        // below read.
        initComponents();

        // HTML views in the pane are built by I18nHtmlFactory.
        feedbackField.setEditorKit(new HTMLEditorKit()
        {
            @Override
            public ViewFactory getViewFactory()
            {
                return new I18nHtmlFactory();
            }
        });

        defaultStyle  = Zoot1.getZootStyle(feedbackField);
        currentStyle  = defaultStyle;

        // At design time the form editor shows sample text; at run time the panel stays hidden
        // until the first non-empty message.
        if (Beans.isDesignTime())
            showFeedback(i18n.DESIGNTIMEFEEDBACK);
        else
            setVisible(false);
    }

    /**
     * The text wraps to the width the sheet gives it, so a long message asks for no width of its
     * own and cannot push the sheet past the window.
     */
    @Override
    public Dimension getPreferredSize()
    {
        return new Dimension(0, super.getPreferredSize().height);
    }


    public void registerComponent(JComponent component, InternationalMessage key)
    {
        // A PopoutGridCell also gets the listener through addCellFocusListener, so focus reported
        // there shows the key too; any other component gets only the plain focus listener below.
        if (component instanceof PopoutGridCell)
            ((PopoutGridCell)component).addCellFocusListener(new FocusAdapter()
            {
                @Override
                public void focusGained(FocusEvent e)
                {
                    showFeedback(key);
                }
            });

        component.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusGained(FocusEvent e)
            {
                showFeedback(key);
            }
        });
    }

    public void registerColumn(
        @NotNull RowModel    rowModel,
        @NotNull i18n        colName,
        @NotNull i18n        hint
    )
    {
        // Only the first column of a model creates and attaches a listener; later columns just add
        // hints to it.
        ColumnListener listener = columnListeners.get(rowModel);

        if (listener == null)
        {
            columnListeners.put(rowModel, listener = new ColumnListener(rowModel));
            rowModel.addMouseListener(listener);
        }
        listener.registerColumn(colName, hint);
    }

    /**
     * Detaches every column listener from its model and drops all hints, so a later registerColumn
     * starts fresh.
     */
    public void unregisterColumns()
    {
        for (var entry : columnListeners.entrySet())
            entry.getKey().removeMouseListener(entry.getValue());
        columnListeners.clear();
    }

    public void showError(InternationalMessage message)
    {
        // An empty error is logged with a Throwable for its stack trace and is still passed on,
        // which hides the panel.
        if (message.isEmpty())
            log.warn(new Throwable(), "Empty error message");
        showImpl(message, ZootStyle.feedbackError);
    }


    public void showWarning(InternationalMessage message)
    {
        if (message.isEmpty())
            log.warn(new Throwable(), "Empty warning message");
        showImpl(message, ZootStyle.feedbackWarning);
    }


    /**
     * Being final, the constructor's design-time call cannot dispatch to a subclass override.
     */
    public final void showFeedback(InternationalMessage message)
    {
        showImpl(message, defaultStyle);
    }


    public void showResultCount(int resultCount)
    {
        // Wraps the count in a RESULTCOUNT message, shown in the default style like any hint.
        showFeedback(new Message(i18n.RESULTCOUNT, resultCount));
    }


    /**
     * Sets the style and the text first, then hides the panel for an empty message or shows it
     * unless a panel or application flag is set, so text and style still change while the panel is
     * hidden.
     */
    private void showImpl(InternationalMessage message, ZootStyle msgType)
    {
        currentStyle = msgType;

        // Restyles only when the kind of message changes, e.g. a warning after a hint; two hints
        // in a row leave the field's style alone.
        if (Zoot1.getZootStyle(feedbackField) != currentStyle)
        {
            Zoot1.setZootStyle(feedbackField, currentStyle);

            // Match the field background to the first color of this panel's gradient
            feedbackField.setBackground(Zoot1.getBgGradientFromState(this).getColors()[0]);
        }
        feedbackField.setText(message.getUserString());
        if (message.isEmpty())
        {
            setVisible(false);

            // Revalidating the parent lets its layout reclaim the space the hidden panel used.
            if (getParent() instanceof JComponent)
                ((JComponent)getParent()).revalidate();
        }
        else
        {
            // dlgDisabled is not checked here, so a panel hidden by the dismiss button returns
            // with the next non-empty message.
            if (!isVisible() && !disabledForPanel && !disabledforApp)
                setVisible(true);

            feedbackField.repaint();
        }
    }


    /**
     * Once the dialog has been disabled this only hides the panel; otherwise it opens a
     * NoShowDialog placed beside and below the dismiss button, and CloseListener acts on the
     * choice when it closes.
     */
    private void onDismissButton()
    {
        if (dlgDisabled)
            setVisible(false);
        else
        {
            var owner = AppController.get().getAppWindowHandle();
            var dlg = new NoShowDialog(owner, GraphicUtils.getScreenBounds(dismissButton));

            dlg.addWindowListener(new CloseListener(dlg));
            dlg.popup(this);
        }
    }

    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        StyleProxy feedbackFieldStyler = new StyleProxy();
        StylablePanel panel1 = new StylablePanel();
        dismissButton = new WindowDismissButton();
        feedbackField = new JTextPane();

        //======== this ========
        setZootStyle(ZootStyle.feedbackContainer);
        // A single cell holds both the button panel and the text field; panel1 is added first and
        // Swing paints earlier children on top, so the button sits over the field's upper right
        // corner.
        setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), 0, 0));

        //======== panel1 ========
        {
            // Insets run top, left, bottom, right, so the button keeps 3 pixels from the right
            // edge and 1 from the others.
            panel1.setLayout(new GridLayoutManager(1, 1, new Insets(1, 1, 1, 3), 0, 0));

            //---- dismissButton ----
            dismissButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    onDismissButton();
                }
            });
            panel1.add(dismissButton, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
        }
        add(panel1, new GridConstraints(0, 0, 1, 1,
            GridConstraints.ANCHOR_NORTHEAST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
            null, null, null));

        //---- feedbackField ----
        feedbackFieldStyler.setZootStyle(ZootStyle.feedback);
        feedbackFieldStyler.setComponent(feedbackField);
        feedbackField.setBorder(new TitledBorder(null, i18n.FEEDBACK.getUserString(), TitledBorder.LEFT, TitledBorder.ABOVE_TOP));
        feedbackField.setContentType("text/html");
        // Not focusable, so clicking the message does not take focus from the component whose hint
        // it shows, which would fire the hint-clearing focus listener.
        feedbackField.setFocusable(false);
        // The field fills the whole cell; its width comes from the cell, since getPreferredSize
        // reports none.
        add(feedbackField, new GridConstraints(0, 0, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
            null, null, null));
    }// </editor-fold>//GEN-END:initComponents

    // JFormDesigner - Variables declaration - DO NOT MODIFY//GEN-BEGIN:variables
    private WindowDismissButton dismissButton;
    /**
     * Created in initComponents; all other code reads it only after the constructor's first call.
     */
    private JTextPane           feedbackField;
    // JFormDesigner - End of variables declaration//GEN-END:variables
}
