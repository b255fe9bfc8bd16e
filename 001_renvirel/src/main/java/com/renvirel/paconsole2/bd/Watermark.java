/*
 * Holds the settings for a watermark image and loads it sized to a rendering area. The cell-fill
 * mode decides which dimensions are pinned to the area, and alignment and opacity are passed to
 * the image loader. An optional transparent color is then turned to alpha in the result. The
 * defaults are east alignment, vertical fill and 0.25 opacity.
 */
package com.renvirel.paconsole2.bd;

import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.grid.CellAlignment;
import com.renvirel.paconsole2.util.swing.misc.GraphicUtils;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class Watermark {
    @NotNull private CellAlignment watermarkAlignment = CellAlignment.east;
    private ImageName imageName;
    @NotNull private CellFill cellFill = CellFill.vertical;
    private Color transparentColor; // if set will change bg color to transparent

    /**
     * These thresholds are read only when transparentColor is set, and they are passed to
     * GraphicUtils.colorToAlpha.
     */
    private float maxSaturation = 0.05f;
    private float minBrightness = 0.9f;
    private float opacity = 0.25f;

    public Watermark() {
    }

    public Color getTransparentColor() {
        return transparentColor;
    }

    public void setTransparentColor(Color transparentColor) {
        this.transparentColor = transparentColor;
    }

    public float getMaxSaturation() {
        return maxSaturation;
    }

    public void setMaxSaturation(float maxSaturation) {
        this.maxSaturation = maxSaturation;
    }

    public float getMinBrightness() {
        return minBrightness;
    }

    public void setMinBrightness(float minBrightness) {
        this.minBrightness = minBrightness;
    }

    public ImageName getImageName() {
        return imageName;
    }

    public void setImageName(ImageName imageName) {
        this.imageName = imageName;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    @NotNull public CellAlignment getWatermarkAlignment() {
        return watermarkAlignment;
    }

    public void setWatermarkAlignment(@NotNull CellAlignment watermarkAlignment) {
        this.watermarkAlignment = watermarkAlignment;
    }

    @NotNull public CellFill getCellFill() {
        return cellFill;
    }

    public void setCellFill(@NotNull CellFill cellFill) {
        this.cellFill = cellFill;
    }

    public BufferedImage getBufferedImage(JComponent c, int renderingAreaW, int renderingAreaH) {
        // This check runs only when assertions are enabled.
        assert imageName != null : "What am I, a mind reader? Be a mensch and set imageName for me.";
        // Trying to keep the "intrinsic" aspect ratio of our image, while squeezing it where and when
        // max width or height has been locked at "one" width or height
        int autoWidth = -1;
        int autoHeight = -1;
        // Each dimension starts at -1 and is replaced only as the fill mode selects. Horizontal
        // sets the width, vertical sets the height, both sets both to the area, and none sets both
        // to 0. For example, vertical fill on a 300x80 area passes width -1 and height 80.
        switch (cellFill) {
        case none:
            autoWidth = 0;
            autoHeight = 0;
            break;
        case horizontal:
            autoWidth = renderingAreaW;
            break;
        case vertical:
            autoHeight = renderingAreaH;
            break;
        case both:
            autoWidth = renderingAreaW;
            autoHeight = renderingAreaH;
            break;
        }

        BufferedImage img = i18n.getBufferedImage(
                c, imageName, autoWidth, autoHeight,
                renderingAreaW, renderingAreaH, watermarkAlignment, opacity);

        // Color-to-alpha works on the image the loader returned, using the saturation and
        // brightness thresholds above.
        if (transparentColor != null) {
            GraphicUtils.colorToAlpha(img, transparentColor, maxSaturation, minBrightness);
        }
        return img;
    }
}
