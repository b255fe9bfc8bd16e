/*
 * Parses a compact, CSS-like fragment of semicolon-separated name:value statements. c adds a
 * color, a sets the alpha of the latest color, g builds a ColorGradient and i builds Insets. The
 * results stay in fields for the getters, so parse must run first; until then the getters return
 * null or, for colors, red.
 */
package com.renvirel.paconsole2.view.style.properties;

import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.misc.GraphicUtils;

import java.awt.Color;
import java.awt.Insets;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;

class CssFragmentParser {
    private static final FormattingLogger log = Debug.getLog(CssFragmentParser.class);

    private static final Pattern COLON = Pattern.compile("\\s*:\\s*");
    private static final Pattern COMMA = Pattern.compile("[ \t]*,[ \t]*");
    private static final Pattern SEMICOLON = Pattern.compile("[ \t]*;[ \t]*");
    /**
     * Applied before any splitting, it removes all whitespace and double quotes, so c : ff0000
     * written with spaces becomes c:ff0000.
     */
    private static final Pattern ALL_WS = Pattern.compile("[\"\\s]*");


    private static final String EXPECTED_4_FIELDS = "Expected 4 fields for %s, got %d";
    private static final String COLOR_ERROR = "Expected rrggbb, aarrggbb, got '%s'";
    private static final String GRADIENT_ERROR = "Expected rrggbb, aarrggbb, rrggbb@n, aarrggbb@n, got '%s'";

    private static final String NO_COMPRENDO = "Failed to parse CSS fragment: %s from '%s'";
    private static final String UNKNOWN_CSS_PROPERTY = "Unknown CssProperty: '%s'";

    private static final float[] EMPTY_FRACTIONS = new float[0];

    /**
     * Holds one entry per c statement, in order; an a statement replaces the last entry.
     */
    private final List<Color> colors = GenericTypeFactory.newAL(1);

    private final String rawText;

    private ColorGradient gradient;

    private Insets insets;

    CssFragmentParser(String text) {
        this.rawText = text;
    }

    public ColorGradient getGradient() {
        return gradient;
    }

    /**
     * An index past the parsed colors throws IndexOutOfBoundsException.
     */
    public Color getColor(int idx) {
        if (colors.isEmpty()) {
            log.error(null, "CssParser has no colors, returning red");
            return Color.red;
        }
        return colors.get(idx);
    }

    public Insets getInsets() {
        return insets;
    }

    void parse() {
        String text = ALL_WS.matcher(rawText).replaceAll("");
        String[] statements = SEMICOLON.split(text);
        for (String statement : statements) {
            // A statement must split into exactly a name and a value; anything else is logged and
            // skipped.
            String[] fields = COLON.split(statement);
            if (fields.length == 2) {

                CssProperty cssPropertyName;
                try {
                    cssPropertyName = CssProperty.parse(fields[0].trim());

                } catch (IllegalArgumentException ignored) {
                    log.warn(null, UNKNOWN_CSS_PROPERTY, fields[0].trim());
                    // An unknown name ends the parse, so statements after it are never read.
                    return;
                }
                switch (cssPropertyName) {
                    case c:
                        parseColor(fields[1]);
                        break;
                    case a:
                        parseAlpha(fields[1]);
                        break;
                    case g:
                        parseGradient(fields[1]);
                        break;
                    case i:
                        parseInsets(fields[1]);
                }
            } else {
                log.error(null, NO_COMPRENDO, statement, text);
            }
        }
    }

    /**
     * Needs an earlier c statement: with no color and assertions off, get throws
     * IndexOutOfBoundsException. Values are clamped into 0 to 255, and 128 becomes an alpha of
     * about .5. Non-numeric text throws NumberFormatException out of parse.
     */
    private void parseAlpha(String field) {
        assert !colors.isEmpty();
        Color color = colors.get(colors.size() - 1);
        Integer value = Integer.valueOf(field);
        if (value < 0 || value > 255) {
            log.error(null, "Alpha values must be between 0 and 255, inclusive (%s)", rawText);
            value = Math.max(0, Math.min(255, value));
        }
        float alpha = ((float)value) / 255;
        Color newColor = GraphicUtils.translucent(color, alpha);
        colors.set(colors.size() - 1, newColor);
    }

    /**
     * Six hex digits are read as rrggbb and eight as aarrggbb. For example, 80ff0000 gives alpha
     * 128 over red: the alpha comes from the first two digits and the color from the low 24 bits
     * that Color.decode keeps. Any other length is logged and adds light gray, so every c
     * statement still adds one entry.
     */
    private void parseColor(@NonNls String value) {
        Color c;
        try {
            String cssColor = '#' + value;
            if (cssColor.length() == 7) {
                c = Color.decode(cssColor);
            } else if (cssColor.length() == 9) {
                c = Color.decode('#' + cssColor.substring(2));
                Integer alpha = Integer.decode(cssColor.substring(0, 3));
                c = new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
            } else {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
            log.error(e, COLOR_ERROR, value);
            c = Color.lightGray;
        }

        colors.add(c);
    }

    /**
     * Example: ff0000,0000ff@.8 preloads fractions 0 and 1, then sets the second to .8, and
     * ColorGradient pads a blue frame at 1. Out-of-range fractions are only logged. A
     * NumberFormatException is caught and leaves the gradient unchanged. An
     * IllegalArgumentException from ColorGradient propagates, for example when an interior entry
     * without @ keeps fraction 0.
     */
    private void parseGradient(String value) {
        try {
            String[] colorStrings = COMMA.split(value);
            float[] gradientFractions = createEmptyFractions(value, colorStrings);

            Color[] gradientColors = new Color[colorStrings.length];

            for (int i = 0; i < colorStrings.length; i++) {
                String colorString = colorStrings[i];
                Color c;
                int fractionIdx = colorString.indexOf('@');
                if (fractionIdx != -1) {
                    Float fraction = Float.valueOf(colorString.substring(fractionIdx + 1));
                    if (fraction < 0 || fraction > 1) {
                        log.error(null, "Keyframe fractions must be between 0 and 1, inclusive (%s)", rawText);
                    }
                    gradientFractions[i] = fraction;
                    colorString = colorString.substring(0, fractionIdx);
                }
                if (colorString.length() == 6) {
                    c = Color.decode('#' + colorString);
                } else if (colorString.length() == 8) {
                    c = Color.decode('#' + colorString.substring(2));
                    Integer alpha = Integer.decode('#' + colorString.substring(0, 2));
                    c = new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
                } else {
                    throw new NumberFormatException();
                }
                gradientColors[i] = c;
            }
            gradient = new ColorGradient(gradientColors, gradientFractions);
        } catch (NumberFormatException e) {
            log.error(e, GRADIENT_ERROR, value);
        }
    }

    /**
     * With any @ present, the ends are preset to 0 and 1, so unmarked end entries still sit at the
     * edges; otherwise the empty array makes ColorGradient space the frames evenly.
     */
    private static float[] createEmptyFractions(String value, String[] colorStrings) {
        float[] gradientFractions;
        if (value.contains("@")) {
            gradientFractions = new float[colorStrings.length];
            gradientFractions[0] = 0;
            gradientFractions[gradientFractions.length - 1] = 1;
        } else {
            gradientFractions = EMPTY_FRACTIONS;
        }
        return gradientFractions;
    }

    /**
     * The order is top, left, bottom, right, as java.awt.Insets takes them. A count other than
     * four is logged and leaves insets as they were; a non-integer field throws
     * NumberFormatException.
     */
    private void parseInsets(String value) {
        String field = value.trim();
        String[] tlbr = COMMA.split(field);
        if (tlbr.length != 4) {
            log.error(null, EXPECTED_4_FIELDS, field, tlbr.length);
            return;
        }

        this.insets = new Insets(get(tlbr[0]), get(tlbr[1]), get(tlbr[2]), get(tlbr[3]));
    }

    private static int get(String s) {
        return Integer.valueOf(s.trim());
    }
}
