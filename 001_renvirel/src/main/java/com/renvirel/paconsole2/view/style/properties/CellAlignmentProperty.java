/*
 * Maps the trimmed text to the CellAlignment constant of exactly that name; any other text makes
 * valueOf throw IllegalArgumentException.
 */
package com.renvirel.paconsole2.view.style.properties;

import com.renvirel.paconsole2.util.swing.grid.CellAlignment;
import com.renvirel.paconsole2.view.style.xml.XmlProperty;

import org.jetbrains.annotations.NotNull;

public class CellAlignmentProperty extends StyleProperty<CellAlignment> {
    public CellAlignmentProperty(@NotNull XmlProperty xmlProperty) {
        super(xmlProperty);
    }

    @NotNull
    protected CellAlignment createValue() {
        return CellAlignment.valueOf(getTrimmedText());
    }
}
