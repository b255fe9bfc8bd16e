/*
 * Pairs each cell alignment with a grid constraint value and the horizontal and vertical
 * SwingConstants applied to the cell's content. Corner values combine the flags of their two
 * sides, e.g. northeast is 1 + 4 = 5 and southwest is 2 + 8 = 10.
 */
package com.renvirel.paconsole2.util.swing.grid;

import javax.swing.SwingConstants;

// Grid constraint values are bit flags: 1 = north, 2 = south, 4 = east, 8 = west.
public enum CellAlignment {
    /**
     * SwingConstants.CENTER is itself 0, so none and center return the same numbers from all three
     * getters.
     */
    none(0, 0, 0),
    center(0, SwingConstants.CENTER, SwingConstants.CENTER),
    north(1, SwingConstants.CENTER, SwingConstants.TOP),
    south(2, SwingConstants.CENTER, SwingConstants.BOTTOM),
    east(4, SwingConstants.RIGHT, SwingConstants.CENTER),
    west(8, SwingConstants.LEFT, SwingConstants.CENTER),
    northeast(5, SwingConstants.RIGHT, SwingConstants.TOP),
    southeast(6, SwingConstants.RIGHT, SwingConstants.BOTTOM),
    southwest(10, SwingConstants.LEFT, SwingConstants.BOTTOM),
    northwest(9, SwingConstants.LEFT, SwingConstants.TOP);

    /**
     * For corners this is the sum of two side flags; it is 0 for none and center.
     */
    private final int gridConstraintValue;
    private final int horizontalAlignment;
    private final int verticalAlignment;

    private CellAlignment(int gridConstraintValue, int horizontalAlignment, int verticalAlignment) {
        this.gridConstraintValue = gridConstraintValue;
        this.horizontalAlignment = horizontalAlignment;
        this.verticalAlignment = verticalAlignment;
    }

    public int getGridConstraintValue() {
        return gridConstraintValue;
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }
    
    public int getVerticalAlignment() {
        return verticalAlignment;
    }
    
}
