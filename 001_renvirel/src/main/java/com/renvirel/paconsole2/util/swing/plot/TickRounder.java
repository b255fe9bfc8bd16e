package com.renvirel.paconsole2.util.swing.plot;

import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.Collections;
import java.util.List;

/** TickRounder is used to generate tick-values for a scaled measure.
 */
public class TickRounder {

    private final List<Double> ticks = GenericTypeFactory.newLL();
    private double minimumUserValue;
    private double maximumUserValue;
    private double userUnitsPerTick;

    /** Create a new set of ticks to plot a scaled measurement. 
     * 
     * @param min       The value that is at the bottom of the scaled range, e.g. a voltage of zero.
     * @param max       The value that is at the top of the scaled range, e.g. a voltave of 255.
     * @param nTicks    The number of tick-values we want to generate.
     * @param tight     If true, the range is rounded to the nearest nice number; otherwise it is rounded up.
     */
    public void createTicks(double min, double max, int nTicks, boolean tight) {
        // min and max must differ. Equal values make log10 of zero in niceNumber, and the ticks
        // become meaningless.
        assert min < max : "I expect min < max";

        double range = niceNumber(max - min, tight);
        // nTicks must be at least 2, since 1 divides by zero. Example: 0..255 with 6 ticks, not
        // tight, gives range 250 and 50 units per tick. The ends then round to 0..300, which makes
        // 7 ticks.
        userUnitsPerTick = niceNumber(range / (nTicks - 1), true);
        
        if (userUnitsPerTick < 10.0) {
            // Small ranges therefore get fewer ticks than nTicks asked for.
            userUnitsPerTick = 10.0; // Ticks are at least 10 units apart.
        }
        
        minimumUserValue = StrictMath.floor(min / userUnitsPerTick) * userUnitsPerTick;
        maximumUserValue = StrictMath.ceil(max / userUnitsPerTick) * userUnitsPerTick;
        
        ticks.clear();
        // The extra half step absorbs floating-point drift, so the tick at the maximum is neither
        // dropped nor repeated.
        for (double x = minimumUserValue; x < maximumUserValue + 0.5*userUnitsPerTick; x += userUnitsPerTick) {
            ticks.add(x);
        }
    }
    
    /** Return an unmodifiable list of the generated tick-values. 
     *   
     */
    public List<Double> getTicks() {
        return Collections.unmodifiableList(ticks);
    }
    
    /** Return the maximum value on the tick axis.
     * 
     */
    public double getMaximumUserValue() {
        return maximumUserValue;
    }

    /** Return the minimum value on the tick axis.
     * 
     */
    public double getMinimumUserValue() {
        return minimumUserValue;
    }
    
    public double getUserUnitsPerTick() {
        return userUnitsPerTick;
    }
    
    /**
     * Returns 1, 2, 2.5, 5 or 10 times a power of ten. x must be positive.
     */
    private static double niceNumber(double x, boolean tight) {
        int    expv;      /* exponent of x */
        double f;         /* fractional part of x */
        double nf;        /* nice, rounded fraction */

        expv = (int) StrictMath.floor(StrictMath.log10(x));
        f = x/StrictMath.pow(10., expv);   /*between 1 and 10 */
        if (tight) {
           if      (f <  1.5) nf = 1;
           else if (f <  2.5) nf = 2;
           else if (f <  5  ) nf = 2.5;
           else if (f <  7  ) nf = 5;
           else               nf = 10;
        }
        else {
           if      (f <= 1.0) nf = 1;
           else if (f <= 2.0) nf = 2;
           else if (f <  3.0) nf = 2.5;
           else if (f <= 5.0) nf = 5;
           else               nf = 10;
        }
        return nf*StrictMath.pow(10., expv);
     }
}
