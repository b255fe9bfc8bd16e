/*
 * Adds cell-level selection to RowSelectionModel: mouse clicks select individual cells, while
 * programmatic row selection drops any cell selection. The currentlySelectingCells flag records
 * which kind was made last, and fireEvent uses it to send listeners either the selected cells or
 * the selected rows. A click is routed by the model's GridSelectionMode and the ctrl and shift
 * keys: a plain click selects one cell, ctrl toggles a cell, and shift stretches a rectangular
 * block from the current selection. The ctrl paths insert cells in row-major position order and
 * selectNewBlock adds them in that order, which the binary searches rely on.
 */
package com.renvirel.paconsole2.util.swing.grid;

import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

class CellSelectionModel extends RowSelectionModel {
    
    /**
     * Each cell also holds its own selected flag, so every change to this list is paired with a
     * setCellSelected call.
     */
    private final List<GridCell<?>> selectedCells = GenericTypeFactory.newAL(1);
    /**
     * Clicks on cells in these columns are ignored by handleMouseClick.
     */
    private final Set<Integer> disabledColumns = GenericTypeFactory.newHS(1);

    /**
     * True after a mouse click on a cell and false after a programmatic row or cell selection; it
     * decides the payload fireEvent sends.
     */
    private boolean currentlySelectingCells;
    /**
     * Width of row 0, refreshed on ctrl clicks in the interval modes. getPosition maps a cell to
     * row * width + col, e.g. row 2, col 3 in a 5-column grid gives 13.
     */
    private int rowSize;
    
    CellSelectionModel(RowModel rowModel) {
        super(rowModel);
    }

    @Override
    public boolean isRowSelectEnabled() {
        return false;
    }

    @Override
    public void clear() {
        super.clear();
        clearCellSelections();
    }

    @Override
    public void setRowSelections(Set<Integer> idxes) {
        mustBeEventThread();
        // Row selection replaces cell selection, so selected cells are cleared before the rows are
        // set.
        currentlySelectingCells = false;
        clearCellSelections();
        super.setRowSelections(idxes);
    }

    @Override
    public void setRowSelected(int idx, boolean selected) {
        mustBeEventThread();
        currentlySelectingCells = false;
        clearCellSelections();
        super.setRowSelected(idx, selected);
    }

    @Override
    public void setCellSelected(GridCell<?> cell, boolean selected) {
        mustBeEventThread();
        
        // Does nothing when the cell is already in the requested state; otherwise the change runs
        // as a ctrl click, so in singleSelection mode it toggles the cell.
        if (selected != cell.isCellSelected()) {
            currentlySelectingCells = false;
            adjustCellSelection(cell, true, false);
        }
    }
    
    @Override
    public void handleMouseClick(GridCell<?> cell, 
                                 boolean ctrl,
                                 boolean shift,
                                 List<GridCellSelectListener> cellSelectListeners) {
        
        if( !disabledColumns.contains(cell.getColNumber()) ) {
            currentlySelectingCells = true;
            // Row selections are dropped on every accepted click, so rows and cells are never
            // selected together.
            selectedRows.clear();
            if( adjustCellSelection(cell, ctrl, shift) ) {
                // Listeners hear of the click unless adjustCellSelection returns false, which
                // happens only in none mode with cells already selected.
                fireEvent(cell, cellSelectListeners);
            }
        }
    }
    
    @Override
    void fireEvent(GridCell<?> cell,
                   List<GridCellSelectListener> cellSelectListeners) {

        GridCellSelectionEvent event;
        
        if(currentlySelectingCells) {
            event = new GridCellSelectionEvent(cell, selectedCells);
        }
        else {
            event = new GridCellSelectionEvent(cell, selectedRows);
        }
        
        for(GridCellSelectListener listener : cellSelectListeners) {
            listener.handleGridCellSelectionEvent(event);
        }
    }

    private boolean adjustCellSelection(GridCell<?> cell, boolean ctrl, boolean shift) {
        // With nothing selected, any click is a plain single select whatever keys are held, except
        // in none mode, where nothing is selected.
        if(selectedCells.isEmpty()) {
            if( rowModel.getSelectionMode() != GridSelectionMode.none ) {
                doSingleCellSelect(false, cell);
            }
        }
        else {
            switch(rowModel.getSelectionMode()) {
                case none:
                    // In none mode an existing selection stays as it is and no event is fired.
                    return false;
                case singleSelection:
                    doSingleCellSelect(ctrl, cell);
                    break;
                case singleInterval:
                    if(ctrl || shift) {
                        doSingleCellInterval(ctrl, shift, cell);
                    }
                    else {
                        doSingleCellSelect(ctrl, cell);
                    }
                    break;
                case multipleInterval:
                    if(ctrl || shift) {
                        doMultiCellInterval(ctrl, shift, cell);
                    }
                    else {
                        doSingleCellSelect(ctrl, cell);
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }
    
    private void doSingleCellSelect(boolean ctrl, GridCell<?> cell) {
        if(ctrl && selectedCells.contains(cell)) {
            clearCellSelections();
        }
        else {
            clearCellSelections();
            selectedCells.add(cell);
            cell.setCellSelected(true);
        }
    }

    private void doSingleCellInterval(boolean ctrl, boolean shift, GridCell<?> cell) {
        assert ctrl || shift : "The doSingleCellInterval algorithm presupposes a meta key is pressed.";
        
        if(ctrl) {
            // The width is taken from row 0, so getPosition assumes every row has that many cells.
            rowSize = rowModel.getRow(0).size();
            int position = getPosition(cell);
            
            // Ctrl on the cell at the first selected position deselects only that cell.
            if(getPosition(selectedCells.get(0)) == position) {
                selectedCells.remove(cell);
                cell.setCellSelected(false);
            }
            else {
                // A non-negative result means the cell is already selected at that index; it and
                // every cell after it are dropped, e.g. positions 3, 4, 5, 6 with a ctrl click on
                // 5 (index 2) leave 3 and 4.
                int insertionPoint = binarySearch(cell);
                
                if(insertionPoint >= 0) {
                    // truncate the selection list to comprise only those cells preceding
                    // the clicked cell.
                    while(selectedCells.size() > insertionPoint) {
                        GridCell<?> dead = selectedCells.remove(selectedCells.size() - 1);
                        dead.setCellSelected(false);
                    }
                }
                else if(isAdjacent(cell)) {
                    orderedInsert(cell);
                }
                else {
                    doSingleCellSelect(false, cell);
                }
            }
        }
        else {
            // Shift on the first selected cell changes nothing; otherwise the block is stretched
            // to the clicked cell.
            int idx = selectedCells.indexOf(cell);
            if(idx != 0) {
                selectBlock(cell);
            }
        }
    }

    /**
     * rowSize is 0 until a ctrl click sets it, and the position is then just the column number.
     */
    private int getPosition(GridCell<?> cell) {
        return (cell.getRowNumber() * rowSize) + cell.getColNumber();
    }
    
    /**
     * Checks the four neighbours, using the model size for the row bounds and rowSize for the
     * column bounds.
     */
    private boolean isAdjacent(GridCell<?> cell) {
        int rowNumber = cell.getRowNumber();
        int colNumber = cell.getColNumber();
        
        // above an existing selected cell
        if(rowNumber < rowModel.getSize() - 1 &&
                selectedCells.contains(rowModel.get(rowNumber + 1, colNumber))) {
            return true;
        }
        // to the left of an existing selected cell
        else if(colNumber < rowSize - 1 &&
                selectedCells.contains(rowModel.get(rowNumber, colNumber + 1))) {
            return true;
        }
        // below an existing selected cell
        else if(rowNumber > 0 &&
                selectedCells.contains(rowModel.get(rowNumber - 1, colNumber))) {
            return true;
        }
        // to the right of an existing selected cell
        else if(colNumber > 0 &&
                selectedCells.contains(rowModel.get(rowNumber, colNumber - 1))) {
            return true;
        }

        return false;
    }

    private void orderedInsert(GridCell<?> cell) {
        int idx = binarySearch(cell);
        if(idx < 0) {
            // A negative binarySearch result encodes the insertion point as -(point) - 1; e.g. -3
            // gives index 2.
            idx = -idx - 1;
        }
        
        if(idx < selectedCells.size()) {
            selectedCells.add(idx, cell);
        }
        else {
            selectedCells.add(cell);
        }
        
        cell.setCellSelected(true);
    }

    private int binarySearch(GridCell<?> cell) {
        return Collections.binarySearch(selectedCells, cell, new Comparator<GridCell<?>>() {
            @Override
            public int compare(GridCell<?> c1, GridCell<?> c2) {
                int n1 = getPosition(c1);
                int n2 = getPosition(c2);
                return n1 - n2;
            }
         });
    }

    private void selectBlock(GridCell<?> cell) {
        // First finds the bounding rows and columns of the current selection.
        int topRow = Integer.MAX_VALUE;
        int botRow = Integer.MIN_VALUE;
        int leftCol = Integer.MAX_VALUE;
        int rightCol = Integer.MIN_VALUE;
        
        for(GridCell<?> selectedCell : selectedCells) {
            topRow = Math.min(topRow, selectedCell.getRowNumber());
            botRow = Math.max(botRow, selectedCell.getRowNumber());
            leftCol = Math.min(leftCol, selectedCell.getColNumber());
            rightCol = Math.max(rightCol, selectedCell.getColNumber());
        }

        // Example: a selection spanning rows 1 to 2 and columns 1 to 3, then shift on row 4,
        // column 0: column 0 is left of 1, so leftCol becomes 0 and rightCol stays 3; row 4 is at
        // or below row 1, so botRow becomes 4, giving rows 1 to 4 by columns 0 to 3.
        if(cell.getColNumber() >= leftCol) {
            rightCol = cell.getColNumber();
        }
        else {
            leftCol = cell.getColNumber();
        }
        
        if(cell.getRowNumber() >= topRow) {
            botRow = cell.getRowNumber();
        }
        else {
            topRow = cell.getRowNumber();
        }

        for(GridCell<?> selectedCell : selectedCells) {
            if(isOutsideBlock(selectedCell, topRow, botRow, leftCol, rightCol)) {
                selectedCell.setCellSelected(false);
            }
        }
        
        selectNewBlock(topRow, botRow, leftCol, rightCol);
    }

    private void selectNewBlock(int topRow, int botRow, int leftCol, int rightCol) {
        // The list is rebuilt row by row and left to right, so it stays in position order for
        // later binary searches.
        clearCellSelections();
        
        for(int rowNumber=topRow; rowNumber <= botRow; rowNumber++) {
            for(int colNumber=leftCol; colNumber <= rightCol; colNumber++) {
                GridCell<?> c = rowModel.get(rowNumber, colNumber);
                selectedCells.add(c);
                
                if(!c.isCellSelected()) {
                    c.setCellSelected(true);
                }
            }
        }
    }

    private static boolean isOutsideBlock(GridCell<?> selectedCell,
                                          int topRow,
                                          int botRow,
                                          int leftCol,
                                          int rightCol) {
        return selectedCell.getColNumber() < leftCol ||
                selectedCell.getColNumber() > rightCol ||
                selectedCell.getRowNumber() < topRow ||
                selectedCell.getRowNumber() > botRow;
    }

    private void doMultiCellInterval(boolean ctrl, boolean shift, GridCell<?> cell) {
        assert ctrl || shift;
        
        if(ctrl) {
            rowSize = rowModel.getRow(0).size();
            // Unlike the single-interval mode, ctrl here toggles any cell with no adjacency
            // requirement.
            if(selectedCells.contains(cell)) {
                selectedCells.remove(cell);
                cell.setCellSelected(false);
            }
            else {
                orderedInsert(cell);
            }
        }
        else {
            int idx = selectedCells.indexOf(cell);
            if(idx != 0) {
                selectBlock(cell);
            }
        }
    }

    private void clearCellSelections() {
        // Clears each cell's own flag before emptying the list, so no component stays drawn as
        // selected.
        for(GridCell<?> cell : selectedCells) {
            cell.setCellSelected(false);
        }
        
        selectedCells.clear();
    }

}
