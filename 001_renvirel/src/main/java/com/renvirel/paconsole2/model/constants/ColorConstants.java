/*
 * Three shared AWT scale colors decoded from hex strings when the interface is initialized.
 */
package com.renvirel.paconsole2.model.constants;

import java.awt.Color;

public interface ColorConstants {
    Color SCALE_GREEN =  Color.decode("#00bd55");
    Color SCALE_RED = Color.decode("#bd3f00");
    Color SCALE_YELLOW = Color.decode("#bdbd00");
}
