package com.renvirel.paconsole2.util.swing.grid;

import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.buttons.GridCellLabel;
import com.renvirel.paconsole2.view.properties.core.EditMode;

import java.beans.Beans;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The collection of GridCells that reside in the column header row. Also serves
 * as a registry of column name-to-index maps.
 */
public final class ColModel extends AbstractGridModel<ColCellFactory>
{
    /**
     * Replaced wholesale by each defineColumns call rather than edited in place.
     */
    @NotNull
    private GridColumnDefinitions columnDefinitions = new GridColumnDefinitions();



    public ColModel()
    {
        super(new ColCellFactory());

        // Inside a GUI designer, a sample column keeps the header from rendering empty.
        if (Beans.isDesignTime())
        {
            defineColumns(i18n.COLMODELINSTRUCTIONS);               // sample column for the designer
        }

        // Header cells serve sorting and resizing, so they never take part in selection.
        setSelectionMode(GridSelectionMode.none);                   // selection disabled for ColModel.
    }





    //===  Column info  ==========================================================================================================================================


    //--- isVisibleCol -----------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * @param colNumber    the number of the column in question
     * @return             true is the column is visible; false otherwise.
     */
    @SuppressWarnings("WeakerAccess")
    public boolean isVisibleCol(int colNumber)
    {
        return columnDefinitions.isVisibleCol(colNumber);
    }


    /**
     * Returns the number of columns that are currently visible.
     *
     * @return  the number of columns that are visible.
     */
    public int getVisibleSize()
    {
        return columnDefinitions.getVisibleSize();
    }

    
    
    //--- getSize ----------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public int getSize() {
        // Counts every spanned column, including filler and hidden ones, so it equals the length
        // of the cell row that createCellList builds. Spans 2,1,3 give a size of 6.
        return columnDefinitions.getTotalColsSpanned();
    }
    

    
    //--- isEmpty ---------------------------------------------------------------------------------------------------------------------------------------------------- 
    
    /**
     * @return true if this model contains no columns.
     */
    @SuppressWarnings("unused")
    public boolean isEmpty() {
        return columnDefinitions.getTotalColsSpanned() == 0;
    }    
       
    
    //--- getColNames -----------------------------------------------------------------------------------------------------------------------------------------------

    public Collection<InternationalMessage> getColNames()
    {
        return columnDefinitions.getColNames();
    }

    
    //--- getColNumber  ---------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * @param colName   the column of interest
     * @return  the position of the column within the GridColumnDefinitions.
     */
    @Override
    @SuppressWarnings("WeakerAccess")
    public int getColNumber(@NotNull i18n colName)
    {
        return columnDefinitions.getColNumber(colName);
    }
    

    
    //--- contains  -------------------------------------------------------------------------------------------------------------------------------------------------

    @SuppressWarnings("unused")
    public boolean contains(InternationalMessage colName) {
        return columnDefinitions.contains(colName);
    }

    
    //--- get  ------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public GridCell<?> get(int rowNumber, int colNumber)
    {
        // A header model has exactly one row, row 0, which createCellList builds.
        assert rowNumber == 0 : "ColModel only has one row";
        assert colNumber >= 0 : "Invalid colNumber ";

        // Cells are Swing components, so reads must happen on the event thread.
        mustBeEventThread();

        List<GridCell<?>> row = rows.get(0);

        // An index past the row yields null instead of an exception, so callers must handle null.
        if (colNumber < row.size()) {
            return row.get(colNumber);
        } else {
            return null;                                            // shouldn't happen -- but this keeps it from crashing.
        }
    }


    //--- getWeight  ------------------------------------------------------------------------------------------------------------------------------------------------

    @SuppressWarnings("unused")
    public double getWeight(int colNumber) {
        return columnDefinitions.getWeight(colNumber);
    }

    
    //--- getColName ------------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * Returns the name of the column from the specified cell.
     * 
     * @param cell      The cell for which the name is being requested.
     * @return          The name of the Property associated with the cell.
     */
    @SuppressWarnings("unused")
    @NotNull
    public InternationalMessage getColName(@NotNull GridCell<?> cell) {
        return getColName(cell.getColNumber());
    }

    
    //--- getColName ------------------------------------------------------------------------------------------------------------------------------------------------
    
    /**
     * Returns the name of the column at the specified colNumber position.
     * 
     * @param colNumber The column of interest.
     * @return          The i18n key that specifies the column.
     */
    @NotNull
    public i18n getColName(int colNumber) {
                                                                                                                        // does not respect invisible columns!
        GridCell<?> hdrCell = get(0, colNumber);
        
        // The index covers the full cell row, including filler cells. A missing cell or a cell
        // with no name both map to UNKNOWN, so this never returns null.
        if (hdrCell != null)
        {
            i18n cellName = hdrCell.getCellName();

            if (cellName != null)
            {
                return cellName;                                    // normal case
            }               
        }
        
        return i18n.UNKNOWN;                                        // shouldn't happen
    }

    
    //--- toString --------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    @SuppressWarnings("unused")
    public String toString()    {
        return columnDefinitions.toString();
    }



    //===  Implementation  ==========================================================================================================================================


    @Override
    @NotNull
    CellDataType getSortType(i18n key) {
        return CellDataType.stringType;                             // all column headers are strings.
    }


    /**
     * Specifies the column names for this ColModel.
     *
     * Grid allows the columns to be specified when this ColModel is used by the Grid, but this step is optional.
     *
     * Remember that the numeric position of a column may change if hidden columns are subsequently made visible.
     *
     * @param simpleColumns     An array of i18n strings specifying the names of the columns, in the order in which they
     *                          should appear on the screen.
     */
    void defineColumns(@NotNull i18n ... simpleColumns)
    {
        // Any definitions and header cells from earlier calls are discarded and rebuilt.
        columnDefinitions = new GridColumnDefinitions(simpleColumns);
        createCellList();
    }


    /**
     * Specifies the column names and structure for this ColModel.
     *
     * Grid allows the columns to be specified when this ColModel is used by the Grid, but this step is optional.
     *
     * Remember that the numeric position of a column may change if hidden columns are subsequently made visible.
     *
     * @param columnDefinitions     An odject specifying the names of the columns, in the order in which they
     *                              should appear on the screen.
     */
    void defineColumns(GridColumnDefinitions columnDefinitions)
    {
        this.columnDefinitions = columnDefinitions;
        // Only this overload checks weights; the i18n overload builds its definitions without this
        // call.
        columnDefinitions.validateWeights();
        createCellList();
    }


    /**
     * Rebuilds row 0 so that it holds one cell per spanned column. The first column of a span gets
     * a factory editor, which carries the mouse listeners. Every other column of the span gets a
     * GridCellLabel filler with the same colspan and the span's starting colNumber. For example,
     * spans A=2, B=1 give [A@0, filler@0, B@2].
     */
    private void createCellList()
    {
        // Clearing first keeps the model at exactly one row however often columns are redefined.
        rows.clear();

        final int colCount = columnDefinitions.getTotalColsSpanned();

        List<GridCell<?>> row = GenericTypeFactory.newAL(colCount);
        rows.add(row);

        final ColCellFactory cellFactory = getCellFactory();

        // There is no increment here; colNumber advances by the span width at the bottom of the
        // loop.
        for (int colNumber = 0; colNumber < colCount; )
        {
            InternationalMessage key = columnDefinitions.getColName(colNumber);
            GridCell<?> cell = cellFactory.createLocalEditor(key, colNumber);

            // The span must be at least 1; a span of 0 would never advance colNumber and the loop
            // would not end.
            int colspan = columnDefinitions.getColSpan(colNumber);

            cell.setColSpan(colspan);                               // colspan in first cell of multi-span region
            cell.setRowNumber(0);
            cell.setColNumber(colNumber);
            cell.asComponent().setVisible(isVisibleCol(colNumber)); //ToDo - implement ?
            // Header cells display names and are never edited.
            cell.setEditMode(EditMode.off);
            row.add(cell);

            installMouseListeners(cell.asComponent());              // listens only on first cell,  -- for sort and resize.

            for (int i = 1; i < colspan; i++)
            {
                cell = new GridCellLabel();                         // filler cell for the rest of the span
                cell.setColSpan(colspan);                           // cells in a multispan region have the same colspan as first cell.
                cell.setRowNumber(0);
                // Fillers record the span's first column, so any index inside the span maps back
                // to the owning header.
                cell.setColNumber(colNumber);
                cell.asComponent().setVisible(isVisibleCol(colNumber)); //ToDo - implement ?

                row.add(cell);
            }

            colNumber += colspan;                                   // step by colspan 
        }
    }

}
