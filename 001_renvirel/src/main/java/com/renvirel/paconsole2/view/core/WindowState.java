package com.renvirel.paconsole2.view.core;

import com.renvirel.paconsole2.controller.core.EventThreadAction;
import com.renvirel.paconsole2.util.jdk.Prefs;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.prefs.Preferences;

import org.jetbrains.annotations.Nullable;

/**
 * Saves a window's position, and its size when autoSize is set, to user preferences on close, and
 * restores them before the window is shown.
 */
public class WindowState extends EventThreadAction
{
    private final Preferences prefs;

    private final Window window;

    private final boolean autoSize;

    private final int x, y, w, h;

    // Whether the window's bounds should be saved into preferences on close;
    // false for a maximized or minimized frame.
    boolean boundsAreValid = true;

    private Runnable windowStateCallback;


    private static final String LAST_X = "x";
    private static final String LAST_Y = "y";
    private static final String LAST_W = "w";
    private static final String LAST_H = "h";

    private static final String WINDOW_STATE = "window_state";

    /**
     * @param window The window to keep track of.
     * @param windowName A unique key for the window's preferences.
     * @param autoSize Whether the window is packed and its size saved and restored.
     */
    public WindowState( Window window, String windowName, boolean autoSize )
    {
        this.window = window;
        this.autoSize = autoSize;

        assert windowName != null;
        // The node depends on the runtime class and windowName. A FrameWindowState and a plain
        // WindowState with the same name keep separate values.
        prefs = Prefs.userNodeForClass(getClass(), WINDOW_STATE, windowName);

        // Restore last-saved location from user prefs
        this.x = getPrefsInt( LAST_X, -1 );
        this.y = getPrefsInt( LAST_Y, -1 );

        // -1 marks a value never saved. The size is applied only when both values are above zero.
        this.w = getPrefsInt(LAST_W, -1);
        this.h = getPrefsInt( LAST_H, -1 );

        // save window boundary and extended state
        // when we close the main window
        WindowAdapter windowListener = new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // save an extended state of this frame
                saveState();

                // saveState() runs first because it sets boundsAreValid. Width and height are
                // stored only for autoSize windows.
                if (boundsAreValid) {
                    WindowState.this.putPrefsInt(LAST_X, window.getX() );
                    WindowState.this.putPrefsInt(LAST_Y, window.getY() );

                    if (autoSize) {
                        WindowState.this.putPrefsInt(LAST_W, window.getWidth() );
                        WindowState.this.putPrefsInt(LAST_H, window.getHeight() );
                    }
                }
            }
        };

        // Each instance adds its own listener, so two WindowStates on one window would both write
        // on close.
        window.addWindowListener(windowListener);
    }


    /**
     * Restores and shows the window, running the optional callback on the EDT before it is shown.
     */
    public void restore( @Nullable Runnable callback )
    {
        windowStateCallback = callback;

        invoke();
    }


    @Override
    protected void invokeImpl()
    {
        if( autoSize )
        {
            window.pack();

            // The height is capped right after pack(). A saved size applied below is not checked.
            heightSanityCheck();
        }

        // Show at previous location, if valid; otherwise show relative to owner.
        if( x >= 0 && y >= 0 )
            window.setLocation( x, y );
        else
            window.setLocationRelativeTo( window.getOwner() );


        // Restore previous size, if saved:
        if( autoSize && w > 0 && h > 0 )
            window.setSize(w, h);

        // The subclass hook runs before setVisible(true). FrameWindowState needs the extended
        // state set before the window is shown.
        restoreState();

        // Run the user-defined callback, if specified:
        new EventThreadAction() {
            @Override
            protected void invokeImpl()
            {
                if( windowStateCallback != null )
                {
                    windowStateCallback.run();
                    // Cleared after running, so the callback runs at most once per restore().
                    windowStateCallback = null;
                }
            }
        }.invoke();

        window.setVisible(true);
    }


    void restoreState() {}
    void saveState() {}


    final int getPrefsInt( String key, int defautlValue )
    {
        return prefs.getInt( key, defautlValue );
    }

    void putPrefsInt( String key, int value )
    {
        prefs.putInt( key, value );
    }


    /** Ensures frame height is never >3/4 of screen. */
    private void heightSanityCheck()
    {
        // For example, a 1080-pixel-high screen caps the height at 810. The width is left
        // unchanged.
        int max = 3 * Toolkit.getDefaultToolkit().getScreenSize().height / 4;

        Dimension sz = window.getSize();

        if( sz.height > max )
        {
            sz.height = max;
            window.setSize( sz );
        }
    }
}
