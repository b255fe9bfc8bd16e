/*
 * Builds a FontUIResource from a base font, an optional size and an optional style. The text names
 * either a UIManager font key or a font family. A signed or missing size is added to the base
 * font's size, while an unsigned one replaces it. The variant picks a FontStyle.
 */
package com.renvirel.paconsole2.view.style.properties;

import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.view.style.xml.XmlProperty;

import java.awt.Font;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FontAdjustProperty extends StyleProperty<FontUIResource> {
    private static final FormattingLogger log = Debug.getLog(FontAdjustProperty.class);

    private static final String NO_FONT_NAME = "Did not find a font name for %s, using a default";

    /**
     * Captures the text, size and variant once at construction; createValue reads the size and
     * variant from here.
     */
    private final FontInfo fontInfo;

    public FontAdjustProperty(@NotNull XmlProperty xmlProperty) {
        super(xmlProperty);
        fontInfo = new FontInfo(getTrimmedText(), xmlProperty.getSize(), xmlProperty.getVariant());
    }

    @NotNull
    protected FontUIResource createValue() {
        SizeAdjustMethod method = getSizeAdjustMethod();

        Font font;
        String text = getTrimmedText();
        if (text.isEmpty()) {
            log.warn(null, NO_FONT_NAME, getName());
            font = new Font("Dialog", Font.PLAIN, 0);
        } else {
            // A UIManager key such as Label.font is tried first; otherwise the text is taken as a
            // family name, and its size of 0 is replaced below.
            font = UIManager.getFont(text);
            if (font == null) {
                font = new Font(text, 0, 0);
            }
        }

        float adjustment = 0;
        if (!fontInfo.specifiedSize.isEmpty()) {
            // Float.valueOf accepts a leading + or -; non-numeric text throws
            // NumberFormatException.
            adjustment = Float.valueOf(fontInfo.specifiedSize);
        }

        float size;
        // Example with a base size of 12: +2 gives 14, -1 gives 11, 10 gives 10, and no size keeps
        // 12. For a family name the base is 0, so a relative size is used as it stands.
        if (method == SizeAdjustMethod.absolute) {
            size = adjustment;
        } else {
            size = font.getSize() + adjustment;
        }

        FontStyle style = FontStyle.plain;
        if (!fontInfo.specifiedStyle.isEmpty()) {
            // The variant must match a FontStyle constant exactly, for example bold_italic; other
            // text throws IllegalArgumentException.
            style = FontStyle.valueOf(fontInfo.specifiedStyle);
        }
        
        return new FontUIResource(font.deriveFont(style.getSwingStyle(), size));
    }

    /**
     * A leading sign, or no size at all, marks a relative size.
     */
    private SizeAdjustMethod getSizeAdjustMethod() {
        if (fontInfo.specifiedSize.isEmpty() || (fontInfo.specifiedSize.startsWith("-")) || (fontInfo.specifiedSize.startsWith("+"))) {
            return SizeAdjustMethod.delta;
        } else {
            return SizeAdjustMethod.absolute;
        }
    }

    private enum SizeAdjustMethod {
        absolute, delta
    }

    /**
     * Empty strings stand in for an absent size or style, so the checks need no null test and
     * equals compares all three fields.
     */
    public static class FontInfo {
        final String specifiedSize;
        final String specifiedStyle;
        private final String text;

        FontInfo(String text, @Nullable String specifiedSize, @Nullable String specifiedStyle) {
            this.text = text;
            this.specifiedSize = (specifiedSize == null) ? "" : specifiedSize;
            this.specifiedStyle = (specifiedStyle == null) ? "" : specifiedStyle;
        }

        public String toString() {
            return String.format("%s %s %s", text, specifiedStyle, specifiedSize);
        }

        public boolean equals(Object obj) {
            if (! (obj instanceof FontInfo)) {
                return false;
            }

            FontInfo other = (FontInfo)obj;

            return text.equals(other.text) &&
                    specifiedSize.equals(other.specifiedSize) &&
                    specifiedStyle.equals(other.specifiedStyle);

        }
    }
}
