package com.renvirel.paconsole2.util.swing.buttons;

import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

/**
 * Swing {@link javax.swing.JTextField} component. Same as {@link GridCellText} except it only allows 0-9 entries, beeping on bad entries.
 */
public class GridCellTextNumeric extends GridCellText {

    /**
     * Goes through the design-time constructor of GridCellText. This constructor and the
     * style-only one add no tooltip and no key filter.
     */
    public GridCellTextNumeric() {
    }


    public GridCellTextNumeric(@Nullable ZootStyle zootStyle) {
        super(zootStyle);
    }


    public GridCellTextNumeric(@Nullable Property property, int fieldNumber, @Nullable ZootStyle zootStyle) {
        super(property, fieldNumber, zootStyle);

        // this is the numbers only tooltip thing
        setToolTipText(i18n.TOOLTIP_NUMERIC.getLoggableString());

        // filter non-matching field changes based on regex
        addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();
                StringBuffer buff = new StringBuffer().append(c);

                // beep when user tries to type in a non-numeric or not a key we allow...
                Matcher m = Pattern.compile("[^0-9]").matcher(buff.toString());
                // Any typed character other than an ASCII digit, Backspace or Delete is consumed, so
                // it is never inserted, and a beep sounds. Only typed keys are filtered, not text set
                // in code.
                if (m.find() && (c != KeyEvent.VK_BACK_SPACE) && (c != KeyEvent.VK_DELETE)) {
                    Toolkit.getDefaultToolkit().beep();
                    e.consume();
                }
            }
        });

        // When we obtain focus, scroll the parent so that we are visible
        addFocusListener(new FocusAdapter() {
            // Assumes the parent is a JComponent. getBounds is in parent coordinates, which is
            // what the parent's scrollRectToVisible expects.
            @Override public void focusGained( FocusEvent evt ) {
                ((JComponent)getParent()).scrollRectToVisible(getBounds());
            }
        });
    }
}
