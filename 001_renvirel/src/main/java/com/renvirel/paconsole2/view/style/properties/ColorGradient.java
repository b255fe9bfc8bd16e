/*
 * Holds a gradient as parallel arrays of colors and keyframe fractions, with the fractions kept
 * strictly increasing. The constructor checks its inputs, then either spaces the fractions evenly
 * or pads the ends so the gradient runs from 0 to 1, repeating the end colors into the padded
 * slots. getNearestFrame maps a position onto the closest keyframe. toXML writes the gradient back
 * out as the compact g: text that CssFragmentParser reads.
 */
package com.renvirel.paconsole2.view.style.properties;

import com.renvirel.paconsole2.view.style.xml.XmlProperty;

import java.awt.Color;
import java.io.StringWriter;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.jetbrains.annotations.NotNull;

public class ColorGradient {
    private static final float[] EMPTY_FRACTIONS = new float[0];

    /**
     * Strips the zero before the decimal point, so 0.25 is written as .25.
     */
    private static final Pattern LEADING_ZERO = Pattern.compile("^0\\.");

    private final float[] fractions;

    private Color[] colors;

    public ColorGradient(@NotNull Color[] colors) {
        this(colors, EMPTY_FRACTIONS);
    }
    
    // If the fractions array is empty, this ColorGradient will
    // automatically fill it with evenly spaced fractions from 0 to 1.
    
    public ColorGradient(@NotNull Color[] colors, @NotNull float[] fractions) {
        hurlOnJunk(colors, fractions);

        if (fractions.length == 0) {
            this.fractions = new float[(colors.length)];
            autoGenFractions(this.fractions);
            copyColors(colors, false, false, colors.length, 0);
        } else {
            // Example: colors A, B with fractions .2, .8 give totalLen 4 and dstIdx 1, so the
            // fractions become 0, .2, .8, 1 and the colors A, A, B, B. A first fraction of exactly
            // 0, or a last one of exactly 1, adds no slot.
            boolean missingStart = fractions[0] > 0;
            boolean missingEnd = fractions[fractions.length - 1] < 1;
            int totalLen = colors.length;
            int dstIdx = 0;
            if (missingStart) {
                totalLen++;
                dstIdx++;
            }
            if (missingEnd) {
                totalLen++;
            }
            this.fractions = new float[totalLen];
            this.colors = new Color[totalLen];
            copyExistingFractions(fractions, missingStart, missingEnd, totalLen, dstIdx);
            copyColors(colors, missingStart, missingEnd, totalLen, dstIdx);
        }
        // Only ordering is checked, so a value above 1 passes; a repeated or falling fraction
        // throws IllegalArgumentException.
        testFractionSequence();
    }

    /**
     * An exact match returns its index. Otherwise the insertion point is clamped to the last index
     * and compared with the frame below it, and a tie goes to the upper frame. Example with
     * fractions 0, .5, 1: a distance of .3 gives 1, .2 gives 0, and 1.2 gives 2.
     */
    public int getNearestFrame(float distance) {
        if (fractions == null) {
            throw new IllegalArgumentException("My fractions array is empty");
        }
        int i = Arrays.binarySearch(fractions, distance);
        if (i < 0) {
            i = -i - 1;
            i = Math.min(i, fractions.length - 1);
            if (i > 0 && i <= fractions.length - 1) {
                float below = distance - fractions[i - 1];
                float above = fractions[i] - distance;
                if (above > below) {
                    i--;
                }
            }
        }

        return i;
    }

    /**
     * The value is stored before the check runs, so a rejected value stays in the array when the
     * exception is thrown.
     */
    public void setFraction(int idx, float value) {
        fractions[idx] = value;
        testFractionSequence();
    }

    /**
     * Copies the input colors starting at dstIdx, then repeats the first and last color into any
     * padded end slot.
     */
    private void copyColors(@NotNull Color[] colors, boolean missingStart, boolean missingEnd, int totalLen, int dstIdx) {
        this.colors = new Color[totalLen];
        System.arraycopy(colors, 0, this.colors, dstIdx, Math.min(totalLen, colors.length));
        if (missingStart) {
            this.colors[0] = colors[0];
        }
        if (missingEnd) {
            this.colors[this.colors.length - 1] = colors[colors.length - 1];
        }
    }

    private void copyExistingFractions(float[] fractions, boolean missingStart, boolean missingEnd, int totalLen, int dstIdx) {
        System.arraycopy(fractions, 0, this.fractions, dstIdx, Math.min(totalLen, fractions.length));
        if (missingStart) {
            this.fractions[0] = 0;
        }
        if (missingEnd) {
            this.fractions[this.fractions.length - 1] = 1;
        }
    }

    /**
     * Frame i gets i/(n-1); for example, three slots give 0, .5, 1. hurlOnJunk ensures n is at
     * least 2.
     */
    private static void autoGenFractions(float[] fractions) {
        for (int i = 0; i < fractions.length; i++) {
            fractions[i] = i / (fractions.length - 1.0f);
        }
    }

    private static void hurlOnJunk(Color[] colors, float[] fractions) {
        if (colors.length < 2) {
            throw new IllegalArgumentException("A gradient needs at least two colors, got " + colors.length);
        }
        if (fractions.length > 0 && fractions.length != colors.length) {
            String message = String.format("%d colors and %d fractions", colors.length, fractions.length);

            throw new IllegalArgumentException("Colors and fractions must be the same length, got " + message);
        }
    }

    public int getSize() {
        return colors.length;
    }

    @NotNull
    public Color[] getColors() {
        // The internal array is returned, so changes made by a caller alter this gradient.
        return colors;
    }

    public float[] getFractions() {
        // Writes through this array skip the ordering check that setFraction applies.
        return fractions;
    }

    public String toString() {
        StringBuilder buffer = new StringBuilder(1024);
        toXML(buffer);

        return buffer.toString();
    }

    /**
     * Wraps the g: text in an XmlProperty with the given name and returns it marshalled as an XML
     * fragment.
     */
    public String toXML(StylePropertyName name) {

        StringBuilder buffer = new StringBuilder(128);
        XmlProperty xml = new XmlProperty();
        xml.setName(name);
        toXML(buffer);
        xml.setValue(buffer.toString());

        return marshall(xml);
    }

    /**
     * Example: red, green and blue at 0, .25, 1 write g:ff0000,00ff00@.25,0000ff, while evenly
     * spaced fractions write no @ parts at all, since the reader regenerates them.
     */
    public void toXML(StringBuilder buffer) {
        // Locale.ROOT keeps '.' as the decimal separator whatever the default locale, and at most
        // two digits are kept, so .333 becomes .33.
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.ROOT);
        nf.setMaximumFractionDigits(2);

        boolean symmetric = true;
        for (int i = 0; symmetric && i < fractions.length; i++) {
            float delta = fractions[i] - i / (fractions.length - 1.0f);
            symmetric = Math.abs(delta) < .001;
        }

        // If any color is translucent, every color is written with eight digits.
        boolean hasAlpha = false;
        for (Color color : colors) {
            hasAlpha |= color.getAlpha() < 255;
        }

        buffer.append("g:");
        for (int colorIdx = 0; colorIdx < colors.length; colorIdx++) {
            String value = formatARGB(colors[colorIdx], hasAlpha);
            if (colorIdx > 0) {
                buffer.append(',');
            }
            buffer.append(value);

            if (! symmetric) {
                boolean notOptimizable = colorIdx > 0 && colorIdx < colors.length - 1;
                float fraction = fractions[colorIdx];

                // End frames at exactly 0 or 1 are implied and left out.
                if (notOptimizable || (fraction > 0 && fraction < 1)) {
                    String text = nf.format(fraction);
                    buffer.append(String.format("@%s", LEADING_ZERO.matcher(text).replaceAll(".")));
                }
            }
        }
    }

    /**
     * getRGB packs alpha in the top byte, so opaque red yields ff0000 when the alpha is masked off
     * and ffff0000 when it is kept.
     */
    private static String formatARGB(Color c, boolean hasAlpha) {
        String value;
        if (hasAlpha) {
            value = String.format("%08x", c.getRGB());
        } else {
            value = String.format("%06x", c.getRGB() & 0x00ffffff);
        }

        return value;
    }

    /**
     * A new JAXB context is built on each call. The output is indented, has no XML declaration and
     * uses single quotes in place of double ones. A JAXBException comes back as its text rather
     * than being thrown.
     */
    private static String marshall(XmlProperty xml) {
        try {
            JAXBContext jaxbContext = JAXBContext.newInstance(xml.getClass());
            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            jaxbMarshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
            StringWriter writer = new StringWriter(128);
            jaxbMarshaller.marshal(xml, writer);

            return writer.toString().replace('"', '\'');
        } catch (JAXBException e) {
            return e.toString();
        }
    }

    /**
     * prev starts at -1, so the first fraction only has to exceed -1; the error message lists
     * every fraction.
     */
    private void testFractionSequence() {
        float prev = -1;
        for (float fraction : fractions) {
            if (fraction <= prev) {
                StringBuilder buffer = new StringBuilder(128);
                for (float f : fractions) {
                    if (buffer.length() > 0) {
                        buffer.append(", ");
                    }
                    buffer.append(f);
                }
                throw new IllegalArgumentException("Gradient fractions must always be increasing " + buffer);
            } else {
                prev = fraction;
            }
        }
    }
}
