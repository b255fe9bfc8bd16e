/*
 * Helpers that shape the doubles stored in XML beans. readFloat turns an absent value into 0.
 * writeFloatRequired rounds to three decimals. writeFloatOptional turns 0 into null so the
 * attribute is left out.
 */
package com.renvirel.paconsole2.util.swing.draw.xml;

import javax.xml.bind.annotation.XmlRootElement;

import org.jetbrains.annotations.Nullable;

@XmlRootElement
public class BaseXml {
    protected double readFloat(@Nullable Double v) {
        if (v==null) {
            return 0;
        }
        return v;
    }

    protected double writeFloatRequired(double v) {
        return shorten(v);
    }

    @Nullable
    protected Double writeFloatOptional(double v) {
        // The zero check runs before rounding, so 0.0004 is not null and is stored as 0.0.
        if (v==0) {
            return null;
        }
        return shorten(v);
    }


    private Double shorten(double v) {
        // Scales by 1000, rounds to the nearest long and scales back: 2.71828 becomes 2718.28,
        // then 2718, then 2.718.
        return (double)Math.round(v*1000)/1000;
    }
}
