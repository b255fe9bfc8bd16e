/*
 * Loads images, scales them and keeps the results in three maps. Raw images are stored and fetched
 * by ImageName through add and get. The four-argument get shrinks a raw image to a requested width
 * and height, using AutoScale to work out the factors and final size, and keeps the result in
 * scaledImages under a Key of name and size. The two getBufferedImage overloads read an image from
 * a URL. One scales it by a float factor. The other draws it, with an opacity and an alignment,
 * into a translucent image the size of a rendering area, placed by scaleAndTransform.
 */
package com.renvirel.paconsole2.resources;

import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.grid.CellAlignment;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

class ImageCache {
    private static final FormattingLogger log = Debug.getLog(ImageCache.class);

    /**
     * Written by both getBufferedImage overloads but read only by the overload that takes a
     * component.
     */
    private final Map<Key, BufferedImage> bufferedImages = GenericTypeFactory.newHM(8);
    /**
     * Filled only through add.
     */
    private final Map<ImageName, Image> rawImages = GenericTypeFactory.newHM(128);
    private final Map<Key, Image> scaledImages = GenericTypeFactory.newHM(128);

    // *** functions ***

    public Image get(ImageName imageName) {
        return rawImages.get(imageName);
    }

    public void add(ImageName imageName, Image rawImg) {
        rawImages.put(imageName, rawImg);
    }

    /**
     * The key uses imageName.toString(), the file name with ".png" appended, plus the requested
     * size, so a repeated request returns the same cached instance.
     */
    public Image get(@NotNull ImageName imageName, @NotNull Image rawImg, int w, int h) {
        Key key = getKey(imageName.toString(), w, h);
        Image image = scaledImages.get(key);

        if (image == null) {
            AutoScale autoScale = new AutoScale(key, rawImg);

            // When AutoScale leaves the size unchanged (a request with a 0 dimension, or a raw
            // image smaller than requested) the raw image itself is cached and returned.
            if (autoScale.actualWidth == rawImg.getWidth(null) && autoScale.actualHeight == rawImg.getHeight(null))
                image = rawImg;
            else
                image = rawImg.getScaledInstance(autoScale.actualWidth, autoScale.actualHeight, Image.SCALE_SMOOTH);

            scaledImages.put(key, image);
        }

        return image;
    }

    public BufferedImage getBufferedImage(URL url, float scale) {
        // The float scale is truncated to an int for both key dimensions, so scales 2.0 and 2.7
        // give the same key.
        Key key = getKey(url.toString(), (int)scale, (int)scale);
        BufferedImage image;

        try {
            // The URL is read on every call here; the map is not consulted first.
            image = ImageIO.read(url);
            // A scale of zero or less returns the image as read, unscaled and not stored.
            if (scale > 0) {
                // The target size is rounded per axis: a 30x20 image at scale 1.5 becomes 45x30.
                BufferedImage scaled = new BufferedImage(Math.round(image.getWidth() * scale),
                        Math.round(image.getHeight() * scale),
                        BufferedImage.TYPE_4BYTE_ABGR);

                Graphics2D g2d = (Graphics2D)scaled.getGraphics();
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
                g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
                g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);

                g2d.drawRenderedImage(image, AffineTransform.getScaleInstance(scale, scale));
                g2d.dispose();

                image = scaled;
                bufferedImages.put(key, image);
            }
        }
        catch (IOException e) {
            // A 1x1 transparent image is returned on a read failure.
            image = new BufferedImage(1, 1, BufferedImage.TYPE_4BYTE_ABGR);
            e.printStackTrace();
        }

        return image;
    }

    public BufferedImage getBufferedImage(@NotNull JComponent component,
                                          @NotNull URL resource,
                                          int imageWidth, int imageHeight,
                                          int renderingAreaW, int renderingAreaH,
                                          @NotNull CellAlignment alignment,
                                          float opacity) {

        // Only the resource and the image size make up the key; rendering area, alignment and
        // opacity do not.
        Key key = getKey(resource.toString(), imageWidth, imageHeight);
        BufferedImage bufferedImage = bufferedImages.get(key);

        if (bufferedImage == null) {
            try {
                BufferedImage rawImage = ImageIO.read(resource);
                // The target covers the whole rendering area and is translucent, so pixels the
                // image does not cover stay transparent.
                bufferedImage = component.getGraphicsConfiguration().createCompatibleImage(renderingAreaW, renderingAreaH, Transparency.TRANSLUCENT);

                Graphics2D g2d = (Graphics2D)bufferedImage.getGraphics();
                // Every pixel drawn afterwards is blended with this alpha; AlphaComposite rejects
                // values outside 0.0 to 1.0.
                g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity));

                // This must come before drawImage, because the transform it sets on g2d is what
                // scales and places the image drawn at the origin.
                scaleAndTransform(g2d, rawImage, key, alignment, renderingAreaW, renderingAreaH);

                g2d.drawImage(rawImage, 0, 0, null);
                g2d.dispose();
            }
            catch (IOException e) {
                // Images are bundled with the program, so this is not expected; log it and go on.
                log.error(e, "Unexpected failure to read image named %s", resource);
            }
            // If the read failed, bufferedImage is still null at this point, and null is stored
            // and returned.
            bufferedImages.put(key, bufferedImage);
        }

        return bufferedImage;
    }

    private static void scaleAndTransform(Graphics2D g2d,
                                          BufferedImage rawImage, Key key,
                                          CellAlignment alignment,
                                          int renderingAreaW, int renderingAreaH) {

        AutoScale autoScale = new AutoScale(key, rawImage);
        // A zero factor means AutoScale did no scaling (zero request, too small a source, or a
        // warning path), so the image is drawn at 1:1.
        if (autoScale.scaleFactorX == 0 || autoScale.scaleFactorY == 0)
            autoScale.scaleFactorX = autoScale.scaleFactorY = 1;    // Unscaled: draw at raw size.
        double x = 0;
        double y = 0;

        // Each compass value pins the image to that edge or corner. North and south centre it
        // horizontally, east and west centre it vertically, and center and none centre both ways.
        // Any other alignment keeps the offsets at 0, 0.
        switch (alignment) {
            case north:     x = ctrX(renderingAreaW, rawImage, autoScale);
                            y = 0;
                            break;

            case south:     x = ctrX(renderingAreaW, rawImage, autoScale);
                            y = southY(renderingAreaH, rawImage, autoScale);
                            break;

            case east:      x = eastX(renderingAreaW, rawImage, autoScale);
                            y = ctrY(renderingAreaH, rawImage, autoScale);
                            break;

            case west:      x = 0;
                            y = ctrY(renderingAreaH, rawImage, autoScale);
                            break;

            case northeast: x = eastX(renderingAreaW, rawImage, autoScale);
                            y = 0;
                            break;

            case southeast: x = eastX(renderingAreaW, rawImage, autoScale);
                            y = southY(renderingAreaH, rawImage, autoScale);
                            break;

            case southwest: x = 0;
                            y = southY(renderingAreaH, rawImage, autoScale);
                            break;

            case northwest: x = 0;
                            y = 0;
                            break;

            case center:
            case none:      x = ctrX(renderingAreaW, rawImage, autoScale);
                            y = ctrY(renderingAreaH, rawImage, autoScale);
                            break;
        }

        // The scale is concatenated with the translation, so a point is first translated in
        // unscaled image coordinates and then scaled.
        AffineTransform tx = AffineTransform.getScaleInstance(autoScale.scaleFactorX, autoScale.scaleFactorY);
        tx.concatenate(AffineTransform.getTranslateInstance(x, y));
        g2d.setTransform(tx);
    }

    /**
     * The translation is applied before scaling, so the offsets below are computed in unscaled
     * image coordinates: the rendering area is divided by the scale factor and the unscaled image
     * size is subtracted.
     */
    private static double eastX(int renderingAreaW, BufferedImage rawImage, AutoScale autoScale) {
        // Example: area width 100, raw width 200, factor 0.25 gives 100 / 0.25 - 200 = 200, which
        // scales to 50, so the 50-pixel image ends at 100.
        return renderingAreaW / autoScale.scaleFactorX - rawImage.getWidth();
    }

    private static double southY(int renderingAreaH, BufferedImage rawImage, AutoScale autoScale) {
        // Works like eastX on the vertical axis, so the bottom of the scaled image meets the
        // bottom of the area.
        return renderingAreaH / autoScale.scaleFactorY - rawImage.getHeight();
    }

    private static double ctrX(int renderingAreaW, BufferedImage rawImage, AutoScale autoScale) {
        // With the same numbers as eastX, 0.5 * 100 / 0.25 - 100 = 100, which scales to 25, so the
        // image spans 25 to 75.
        return 0.5f * renderingAreaW / autoScale.scaleFactorX - rawImage.getWidth() * 0.5f;
    }

    private static double ctrY(int renderingAreaH, BufferedImage rawImage, AutoScale autoScale) {
        return 0.5f * renderingAreaH / autoScale.scaleFactorY - rawImage.getHeight() * 0.5f;
    }

    @NotNull
    private static Key getKey(String imageName, int w, int h) {
        return new Key(imageName, w, h);
    }

    // *** nested types ***

    /**
     * Map key for scaled and rendered images: the image name (or URL text) with the requested
     * width and height. Keys with the same three values are equal.
     */
    private static final class Key {
        private final String name;
        private final int width;
        private final int height;

        Key(String name, int width, int height) {
            this.name = name;
            this.width = width;
            this.height = height;
        }

        String getName() {
            return name;
        }

        int getWidth() {
            return width;
        }

        int getHeight() {
            return height;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Key)) {
                return false;
            }
            Key other = (Key)o;
            // All three fields must match, so the same name at another size is a separate entry.
            return width == other.width && height == other.height && name.equals(other.name);
        }

        @Override
        public int hashCode() {
            // Built from the same three fields that equals compares.
            return (name.hashCode() * 31 + width) * 31 + height;
        }
    }

    /**
     * Works out the scale factors and the final pixel size for a Key applied to a raw image.
     */
    private static class AutoScale {
        /**
         * Both factors stay 0 unless a scaling branch below sets them; scaleAndTransform replaces
         * 0 with 1.
         */
        float scaleFactorX;
        float scaleFactorY;
        final int actualWidth;
        final int actualHeight;
        final int requestedWidth;
        final int requestedHeight;

        AutoScale(Key key, Image rawImg) {
            requestedWidth = key.getWidth();
            requestedHeight = key.getHeight();

            int rawWidth = rawImg.getWidth(null);
            int rawHeight = rawImg.getHeight(null);

            // Images are only ever scaled down; a size of -1 means "keep the aspect ratio".
            if (requestedWidth != 0 && requestedHeight != 0)
                if (rawImg.getWidth(null) < requestedWidth || rawImg.getHeight(null) < requestedHeight)
                    log.warn(new IllegalArgumentException(), "I do not scale upwards; %s is too small (img = %d, %d: requested = %d, %d)",
                             key.getName(), rawImg.getWidth(null), rawImg.getHeight(null), requestedWidth, requestedHeight);
                else if (requestedWidth == -1 && requestedHeight == -1)
                    log.warn(null, "I can't autoscale both width and height (%s).", key.getName());
                else if (requestedWidth == -1) {
                    // On this warning path the factor stays 0, so both rounded sizes become 0 and
                    // are raised to 1 below.
                    if (requestedHeight <= 0)
                        log.warn(null, "Auto-scale requested on w but h is invalid: %d", requestedHeight);
                    else
                        scaleFactorX = scaleFactorY = (float)requestedHeight / rawHeight;       // Auto-scale width
                    rawWidth = Math.round(rawWidth * scaleFactorX);
                    rawHeight = Math.round(rawHeight * scaleFactorY);
                } else if (requestedHeight == -1) {
                    if (requestedWidth <= 0)
                        log.warn(null, "Auto-scale requested on h but w is invalid: %d", requestedWidth);
                    else
                        scaleFactorX = scaleFactorY = (float)requestedWidth / rawWidth; // Auto-scale height
                    rawWidth = Math.round(rawWidth * scaleFactorX);
                    rawHeight = Math.round(rawHeight * scaleFactorY);
                } else if (requestedWidth > 0 && requestedHeight > 0) {                     // Specific target
                    scaleFactorX = (float)requestedWidth / rawWidth;
                    scaleFactorY = (float)requestedHeight / rawHeight;
                    rawWidth = requestedWidth;
                    rawHeight = requestedHeight;
                }

            // Example: a raw 3x100 image with request (-1, 10) gets factor 0.1, and its width
            // rounds to 0, so it becomes 1.
            actualWidth = Math.max(rawWidth, 1);    // Never produce an empty image size.
            actualHeight = Math.max(rawHeight, 1);
        }
    }
}
