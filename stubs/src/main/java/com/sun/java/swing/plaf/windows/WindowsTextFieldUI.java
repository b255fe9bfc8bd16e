/*
 * Stand-in for the Windows look and feel's text field UI, which Linux JDKs don't ship. No
 * component here ever carries it, so the grid cells' Windows-only branch stays asleep, as it
 * does on any non-Windows JDK.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicTextFieldUI;

public class WindowsTextFieldUI extends BasicTextFieldUI {
}
