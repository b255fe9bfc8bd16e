/*
 * A link-styled button that opens a stored URI in the desktop browser when clicked. setHref parses
 * the localized string into that URI and, depending on showURL, shows it as the label or shows
 * nothing. After each UI update, the font is rebuilt with an underline and a blue foreground. The
 * content area is filled only while the mouse hovers.
 */
package com.renvirel.paconsole2.util.swing.buttons;

import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.view.style.core.ZootStyle;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.AttributedCharacterIterator;
import java.util.HashMap;
import java.util.Map;

/**
 * An hyperlink button.  An optional URI can be attached to this component; if present, then a click on this component
 * will open the URI in the default browser.  Optionally, the URI string can be displayed using normal hyperlink formatting.
 */
public class HotLinkButton extends StylableButton implements ActionListener {

    private static final FormattingLogger log = Debug.getLog(HotLinkButton.class);

    /**
     * Format for the label and log message when a string cannot be parsed as a URI.
     */
    private static final String INVALID_URI = "Invalid uri: %s";

    private URI uri;
    private i18n href;
    private boolean showURL;
    private boolean hyperlinkFormat;

    public HotLinkButton() {
        super(ZootStyle.simpleButtonLink);
        // Each image name returned by setFixedIcons(true) is re-applied through setImageName.
        for (StylePropertyName stylePropertyName : iconSupport.setFixedIcons(true)) {
            setImageName(stylePropertyName, getImageName(stylePropertyName));
        }
        addActionListener(this);
        setContentAreaFilled(false);
        setOpaque(false);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                // Hovering fills the content area as a highlight while the button stays
                // non-opaque; leaving it removes the fill.
                setContentAreaFilled(true);
                setOpaque(false);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setContentAreaFilled(false);
                setOpaque(false);
            }
        });
    }

    public boolean isHyperlinkFormat() {
        return hyperlinkFormat;
    }

    private void setHyperlinkFormat(boolean hyperlinkFormat) {
        this.hyperlinkFormat = hyperlinkFormat;
        // Copies the current font's attributes into a map. The underline and blue foreground are
        // added or removed, and a new Font is built from the map.
        Map<AttributedCharacterIterator.Attribute, Object> atts = new HashMap<AttributedCharacterIterator.Attribute, Object>(getFont().getAttributes());
        if (hyperlinkFormat) {
            atts.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_LOW_ONE_PIXEL);
            atts.put(TextAttribute.FOREGROUND, Color.blue);
        }
        else {
            atts.remove(TextAttribute.UNDERLINE);
            atts.remove(TextAttribute.FOREGROUND);
        }
        setFont(new Font(atts));
    }

    @Override
    protected void afterUiUpdate() {
        super.afterUiUpdate();
        setContentAreaFilled(false);
        // Restores the unfilled content area and the link styling after every UI update.
        setHyperlinkFormat(true);
    }

    public i18n getHref() {
        return href;
    }

    /**
     * Sets the URI associated with this component.  An invalid URI is logged, and reported together with the URI string
     * in the button label (so the user knows something is wrong).
     *
     * @param href The URI to open when the button is clicked.
     */
    public void setHref(i18n href) {
        this.href = href;
        try {
            // href must be non-null, since its user string is read here. On a parse failure, the
            // earlier URI is kept, and the label shows the error text, which is also logged.
            uri = new URI(href.getUserString());
            setURL(href);
        }
        catch (URISyntaxException ignored) {
            setText(String.format(INVALID_URI, href.getUserString()));
            log.error(null, "%s", getText());
        }
    }

    /**
     * A valid string replaces the URI but leaves the label and href unchanged. An invalid one only
     * changes the label and logs.
     */
    public void setUri(String uriString) {
        try {
            uri = new URI(uriString);
        }
        catch (URISyntaxException ignored) {
            setText(String.format(INVALID_URI, uriString));
            log.error(null, "%s", getText());
        }
    }

    public boolean isShowURL() {
        return showURL;
    }

    public void setShowURL(boolean showURL) {
        this.showURL = showURL;
        // Skips only the case of a null href with showURL on, where setURL would read the string
        // of a null href. Turning showURL off always clears the label.
        if (href != null || !showURL) {
            setURL(href);
        }
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        try {
            // Clicking does nothing until a valid URI has been set. IOException from the browser
            // launch is logged, not thrown.
            if (uri != null) {
                Desktop.getDesktop().browse(uri);
            }
        }
        catch (IOException e) {
            log.unexpectedWarn(e);
        }
    }

    private void setURL(i18n uri) {
        if (showURL) {
            setText(uri.getUserString());
        }
        else {
            setText("");
        }
    }
}
