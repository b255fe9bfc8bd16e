package com.renvirel.paconsole2.util.swing.panel;

import com.renvirel.paconsole2.bd.Backdrop;
import com.renvirel.paconsole2.bd.Watermark;
import com.renvirel.paconsole2.util.swing.grid.HasBackdrop;
import com.renvirel.paconsole2.view.style.core.Stylable;
import com.renvirel.paconsole2.view.style.core.Zoot1;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.FlowLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The StylablePanel class is a simple {@link javax.swing.JPanel} that also
 * supports custom backdrops (based on a {@link javax.swing.border.Border}.)
 */
public class StylablePanel extends JPanel implements HasBackdrop, Stylable<StylablePanel> {

    /**
     * Only stored and returned here; nothing in this class paints it.
     */
    private Watermark watermark;

// ======================================================================
// Constructors
// ======================================================================

    protected StylablePanel(LayoutManager layout) {
        // Subclasses that pass only a layout always get a double-buffered panel.
        this(layout, true);
    }

    public StylablePanel() {
        this(true);
    }

    public StylablePanel(boolean isDoubleBuffered) {
        this(new FlowLayout(), isDoubleBuffered);
    }

    /**
    * Create a new instance with the LayoutManager, and indicate if this
    * panel is double buffered or not. After the component has been constructed
    * you still have the opportunity to modify the panel's opaqueness, but making
    * it non-opaque means the panel won't be double buffered.
    * 
    * @param    layout  a LayoutManager instance
    * @see      #setLayout
    * @param    isDoubleBuffered - if true make this panel double buffered.
    * @see      #setDoubleBuffered
    * @see      #setOpaque
    */
    public StylablePanel(LayoutManager layout, boolean isDoubleBuffered) {
        super(layout, isDoubleBuffered);
        // Every instance starts with the stylablePanel style, whichever constructor is used;
        // setZootStyle can replace or clear it later.
        Zoot1.setZootStyle(this, ZootStyle.stylablePanel);
    }

// ======================================================================
// Making the panel non-opaque also turns off double buffering.
// ======================================================================

    @Override
    public void setOpaque(boolean isOpaque) {
        // Non-opaque implies not double buffered. Calling setOpaque(true) later does not turn
        // buffering back on; call setDoubleBuffered(true) for that.
        if (!isOpaque && isDoubleBuffered()) {
            setDoubleBuffered(false);
        }
        super.setOpaque(isOpaque);
    }

// ======================================================================
// A few convenience methods
// ======================================================================

    public Backdrop getBackdrop() {
        // The backdrop lives in the border slot, so any other border, or none, reads back as null.
        Border border = getBorder();
        if (border instanceof Backdrop)
            return (Backdrop) border;
        return null;
    }

    public void setBackdrop(@Nullable Backdrop backdrop) {
        // Replaces whatever border was set before; null removes it.
        setBorder(backdrop);
    }

    public @NotNull
    StylablePanel asComponent() {
        return this;
    }

    public @Nullable
    ZootStyle getZootStyle() {
        return Zoot1.getZootStyle(this);
    }

    public void setZootStyle(@Nullable ZootStyle zootStyle) {
        Zoot1.setZootStyle(this, zootStyle);
    }

    public Watermark getWatermark() {
        return watermark;
    }

    public void setWatermark(Watermark watermark) {
        this.watermark = watermark;
    }
}
