/*
 * Contract for naming a cell with an i18n key; the setter takes a non-null key and the getter may
 * return null.
 */
package com.renvirel.paconsole2.util.swing.grid;

import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HasCellName {
    void setCellName(@NotNull i18n cellName);

    @Nullable i18n getCellName();
}
