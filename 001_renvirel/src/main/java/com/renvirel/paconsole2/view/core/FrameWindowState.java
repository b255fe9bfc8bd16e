package com.renvirel.paconsole2.view.core;

import java.awt.Frame;

/**
 * Window state that also remembers a Frame's extended state.
 */
public class FrameWindowState extends WindowState  {
    private final Frame frame;

    private static final String LAST_STATE = "extended_state";
    private final int extendedState;


    public FrameWindowState(Frame frame, String windowName, boolean autoSize) {
        super(frame, windowName, autoSize);

        this.frame = frame;
        // -1 means nothing was saved. restoreState() applies only values above zero, so NORMAL (0)
        // is never set explicitly.
        this.extendedState = getPrefsInt(LAST_STATE, -1);
    }


    @Override
    protected void restoreState() {
        // Restore the window state, e.g. maximized or minimized? Have
        // to do this before setVisible==true.
        if (extendedState > 0)
            frame.setExtendedState(extendedState);
    }


    @Override
    protected void saveState() {
        // save the extended state, but clear the
        // Frame.ICONIFIED bit to force a screen
        // that is not minimized next time

        int state = frame.getExtendedState();
        // For example ICONIFIED|MAXIMIZED_BOTH is stored as MAXIMIZED_BOTH. That is not NORMAL, so
        // boundsAreValid becomes false.
        state = state & ~Frame.ICONIFIED;

        // don't save window boundary info for a
        // maximized or minimized window
        boundsAreValid = (state == Frame.NORMAL);

        putPrefsInt(LAST_STATE, state);
    }
}
