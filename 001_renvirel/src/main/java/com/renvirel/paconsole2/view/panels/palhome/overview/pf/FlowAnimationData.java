package com.renvirel.paconsole2.view.panels.palhome.overview.pf;

import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.awt.Color;
import java.util.LinkedList;

/**
 *  Gradient animation data: fractional values and a color array.
 */
class FlowAnimationData {

    private final static Color POWER = Color.decode("#ffe200");
    private final static Color POWER2 = Color.decode("#a69300");

    private final LinkedList<Color> gradientColors = GenericTypeFactory.newLL();
    private final LinkedList<Float> fractions = GenericTypeFactory.newLL();

    private final static int SEGS = 11;        // number of segments in the gradient
    private int numberOfSegments = SEGS;

    public int getNumberOfSegments() {
        return numberOfSegments;
    }

    /**
     * Changing the segment count rebuilds the gradient from scratch.
     */
    public void setNumberOfSegments(int numberOfSegments) {
        this.numberOfSegments = numberOfSegments;
        prefill();
    }

    /**
     *  Advances the animation.
     *  Progress is measured 0.0 ... 1.0.  It's a fraction of one segment.
     *
     * @param progress  measured 0.0 ... 1.0, fraction of one segment
     * @param wrap      shift the gradient colors and fractions by one segment first
     */
    void updateProgress(
            final float progress,
            final boolean wrap) {

        // Wrapping drops the last stop and inserts 0 at the front, and moves the last colour to
        // the front so the colour pattern shifts by one segment.
        if (wrap) {
            fractions.removeLast();
            fractions.addFirst(0f);
            gradientColors.removeLast();
            gradientColors.addFirst(gradientColors.peekLast());
        }
        // Progress covers one segment, 1/(n-1) of the gradient. With 11 segments, a progress of
        // 0.5 gives 0.05.
        Float fraction = progress / (numberOfSegments - 1);
        // The lower bound of 0.001 keeps stop 1 above stop 0, which getFractions needs to be
        // strictly increasing.
        float clipped = Math.max(fraction, 0.001f);
        clipped = Math.min(clipped, 1f);
        fractions.set(1, clipped);
        for (int i = 2; i < fractions.size(); i++) {
            fractions.set(i, fraction + (i - 1) / (numberOfSegments - 1f));
        }
        // The last stop is forced to exactly 1.
        fractions.set(fractions.size()-1, 1f);
    }

    /**
     *  Fractions need to always increase, and the last one needs to be 1.0.
     */
    public float[] getFractions() {
        float[] fracts = new float[fractions.size()];
        float prev = -Float.MAX_VALUE;
        for (int i = 0; i < fractions.size(); i++) {
            Float f = fractions.get(i);
            // This check only runs when assertions are enabled.
            assert (f > prev) : String.format("Keyframes must be increasing: %s", fractions);
            prev = f;
            fracts[i] = f;
        }

        return fracts;
    }

    public Color[] getColors() {
        return gradientColors.toArray(new Color[gradientColors.size()]);
    }

    void prefill() {
        gradientColors.clear();
        fractions.clear();

        for (int i = 0; i < numberOfSegments; i++) {
            if ((i & 1) == 0) {
                gradientColors.addLast(POWER);
            } else {
                gradientColors.addLast(POWER2);
            }
            // Stops are evenly spaced from 0 to 1. With 11 segments they fall every 0.1, and the
            // colours alternate.
            fractions.addLast(i / (numberOfSegments - 1f));
        }
    }
}
