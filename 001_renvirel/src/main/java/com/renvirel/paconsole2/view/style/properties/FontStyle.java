/*
 * Maps lower-case style names to AWT Font style bits; bold_italic sets both bold and italic.
 */
package com.renvirel.paconsole2.view.style.properties;

import java.awt.Font;

enum FontStyle {
    plain(Font.PLAIN), bold(Font.BOLD), italic(Font.ITALIC), bold_italic(Font.BOLD | Font.ITALIC);

    private final int swingStyle;

    FontStyle(int swingStyle) {
        this.swingStyle = swingStyle;
    }

    public int getSwingStyle() {
        return swingStyle;
    }
}
