/*
 * Lays out a panel of GridCell components described by a shared row model and column model, with a
 * header for each, and keeps the widths of its single-span cells aligned through a GridAligner
 * that may serve several grids. The constructor builds the models and headers, then lets the
 * Configurer assemble the panel and supply the renderer that holds the style and border settings.
 * fillGrid prunes the row model, pads it to the preferred row count, has the Configurer populate
 * the cells, and realigns. getPreferredSize and reshape realign again before sizes are used.
 * Scrollbar changes are stored as desired values and applied by one deferred configure pass.
 */
package com.renvirel.paconsole2.util.swing.grid;

import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.controller.core.EventThreadAction;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.swing.misc.GraphicUtils;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.Beans;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@BeanInfo(isContainer = false)
public class Grid extends StylablePanel {
    private static final FormattingLogger log = Debug.getLog(Grid.class);
    private final GridRenderer renderer;
    private final Configurer configurer;
    private final ColHeader colHeader;
    private final RowHeader rowHeader;
    /**
     * Starts as a private aligner that holds only this grid; setGridAligner swaps in a shared one.
     */
    private GridAligner gridAligner = new GridAligner();
    /**
     * Requested scrollbar states, null until set; deferredCfg copies them into the enabled flags
     * below, which the getters and layout code read.
     */
    private Boolean desiredHorizontal;
    private Boolean desiredVertical;
    private boolean horizontalScrollbarEnabled;
    private boolean verticalScrollbarEnabled;
    /**
     * True while a deferred configure pass is pending, so repeated setter calls schedule only one
     * pass.
     */
    private boolean configuring;
    /**
     * Number of visible rows to pad to and to size the height for; zero means no padding and no
     * row-based height.
     */
    private int preferredRowCount;

    public static Grid getFormPreview() {
        return new Grid();
    }

    public Grid() {
        ColModel colModel = new ColModel();
        // The row model is built on the column model, and both headers reference these same
        // instances, so every getModel call elsewhere sees one shared pair.
        RowModel rowModel = new RowModel(colModel);
        rowHeader = new RowHeader(rowModel);
        colHeader = new ColHeader(rowModel, colModel);
        configurer = new Configurer(this);
        // configure must run before the renderer is read, because the renderer is obtained from
        // the Configurer.
        configurer.configure();
        renderer = configurer.getGridRenderer();
        gridAligner.add(this);
    }
    @Override
    public ZootStyle getZootStyle() {
        return renderer.getZootStyle();
    }
    @Override
    public void setZootStyle(@Nullable ZootStyle zootStyle) {
        renderer.setZootStyle(zootStyle);
    }
    public void setGridAligner(@NotNull GridAligner gridAligner) {
        // unhook clears the old aligner's whole grid list and caches, so any other grid registered
        // with it is dropped as well.
        if (!this.gridAligner.equals(gridAligner)) {
            if (this.gridAligner != null)
                this.gridAligner.unhook();
            this.gridAligner = gridAligner;
            gridAligner.add(this);
        }
    }
    public int getPreferredRowCount() {
        return preferredRowCount;
    }
    public void setPreferredRowCount(int preferredRowCount) {
        this.preferredRowCount = preferredRowCount;
        // fillGrid(0) treats every existing row as a placeholder: all rows are erased and the
        // model is padded up to the new count.
        fillGrid(0);
    }
    public void fillGrid(int numberOfValidRows) {
        RowModel rowModel = rowHeader.getModel();
        // numberOfValidRows must not exceed the model size. A negative value passes this check and
        // skips erasing, so only padding, population and realignment run.
        if (numberOfValidRows > rowModel.getSize())
            throw new IllegalArgumentException(String.format("numberOfValidRows (%d) exceeds model size (%d)",
                numberOfValidRows, rowModel.getSize()));
        // Erasing comes before padding so that padWithBlankRows counts the rows left after
        // pruning, and realignment follows population so widths reflect the new contents.
        eraseInvalidRows(numberOfValidRows, rowModel);
        padWithBlankRows(rowModel);
        configurer.populateGrid(rowModel, colHeader.getModel());
        realignGrid();
        revalidate();
    }
    @Override
    public Dimension getPreferredSize() {
        // Realigns first so the cells' preferred sizes, and therefore the panel's, reflect the
        // current contents.
        realignGrid();
        Dimension ps = super.getPreferredSize();
        // With either scrollbar enabled the height comes from preferredRowCount, and a horizontal
        // scrollbar also gives up any preferred width by setting it to -1.
        if (verticalScrollbarEnabled || horizontalScrollbarEnabled) {
            if (horizontalScrollbarEnabled)
                ps.width = -1;
            if (preferredRowCount > 0)
                calcPreferredSizeUsingRowCount(ps);
            else {
                // Without a row count the size is recomputed as a new Dimension, which also drops
                // the -1 width, and a warning is logged.
                ps = super.getPreferredSize();
                logPsWarning();
            }
        }
        return ps;
    }
    @Override
    public void reshape(int x, int y, int w, int h) {
        super.reshape(x, y, w, h);
        // Realigning after every reshape keeps cell widths in step with the new bounds; an empty
        // panel has nothing to align.
        if (getComponentCount() > 0)
            realignGrid();
    }
    public ColHeader getColHeader() {
        return colHeader;
    }
    public boolean isColHeaderVisible() {
        return colHeader.isVisible();
    }
    public void setColHeaderVisible(boolean visible) {
        colHeader.setVisible(visible);
    }
    public RowHeader getRowHeader() {
        return rowHeader;
    }
    public ColModel defineColumns(GridColumnDefinitions definitions) {
        return colHeader.defineColumns(definitions);
    }
    public ColModel defineColumns(i18n... columns) {
        return colHeader.defineColumns(columns);
    }
    /**
     * Returns the row number at the specified screen location.
     *
     * @param locationOnScreen    a screen location
     * @return    the row number, or -1 if no row is there
     */
    public int rowAtPoint(Point locationOnScreen) {
        RowModel rowModel = rowHeader.getModel();
        for (int rowNumber = 0; rowNumber < rowModel.getSize(); rowNumber++) {
            Rectangle b = GraphicUtils.getScreenBounds(rowModel.get(rowNumber, 0).asComponent());
            // Only the column-0 cell of each row is tested, with a half-open range: a row at
            // screen y 100 with height 20 matches y 100 through 119, and y 120 belongs to the next
            // row.
            if (b.y <= locationOnScreen.y && b.y + b.height > locationOnScreen.y)
                return rowNumber;
        }
        return -1;
    }
    public boolean isShowTopBorder() {
        return renderer.isShowTopBorder();
    }
    public void setShowTopBorder(boolean showTopBorder) {
        renderer.setShowTopBorder(showTopBorder);
    }
    public boolean isShowLeftBorder() {
        return renderer.isShowLeftBorder();
    }
    public void setShowLeftBorder(boolean showLeftBorder) {
        renderer.setShowLeftBorder(showLeftBorder);
    }
    public boolean isShowBottomBorder() {
        return renderer.isShowBottomBorder();
    }
    public void setShowBottomBorder(boolean showBottomBorder) {
        renderer.setShowBottomBorder(showBottomBorder);
    }
    public boolean isShowRightBorder() {
        return renderer.isShowRightBorder();
    }
    public void setShowRightBorder(boolean showRightBorder) {
        renderer.setShowRightBorder(showRightBorder);
    }
    public boolean isShowHorizontalLines() {
        return renderer.isShowHorizontalLines();
    }
    public void setShowHorizontalLines(boolean showHorizontalLines) {
        renderer.setShowHorizontalLines(showHorizontalLines);
    }
    public boolean isShowVerticalLines() {
        return renderer.isShowVerticalLines();
    }
    public void setShowVerticalLines(boolean showVerticalLines) {
        renderer.setShowVerticalLines(showVerticalLines);
    }
    public boolean isHorizontalScrollbarEnabled() {
        return horizontalScrollbarEnabled;
    }
    public void setHorizontalScrollbarEnabled(boolean enabled) {
        // The comparison is against the desired value, not the applied one, so repeating a request
        // while a pass is pending does nothing. isHorizontalScrollbarEnabled keeps reporting the
        // old state until that pass runs.
        if (!Misc.safeEquals(desiredHorizontal, enabled)) {
            desiredHorizontal = enabled;
            deferredCfg();
        }
    }
    public boolean isVerticalScrollbarEnabled() {
        return verticalScrollbarEnabled;
    }
    public void setVerticalScrollbarEnabled(boolean enabled) {
        // Works like the horizontal setter: only a changed desired value schedules a configure
        // pass.
        if (!Misc.safeEquals(desiredVertical, enabled)) {
            desiredVertical = enabled;
            deferredCfg();
        }
    }
    private void eraseInvalidRows(int numberOfValidRows, RowModel rowModel) {
        if (numberOfValidRows >= 0) {
            // When numberOfValidRows exceeds preferredRowCount, the model is set to exactly the
            // valid rows. Otherwise its size is kept and each row from numberOfValidRows on is
            // erased as a placeholder; e.g. with preferredRowCount 5, size 8 and 3 valid rows,
            // rows 3 to 7 are erased.
            if (numberOfValidRows > preferredRowCount)
                rowModel.setSize(numberOfValidRows);
            // Blank out any placeholder rows we're replacing with live data
            for (int rowNumber = numberOfValidRows; rowNumber < rowModel.getSize(); rowNumber++)
                rowModel.eraseRow(rowNumber);
        }
    }
    private void padWithBlankRows(RowModel rowModel) {
        // Counts visible rows until the preferred count is met, then grows the model by the
        // shortfall; e.g. preferredRowCount 5 with 3 visible rows adds 2 rows, and 5 or more
        // visible rows add none.
        int need2add = preferredRowCount;
        if (!rowModel.isEmpty()) {
            for (int rowNumber = 0; need2add > 0 && rowNumber < rowModel.getSize(); rowNumber++)
                if (rowModel.isRowVisible(rowNumber))
                    need2add--;
        }
        if (need2add > 0)
            rowModel.setSize(rowModel.getSize() + need2add);
    }
    private void realignGrid() {
        // Clearing the explicit preferred sizes of the panel and of every cell lets each one
        // report its natural size again, so the aligner measures contents rather than widths it
        // assigned earlier.
        setPreferredSize(null);
        RowModel rowModel = rowHeader.getModel();
        ColModel colModel = colHeader.getModel();
        for (int rowNumber = 0; rowNumber < rowModel.getSize(); rowNumber++)
            for (int colNumber = 0; colNumber < colModel.getSize(); colNumber++) {
                // Header cells sit in row 0 of the column model and are reset once per column
                // during the first row pass, so with an empty row model they keep their earlier
                // sizes.
                if (rowNumber == 0)
                    colModel.get(0, colNumber).asComponent().setPreferredSize(null);
                GridCell<?> cell = rowModel.get(rowNumber, colNumber);
                if (cell != null)
                    cell.asComponent().setPreferredSize(null);
            }
        gridAligner.alignGrid();
    }
    private void calcPreferredSizeUsingRowCount(Dimension ps) {
        assert preferredRowCount > 0 : "No point in calling me when preferredRowCount is zero";
        RowModel rowModel = rowHeader.getModel();
        final Insets spi;
        spi = configurer.getScrollPaneInsets();
        Insets i = getInsets();
        // The height starts as the header height plus the top and bottom insets of both the panel
        // and the scroll pane. It then adds, for each of the first preferredRowCount visible rows,
        // that row's tallest cell among the visible columns. E.g. a 20-pixel header, zero insets
        // and three 18-pixel rows give 74, plus the scrollbar height when horizontal scrolling is
        // on.
        ps.height = colHeader.getPreferredSize().height + i.top + i.bottom + spi.top + spi.bottom;
        int visibleRowsFound = 0;
        int maxRows = rowModel.getSize();
        int maxCols = colHeader.getModel().getVisibleSize();
        for (int rowNumber = 0;
            rowNumber < maxRows && visibleRowsFound < preferredRowCount;
            rowNumber++)
        {
            int rowHeight = -1;
            if (rowModel.isRowVisible(rowNumber)) {
                visibleRowsFound++;
                for (int colNumber = 0; colNumber < maxCols; colNumber++) {
                    GridCell<?> cell = rowModel.get(rowNumber, colNumber);
                    // A missing cell inside the bounds is measured through a dummy editor given
                    // this column number, and outside design time it is reported with a stack
                    // trace.
                    if (cell == null) { // We know it's not out of bounds!
                        if (!Beans.isDesignTime())
                            log.error(new Throwable(), "Plugging an unexpected hole at %d,%d (maxRows=%d, maxCols=%d)",
                                    rowNumber, colNumber, maxRows, maxCols);
                        cell = CellFactory.createDummyEditor();
                        cell.setColNumber(colNumber);
                    }
                    rowHeight = Math.max(cell.asComponent().getPreferredSize().height, rowHeight);
                }
            }
            // Hidden rows leave rowHeight at -1 and add nothing.
            if (rowHeight > 0)
                ps.height += rowHeight;
        }
        if (horizontalScrollbarEnabled)
            ps.height += configurer.getHorizontalScrollbarHeight();
    }
    private void deferredCfg() {
        // The flag stops repeated setter calls from queuing more than one pass, and the pass reads
        // the desired values when it runs, so changes made before then are applied together.
        if (!configuring) {
            configuring = true;
            new EventThreadAction() {
                @Override
                protected void invokeImpl() {
                    if (desiredHorizontal != null)
                        horizontalScrollbarEnabled = desiredHorizontal;
                    if (desiredVertical != null)
                        verticalScrollbarEnabled = desiredVertical;
                    // The flags are copied before configure so the Configurer sees the new
                    // scrollbar states, and configuring is reset only after configure returns.
                    configurer.configure();
                    configuring = false;
                }
            }.invoke();
        }
    }
    private void logPsWarning() {
        if (!Beans.isDesignTime()) {
            StringBuilder lineage = new StringBuilder(1024);
            // Walks from this grid up through its parents and keeps only classes whose name
            // contains the package prefix tested here, so the message lists the grid's own
            // containers from innermost outward, joined with dots.
            for (Container c = this; c != null; c = c.getParent())
                if (c.getClass().getName().contains("com.renvirel")) {
                    if (lineage.length() > 0)
                        lineage.append('.');
                    lineage.append(c.getClass().getSimpleName());
                }
            // The exception is created only to carry a stack trace into the warning.
            log.warn(new IllegalArgumentException(),
                "Without a preferred row count it's unlikely that you'll get a meaningful height (%s).", lineage);
        }
    }
}
