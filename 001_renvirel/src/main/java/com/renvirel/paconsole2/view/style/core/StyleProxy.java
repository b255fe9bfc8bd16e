package com.renvirel.paconsole2.view.style.core;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

/**
 * Form designer helper that styles a component which is not itself {@link Stylable}. The style is
 * applied through {@link Zoot1#setZootStyle} as soon as both the style and the component are set,
 * whichever comes first.
 */
public class StyleProxy {
    @Nullable private ZootStyle zootStyle;
    @Nullable private JComponent component;

    public StyleProxy() {
    }

    public void setZootStyle(@Nullable ZootStyle zootStyle) {
        this.zootStyle = zootStyle;
        apply();
    }

    public void setComponent(@Nullable JComponent component) {
        this.component = component;
        apply();
    }

    private void apply() {
        if (component != null && zootStyle != null) {
            Zoot1.setZootStyle(component, zootStyle);
        }
    }
}
