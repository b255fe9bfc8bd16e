package com.renvirel.paconsole2.util.debug;

/**
 * Compares primitive ints directly, with no boxing to Integer.
 */
public interface IntegerComparator {
    /**
     * Compare two integers.
     *
     * @param left  One integer
     * @param right The other integer
     *
     * @return The standard three-way return value
     */
    int compare(int left, int right);
}
