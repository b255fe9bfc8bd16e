package com.renvirel.paconsole2.util.enums;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * DateTimePrefsPresenter shows a stored rule "month.occurrence.day" by putting getNameByNum into
 * the combo boxes, and builds the rule again from the enum or from that name.
 */
class DstRuleCodesTest {

    @Test
    void everyNameShownMapsBackToItsCode() {
        for (MonthsCode month : MonthsCode.values()) {
            assertEquals(month.toString(), MonthsCode.getNameByNum(month.getNum()));
            assertEquals(month.getNum(), MonthsCode.getMonthCodeNumByName(month.toString()));
        }
        for (Occurrence occurrence : Occurrence.values()) {
            assertEquals(occurrence.toString(), Occurrence.getNameByNum(occurrence.getCode()));
            assertEquals(occurrence.getCode(), Occurrence.getCodeByName(occurrence.toString()));
        }
        for (DayOfWeek day : DayOfWeek.values()) {
            assertEquals(day.toString(), DayOfWeek.getNameByNum(day.getCode()));
            assertEquals(day.getCode(), DayOfWeek.getCodeByName(day.toString()));
        }
    }

    /** The presenter's own example: "3.2.1/02:00:00" is the second Sunday in March. */
    @Test
    void usDstStartRule() {
        assertEquals("March", MonthsCode.getNameByNum(3));
        assertEquals("Second", Occurrence.getNameByNum(2));
        assertEquals("Sunday", DayOfWeek.getNameByNum(1));
    }
}
