/*
 * Lays out grid cells with a GridBagLayout and paints grid lines over them. Cells come in only
 * through the package-private add, which turns each cell's column, row and column span into layout
 * constraints. paint lets Swing draw the children first, then sorts them by y and x and draws the
 * outer borders and inner lines in the style's grid color, so the lines sit on top of the cell
 * content. paintComponent fills the gaps above the first child and below the last child with a
 * background color. Each border and line setter repaints only when its value actually changes.
 */
package com.renvirel.paconsole2.util.swing.grid;

import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.style.core.Zoot1;
import com.renvirel.paconsole2.view.style.core.ZootStyle;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JComponent;

public class GridRenderer extends StylablePanel {

    /**
     * Zero insets are used for every cell's constraints, so no gap is left around a cell.
     */
    private static final Insets MT = new Insets(0, 0, 0, 0);

    /**
     * These flags are read on every paint and all start true.
     */
    private boolean showTopBorder = true;
    private boolean showLeftBorder = true;
    private boolean showBottomBorder = true;
    private boolean showRightBorder = true;
    private boolean showVerticalLines = true;
    private boolean showHorizontalLines = true;

    public GridRenderer() {
        super(new GridBagLayout());
        setZootStyle(ZootStyle.gridRenderer);
    }

    public boolean isShowVerticalLines() {
        return showVerticalLines;
    }

    public void setShowVerticalLines(boolean showVerticalLines) {
        if (this.showVerticalLines != showVerticalLines) {
            this.showVerticalLines = showVerticalLines;
            repaint();
        }
    }

    public boolean isShowHorizontalLines() {
        return showHorizontalLines;
    }

    public void setShowHorizontalLines(boolean showHorizontalLines) {
        if (this.showHorizontalLines != showHorizontalLines) {
            this.showHorizontalLines = showHorizontalLines;
            repaint();
        }
    }

    public boolean isShowTopBorder() {
        return showTopBorder;
    }

    public void setShowTopBorder(boolean showTopBorder) {
        if (this.showTopBorder != showTopBorder) {
            this.showTopBorder = showTopBorder;
            repaint();
        }
    }

    public boolean isShowBottomBorder() {
        return showBottomBorder;
    }

    public void setShowBottomBorder(boolean showBottomBorder) {
        if (this.showBottomBorder != showBottomBorder) {
            this.showBottomBorder = showBottomBorder;
            repaint();
        }
    }

    public boolean isShowLeftBorder() {
        return showLeftBorder;
    }

    public void setShowLeftBorder(boolean showLeftBorder) {
        if (this.showLeftBorder != showLeftBorder) {
            this.showLeftBorder = showLeftBorder;
            repaint();
        }
    }

    public boolean isShowRightBorder() {
        return showRightBorder;
    }

    public void setShowRightBorder(boolean showRightBorder) {
        if (this.showRightBorder != showRightBorder) {
            this.showRightBorder = showRightBorder;
            repaint();
        }
    }

    /**
     * Children are painted first by super.paint, so the borders and lines drawn afterwards land on
     * top of them.
     */
    @Override
    public void paint(Graphics g) {
        super.paint(g);
        Component[] components = getComponents();
        // Sorting by row (y) and then by column (x) lets the line painters walk the cells in one
        // pass while lastY and lastX only grow.
        Arrays.sort(components, new Comparator<Component>() {
            @Override
            public int compare(Component c1, Component c2) {
                int result = c1.getY() - c2.getY();
                // Return based on y (row).  If the rows are the same, return based on x (column)
                if (result == 0) {
                    result = c1.getX() - c2.getX();
                }
                return result;
            }
        });
        // A copy of the Graphics keeps the color change from leaking into later painting, and the
        // copy is disposed at the end.
        Graphics2D g2d = (Graphics2D) g.create();
        Color gridColor = Zoot1.getColorFromState(this, StylePropertyName.gridColor);
        g2d.setColor(gridColor);
        // These are the last pixel indexes, not the sizes: for a width of 100 the right border is
        // drawn at x = 99.
        int w = getWidth() - 1;
        int h = getHeight() - 1;
        paintLeftBorder(g2d, h);
        paintVerticalLines(g2d, components);
        paintRightBorder(g2d, w, h);
        paintTopBorder(g2d, w);
        paintHorizontalLines(g2d, components);
        paintBottomBorder(g2d, w, h);
        g2d.dispose();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (getComponentCount() > 0) {
            // Fill space above the first component
            JComponent c = (JComponent) getComponent(0);
            // An opaque first child supplies the fill color, so the strip above it matches it;
            // otherwise this panel's own background is used. The cast needs every child to be a
            // JComponent.
            if (c.isOpaque()) {
                g.setColor(Zoot1.getBgColorFromState(c));
            } else {
                g.setColor(Zoot1.getBgColorFromState(this));
            }
            // Nothing is filled when the first child already starts at y = 0.
            if (c.getY() != 0) {
                g.fillRect(0, 0, getWidth(), c.getY());
            }

            // Fill space beyond the end
            c = (JComponent) getComponent(getComponentCount() - 1);
            // This is the bottom edge of the last-added child. For example, y 40 plus height 20
            // gives 60, so in a 100-high panel rows 60 to 99 are filled with the color chosen
            // above.
            int bottom = c.getY() + c.getHeight();
            if (bottom < getHeight()) {
                g.fillRect(0, bottom, getWidth(), getHeight() - bottom);
            }
        }
    }

    // This is NOT a public API because all place should go through the GridModels
    void add(GridCell<?> cell, double weightx, double weighty, int fill) {
        // The cell gives the position: gridx is its column, gridy its row, gridwidth its column
        // span, and gridheight is always 1. It is centered, with zero insets and no internal
        // padding; the caller supplies the weights and fill.
        GridBagConstraints gbc = new GridBagConstraints(
            cell.getColNumber(),
            cell.getRowNumber(),
            cell.getColSpan(),
            1,
            weightx,
            weighty,
            GridBagConstraints.CENTER,
            fill,
            MT,
            0,
            0);
        add(cell.asComponent(), gbc);
    }

    private void paintHorizontalLines(Graphics2D g2d, Component[] components) {
        if (showHorizontalLines) {
            // Starting at 0 skips a line above the top row, since the top border covers it. A line
            // is drawn at a row's top y the first time that larger y appears among the visible
            // cells.
            int lastY = 0;
            for (Component c : components) {
                if (c.isVisible()) {
                    int y = c.getY();
                    // This holds because paint sorted the components by y first.
                    assert y >= lastY : String.format("Expected y coord %d to be >= %d", y, lastY);
                    if (y > lastY && c.isVisible()) {
                        lastY = y;
                        g2d.drawLine(0, y, getWidth() - 1, y);
                    }
                }
            }
        }
    }

    private void paintVerticalLines(Graphics2D g2d, Component[] components) {
        if (showVerticalLines) {
            int lastX = 0;
            for (Component c : components) {
                // Every child must be a GridCell, which holds when all cells are added through
                // add().
                GridCell<?> cell = (GridCell<?>) c;
                // Column 0 is skipped because its left edge is the left border.
                if (cell.getColNumber() != 0 && c.isVisible()) {
                    int x = c.getX();
                    // Only an x larger than every earlier one draws a line, so repeated column
                    // positions in later rows add nothing. With cells at x 0, 50 and 120 in each
                    // row, lines appear once, at 50 and 120.
                    if (x > lastX) {
                        lastX = x;
                        g2d.drawLine(x, 0, x, getHeight() - 1);
                    }
                }
            }
        }
    }

    /**
     * The borders use 0 and the last pixel indexes passed in from paint.
     */
    private void paintLeftBorder(Graphics2D g2d, int h) {
        if (showLeftBorder) {
            g2d.drawLine(0, 0, 0, h);
        }
    }

    private void paintRightBorder(Graphics2D g2d, int w, int h) {
        if (showRightBorder) {
            g2d.drawLine(w, 0, w, h);
        }
    }

    private void paintTopBorder(Graphics2D g2d, int w) {
        if (showTopBorder) {
            g2d.drawLine(0, 0, w, 0);
        }
    }

    private void paintBottomBorder(Graphics2D g2d, int w, int h) {
        if (showBottomBorder) {
            g2d.drawLine(0, h, w, h);
        }
    }
}
