package com.renvirel.paconsole2.util.swing.buttons;

import com.renvirel.paconsole2.view.style.core.ZootStyle;

/** A tiny button styled for dismissing a window. */
public class WindowDismissButton extends TinyImageButton {

    @SuppressWarnings({"WeakerAccess", "unused"})
    public WindowDismissButton() {
        // The style is always the window-dismiss style; no style can be passed in.
        super(ZootStyle.tinyButtonWindowDismiss);
    }
}
