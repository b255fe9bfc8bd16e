package com.renvirel.paconsole2.util.debug;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

class MiscTest {

    /**
     * Callers sort by id first (Triggers) and ignore the result (EventsController), so the sort
     * must work in place and keep the earlier order for ties.
     */
    @Test
    void integerArraySortIsInPlaceAndStable() {
        int[] ids = {31, 12, 25, 11, 22, 35};
        Arrays.sort(ids);
        int[] result = Misc.integerArraySort(ids, new IntegerComparator() {
            @Override
            public int compare(int left, int right) {
                return (left % 10) - (right % 10);
            }
        });
        assertSame(ids, result);
        assertArrayEquals(new int[] {11, 31, 12, 22, 25, 35}, ids);
    }

    @Test
    void stripMarkupLeavesPlainTextForTheLog() {
        assertEquals("Saved 3 & 4 done", Misc.stripMarkup("<html><b>Saved</b> 3 &amp; 4<br>done</html>"));
    }
}
