package com.renvirel.paconsole2.view.properties.core;

import com.renvirel.paconsole2.util.swing.grid.RowModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A validation error that may refer to a single row of a group.
 */
public class GroupValidationError extends PropertyValidationError
{
  private final RowModel rowModel;
  private final int rowNumber;
  public GroupValidationError(@NotNull PropertyValidationError pve, @NotNull RowModel rowModel, int rowNumber)
  {
    // Keeps the reason and field number of the wrapped error.
    super(pve.getReason(), pve.getFieldNumber());
    this.rowModel = rowModel;
    this.rowNumber = rowNumber;
  }

  public GroupValidationError(PropertyValidationError pve)
  {
    super(pve.getReason(),pve.getFieldNumber());
    this.rowModel = null;
    // The row number -1 with a null row model marks an error that applies to the whole panel.
    this.rowNumber = -1;
  }

  /**
   * @return null if this error is validation is wrt. the whole panel, not a particular row.
   */
  @Nullable
  public RowModel getRowModel()
  {
    return rowModel;
  }

  /**
   * Returns -1 when the error is not tied to a row.
   */
  public int getRowNumber()
  {
    return this.rowNumber;
  }
}
