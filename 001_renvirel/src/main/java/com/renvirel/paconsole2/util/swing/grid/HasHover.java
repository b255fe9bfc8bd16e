/*
 * Contract for hover state: whether the component is hovering now, and an enable flag.
 */
package com.renvirel.paconsole2.util.swing.grid;

public interface HasHover {
    boolean isHovering();

    boolean isHoverEnabled();

    void setHoverEnabled(boolean hoverEnabled);
}
