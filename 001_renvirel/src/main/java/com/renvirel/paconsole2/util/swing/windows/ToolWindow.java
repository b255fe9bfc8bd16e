/*
 * An undecorated, non-opaque dialog holds a drop-shadow panel that wraps a styled border panel,
 * and it floats next to or around an anchor component. Each popup method records the anchor and a
 * DisplayMode, sizes the window by packing or from the anchor, places it, pulls it back on screen,
 * then calls super.setVisible so the overridden setVisible logs nothing. repack replays the last
 * recorded mode against the last anchor. Escape disposes the window, and the optional focus
 * listener cancels it when focus goes anywhere other than another ToolWindow. popupAround attaches
 * a move listener to the anchor, and dispose detaches it.
 */
package com.renvirel.paconsole2.util.swing.windows;

import com.intellij.uiDesigner.core.GridLayoutManager;
import com.jformdesigner.annotations.BeanInfo;
import com.sun.awt.AWTUtilities;
import com.renvirel.paconsole2.bd.DropShadowPanel;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.model.constants.JvmProperty;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.swing.misc.GraphicUtils;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Beans;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import org.jetbrains.annotations.Nullable;

/**
 * Pops up an undecorated, tool-tip like window next to or around a GUI component.
 * <p/>
 * Escape disposes it; unless created otherwise, it also disposes itself when it loses focus.
 */

@BeanInfo(isContainer=true, containerDelegate="getWindowContent")
public class ToolWindow extends StylableDialog {
    private static final FormattingLogger log = Debug.getLog(ToolWindow.class);

    /**
     * Records the last placement so repack can replay it. It starts as centered.
     */
    private DisplayMode displayMode = DisplayMode.centered;
    /**
     * Listener that popupAround adds to the anchor. dispose removes it.
     */
    private ComponentListener tracker;
    private Component parent;
	/**
	 * These are per-instance flags, so each window logs each opacity warning at most once.
	 */
	private boolean warned1, warned2;
	/**
	 * Set after the first qualifying focus loss with no opposite window. The next such loss
	 * cancels the window, and onCancel clears the flag.
	 */
	boolean once;

    public ToolWindow() {
        this( (Window) null );
        assert Beans.isDesignTime();
    }

    public ToolWindow(Window owner) {
        this(owner, true);
    }

	protected ToolWindow(Window owner, boolean hideOnFocusLoss) {
		super(owner);
		// The panels must exist before the shadow and style accessors or any popup method can use
		// them.
		initComponents();
		try {
			// Making the window non-opaque lets the drop shadow's transparent margin show through.
			// If that is refused, the fallback sets full opacity instead.
			AWTUtilities.setWindowOpaque(this, false);
		} catch (IllegalArgumentException | UnsupportedOperationException oops) {
			if (!warned1) {
				warned1 = true;
				log.warn(null, "This graphics system does not like AWTUtilities.setWindowOpaque, trying fall-back.");
			}
			try {
				AWTUtilities.setWindowOpacity(this, 1f);
			} catch (Exception ouch) {
				if (!warned2) {
					warned2 = true;
					log.warn(null, "This graphics system doesn't like either opacity mode, tool windows will look crappy.");
				}
			}
		}
		// Registering on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape
		// dispose the window whichever child holds focus.
		getRootPane().registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) { ToolWindow.this.dispose(); }
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		if (hideOnFocusLoss)
			addWindowFocusListener(new WindowHider());
	}

	class WindowHider extends WindowAdapter {
		@Override
		public void windowDeactivated(WindowEvent e) {}

		@Override
		public void windowLostFocus(WindowEvent e) {

			if (AppController.get().getAppView().isInternetExplorer() || AppController.get().getAppView().isFireFox()) {
				// When the Java version property starts with 1.7 and no window receives the focus,
				// the first loss only asks for focus back and sets once. A second such loss
				// cancels the window.
				if (JvmProperty.JAVA_VERSION.get("").startsWith("1.7") && e.getOppositeWindow() == null) {
					if (once) {
						onCancel();
					} else {
						once = true;
						requestFocus();
					}
				} else {
					// If focus moves to another ToolWindow, for example one opened from this one,
					// this window stays open.
					if (isVisible() && !(e.getOppositeWindow() instanceof ToolWindow))
						onCancel();
				}
			} else {
				if (isVisible() && !(e.getOppositeWindow() instanceof ToolWindow))
					onCancel();
			}
		}
	}

	/**
	 * The shadow properties forward to dropShadowPanel, and the style properties below forward to
	 * borderPanel.
	 */
	public float getShadowOpacity() { return dropShadowPanel.getShadowOpacity(); }

	public void setShadowOpacity(float opacity) { dropShadowPanel.setShadowOpacity(opacity); }

	public int getShadowThickness() { return dropShadowPanel.getShadowThickness(); }

	public void setShadowThickness(int shadowThickness) { dropShadowPanel.setShadowThickness(shadowThickness); }

	public int getShadowHorizontalOffset() { return dropShadowPanel.getHorizontalOffset(); }

	public void setShadowHorizontalOffset(int horizontalOffset) { dropShadowPanel.setHorizontalOffset(horizontalOffset); }

	public int getShadowVerticalOffset() { return dropShadowPanel.getVerticalOffset(); }

	public void setShadowVerticalOffset(int verticalOffset) { dropShadowPanel.setVerticalOffset(verticalOffset); }

	public ZootStyle getZootStyle() { return borderPanel.getZootStyle(); }

	public void setZootStyle(@Nullable ZootStyle zootStyle) { borderPanel.setZootStyle(zootStyle); }

    /**
     * Shows the window for the specified component without packing or positioning it.
     */
    public void popupManually( Component parent ) {
        // This form neither packs nor positions the window, so the caller must set size and
        // location first.
        this.parent = parent;
        this.displayMode = DisplayMode.centered;
        super.setVisible( true );
    }

    /**
     * Displays the tool window so that it is centered on the given GUI component.
     */
	public void popup( Component parent ) {
		this.parent = parent;
		displayMode = DisplayMode.centered;
		pack();
		// getLocationOnScreen throws IllegalComponentStateException for a component that is not
		// showing, so the code logs and centres on the application window instead.
		if (parent.isShowing()) {
			setLocationRelativeTo( parent );
		} else {
			log.error(null, "%s must be showing on the screen to determine its location", Misc.getSimpleClassName(parent));
			setLocationRelativeTo( AppController.get().getAppWindowHandle() );
		}
		super.setVisible( true );
	}

    /**
     * Pops up the tool window aligned on the left edge of the anchor point.
     */
	public void popupLeftJustified( Component parent ) {
		this.parent = parent;
		this.displayMode = DisplayMode.left;
		pack();
		if (parent.isShowing()) {
			Point loc = parent.getLocationOnScreen();
			// This centres the window vertically on the anchor. With the anchor at y=100 and
			// height 40, and the panel 60 high, y becomes 100+20-30=90.
			loc.y = loc.y + (parent.getHeight() / 2) - (borderPanel.getHeight() / 2);
			setLocation( loc );
			preventOffscreen();
			// If the anchor is not showing, the window is packed but never shown.
			super.setVisible( true );
		}
	}

    /**
     * Pops up the tool window and aligns it on the right edge of the anchor point.
     */
    public void popupRightJustified( Component parent ) {
        this.parent = parent;
        this.displayMode = DisplayMode.right;
        pack();
        rightJustify( parent );
        super.setVisible( true );
    }

    /**
     * Displays the tool window at the top of the given GUI component, aligned with
     * its right edge.
     */
    public void popupTopJustified( Component parent ) {
        this.parent = parent;
        this.displayMode = DisplayMode.top;
        pack();
        if (parent.isShowing()) {
            Point loc = parent.getLocationOnScreen();
            // This puts the window's right edge on the anchor's right edge. With x=200, width 300
            // and a window width of 120, x becomes 380 and the window ends at 500.
            loc.x = loc.x + (parent.getWidth() - getWidth());
            setLocation( loc );
			preventOffscreen();
            super.setVisible( true );
        }
    }

	public void popupAround( Component parent ) {

		// listen for the parent moving
		if (this.parent == null) {
			this.parent = parent;
			tracker = new ComponentAdapter() {
				@Override
				public void componentMoved( ComponentEvent e ) {
					// Calling popupAround again re-sizes the window and moves it to follow the
					// anchor.
					if (isShowing()) {
						// the parent moved and we're showing.  Update our position accordingly.
						popupAround(parent);
					}
				}
			};
			parent.addComponentListener( tracker );
		}

		// remember where we were invoked
		this.parent = parent;
		this.displayMode = DisplayMode.around;

		// Adjust the size to fill our parent
		Insets i = borderPanel.getInsets();
		Dimension size = parent.getSize();
		setSize(
				size.width + i.left + i.right,
				size.height + i.top + i.bottom
		);

		// Adjust our location to wrap the parent
		if (parent.isShowing()) {
			Point loc = parent.getLocationOnScreen();
			loc.x -= i.left;
			loc.y -= i.top;
			setLocation( loc );
			super.setVisible( true );
		}
	}

	@Override
	public void setVisible( boolean b ) {
		// The Throwable only gives the log a stack trace, and the window is still shown. The popup
		// methods call super.setVisible to skip this.
		if (b && !Beans.isDesignTime())
			log.error(new Throwable(), "Use one of the popup() methods instead");
		super.setVisible( b );
	}

    /**
     * The BeanInfo containerDelegate names this method, so designer-added children go into
     * borderPanel.
     */
    public StylablePanel getWindowContent() { return borderPanel; }

    @Override
    public void dispose() {
        super.dispose();
        // The tracker is removed from the anchor recorded last, which popupAround keeps up to
        // date.
        if (parent != null && tracker != null) {
            parent.removeComponentListener( tracker );
        }
    }

    protected void rightJustify( Component parent ) {
        this.parent = parent;
        this.displayMode = DisplayMode.right;
        if (parent.isShowing()) {
            Point loc = parent.getLocationOnScreen();
            loc.x = loc.x + (parent.getWidth() - getWidth());
            // Horizontally this aligns right edges. Vertically it centres on the anchor, the same
            // way popupLeftJustified does.
            loc.y = loc.y + (parent.getHeight() / 2) - (borderPanel.getHeight()/2) ;
            setLocation( loc );
			preventOffscreen();
        }
    }

    private enum DisplayMode {
        centered,
	    around,
        top,
        left,
        right,
    }

    /**
     * This relies on an anchor already recorded by an earlier popup call. It re-packs and
     * re-places the window using the mode that call stored.
     */
    protected void repack() {
        switch (displayMode) {
            case centered: this.popup( parent ); break;
	        case around: this.popupAround( parent ); break;
            case top: this.popupTopJustified( parent ); break;
            case left: this.popupLeftJustified( parent ); break;
            case right: this.popupRightJustified( parent ); break;
        }
    }

    /**
     * Resetting once means the next focus session starts the first-loss check again.
     */
    protected void onCancel() {
	    once = false;
	    dispose();
    }

	/**
	 * This only shifts the window up or left, when it runs past the bottom or right of the usable
	 * screen. The top and left edges are not checked.
	 */
	private void preventOffscreen() {
		GraphicsConfiguration gc = getGraphicsConfiguration();
		Rectangle screenBounds = GraphicUtils.getMaxWindowBounds(gc);
		Rectangle myBounds = getBounds();

		boolean modified = false;
		// For example, with a screen 1080 high at y=0 and the window at y=1000 with height 150, up
		// is 70, so y becomes 930.
		int up = (myBounds.y + myBounds.height) - (screenBounds.y + screenBounds.height);
		if (up > 0) {
			myBounds.y -= up;
			modified = true;
		}
		int left = (myBounds.x + myBounds.width) - (screenBounds.x + screenBounds.width);
		if (left > 0) {
			myBounds.x -= left;
			modified = true;
		}

		if (modified) {
			setBounds(myBounds);
	    }
    }

	/**
	 * This builds the nesting content pane, then dropShadowPanel, then borderPanel. Each level
	 * uses a one-cell grid, so each panel fills its parent.
	 */
	private void initComponents() {
		dropShadowPanel = new DropShadowPanel();
		borderPanel = new StylablePanel();

		//======== this ========
		setUndecorated(true);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		Container contentPane = getContentPane();
		contentPane.setLayout(new GridLayout(1, 1));

		//======== dropShadowPanel ========
		{
			// Using borderPanel as the shape source makes the shadow follow the border panel's
			// outline.
			dropShadowPanel.setShapeSource(borderPanel);
			dropShadowPanel.setLayout(new GridLayout(1, 1));

			//======== borderPanel ========
			{
				borderPanel.setZootStyle(ZootStyle.tipWindow);
				borderPanel.setLayout(new GridLayoutManager(1, 1,
						new Insets(10, 10, 10, 10), 0, 10));
			}
			dropShadowPanel.add(borderPanel);
		}
		contentPane.add(dropShadowPanel);
	}

	/**
	 * These fields are assigned in initComponents, which every constructor runs before anything
	 * reads them.
	 */
	private DropShadowPanel dropShadowPanel;
	private StylablePanel borderPanel;
}
