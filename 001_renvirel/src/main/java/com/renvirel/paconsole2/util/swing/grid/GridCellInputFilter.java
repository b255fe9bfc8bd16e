package com.renvirel.paconsole2.util.swing.grid;

/** Custom input filter for a GridCell. */
public interface GridCellInputFilter {
    /**
     * @param input  the raw input
     * @return the converted input
     */
    String convertInput(String input);
}
