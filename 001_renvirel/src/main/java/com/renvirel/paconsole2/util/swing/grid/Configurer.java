package com.renvirel.paconsole2.util.swing.grid;

import com.renvirel.paconsole2.bd.Backdrop;
import com.renvirel.paconsole2.util.swing.buttons.ResizeButton;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.style.core.Zoot1;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.jetbrains.annotations.NotNull;

/**
 * Used by the Grid class to set up the GridRenderer and manage the various ways its components can be displayed.
 */
class Configurer
{
    /**
     * One renderer holds the data cells for the Grid's whole lifetime; reconfiguring and
     * repopulating reuse it.
     */
    @NotNull
    private final GridRenderer gridRenderer = new GridRenderer();

    private final Grid grid;



    /**
     * Creates the objeect that will control how the Grid object displays the column headers, row headers and data cells
     * contained in the row and column models.
     * @param grid  The Grid being configured.
     */
    Configurer(Grid grid)
    {
        this.grid = grid;
        grid.setLayout(new GridBagLayout());
        // Outer borders come from the scroll pane or the Grid itself, so the renderer draws none
        // of its own.
        gridRenderer.setShowLeftBorder(false);
        gridRenderer.setShowRightBorder(false);
        gridRenderer.setShowTopBorder(false);
        gridRenderer.setShowBottomBorder(false);
    }


    @NotNull
    GridRenderer getGridRenderer()
    {
        return gridRenderer;
    }







    void configure()
    {
        // Clearing first prevents repeated configure calls from stacking duplicate components.
        grid.removeAll();

        final ColHeader colHeader = grid.getColHeader();
        final RowHeader rowHeader = grid.getRowHeader();

        // A scroll pane is left out only when both scrollbars are disabled; enabling either one
        // selects the scrollable layout.
        if (!grid.isVerticalScrollbarEnabled() && !grid.isHorizontalScrollbarEnabled())
        {
            configureNonScrollable(colHeader, rowHeader, gridRenderer);
        } else
        {
            configureScrollable(colHeader, rowHeader);
        }
    }


    void populateGrid(RowModel rowModel, ColModel colModel)
    {
        // Clearing first keeps repopulation from adding cells twice.
        gridRenderer.removeAll();

        final int rowCount = rowModel.getSize();
        final int colCount = colModel.getSize();

        for (int row = 0; row < rowCount; row++)
        {
            for (int col = 0; col < colCount; col++)
            {
                GridCell<?> cell = rowModel.get(row, col);

                // Positions with no cell are skipped, so the row adds fewer components than
                // colCount.
                if (cell != null)
                {
                    // Horizontal stretch follows the column's weight; every row gets the same
                    // vertical weight.
                    gridRenderer.add(cell, colModel.getWeight(col), 1.0, 1);
                }
            }
        }
    }


    /**
     * Determines the height of the horizontal scrollbar, or zero if there isn't one.
     * @return  The height of the horizontal scrollbar.
     */
    int getHorizontalScrollbarHeight()
    {
        // With a horizontal scrollbar enabled, configure always takes the scrollable path, so
        // component 0 is the scroll pane.
        if (grid.isHorizontalScrollbarEnabled() && grid.getComponentCount() > 0)
        {
            JScrollPane scrollPane = (JScrollPane) grid.getComponent(0);
            return scrollPane.getHorizontalScrollBar().getPreferredSize().height;
        } else
        {
            return 0;
        }
    }


    /**
     * Determines the insets used by the scrollpane.
     * @return  The Insets used by the scrollpane, if any.
     */
    Insets getScrollPaneInsets()
    {
        // In the non-scrollable layout, component 0 is the row header, so the type has to be
        // checked.
        if (grid.getComponentCount() > 0 && grid.getComponent(0) instanceof JScrollPane)
        {
            JScrollPane scrollPane = (JScrollPane) grid.getComponent(0);
            return scrollPane.getInsets();
        } else
        {
            // A fresh object is returned on each call, so callers may modify it.
            return new Insets(0,0,0,0);
        }
    }

    //===  configuration  ===========================================================================================================================================

    /**
     * Configures the Grid object to show its headers and data cells inside a scroll pane.
     */
    private void configureScrollable(ColHeader colHeader, RowHeader rowHeader)
    {
        grid.setLayout(new GridBagLayout());

        StylableScrollPane scrollPane = new StylableScrollPane();

        final ResizeButton rsb = new ResizeButton();

        // The corner button only forces a relayout and repaint of the Grid.
        rsb.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                grid.revalidate();
                grid.repaint();
            }
        });

        scrollPane.setCorner(ScrollPaneConstants.UPPER_TRAILING_CORNER, rsb);
        // The border moves onto the scroll pane so it surrounds the headers and scrollbars too.
        grid.setBorder(null);                                   // styling is handled here
        scrollPane.setBorder(new Backdrop());                   // same as standard local border
        Zoot1.setZootStyle(scrollPane, ZootStyle.lightBorderedRect);      // Grid can be stylable, but uses custom style logic instead.

        if (grid.isHorizontalScrollbarEnabled())
        {
            scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        } else
        {
            scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        }

        if (grid.isVerticalScrollbarEnabled())
        {
            scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);    // always show it on our terms.
            // The column header gets a right border, which closes it off next to the always-shown
            // vertical scrollbar.
            colHeader.setShowRightBorder(true);
        } else
        {
            scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        }

        // A hidden column header is not installed, so no header row appears at all.
        if (colHeader.isVisible())
        {
            scrollPane.setColumnHeaderView(colHeader);
        }
        scrollPane.setRowHeaderView(rowHeader);
        scrollPane.setViewportView(gridRenderer);
        grid.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        grid.repaint();
    }


    /**
     * Configures the Grid object to lay out the row header, column header and cell area directly, without a scroll pane.
     */
    private void configureNonScrollable(@NotNull ColHeader colHeader, @NotNull RowHeader rowHeader, @NotNull StylablePanel cellArea)
    {
        final Backdrop border = new Backdrop();
        grid.setBorder(border);

        grid.setLayout(new GridBagLayout());
        final GridBagConstraints gbc = new GridBagConstraints();

        // The row header sits in column 0 and spans both rows, alongside the column header and the
        // cell area.
        gbc.gridheight = 2;
        gbc.fill = GridBagConstraints.BOTH;
        grid.add(rowHeader, gbc);


        // The same constraints object is reused, so fill and each earlier setting carry into later
        // adds. weightx=1 therefore also stretches the cell area.
        gbc.gridx = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1;
        grid.add(colHeader, gbc);


        // The cell area sits under the column header and takes all extra height.
        gbc.gridy = 1;
        gbc.weighty = 1;
        grid.add(cellArea, gbc);


        grid.repaint();
    }

}
