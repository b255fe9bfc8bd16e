package com.renvirel.paconsole2.view.properties.core;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.util.swing.grid.ColCellFactory;
import com.renvirel.paconsole2.util.swing.grid.ColHeader;
import com.renvirel.paconsole2.util.swing.grid.ColModel;
import com.renvirel.paconsole2.util.swing.grid.Grid;
import com.renvirel.paconsole2.util.swing.grid.GridAligner;
import com.renvirel.paconsole2.util.swing.grid.GridCell;
import com.renvirel.paconsole2.util.swing.grid.GridColumnDefinitions;
import com.renvirel.paconsole2.util.swing.grid.GridSelectionMode;
import com.renvirel.paconsole2.util.swing.grid.RowCellFactory;
import com.renvirel.paconsole2.util.swing.grid.RowHeader;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.util.swing.misc.GraphicUtils;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.util.swing.popout.base.PopoutGridCell;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Insets;
import java.awt.Window;
import java.beans.Beans;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A grid that contains properties.
 */
@BeanInfo(isContainer=false)
public class PropertyGridPanel extends TlPanel {

    /**
     * Both the config errors and the timing report go to this log at error level.
     */
    private static final FormattingLogger log = Debug.getLog(PropertyGridPanel.class);

    /**
     * This applies to cells created later as well as to existing ones, and starts as off.
     */
    private EditMode editMode = EditMode.off;

    /**
     * The PropertyGroup that's represented by this panel.
     */
    private PropertyGroup<?, ?> group;

    private boolean shouldShow = true;
    /**
     * This is set by firstShow and never cleared.
     */
    private boolean shownOnce;

    /**
     * The control that allows the user to expand or contract the contents of this panel.
     */
    private StylableLabel groupNameField;

    /**
     * The control that tells the user we're waiting for the engine to fill in the data.
     */
    StylableLabel waitingForEngine;

    /**
     * The grid built into this super-duper property thingie.
     */
    private Grid theGrid;

    /**
     * Construct a GridPanel with no name because the name will be provided by the user.
     */
    public PropertyGridPanel() {
        super(i18n.EMPTY_STRING);
        initComponents();

        // In the form designer, placeholder text stands in for data. At run time the panel stays
        // hidden until firstShow.
        if(Beans.isDesignTime()) {
            groupNameField.setText("Optional Group Name via Query ctor");
            waitingForEngine.setVisible(false);
        }
        else {
            // Invisible until data loads.
            setVisible(false);
        }

        // setSortingEnabled is final, so calling it from the constructor can't reach a subclass
        // override before subclass fields are set.
        setSortingEnabled(false);
    }

    public boolean isShownOnce() {
        return shownOnce;
    }

    /**
     * Visibility comes from shouldShow only when this is called. A later setShouldShow just
     * records the flag and changes nothing on screen until firstShow runs again.
     */
    public void firstShow() {
        shownOnce = true;

        // Update visibility based on whether their private "shouldShow" boolean was set correctly.
        setVisible(shouldShow);
    }
    /**
     * This has no effect on screen until firstShow.
     */
    public void setShouldShow(boolean shouldShow) {
        this.shouldShow = shouldShow;
    }


    /**
     * Sets the columns based on the columnDefinitions.
     *
     * @param columnDefinitions contains the definitions
     * @return the same object
     */
    public ColModel defineColumns(GridColumnDefinitions columnDefinitions) {
        // The returned model comes from the grid and is passed through unchanged.
        return theGrid.defineColumns(columnDefinitions);
    }

    /**
     * Sets the columns based on the columnNames.
     *
     * @param colNames the column names
     * @return the same object
     */
    public ColModel defineColumns(i18n... colNames) {
        return theGrid.defineColumns(colNames);
    }

    /**
     * Sets a new GridAligner.
     *
     * @param gridAligner the new gridAligner
     */
    public void setGridAligner(@NotNull GridAligner gridAligner) {
        theGrid.setGridAligner(gridAligner);
    }

    /**
     * Returns the style for the column headers.
     *
     * @return the column header style; may be null
     */
    public @Nullable ZootStyle getColHeaderStyle() {
        return theGrid.getColHeader().getZootStyle();
    }

    /**
     * Sets the style for the column headers.
     *
     * @param zootStyle the new style; null == do not modify
     */
    public void setColHeaderStyle(@Nullable ZootStyle zootStyle) {
        theGrid.getColHeader().setZootStyle(zootStyle);
    }

    /**
     * Returns the style for the grid body.
     *
     * @return the grid body style; may be null
     */
    public @Nullable ZootStyle getGridBodyStyle() {
        return theGrid.getZootStyle();
    }

    /**
     * Sets the style for the grid body.
     *
     * @param zootStyle the new style; null == do not modify
     */
    public void setGridBodyStyle(@Nullable ZootStyle zootStyle) {
        theGrid.setZootStyle(zootStyle);
    }

    /**
     * Returns the visibility of horizontal lines.
     *
     * @return the visibility of horizontal lines
     * @see #setShowHorizontalLines
     */
    public boolean isShowHorizontalLines() {
        return theGrid.isShowHorizontalLines();
    }

    /**
     * Sets the visibility of horizontal lines.
     *
     * @param showHorizontalLines the visibility of horizontal lines
     */
    public void setShowHorizontalLines(boolean showHorizontalLines) {
        theGrid.setShowHorizontalLines(showHorizontalLines);
    }

    /**
     * Returns the visibility of vertical lines.
     *
     * @return the visibility of vertical lines
     * @see #setShowVerticalLines
     */
    public boolean isShowVerticalLines() {
        return theGrid.isShowVerticalLines();
    }

    /**
     * Sets the visibility of vertical lines.
     *
     * @param showVerticalLines the visibility of vertical lines
     */
    public void setShowVerticalLines(boolean showVerticalLines) {
        theGrid.setShowVerticalLines(showVerticalLines);
    }

    /**
     * Tells whether the row model supports sorting.
     *
     * @return whether the row model supports sorting
     */
    public boolean isSortingEnabled() {
        return getRowModel().isSortingEnabled();
    }

    /**
     * Sets whether the row and column headers support sorting.
     *
     * @param enabled whether sorting is enabled
     */
    public final void setSortingEnabled(boolean enabled) {
        getRowModel().setSortingEnabled(enabled);
        ColModel colModel = theGrid.getColHeader().getModel();
        // Header hover follows the sorting flag, so headers only react to the mouse when they can
        // sort.
        colModel.getCellFactory().setHoverEnabled(enabled);
    }

    /**
     * Returns the preferred row count for the grid.
     *
     * @return the preferred row count
     * @see #setPreferredRowCount
     */
    public int getPreferredRowCount() {
        return theGrid.getPreferredRowCount();
    }

    /**
     * Sets the preferred row count for the grid.
     *
     * @param preferredRowCount the number of rows to show
     */
    public void setPreferredRowCount(int preferredRowCount) {
        theGrid.setPreferredRowCount(preferredRowCount);
    }

    /**
     * Adjusts the viewport's size based on the contents.
     */
    public void updatePreferredSize() {
        // -1 is passed here rather than the row count that populateModels supplies.
        theGrid.fillGrid(-1);
    }

    /**
     * Returns whether the col header is visible.
     *
     * @return whether the col header is visible
     * @see #setColHeaderVisible
     */
    public boolean isColHeaderVisible() {
        return theGrid.isColHeaderVisible();
    }

    /**
     * Sets whether the col header is visible.
     *
     * @param visible whether the col header is visible
     */
    public void setColHeaderVisible(boolean visible) {
        theGrid.setColHeaderVisible(visible);
    }

    /**
     * Returns whether the horizontal scroll bar is always enabled.
     *
     * @return whether the horizontal scroll bar is always enabled
     * @see #setHorizontalScrollbarEnabled
     */
    public boolean isHorizontalScrollbarEnabled() {
        return theGrid.isHorizontalScrollbarEnabled();
    }

    /**
     * Sets whether the horizontal scroll bar should always be enabled.
     *
     * @param enabled whether the horizontal scroll bar should always be enabled
     */
    public void setHorizontalScrollbarEnabled(boolean enabled) {
        theGrid.setHorizontalScrollbarEnabled(enabled);
    }

    /**
     * Returns whether the vertical scroll bar is always enabled.
     *
     * @return whether the vertical scroll bar is always enabled
     * @see #setVerticalScrollbarEnabled
     */
    public boolean isVerticalScrollbarEnabled() {
        return theGrid.isVerticalScrollbarEnabled();
    }

    /**
     * Sets whether the vertical scroll bar should always be enabled.
     *
     * @param enabled whether the vertical scroll bar should always be enabled
     */
    public void setVerticalScrollbarEnabled(boolean enabled) {
        theGrid.setVerticalScrollbarEnabled(enabled);
    }

    /**
     * Returns whether row selection is enabled.
     *
     * @return whether row selection is enabled
     * @see #setRowSelectionEnabled
     */
    public boolean isRowSelectionEnabled() {
        return getRowModel().isRowSelectionEnabled();
    }

    /**
     * Sets whether row selection is enabled.
     *
     * @param rowSelectionEnabled whether row selection is enabled
     */
    public void setRowSelectionEnabled(boolean rowSelectionEnabled) {
        getRowModel().setRowSelectionEnabled(rowSelectionEnabled);
    }

    /**
     * Returns the grid selection mode.
     *
     * @return the grid selection mode
     * @see #setGridSelectionMode
     */
    public @NotNull GridSelectionMode getGridSelectionMode() {
        return getRowModel().getSelectionMode();
    }

    /**
     * Sets the grid selection mode.
     *
     * @param gridSelectionMode the grid selection mode
     */
    public void setGridSelectionMode(@NotNull GridSelectionMode gridSelectionMode) {
        getRowModel().setSelectionMode(gridSelectionMode);
    }

    /**
     * Returns the grid's ColHeader.
     *
     * @return the grid's ColHeader.
     */
    public ColHeader getColHeader() {
        return theGrid.getColHeader();
    }

    /**
     * Returns the grid's RowHeader.
     *
     * @return the grid's RowHeader.
     */
    public RowHeader getRowHeader() {
        return theGrid.getRowHeader();
    }

    /**
     * Returns the grid's row model.
     *
     * @return the grid's row model; never null
     */
    public @NotNull RowModel getRowModel() {
        // The row model lives on the row header, and every row-related accessor here goes through
        // it.
        return theGrid.getRowHeader().getModel();
    }

    /**
     * Returns the row cell factory.
     *
     * @return the row cell factory
     * @see #setRowCellFactory
     */
    public @NotNull RowCellFactory getRowCellFactory() {
        return getRowModel().getCellFactory();
    }

    /**
     * Sets the factory that creates GridCells.
     *
     * @param cellFactory the factory that creates GridCells
     */
    public void setRowCellFactory(@NotNull RowCellFactory cellFactory) {
        getRowModel().setCellFactory(cellFactory);
    }

    /**
     * Returns the col cell factory.
     *
     * @return the col cell factory
     * @see #setColCellFactory
     */
    public @NotNull ColCellFactory getColCellFactory() {
        // The column cell factory lives on the column header's model, just as the row factory
        // lives on the row model.
        return theGrid.getColHeader().getModel().getCellFactory();
    }

    /**
     * Sets the factory that creates Column headers.
     *
     * @param cellFactory the factory that creates Column headers
     */
    public void setColCellFactory(@NotNull ColCellFactory cellFactory) {
        theGrid.getColHeader().getModel().setCellFactory(cellFactory);
    }

    /**
     * @param group the property group that represents one remote process in the PowerAlert domain.
     */
    public final void populateModels(@NotNull PropertyGroup<?, ?> group) {
        // The group is kept for the save checks and setEditMode, and it replaces any earlier
        // group.
        this.group = group;

        // The waiting label is hidden once real data arrives and stays hidden on later populates.
        if(waitingForEngine.isVisible()) waitingForEngine.setVisible(false);

        this.groupNameField.setText(group.getGroupName().getUserString());

        theGrid.fillGrid(addRowsToGridImpl(group));
    }

    /**
     * @return whether the group is null or not populated with any properties.
     */
    public boolean isEmpty() {
        // This is true before populateModels has been called.
        return group == null || group.isEmpty();
    }

    /**
     * If the PropertyGridPanel's group has been modified, then it should be saved.
     * <p>This method is more efficient than mustSave(), so use it when the caller doesn't
     * know whether the property's callback commands should be triggered.
     *
     * @return true if this grid PropertyGroup feels a reason to consider itself dirty.
     */
    public boolean shouldSave() {
        Window window = GraphicUtils.getOwnerWindow(this);
        // A panel that isn't in a window, or whose window is a popout, never asks to be saved. A
        // command-trigger group asks to be saved even when nothing was modified.
        return    window != null
                    && !PopoutGridCell.isPopout(window)
                    && group != null
                    && (group.isCommandTrigger() || group.isModified());
    }

    /**
     * @return true if this grid PropertyGroup is not a command trigger and
     *         {@link #shouldSave()} is true.
     *
     * @see #shouldSave()
     */
    public boolean mustSave() {
        // Command triggers are excluded here, so this is true only for a modified, non-trigger
        // group in a non-popout window.
        return group != null
                && !group.isCommandTrigger()
                && shouldSave();
    }

    /**
     * Syncs changes to the properties in the PropertyGroup by storing any changes into the
     * PropertyGroup and clearing all edit notifiers.
     */
    public void saveChanges() {
        // The group is null until populateModels runs, so this must not be called before then.
        group.saveChanges();
    }

    /**
     * Sets the edit mode used for the cells in the grid.
     *
     * @param editMode the edit mode used for the cells in the grid.
     */
    public void setEditMode(EditMode editMode) {
        RowModel rowModel = getRowModel();

        // The mode is stored before the config check, so cells created later by addRowsToGridImpl
        // still get the new mode when the check fails.
        this.editMode = editMode;

        ColModel colModel = theGrid.getColHeader().getModel();

        // Any property with more fields than columns aborts the whole update before any cell
        // changes. This iterates the group, so populateModels must have run first.
        if(!checkForConfigBugs(rowModel, colModel)) return;

        int rowNumber = 0;

        // Stop at the first missing cell: the row model is out of step with the group.
        for(Property property : group) {
            for(int fieldNumber = 0; fieldNumber < property.getFieldCount(); fieldNumber++) {
                // Hidden columns have no cell to update and are skipped.
                if(colModel.isVisibleCol(fieldNumber)) {
                    GridCell<?> cell = rowModel.get(rowNumber, fieldNumber);
                    if(cell == null) {
                        logNullCellError(rowModel, colModel, rowNumber, property, fieldNumber);
                        return;
                    }
                    // Fields the user can't edit are forced off, whatever mode was requested.
                    if(property.isUserEditable(fieldNumber)) cell.setEditMode(editMode);
                    else cell.setEditMode(EditMode.off);
                }
            }
            // Rows here count from 0, one per property, while addRowsToGridImpl starts at rowCount
            // minus the property count. The two only line up when the group's properties cover
            // every row.
            rowNumber++;
        }
    }

    /**
     * Makes rows invisible even after they've been populated.
     *
     * @param rowNumbers the rows to make invisible
     */
    public void hideRows(@NotNull Set<Integer> rowNumbers) {

        RowModel rowModel = getRowModel();

        for(int rowNumber : rowNumbers) {
            // Row numbers aren't checked against the model's size here.
            rowModel.setRowVisible(rowNumber, false);
        }
    }

    /**
     * Verifies that the following statement is true for every property in the group:
     *
     * <pre>
     * property.getFieldCount() <= colModel.getSize()
     * </pre>
     *
     * @param rowModel contains the Grid's rows
     * @param colModel contains the Grid's columns
     * @return true if the statement is true for every property
     */
    protected boolean checkForConfigBugs(@NotNull RowModel rowModel, @NotNull ColModel colModel) {
        for(Property property : group) {
            int fieldCount = property.getFieldCount();
            // The limit is the full column count, hidden columns included, not the visible count
            // that addRowsToGridImpl uses.
            if(fieldCount > colModel.getSize()) {
                log.error(null, "Config error for group=%s and property=%s: fieldCount=%d, rows=%d, cols=%d(%s)", group, Misc.getSimpleClassName(property), fieldCount, rowModel.getSize(), colModel.getSize(), colModel.getColNames());
                return false;
            }
        }
        return true;
    }

    /**
     * Log the error and give the developer access to the throw so they know exactly where we are.
     *
     * @param rowModel contains the Grid's rows
     * @param colModel contains the Grid's columns
     * @param rowNumber  the row for the null cell
     * @param property the property that was missing its cell
     * @param fieldNumber  the col for the null cell
     */
    protected void logNullCellError(@NotNull RowModel rowModel, @NotNull ColModel colModel, int rowNumber, Property property, int fieldNumber) {
        // The Throwable is only logged, never thrown, so the stack trace shows the caller.
        log.error(new Throwable(), "%s found no cell for group=%s and property=%s:row=%d,col=%d (rows=%d,cols=%d)", Misc.getSimpleClassName(this), group, Misc.getSimpleClassName(property), rowNumber, fieldNumber, rowModel.getSize(), colModel.getSize());
    }

    /**
     * @param group the property group that represents one remote process in the PowerAlert domain.
     */
    protected int addRowsToGridImpl(@NotNull PropertyGroup<?, ?> group) {
        long t0 = System.currentTimeMillis();
        ColModel colModel = getColHeader().getModel();
        RowModel rowModel = getRowModel();
        List<? extends Property> properties = group.getProperties();
        // Rows for this batch end at the group's row count, so the properties fill the last rows.
        // For example, rowCount=10 with 3 properties writes rows 7, 8 and 9, and addOrReplace
        // overwrites any cells already in those rows.
        int rowNumber = group.getRowCount() - properties.size();
        RowCellFactory cellFactory = rowModel.getCellFactory();
        // Only visible columns are counted, so a hidden column gets no cell here.
        int maxCols = colModel.getVisibleSize();

        for(Property property : properties) {
            // A new list is built per property, so no cell is shared between rows.
            List<GridCell<?>> row = GenericTypeFactory.newAL(property.getFieldCount());
            // Every row gets one cell per visible column, whatever the property's field count. The
            // capacity given to newAL is only an initial size.
            for(int fieldNumber = 0; fieldNumber < maxCols; fieldNumber++) {
                // fieldNumber is passed as both the property's field index and the grid column
                // index, so fields map one to one onto visible columns.
                GridCell<?> editor = cellFactory.createEditorCell(group, property, fieldNumber, rowNumber, fieldNumber, null);
                if(property.isUserEditable(fieldNumber)) editor.setEditMode(editMode);
                else editor.setEditMode(EditMode.off);

                // Add the editor to the end of 'columns' as row gets filled in from left to right.
                row.add(editor);
            }

            // Rows are replaced whole rather than merged cell by cell.
            rowModel.addOrReplace(rowNumber, row);

            // Move on to the next row in case there are multiple properties in the group.
            rowNumber++;
        }

        // Timing is only reported for groups over 100 rows. The deltaT > 0 check avoids dividing
        // by zero when filling takes under a millisecond. For example, 500 rows in 250 ms reports
        // 2000 rows/sec.
        if(group.getRowCount() > 100) {
            long deltaT = (System.currentTimeMillis() - t0);
            if(deltaT > 0) log.error(null, "Exit PropertyGridPanel.addRowsToGridImpl with %d rows (%d rows/sec)", group.getRowCount(), (1000 * group.getRowCount()) / deltaT);
        }

        // This is always group.getRowCount(), because it is the start row plus one per property.
        // populateModels passes it to fillGrid.
        return rowNumber;
    }


    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        StylablePanel topPanel = new StylablePanel();
        groupNameField = new StylableLabel();
        waitingForEngine = new StylableLabel();
        theGrid = new Grid();

        //======== this ========
        setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, 0));

        //======== topPanel ========
        {
            topPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), 0, 0));

            //---- groupNameField ----
            topPanel.add(groupNameField, new GridConstraints(0, 0, 1, 1,
                GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));

            //---- waitingForEngine ----
            waitingForEngine.setText(i18n.WAITING_FOR_ENGINE_DATA.getUserString());
            topPanel.add(waitingForEngine, new GridConstraints(1, 0, 1, 1,
                GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
        }
        // The header area has a fixed vertical size, and the grid in row 1 takes any extra height.
        add(topPanel, new GridConstraints(0, 0, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
            GridConstraints.SIZEPOLICY_FIXED, 0,
            null, null, null));

        //---- theGrid ----
        theGrid.setShowVerticalLines(false);
        // Only the grid can grow vertically, so extra height goes to the rows.
        add(theGrid, new GridConstraints(1, 0, 1, 1,
            GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
            GridConstraints.SIZEPOLICY_FIXED,
            GridConstraints.SIZEPOLICY_CAN_GROW,
            null, null, null));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    public Grid getTheGrid() {
        return theGrid;
    }

    /**
     * This only replaces the field. It doesn't add the new grid to this panel's layout, so the
     * grid added in initComponents stays on screen.
     */
    public void setTheGrid(Grid theGrid) {
        this.theGrid = theGrid;
    }
}
