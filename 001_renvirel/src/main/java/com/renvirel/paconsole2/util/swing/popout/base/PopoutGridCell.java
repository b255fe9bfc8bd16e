/*
 * A grid cell label that, when pressed in `on` or `auto` edit mode, builds a popout window around
 * a custom editor component and places it just above the cell. `initComponents` builds one fixed
 * tree: `dropShadowPanel` holds `masterPane`, which has `inspectorWindow` on top and `childPane`
 * below. `showPopupFromMouse` builds the `PopoutCtlPanel` on the first press and reuses it
 * afterwards: it puts `customEditorContent` into `childPane`, makes `dropShadowPanel` the content
 * pane and relays window focus to the registered cell focus listeners. `packPopup` places the
 * window each time it shows and whenever the inspector window moves or resizes, and it restyles
 * `masterPane` when it has to pull the window back onto the screen. Text comes in through
 * `setText`, which passes it on to the editor, and goes out through `updateTextFieldAndProperty`,
 * which writes the property without echoing it back.
 */
package com.renvirel.paconsole2.util.swing.popout.base;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.jformdesigner.annotations.BeanInfo;
import com.sun.awt.AWTUtilities;
import com.renvirel.paconsole2.bd.DropShadowPanel;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.model.property.SimpleProperty;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.buttons.GridCellLabel;
import com.renvirel.paconsole2.util.swing.misc.GraphicUtils;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.util.swing.windows.ToolWindow;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.beans.Beans;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A grid cell label that, when pressed in an editable mode, shows a popout window holding a custom editor
 * component, positioned just above the cell.
 */
@BeanInfo(isContainer = false)
public class PopoutGridCell
        extends GridCellLabel {

    private static final FormattingLogger log = Debug.getLog( PopoutGridCell.class );

    /**
     * Listeners added through `addCellFocusListener`; they are kept so that a popout window built
     * later can relay its window focus events to them.
     */
    private final List<FocusListener> cellFocusListeners = GenericTypeFactory.newLL();
    /** The defaultStyle to apply for the popup. We keep this separate as a default in case we need to change it. */
    private final ZootStyle defaultPopupStyle;
    /**
     * Assigned last in the constructor, so it is false during the super constructor and
     * `initComponents`; until then `setText` ignores calls and `setTextImpl` suppresses the
     * missing-editor warning.
     */
    private final boolean ctorDone;
    private JComponent customEditorContent;
    /**
     * Replaced by every `getMinimumSize` call, so a value stored through `setPreferredSize` lasts
     * only until the next size query.
     */
    private Dimension prefCellSize;
    /**
     * Null until the first press and reused after that; `setDlg` can replace it, and null forces a
     * rebuild on the next press.
     */
    private PopoutCtlPanel dlg; // basic popout
    /**
     * Last text accepted by `setText`; a string equal to it is skipped, so identical engine
     * updates don't re-run `acceptEngineValueFromParent`.
     */
    private String lastText;
    /**
     * Per-cell flags: each opacity fallback warning is logged at most once per cell instance, not
     * once per application.
     */
    private boolean warned1, warned2;
    /**
     * Separate from Swing's enabled state; the mouse listener reads only this flag before opening
     * the popup.
     */
    private boolean enabled = true;
    private DropShadowPanel dropShadowPanel;
    private StylablePanel masterPane;
    private InspectorWindow inspectorWindow;
    private StylablePanel childPane;

    /**
     * Default constructor for form designer.
     */
    public PopoutGridCell() {
        // Passes an empty property, field 0 and no style; the assert allows this constructor only
        // at design time.
        this( new SimpleProperty(), 0, null );
        assert Beans.isDesignTime();
    }

    /**
     * The constructor to use in practice, taking the property and field that the cell edits.
     */
    protected PopoutGridCell( @NotNull Property property, int fieldNumber, @Nullable ZootStyle style ) {
        super( property, fieldNumber, style );
        // Must run before the next line and before the component listener is added, because
        // `masterPane` and `inspectorWindow` are created here.
        initComponents();
        // Captures the `popout` style set in `initComponents`, so `showBoundsWarning` can restore
        // it after a warning style.
        this.defaultPopupStyle = masterPane.getZootStyle();

        /* Show the popup when the cell is pressed in an editable mode. */
        setFocusable( false );
        addMouseListener( new MouseAdapter() {

            @Override public void mousePressed( MouseEvent e ) {
                // Only the `on` and `auto` modes open the popup; any other mode falls out of the
                // switch and does nothing.
                switch ( getEditMode() ) {
                    case on:
                    case auto:
                        if (isEnabled()) { showPopupFromMouse(); }
                }
            }
        } );

        /* Re-position the popup when the inspector window moves or resizes. */
        inspectorWindow.addComponentListener( new ComponentAdapter() {

            @Override public void componentMoved( ComponentEvent e ) {
                // Before the first press `dlg` is null, and the no-argument `packPopup` then does
                // nothing.
                packPopup();
            }

            @Override
            public void componentResized( ComponentEvent e ) {
                packPopup();
            }
        } );

        ctorDone = true;
    }

    public Dimension getMinimumSize() {
        // Starts from the label's own preferred size and widens it to the editor's width; for
        // example, a 80-wide cell with a 200-wide editor reports 200, and the height is left as it
        // is.
        prefCellSize = super.getPreferredSize();
        calculatePreferredCellSize( prefCellSize );
        return prefCellSize;
    }

    @Override
    public Dimension getPreferredSize() {
        // Delegates to `getMinimumSize`, so the minimum and preferred sizes are always the same.
        return getMinimumSize();
    }

    public void setPreferredSize( @Nullable Dimension preferredSize ) {
        prefCellSize = preferredSize;
        super.setPreferredSize( preferredSize );
    }

    public boolean isPopoutShowing() {
        // False before the first press and whenever the window is hidden or disposed.
        return dlg != null && dlg.isShowing();
    }

    public JComponent getCustomEditorContent() {
        return customEditorContent;
    }

    public void setCustomEditorContent( JComponent customEditorContent ) {
        this.customEditorContent = customEditorContent;
    }

    public void updateTextFieldAndProperty( String properStr ) {
        // Passes false so the change is not echoed back into the editor through
        // acceptEngineValueFromParent. lastText is updated to match the shown text.
        lastText = properStr;
        setTextImpl( properStr, false );
        // Writes into the property field chosen by `fieldNumber`; this is skipped when there is no
        // property.
        if ( property != null ) {
            property.setEditValue( properStr, fieldNumber );
        }
    }

    /**
     * Sets the string to display in the properties text field.
     *
     * @param newString The string to set
     */
    public final void setText( @NotNull String newString ) {
        // `newString` must be non-null because `equals` is called on it. Example: after
        // construction, `setText("5")` caches "5" and forwards it to the editor; a second
        // `setText("5")` is ignored.
        if ( ctorDone && !newString.equals( lastText ) ) {
            /* if ctorDone, then this is a call from business logic rather than ctor initialization, so we can now
            safely cache the new string.*/
            lastText = newString;
            setTextImpl( newString, true );
        }
    }

    /**
     * When the engine updates the text string, the parent component must respond.
     *
     * @param text The new field contents of the popup to update.
     */
    protected void acceptEngineValueFromParent( String text ) {}

    /**
     * Changes the argument in place and only ever widens it; with no editor, or an editor without
     * a preferred size, the argument is left unchanged.
     */
    protected void calculatePreferredCellSize( @NotNull Dimension prefCellSize ) {
        if ( customEditorContent != null ) {
            Dimension prefSize = customEditorContent.getPreferredSize();
            if ( prefSize != null ) {
                prefCellSize.width = Math.max( prefCellSize.width, prefSize.width );
            }
        }
    }

    public void packPopup() {
        if ( dlg != null ) {
            packPopup( dlg );
        }
    }

    @Nullable
    public Property getProperty() {
        return property;
    }

    public int getPropertyNumber() {
        return fieldNumber;
    }

    public void addCellFocusListener( FocusListener l ) {
        // A duplicate listener is ignored. A new listener is attached to the cell at once, but it
        // reaches a popout window only if that window is built afterwards.
        if ( !cellFocusListeners.contains( l ) ) {
            cellFocusListeners.add( l );
            addFocusListener( l );
        }
    }

    public static boolean isPopout( Window wdw ) {
        return wdw instanceof PopoutCtlPanel;
    }

    /**
     * Hook called from `PopoutCtlPanel.dispose` once the window has been disposed.
     */
    protected void popoutHasClosed() {}

    /**
     * Static factory called from `initComponents` to create the inspector window placed in the
     * popup's top row.
     */
    protected static InspectorWindow createParentField() {
        return new InspectorWindow();
    }

    protected void showPopupFromMouse() {

        // The popup is built only once, so `childPane` is filled only at that point; a later
        // `setCustomEditorContent` does not change an existing popup.
        if ( dlg == null ) {
            childPane.removeAll();
            if ( customEditorContent != null ) {
                childPane.add( customEditorContent );
            }
            // The popout is owned by the window that contains this cell.
            Window pw = SwingUtilities.getWindowAncestor( this );
            dlg = new PopoutCtlPanel( pw, dropShadowPanel, this );
            // macOS client property; FALSE keeps drags on the window background from moving the
            // window.
            dlg.getRootPane().putClientProperty( "apple.awt.draggableWindowBackground", Boolean.FALSE );

            for ( FocusListener listener : cellFocusListeners ) {
                // Each listener gets its own adapter, which turns window focus events into
                // `FocusEvent`s that reuse the window event's component and ID.
                dlg.addWindowFocusListener( new WindowFocusListener() {

                    public void windowGainedFocus( WindowEvent windowEvent ) {
                        listener.focusGained( new FocusEvent( windowEvent.getComponent(), windowEvent.getID() ) );
                    }

                    public void windowLostFocus( WindowEvent windowEvent ) {
                        listener.focusLost( new FocusEvent( windowEvent.getComponent(), windowEvent.getID() ) );
                    }
                } );
            }
        }
        // Order matters: the hook runs, then `packPopup` sizes and places the window, and only
        // then is it shown, followed by the welcome hint.
        popoutWillShow();
        packPopup();
        dlg.popupManually( this );
        // A new welcome dialog is built on every press; `autoShow` displays it only until it has
        // been acknowledged.
        PopoutWelcomeDialog welcomeDlg = new PopoutWelcomeDialog( dlg );
        welcomeDlg.autoShow( asComponent() );
    }

    public void popoutWillShow() {

    }

    private void setTextImpl( String newString, boolean fireChange ) {
        super.setText( newString );
        // Repaints the inspector window so it shows the new text.
        if ( inspectorWindow != null ) { inspectorWindow.repaint(); }
        if ( fireChange ) {
            if ( customEditorContent != null ) {
                // The engine-to-editor path runs only when `fireChange` is true and an editor
                // exists.
                acceptEngineValueFromParent( newString );
            }
        }
        // At runtime this warns on every text change while the cell has no editor.
        if ( !Beans.isDesignTime() && ctorDone && customEditorContent == null ) {
            log.warn( null, "Popout config error: no customEditorContent in %s", Misc.getSimpleClassName( this ) );
        }
    }

    /**
     * Packs the popup and places it centered above the visible part of this cell, kept within the screen bounds.
     * Shows a warning style when the popup had to be moved to fit the screen.
     */
    protected void packPopup( PopoutCtlPanel dlg ) {
        // Packs first so that `getBounds` below returns the size that matches the content.
        dlg.pack();
        GraphicsConfiguration gc = getGraphicsConfiguration();
        // When the cell is not on screen, the popup is only packed and is not moved.
        if ( isShowing() ) {
            Rectangle screenBounds = GraphicUtils.getMaxWindowBounds( gc );
            Rectangle popupBounds = dlg.getBounds();

            Rectangle iwB = inspectorWindow.getBounds();
            Insets iwI = inspectorWindow.getInsets();
            Rectangle visibleCell = GraphicUtils.getVisibleScreenBounds( this );

            // Centres the inspector window, not the whole popup, over the visible cell. Example:
            // visible cell x=300 and width=100 gives a centre of 350; with the inspector at x=5
            // and width=60 the popup x is 350-5-30=315, so the inspector spans 320–380.
            popupBounds.x = (visibleCell.x + (visibleCell.width / 2)) - iwB.x - (iwB.width / 2);
            // Places the inspector's top edge above the cell top by its bottom inset plus the peek
            // margin. Example: cell y=400, `iwB.y`=5, bottom inset 2 and margin 8 give y=385.
            popupBounds.y = (visibleCell.y - iwB.y - iwI.bottom - inspectorWindow.getPeekMargin());

            boolean warn = false;
            // Only the bottom and right screen edges are checked, each with a 10-pixel gap.
            // Example: screen height 1080, popup height 300 and y=900 give 1200>1080, so y becomes
            // 1080-300-10=770.
            if ( popupBounds.y + popupBounds.height > screenBounds.y + screenBounds.height ) {
                warn = true;
                popupBounds.y = screenBounds.y + screenBounds.height - popupBounds.height - 10;
            }
            if ( popupBounds.x + popupBounds.width > screenBounds.x + screenBounds.width ) {
                warn = true;
                popupBounds.x = screenBounds.x + screenBounds.width - popupBounds.width - 10;
            }
            dlg.setBounds( popupBounds );
            dlg.showBoundsWarning( warn );
        }
    }

    /**
     * An inner, non-static class, so it shares the outer cell's warning flags, `masterPane` and
     * `defaultPopupStyle`.
     */
    public class PopoutCtlPanel
            extends ToolWindow {

        final PopoutGridCell parentComponent;

        PopoutCtlPanel( Window parentWindow,
                                 StylablePanel border,
                                 PopoutGridCell parentComponent ) {
            // The second argument is the inverse of the boolean system property `popout.freeze`,
            // so it is false only when that property is "true".
            super( parentWindow, !Boolean.getBoolean( "popout.freeze" ) );
            this.parentComponent = parentComponent;

            // The drop-shadow panel, which holds the whole `masterPane` tree, becomes the window
            // content.
            setContentPane( border );

            /* Try a transparent window, falling back to full opacity. */
            try {
                // If making the window non-opaque throws, full opacity is tried next. Each failure
                // is logged once per cell, since the flags belong to the outer instance.
                setUndecorated( true );
                AWTUtilities.setWindowOpaque( this, false );
            } catch ( Exception x ) {
                if ( !warned1 ) {
                    warned1 = true;
                    log.warn( null, "This graphics system does not like setWindowOpaque, trying fall-back." );
                }
                try {
                    // Fallback used when non-opaque mode fails: full opacity.
                    AWTUtilities.setWindowOpacity( this, 1f );
                } catch ( Exception xx ) {
                    if ( !warned2 ) {
                        warned2 = true;
                        log.warn( xx, "This graphics system doesn't like opacity, popouts will look crappy." );
                    }
                }
            }

            KeyStroke esc = KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 );
            ActionListener escAction = new ActionListener() {

                public void actionPerformed( ActionEvent actionEvent ) {
                    dispose();
                }
            };
            // Escape disposes the window while focus is anywhere inside it.
            getRootPane().registerKeyboardAction( escAction, esc, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
        }

        @Override
        public void dispose() {
            super.dispose();
            // `dlg` in the outer cell is not cleared here, so the next press reuses this disposed
            // window.
            parentComponent.popoutHasClosed();
        }

        void showBoundsWarning( boolean warn ) {
            // Checks identity so that `setZootStyle` is called only when the style actually
            // changes.
            ZootStyle style = (warn ? ZootStyle.popoutWarn : defaultPopupStyle);
            if ( style != masterPane.getZootStyle() ) {
                masterPane.setZootStyle( style );
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Stores only the local flag; Swing's own enabled state is not touched.
        this.enabled = enabled;
    }

    public PopoutCtlPanel getDlg() {
        return dlg;
    }

    public void setDlg(PopoutCtlPanel dlg) {
        this.dlg = dlg;
    }

    // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
    private void initComponents() {
        dropShadowPanel = new DropShadowPanel();
        masterPane = new StylablePanel();
        // Created through the overridable factory, so subclasses can supply their own inspector
        // window.
        inspectorWindow = createParentField();
        StylablePanel panel1 = new StylablePanel();
        childPane = new StylablePanel();

        //======== dropShadowPanel ========
        dropShadowPanel.setShapeSource( masterPane );
        dropShadowPanel.setLayout( new GridLayoutManager( 1, 1, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

        //======== masterPane ========
        {
            masterPane.setZootStyle( ZootStyle.popout );
            masterPane.setLayout( new GridLayoutManager( 2, 1, new Insets( 5, 5, 5, 5 ), 0, 0 ) );

            //---- inspectorWindow ----
            inspectorWindow.setParentComponent( this );
            inspectorWindow.setZootStyle( ZootStyle.inspectorWindow );
            // Top row of `masterPane`: the inspector window, fixed in both directions.
            masterPane.add( inspectorWindow, new GridConstraints( 0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                    GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                    null, null, null ) );

            //======== panel1 ========
            {
                panel1.setLayout( new GridLayoutManager( 1, 1, new Insets( 10, 0, 0, 0 ), 0, 0 ) );

                //======== childPane ========
                {
                    // A 1×1 grid, so the single editor component fills all of `childPane`.
                    childPane.setLayout( new GridLayout( 1, 1 ) );
                }
                // The 10-pixel top inset of `panel1` separates the editor from the inspector row.
                panel1.add( childPane, new GridConstraints( 0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                        GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                        null, null, null ) );
            }
            masterPane.add( panel1, new GridConstraints( 1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                    GridConstraints.SIZEPOLICY_FIXED,
                    GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                    null, null, null ) );
        }
        // `masterPane` is the only child of the shadow panel, which uses it as its shape source.
        dropShadowPanel.add( masterPane, new GridConstraints( 0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null ) );
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }
}
