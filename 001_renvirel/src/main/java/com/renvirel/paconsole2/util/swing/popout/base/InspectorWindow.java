package com.renvirel.paconsole2.util.swing.popout.base;

import com.renvirel.paconsole2.bd.Backdrop;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.util.swing.misc.GraphicUtils;
import com.renvirel.paconsole2.view.style.core.Zoot1;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.Beans;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * The InspectorWindow is a label which repaints itself using the {@link
 * JComponent#paint(java.awt.Graphics) } method of the 'patriarch' of its <code>parentComponent</code>.
 * <p>
 * <strong>How it works:</strong>
 * The {@link javax.swing.JComponent#paintComponent(java.awt.Graphics) } method walks up
 * the component tree from the <code>parentComponent</code> until it finds a component that is a swing
 * <code>validate root</code>. That component is the <code>patriarch</code>, which is then painted,
 * clipped to the backdrop's shape, into the <code>InspectorWindow</code>.
 */
public class InspectorWindow extends StylableLabel {

    private static final FormattingLogger log = Debug.getLog(InspectorWindow.class);

    // Margin around the painted patriarch.
    private static final int PEEK_MARGIN = 5;

    /**
     * Applies on every side; adjust adds it twice to each dimension.
     */
    public int getPeekMargin() {
        return PEEK_MARGIN;
    }

    /**
     * Created together on first diagnostic paint and reused afterwards.
     */
    private DiagnosticWindow titleWindow;
    private DiagnosticWindow boundsWindow;

    // The component whose patriarch is painted.
    private JComponent parentComponent;
    private ComponentAdapter parentListener;
    public JComponent getParentComponent() {
        return parentComponent;
    }

    public void setParentComponent(JComponent parentComponent) {
        if (this.parentComponent != null && parentListener != null) {
            this.parentComponent.removeComponentListener(parentListener);
            parentListener = null;
        }
        this.parentComponent = parentComponent;
        if (parentComponent != null) {
            // Moving or resizing the parent changes its visible rect, which drives this label's
            // preferred size, so relayout and repaint follow.
            parentListener = new ComponentAdapter() {
                @Override
                public void componentMoved(ComponentEvent e) {
                    revalidate();
                    repaint();
                }

                @Override
                public void componentResized(ComponentEvent e) {
                    revalidate();
                    repaint();
                }
            };
            parentComponent.addComponentListener(parentListener);
        }
    }

    /**
     * patriarch, dx and dy are recomputed by findPatriarch on every paint.
     */
    private JComponent patriarch;
    private int dx;
    private int dy;

    @Override
    public Dimension getMinimumSize() {
        // The minimum equals the preferred size so layouts never shrink the peek area.
        return getPreferredSize();
    }

    @Override
    public Dimension getPreferredSize() {
        // We take the visible size of our 'parent' component, if there is one.
        Dimension ps;

        if (parentComponent == null) {
            ps = super.getPreferredSize();
        } else {
            // Example: a 100x50 visible rect with insets of 2 on every side becomes 114x64 after
            // adjust.
            ps = parentComponent.getVisibleRect().getSize();
        }
        return adjust(ps);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Insets i = getInsets();

        patriarch = parentComponent == null ? null : findPatriarch(parentComponent);
        if (patriarch != null) {
            // findPatriarch leaves dx, dy as minus the parent's offset inside the patriarch.
            // Adding insets and margin puts that parent's origin at the inner top-left. At
            // (30,40), with left inset 2, dx becomes -23.
            dx += i.left + PEEK_MARGIN;
            dy += i.top + PEEK_MARGIN;

            Graphics2D g2d = (Graphics2D) g.create(); // Create a graphics to paint a bd.

            Backdrop backdrop = Zoot1.getBdPainterFromState(this);
            // Clip bounds are shifted into patriarch coordinates to match the translation below.
            Shape clip2 = backdrop.getShape(g2d.getClipBounds().x - dx, g2d.getClipBounds().y - dy, g2d.getClipBounds().width, g2d.getClipBounds().height);

           //Set the area to be rendered through the shape.
            g2d.translate(dx, dy);
            g2d.setClip(clip2); // Set the 'peek' the translation though the shape.
            g2d.setColor(Color.white);
            // White fill, so areas the patriarch leaves unpainted don't show stale pixels.
            g2d.fill(clip2);

            boolean wasDoubleBuffered = patriarch.isDoubleBuffered();
            // Buffering is off while painting so the patriarch draws directly into this graphics.
            // It is restored only if it was on before.
            patriarch.setDoubleBuffered(false);
            // print, not paint: a nested paint goes through the RepaintManager's buffer of the
            // patriarch's window in the middle of painting this popout; on JDK 17 that ends in a
            // NullPointerException in BufferStrategyPaintManager and leaves the popout unpainted.
            patriarch.print(g2d);
            g2d.dispose();
            if (wasDoubleBuffered) {
                patriarch.setDoubleBuffered(wasDoubleBuffered);
            }

            // Show diagnostics here?
            if (Boolean.getBoolean("show.popout.diags")) {
                showDiagnosticWindows(clip2);
            }

        } else if (parentComponent != null && ! Beans.isDesignTime()) {
            log.error(null, "InspectorWindow can't find the patriarch for %s", parentComponent.getClass().getSimpleName());
        }
    }

    private void showDiagnosticWindows(Shape clip2) {
        if (titleWindow == null) {
            titleWindow = new DiagnosticWindow();
            boundsWindow = new DiagnosticWindow();
        }
        // The title window matches the clip bounds at this label's screen position. The bounds
        // window covers the patriarch itself. Both need the components to be showing on screen.
        titleWindow.showWindow(patriarch.getClass().getSimpleName(), clip2.getBounds().getSize(), getLocationOnScreen());

        boundsWindow.showWindow(null, patriarch.getSize(), patriarch.getLocationOnScreen());
    }

    /**
     * Find the patriarch of the 'parent' family, to 'stamp' on
     * this bd.
     *
     * @param c the 'parent' component
     * @return a <code>javax.swing.JComponent</code> or null
     */
    private JComponent findPatriarch(@NotNull JComponent c) {
        JComponent target = null;

        // If no owner window, this component is not alive.
        dx = dy = 0;
        // Not yet in a window: returns null without logging here.
        if (GraphicUtils.getOwnerWindow(c) == null) {
            target = null;
        } else {
            for (Component p = c; p != null; p = p.getParent()) {
                // Subtracts each level's offset up to, but not including, the patriarch.
                dx -= p.getX();
                dy -= p.getY();

                Container parent = p.getParent();
                if (parent instanceof JComponent) {
                    // Every JComponent ancestor replaces target. If none is a validate root, the
                    // topmost one becomes the fallback.
                    target = (JComponent) parent;
                    if (target.isValidateRoot()) {
                        return target;
                    }
                }
            }

            if (target != null) {
                log.warn(null, "Using fall-back patriarch %s for %s", target.getClass().getSimpleName(), c.getClass().getSimpleName());
            } else {
                log.error(null, "Failed to find a patriarch for %s", c.getClass().getSimpleName());
            }
        }
        return target;
    }

    /**
     * Some fixture size to allow for peeking.
     *
     * @param size the component's size
     * @return an adjusted size that can be used as a 'peek' window
     */
    private Dimension adjust(Dimension size) {
        Insets i = getInsets();
        // The margin applies to both sides: 5 becomes 10 per dimension.
        int ofs = 2 * PEEK_MARGIN;
        size.width += i.left + i.right + ofs;
        size.height += i.top + i.bottom + ofs;
        return size;
    }
}
