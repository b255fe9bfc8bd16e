/*
 * Shows HTML read-only in a JEditorPane. The constructor sets the HTML content type, turns off
 * editing, installs an HTMLEditorKit whose view factory is an I18nHtmlFactory, and applies the
 * htmlPane style. Style reads and writes go through Zoot1. The watermark and the cell-selection
 * flag are plain fields, and a change in selection repaints the pane.
 */
package com.renvirel.paconsole2.util.swing.html;

import com.renvirel.paconsole2.bd.Watermark;
import com.renvirel.paconsole2.view.style.core.CellSelectable;
import com.renvirel.paconsole2.view.style.core.Stylable;
import com.renvirel.paconsole2.view.style.core.Zoot1;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import javax.swing.JEditorPane;
import javax.swing.LookAndFeel;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Read-only HTML editor pane with its own image views and styling.
 */
public class HtmlPane extends JEditorPane implements Stylable<HtmlPane>, CellSelectable {
    private static final String TEXT_HTML = "text/html";
    private Watermark watermark;
    /**
     * Null until setCellSelected is first called, which lets the first call be told apart from
     * later ones.
     */
    private Boolean cellSelected;

    public HtmlPane() {
        // Forces the HTML parser classes to be loaded
        new ParserDelegator();
        setContentType(TEXT_HTML);
        setEditable(false);
        // The anonymous kit builds a new I18nHtmlFactory on each getViewFactory call, so every
        // view the kit creates comes from that factory.
        setEditorKit(new HTMLEditorKit() {
            // Use our own view factory
            @Override
            public ViewFactory getViewFactory() {
                return new I18nHtmlFactory();
            }});
        setZootStyle(ZootStyle.htmlPane);
    }

    /** {@inheritDoc} */
    @Override
    public boolean isCellSelected() {
        // A pane whose selection was never set counts as selected.
        return cellSelected == null || cellSelected;
    }

    /** {@inheritDoc} */
    @Override
    public final void setCellSelected(final boolean cellSelected) {
        // The first call always stores its value and repaints, even when it passes true. After
        // that, only a real change repaints.
        if (this.cellSelected == null || cellSelected != this.cellSelected) {
            this.cellSelected = cellSelected;
            repaint();
        }
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Ensure L&F changes set no border
        LookAndFeel.uninstallBorder(this);
    }

    @Override
    public @NotNull HtmlPane asComponent() {
        return this;
    }

    @Override
    public @Nullable ZootStyle getZootStyle() {
        return Zoot1.getZootStyle(this);
    }

    @Override
    public final void setZootStyle(@Nullable ZootStyle zootStyle) {
        Zoot1.setZootStyle(this, zootStyle);
    }

    @Override
    public Watermark getWatermark() {
        return watermark;
    }

    @Override
    public void setWatermark(final Watermark watermark) {
        this.watermark = watermark;
    }
}
