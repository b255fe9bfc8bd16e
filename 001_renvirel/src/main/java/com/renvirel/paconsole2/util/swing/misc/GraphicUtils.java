package com.renvirel.paconsole2.util.swing.misc;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

/**
 * Static helpers only; the class is never instantiated.
 */
public class GraphicUtils {

    private GraphicUtils() {
    }

    /**
     * Extracts the hue from the specified color.
     * @param color the color
     * @return the hue portion of the color (a number from 0 through 1).
     */
    public static float extractHue(final Color color) {
        return Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), new float[3])[0];
    }

    /**
     * Parses a colour in the form of #rrggbb or #aarrggbb.
     *
     * @param rgba the hex based colour
     * @return a parsed colour with alpha if it was supplied; fully transparent black for null.
     */
    public static Color decodeRGBA(@NonNls final String rgba) {
        // Null gives transparent black and length 7 is read as #rrggbb. Every other length is read
        // as #aarrggbb: "#80ff0000" gives alpha "#80" = 128 and colour "#ff0000".
        if (rgba == null) {
            return new Color(0, 0, 0, 0);
        } else if (rgba.length() == 7) {
            // RGB value
            return Color.decode(rgba);
        } else {
            // ARGB value
            final Color c = Color.decode('#' + rgba.substring(3));
            final int alpha = Integer.decode(rgba.substring(0, 3));
            return new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
        }
    }

    /**
     * Modifies the bounding rectangle representing the screen bounds inwards to account for insets.
     * @param gc the graphics configuration of the screen
     * @return The screen bounds, after adjustments for insets.
     */
    public static Rectangle getMaxWindowBounds(final GraphicsConfiguration gc) {
        final Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
        final Rectangle screenSize = gc.getBounds();

        // The origin moves past the top and left insets and the size shrinks. A 1080-pixel screen
        // with a 40-pixel bottom inset gives height 1040.
        screenSize.x += screenInsets.left;
        screenSize.y += screenInsets.top;
        screenSize.height -= (screenInsets.top + screenInsets.bottom);
        screenSize.width -= (screenInsets.left + screenInsets.right);

        return screenSize;
    }

    /**
     * Returns screen bounds of specified component.
     * @param c the component
     * @return the bounds that the component occupies on the screen.
     */
    public static Rectangle getScreenBounds(final Component c) {
        // getLocationOnScreen throws IllegalComponentStateException if the component is not
        // showing.
        Point los = c.getLocationOnScreen();
        Dimension sz = c.getSize();
        return new Rectangle(los, sz);
    }

    /**
     * Returns screen bounds of visible portion of component, without regard to
     * occlusion by ancestor components.
     * @param c the component
     * @return the bounds of the component that would actually be visible if there
     * was nothing else visible in front of it, and then placed on the screen
     * and nothing blocked the view
     */
    public static Rectangle getVisibleScreenBounds(final JComponent c) {
        Point los = c.getLocationOnScreen();
        Rectangle  sz = c.getVisibleRect();
        // The visible rect's x and y are added to the component's own screen origin.
        return new Rectangle(los.x + sz.x, los.y + sz.y, sz.width, sz.height);
    }

    /**
     * Runs the handler once the component is inside a window. If it is not yet, a hierarchy
     * listener waits until it is, runs the handler once and then removes itself.
     */
    public static void onShowInWindow(final JComponent component, final Runnable handler) {
        if (SwingUtilities.getWindowAncestor(component) != null) {
            handler.run();
        } else {
            component.addHierarchyListener(new HierarchyListener() {
                @Override
                public void hierarchyChanged(final HierarchyEvent e) {
                    if (SwingUtilities.getWindowAncestor(component) != null) {
                        // The listener removes itself before the handler runs, so a handler that
                        // changes the hierarchy does not trigger it again.
                        component.removeHierarchyListener(this);
                        handler.run();
                    }
                }
            });
        }
    }

    /**
     * Returns the window ancestor of the specified component, but does not consider
     * windows whose class name contains "com.intellij" as eligible for this role.
     * @param c the component
     * @return the owner window, or null if there is none
     */
    public static Window getOwnerWindow(@Nullable final Component c) {
        if (c == null) {
            return null;
        }
        final Window w = SwingUtilities.getWindowAncestor(c);
        // Windows whose class name contains "com.intellij" are reported as no owner.
        if (w != null && w.getClass().getName().contains("com.intellij")) {
            return null;
        }
        return w;
    }

    /**
     * @param color the color
     * @param alphaSignificant whether to include the alpha when the color is translucent
     * @return an rgb hex string that represents this color
     */
    @NonNls
    public static String formatCssColor(final Color color, boolean alphaSignificant) {
        if (color == null) {
            return "null";
        }
        else {
            String css;
            // "%08x" puts alpha first: red at alpha 128 prints "#80ff0000".
            if (alphaSignificant && color.getAlpha() < 255) {
                css = String.format("#%08x", color.getRGB());
            } else {
                // getRGB still carries the alpha bits, so an opaque colour prints eight digits and
                // only the last six are kept: 0xffff0000 gives "#ff0000".
                css = String.format("#%06x", color.getRGB());
                if (css.length() > 7) {
                    return '#' + css.substring(css.length() - 6);
                }
            }
            return css;
        }
    }

    /**
     * Performs the math to determine whether two luminance values satisfy guidelines on
     * minimum luminance contrast.
     * @param a One of the luma values
     * @param b The other luma value
     * @return The contrast
     */
    public static double contrast(final double a, final double b) {
        // Both values must be in 0..1, and the first must be at least as light as the second.
        // White against black gives 1.05 / 0.05 = 21.
        if (a < 0 || b < 0) {
            throw new IllegalArgumentException("Luma values must be positive");
        } else if (a > 1 || b > 1) {
            throw new IllegalArgumentException("Luma values must range from 0 to 1");
        }
        if (b > a) {
            final String msg = String.format("Second value must be darker (%5.3f. %5.3f)", a, b);
            throw new IllegalArgumentException(msg);
        }
        final double l1 = a + 0.05;
        final double l2 = b + 0.05;
        return l1 / l2;
    }

    /**
     * Calculates the relative luminance of an opaque Color.
     * @param color Caller must provide a color with no translucency
     * @return The luminance
     */
    public static double luminance(final Color color) {
        if (color.getAlpha() != 255) {
            throw new IllegalArgumentException("Luminance for translucent colors has little meaning without a background");
        }
        // The calculation is a weighted sum of the linearized color values
        final float[] sRGB= new float[4];
        // Only the first three entries are filled; alpha has already been checked.
        color.getColorComponents(sRGB);
        final double R = adjust(sRGB[0]);
        final double G = adjust(sRGB[1]);
        final double B = adjust(sRGB[2]);
        // The weights sum to 1, so white gives 1.0 and black gives 0.
        return 0.2126 * R + 0.7152 * G + 0.0722 * B;
    }

    /**
     * Composites the "to" color over the "from" color using their alpha values.
     * @param from The color underneath
     * @param to The color on top
     * @return The blended, opaque color.
     */
    public static Color alphaBlend(final Color from, final Color to) {
        final float[] Cb = from.getComponents(new float[4]);
        final float[] Ca = to.getComponents(new float[4]);
        float[] Co = new float[4];
        // Blend
        Co[3] = 1.0f;
        final float alphaB = Cb[3];
        final float alphaA = Ca[3];
        for (int i = 0; i < 3;i++) {
            // Worked case: black at 50% over opaque white gives 0*0.5 + 1*1*0.5 = 0.5 grey. The
            // output alpha is always 1 and is not divided out, so a translucent "from" gives a
            // darker result.
            Co[i] = (Ca[i] * alphaA) + (Cb[i] * alphaB * (1.0f - alphaA));
        }
        return new Color(Co[0], Co[1], Co[2], Co[3]);
    }

    /**
     * Percent runs from 0 to 100 and is applied in HSB space. Hue is interpolated linearly without
     * wrapping around: at 50, brightness 0.2 to 0.8 gives 0.5.
     */
    public static Color blendColor(final Color from, final Color to, final float percent) {
        final float[] fhsb = Color.RGBtoHSB(from.getRed(), from.getGreen(), from.getBlue(), new float[3]);
        final float[] thsb = Color.RGBtoHSB(to.getRed(), to.getGreen(), to.getBlue(), new float[3]);

        final float h = interpolate(fhsb[0], thsb[0], percent);
        final float s = interpolate(fhsb[1], thsb[1], percent);
        final float b = interpolate(fhsb[2], thsb[2], percent);
        final int a = Math.round(interpolate(from.getAlpha(), to.getAlpha(), percent));
        final int rgb = Color.HSBtoRGB(h, s, b);
        // The alpha is packed into the top byte, and hasalpha is true so it is kept.
        return new Color((a << 24) | (rgb & 0xffffff), true);
    }

    public static Color translucent(final Color color, final float opacity) {
        // Opacity runs from 0 to 1 and is truncated: 0.5 gives 127. Values outside that range give
        // an alpha that Color rejects with IllegalArgumentException.
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), (int) (opacity * 255));
    }

    private static double adjust(double sRGB) {
        // "0.03928" is the threshold between the linear and the power curve segments.
        final double v = Math.round(sRGB * 10000d) / 10000d;
        return v <= 0.03928
                ? v / 12.92
                : Math.pow((v + 0.055) / 1.055, 2.4);
    }

    private static float interpolate(float from, float to, float percent) {
        float newValue;
        // From 10 to 20 at percent 150 gives 25, which is then clamped to 20.
        newValue = from + ((to - from) * percent / 100f);
        if (to >= from) {
            // Clamp so the result never passes "to"
            newValue = Math.min(newValue, to);
        } else {
            newValue = Math.max(newValue, to);
        }
        return newValue;
    }

    /**
     * Makes transparent every pixel whose saturation is at most maxSaturation and whose brightness
     * is at least minBrightness, by drawing runs of such pixels with a fully transparent color.
     */
    public static void colorToAlpha(final BufferedImage img, final Color transparentColor,
                                    final float maxSaturation, final float minBrightness) {
        // The alpha is stripped. With the SRC composite, drawing replaces pixels instead of
        // blending, so matching pixels become fully transparent.
        final int trgb = transparentColor.getRGB() & 0x00FFFFFF;
        final Graphics2D g2d = (Graphics2D) img.getGraphics();
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, 1.0f));
        g2d.setColor(new Color(trgb & 0xFFFFFF, true));
        int start = -1, end = -1;
        final float[] hsb = new float[3];
        for (int row = 0; row < img.getHeight(null); row++) {
            for (int col = 0; col < img.getWidth(null); col++) {
                // Source alpha is ignored in the test.
                final int rgb = img.getRGB(col, row) & 0xFFFFFF;
                final int r = (rgb >> 16) & 0xff;
                final int g = (rgb >> 8) & 0xff;
                final int b = rgb & 0xff;
                Color.RGBtoHSB(r, g, b, hsb);
                if (hsb[1] <= maxSaturation && hsb[2] >= minBrightness) { // White point
                    if (start == -1) {
                        // Consecutive matching pixels form one run, drawn with a single drawLine.
                        end = start = col;   // Start of run
                    } else {
                        end++; // Extend run
                    }
                } else {
                    if (start != -1) { // We're accumulating
                        g2d.drawLine(start, row, end, row);
                        end = start = -1;
                    }
                }
            }
            // Flush a run that reaches the end of the row
            if (start != -1) {
                g2d.drawLine(start, row, end, row);
                // Only start needs resetting, because end is set again whenever a new run starts.
                start = -1; // Reset by line
            }
        }
    }

    public static void paintToClipboard(final JComponent c) {
        // ABGR keeps transparent areas. A zero width or height makes the BufferedImage constructor
        // throw IllegalArgumentException.
        final BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_4BYTE_ABGR);
        final Graphics g = img.getGraphics();
        c.paint(g);
        g.dispose();
        copyImgToClipboard(img);
    }

    // Copy a Buffered Image to the Clipboard
    public static void copyImgToClipboard(final BufferedImage img) {
        final ImageSelection imgSel = new ImageSelection(img);
        // With a null owner, nothing is notified when the clipboard contents are later replaced.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(imgSel, null);
    }

    /**
     * Color conversion from RGB to LAB.
     * <p>
     * Package scope so that it can be used from unit tests.
     */
    static int rgb2lab(int rgb) {
        final double  ot = 1.0 / 3.0;
        final double  cont = 16.0 / 116.0;
        final int R = (rgb & 0x00FF0000) >> 16;
        final int G = (rgb & 0x0000FF00) >> 8;
        final int B = (rgb & 0x000000FF);

        // Convert to XYZ
        final double rf = (double) R / 255.0;
        final double gf = (double) G / 255.0;
        final double bf = (double) B / 255.0;

        final double X = 0.430587 * rf + 0.341545 * gf + 0.178336 * bf;
        final double Y = 0.222021 * rf + 0.706645 * gf + 0.0713342 * bf;
        final double  Z = 0.0201837 * rf + 0.129551 * gf + 0.939234 * bf;

        // Convert to Lab
        final double fX = (X > 0.008856) ? Math.pow(X, ot) : 7.78707 * X + cont;
        final double fY = (Y > 0.008856) ? Math.pow(Y, ot): 7.78707 * Y + cont;
        final double fZ = (Z > 0.008856) ? Math.pow(Z, ot) : 7.78707 * Z + cont;

        double  La = 116.0 * fY - 16.0;
        double aa = 500.0 * (fX - fY);
        double bb = 200.0 * (fY - fZ);

        // Rescale to 0-255
        La = La * 2.55;
        // Scaled by 1.0625 and shifted by 128 so that a or b = 0 maps to 128, then clamped to
        // 0..255.
        aa = Math.floor(aa * 1.0625 + 128 + 0.5);       //rounding
        bb = Math.floor(bb * 1.0625 + 128 + 0.5);       //rounding

        // Return to form 0x00LLAABB;
        final int Li = (La < 0) ? 0 : (int) Math.min(255.0, La);
        final int ai = (aa < 0) ? 0  : (int) Math.min(255.0, aa);
        final int bi = (bb < 0) ? 0 : (int) Math.min(255.0, bb);
        return ((Li & 0x000000FF) << 16) + ((ai & 0x000000FF) << 8) + (bi & 0x000000FF);
    }

    /**
     * Helper used above
     */
    static class ImageSelection implements Transferable {
        private final Image image;

        ImageSelection(final Image image) {
            this.image = image;
        }

        @Override
        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] { DataFlavor.imageFlavor };
        }

        @Override
        public boolean isDataFlavorSupported(final DataFlavor flavor) {
            return DataFlavor.imageFlavor.equals(flavor);
        }

        @Override
        public Object getTransferData(final DataFlavor flavor) throws UnsupportedFlavorException, IOException {
            if (!DataFlavor.imageFlavor.equals(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
            return image;
        }
    }

}
