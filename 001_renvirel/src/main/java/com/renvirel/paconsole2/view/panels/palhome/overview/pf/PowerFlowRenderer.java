/*
 * Draws an animated power-flow diagram: a centered device image, a computer image and a plug
 * image, joined by two cubic-curve cords (plug to device, and device to computer).
 * paintPowerFlowPanel lays out the images when the panel size changes, then paints the cords and
 * images in a fixed order on the Graphics2D it is given. Each cord is pre-rendered with its shadow
 * into a CordImage, cached per ImageType, and rebuilt only when its geometry or thickness checksum
 * changes. The animator calls updateAnimationProgress, which repaints the cached cord regions and
 * advances the two FlowAnimationData instances. On live cords those supply the moving gradient; on
 * dead cords the power fail image is drawn instead. The plug, device and computer images must all
 * be set, with setDeviceImgName called, before the first paint. setImageLocations only places them
 * when all are present, and it runs only on a size change.
 */
package com.renvirel.paconsole2.view.panels.palhome.overview.pf;

import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.util.animation.fast.AnimationRenderer;
import com.renvirel.paconsole2.util.animation.fast.FastAnimationThread;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.CubicCurve2D;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Map;

import org.jdesktop.swingx.graphics.ShadowRenderer;
import org.jetbrains.annotations.NotNull;

public class PowerFlowRenderer implements AnimationRenderer {

    private static final FormattingLogger log = Debug.getLog(PowerFlowRenderer.class);
    /**
     * Pixel size of every drop shadow; CordImage adds it to the buffer size so the shadow is not
     * clipped.
     */
    static final int shadowSize = 5;

    final Dimension viewSize = new Dimension();

    final Point computerLocation = new Point();
    final Point deviceLocation = new Point();

    /**
     * Control points hold the x value as a percentage of the cord's horizontal span (see
     * interpolateCP) and the y value as a pixel offset from the cord's start y. With (50, -10),
     * the first control point sits halfway across and 10 px above the start.
     */
    final Point inputLeftCtlPt = new Point(50, -10);
    /**
     * Endpoints are pixel offsets added to the anchor point on the image the cord attaches to, not
     * absolute positions.
     */
    final Point inputLeftEndpoint = new Point();
    final Point inputRightCtlPt = new Point(50, 10);
    final Point inputRightEndpoint = new Point();

    final Point outputLeftCtlPt = new Point(50, -10);
    final Point outputLeftEndpoint = new Point();

    final Point outputRightCtlPt = new Point(50, 10);
    final Point outputRightEndpoint = new Point();

    final Point plugLocation1 = new Point();
    /**
     * Last cord image painted for each cord type. An image is reused as long as
     * the endpoint parameters and the cord thickness stay the same.
     */
    private final Map<ImageType, CordImage> imageCache = GenericTypeFactory.newHM(3);
    /**
     * Shared by drawShadowedImg and CordImage, so images and cords get the same shadow size,
     * opacity and color.
     */
    private final ShadowRenderer shadowRenderer = new ShadowRenderer(shadowSize, 0.4f, Color.black);
    /**
     * Gradient colors and fractions for the current moving along each cord, advanced by
     * updateAnimationProgress.
     */
    private final FlowAnimationData outputFlowAnimationData = new FlowAnimationData();
    private final FlowAnimationData inputFlowAnimationData = new FlowAnimationData();
    ImageName deviceImgName;
    BufferedImage computerImg;
    BufferedImage deviceImg;
    BufferedImage plugImg;
    /**
     * Graphics of the paint call in progress, set by paintPowerFlowPanel; the render methods draw
     * through it, so they are only valid during that call.
     */
    Graphics2D g2d;
    Color cordColor = Color.white;
    int topInset = 10;
    int leftInset = 30;
    int rightInset = 30;
    private PowerFlowPanel powerFlowPanel;
    private BufferedImage powerFailImage;
    private ImageName computerImgName;
    private ImageName plugImgName;
    private boolean animate = true;
    private float plugZoom;
    private int cordThickness = 10;
    /**
     * Chooses the battery layout and paint order; derived in setDeviceImgName, never set directly.
     */
    private boolean isBattery;

    public PowerFlowPanel getPowerFlowPanel() {
        return powerFlowPanel;
    }

    public void setPowerFlowPanel(PowerFlowPanel powerFlowPanel) {
        this.powerFlowPanel = powerFlowPanel;
    }

    public int getNumberOfInputSegments() {
        return inputFlowAnimationData.getNumberOfSegments();
    }

    public void setNumberOfInputSegments(int numberOfSegments) {
        inputFlowAnimationData.setNumberOfSegments(numberOfSegments);
    }

    public int getNumberOfOutputSegments() {
        return outputFlowAnimationData.getNumberOfSegments();
    }

    public void setNumberOfOutputSegments(int numberOfSegments) {
        outputFlowAnimationData.setNumberOfSegments(numberOfSegments);
    }

    public int getLeftInset() {
        return leftInset;
    }

    public void setLeftInset(int leftInset) {
        this.leftInset = leftInset;
    }

    public int getRightInset() {
        return rightInset;
    }

    public void setRightInset(int rightInset) {
        this.rightInset = rightInset;
    }

    public int getTopInset() {
        return topInset;
    }

    public void setTopInset(int topInset) {
        this.topInset = topInset;
    }

    public float getPlugZoom() {
        return plugZoom;
    }

    public void setPlugZoom(float plugZoom) {
        this.plugZoom = plugZoom;
    }

    public ImageName getComputerImgName() {
        return computerImgName;
    }

    public void setComputerImgName(ImageName computerImgName) {
        this.computerImgName = computerImgName;
    }

    public ImageName getPlugImgName() {
        return plugImgName;
    }

    public void setPlugImgName(ImageName plugImgName) {
        this.plugImgName = plugImgName;
    }

    public void setPowerFailImage(BufferedImage powerFailImage) {
        this.powerFailImage = powerFailImage;
    }

    public boolean isAnimate() {
        return animate;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    public Point getOutputRightCtlPt() {
        return outputRightCtlPt;
    }

    /**
     * Copies the coordinates into the existing final Point, so the caller's object is not kept;
     * the getters return the live Point, and mutating it changes the next paint.
     */
    public void setOutputRightCtlPt(Point outputRightCtlPt) {
        this.outputRightCtlPt.setLocation(outputRightCtlPt);
    }

    public Point getOutputLeftCtlPt() {
        return outputLeftCtlPt;
    }

    public void setOutputLeftCtlPt(Point outputLeftCtlPt) {
        this.outputLeftCtlPt.setLocation(outputLeftCtlPt);
    }

    public Point getInputLeftCtlPt() {
        return inputLeftCtlPt;
    }

    public void setInputLeftCtlPt(Point inputLeftCtlPt) {
        this.inputLeftCtlPt.setLocation(inputLeftCtlPt);
    }

    public Point getInputRightCtlPt() {
        return inputRightCtlPt;
    }

    public void setInputRightCtlPt(Point inputRightCtlPt) {
        this.inputRightCtlPt.setLocation(inputRightCtlPt);
    }

    public Point getInputLeftEndpoint() {
        return inputLeftEndpoint;
    }

    public void setInputLeftEndpoint(Point inputLeftEndpoint) {
        this.inputLeftEndpoint.setLocation(inputLeftEndpoint);
    }

    public Point getInputRightEndpoint() {
        return inputRightEndpoint;
    }

    public void setInputRightEndpoint(Point inputRightEndpoint) {
        this.inputRightEndpoint.setLocation(inputRightEndpoint);
    }

    public Point getOutputLeftEndpoint() {
        return outputLeftEndpoint;
    }

    public void setOutputLeftEndpoint(Point outputLeftEndpoint) {
        this.outputLeftEndpoint.setLocation(outputLeftEndpoint);
    }

    public Point getOutputRightEndpoint() {
        return outputRightEndpoint;
    }

    public void setOutputRightEndpoint(Point outputRightEndpoint) {
        this.outputRightEndpoint.setLocation(outputRightEndpoint);
    }

    public int getCordThickness() {
        return cordThickness;
    }

    public void setCordThickness(int cordThickness) {
        this.cordThickness = cordThickness;
        // Odd values are rounded up so that th = cordThickness / 2 in CordImage is exact, e.g. 7
        // becomes 8 and th is 4.
        if ((cordThickness & 1) == 1) {
            this.cordThickness++;
            log.warn(null, "Adjusting cordThickness to an even value of %d", this.cordThickness);
        }
    }

    public Color getCordColor() {
        return cordColor;
    }

    public void setCordColor(@NotNull Color cordColor) {
        this.cordColor = cordColor;
    }

    @Override
    public void updateAnimationProgress(float progress, boolean wrap) {
        // With no panel nothing is repainted and the animation progress is not advanced either.
        if (powerFlowPanel != null) {
            // Iterates over a snapshot of the cached images rather than the live map view. Only
            // the cord regions are repainted, not the whole panel.
            List<CordImage> images = GenericTypeFactory.newLL(imageCache.values());
            for (CordImage cordImage : images) {
                powerFlowPanel.repaint(cordImage.bounds.x, cordImage.bounds.y, cordImage.bounds.width, cordImage.bounds.height);
            }
            inputFlowAnimationData.updateProgress(progress, wrap);
            outputFlowAnimationData.updateProgress(progress, wrap);
        }
    }

    void paintPowerFlowPanel(PowerFlowPanel powerFlowPanel, Graphics2D g2d, boolean outputOn, boolean powerGood1, boolean powerGood2) {
        // Layout is recomputed only when the panel size changes, so later image or inset changes
        // take effect on the next resize.
        if (!viewSize.equals(powerFlowPanel.getSize())) {
            viewSize.setSize(powerFlowPanel.getSize());
            setImageLocations();
        }
        this.g2d = g2d;
        // anti-aliasing
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        renderOutputCord(outputOn);
        // Paint order decides overlap: in the battery layout the device covers the input cord's
        // end, otherwise the input cord is drawn over the device.
        if (isBattery) {
            renderInputCord(powerGood1, powerGood2);
            g2d.drawImage(deviceImg, deviceLocation.x, deviceLocation.y, null);
        } else {
            g2d.drawImage(deviceImg, deviceLocation.x, deviceLocation.y, null);
            renderInputCord(powerGood1, powerGood2);
        }
        renderPlugImg();
        // draw the PC last so it is on top
        g2d.drawImage(computerImg, computerLocation.x, computerLocation.y, null);
    }

    void setImageLocations() {
        // Until all three images and the device name are set, the locations stay at their previous
        // values, initially (0, 0).
        if (plugImg != null && deviceImg != null && computerImg != null && deviceImgName != null) {
            deviceLocation.setLocation(viewSize.width / 2 - deviceImg.getWidth() / 2, topInset);
            if (isBattery) {
                // The battery layout centers the computer at five sixths of the width and the plug
                // at one sixth. For width 600 and computer width 120, the computer x is 500 - 60 =
                // 440.
                computerLocation.setLocation(5 * viewSize.width / 6 - computerImg.getWidth() / 2, topInset);
                plugLocation1.setLocation(viewSize.width / 6 - plugImg.getWidth() / 2, computerLocation.y + computerImg.getHeight() - plugImg.getHeight());
            } else {
                computerLocation.setLocation(viewSize.width - computerImg.getWidth() - rightInset, topInset);
                // Non-battery layout: the plug sits at the left inset and the computer is flush
                // with the right inset. In both layouts the plug's bottom lines up with the
                // computer's bottom.
                plugLocation1.setLocation(leftInset, computerLocation.y + computerImg.getHeight() - plugImg.getHeight());
            }
        }
    }

    void renderPlugImg() {
        g2d.drawImage(plugImg, plugLocation1.x, plugLocation1.y, null);
    }

    void renderInputCord(boolean powerOn1, boolean powerOn2) {
        renderOneInputCord(ImageType.input1,
                plugImg, plugLocation1, deviceLocation,
                inputLeftEndpoint, inputRightEndpoint, inputLeftCtlPt, inputRightCtlPt, powerOn1);
    }

    private void renderOutputCord(boolean outputOn) {
        // The cord starts at the device's last pixel column at mid-height and ends at the
        // computer's left edge at mid-height, each shifted by its endpoint offset.
        int x1 = deviceLocation.x + deviceImg.getWidth() - 1 + outputLeftEndpoint.x;
        int y1 = deviceLocation.y + deviceImg.getHeight() / 2 + outputLeftEndpoint.y;
        int x2 = computerLocation.x + outputRightEndpoint.x;
        int y2 = computerLocation.y + computerImg.getHeight(null) / 2 + outputRightEndpoint.y;
        int ctrlx1 = interpolateCP(outputLeftCtlPt.x, x1, x2);
        int ctrlx2 = interpolateCP(outputRightCtlPt.x, x1, x2);
        // Both control y values are offsets from the start y (y1), not from the end, so a large
        // vertical gap between ends bends the curve toward the start.
        int ctrly1 = y1 + outputLeftCtlPt.y;
        int ctrly2 = y1 + outputRightCtlPt.y;
        renderCord(ImageType.output, outputFlowAnimationData, x1, y1, x2, y2, ctrlx1, ctrly1, ctrlx2, ctrly2, outputOn);
    }

    /**
     * @param imageType type of cord
     * @param plugImg image to draw at the plug
     * @param plugLocation location of the plug
     * @param deviceLocation location of the device
     * @param powerOn true if power on the cord should be animated; false to display the power fail image
     */
    void renderOneInputCord(
            @NotNull ImageType imageType,
            @NotNull BufferedImage plugImg, @NotNull Point plugLocation,
            Point deviceLocation,
            Point inputEndpointLeft, Point inputEndpointRight,
            Point inputCtlPtLeft, Point inputCtlPtRight,
            boolean powerOn
    ) {
        // The input cord runs from the plug's right edge at mid-height to the device's left edge
        // at mid-height, shifted by the endpoint offsets.
        int x1 = plugLocation.x + plugImg.getWidth() + inputEndpointLeft.x;
        int y1 = plugLocation.y + plugImg.getHeight() / 2 + inputEndpointLeft.y;
        int x2 = deviceLocation.x + inputEndpointRight.x;
        int y2 = deviceLocation.y + deviceImg.getHeight() / 2 + inputEndpointRight.y;
        int ctrlx1 = interpolateCP(inputCtlPtLeft.x, x1, x2);
        int ctrlx2 = interpolateCP(inputCtlPtRight.x, x1, x2);
        int ctrly1 = y1 + inputCtlPtLeft.y;
        int ctrly2 = y1 + inputCtlPtRight.y;
        renderCord(imageType, inputFlowAnimationData, x1, y1, x2, y2, ctrlx1, ctrly1, ctrlx2, ctrly2, powerOn);
    }

    public void setPlugImg(BufferedImage plugImg) {
        // The stored image is the shadow canvas with the original drawn on it, so its width and
        // height, used for layout, include the shadow.
        this.plugImg = drawShadowedImg(plugImg);
    }

    public void setDeviceImg(BufferedImage deviceImg) {
        this.deviceImg = drawShadowedImg(deviceImg);
    }

    public void setComputerImg(BufferedImage computerImg) {
        this.computerImg = drawShadowedImg(computerImg);
    }

    private void renderCord(
            ImageType imageType,
            FlowAnimationData animationData,
            int x1, int y1, int x2, int y2,
            int ctrlx1, int ctrly1, int ctrlx2, int ctrly2,
            boolean currentFlowing
    ) {
        // The static cord and its shadow come from the cache; only the flow overlay or fail image
        // is drawn fresh each time.
        CordImage img = getCordImage(imageType, x1, y1, x2, y2, ctrlx1, ctrly1, ctrlx2, ctrly2);
        g2d.drawImage(img.img, img.xMin, img.yMin, null);
        // Absolute-coordinate curve; its bounds cover the end points and both control points, and
        // they position the fail image.
        CubicCurve2D.Float cordShape = new CubicCurve2D.Float(x1, y1, ctrlx1, ctrly1, ctrlx2, ctrly2, x2, y2);
        Rectangle cb = cordShape.getBounds();
        if (currentFlowing) {
            if (animate) {
                Color[] colors = animationData.getColors();
                float[] fractions = animationData.getFractions();
                // The gradient runs horizontally from x1 to x2 at y1, so the flow pattern moves
                // along the x axis whatever the cord's slope.
                g2d.setPaint(new LinearGradientPaint(x1, y1, x2, y1, fractions, colors));
                // The flow line is a fifth of the cord thickness, e.g. 2 px on a 10 px cord, drawn
                // down the cord's center.
                g2d.setStroke(new BasicStroke(cordThickness / 5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                g2d.draw(cordShape);
            }
        } else {
            // The fail image is centered between the end x values. Vertically it is centered on
            // the curve bounds and then moved down by half the cord thickness.
            int x = (x1 + x2) / 2 - powerFailImage.getWidth() / 2;
            int y = img.th + cb.y + cb.height / 2 - powerFailImage.getHeight() / 2;
            g2d.drawImage(powerFailImage, x, y, null);
        }
    }

    private CordImage getCordImage(ImageType imageType, int x1, int y1, int x2, int y2, int ctrlx1, int ctrly1, int ctrlx2, int ctrly2) {
        CordImage img = imageCache.get(imageType);
        // A cached image is replaced when any endpoint, control point or the cord thickness
        // changes its checksum. Otherwise the same buffer is reused across frames.
        if (img == null || img.isOutOfDate(x1, y1, x2, y2, ctrlx1, ctrly1, ctrlx2, ctrly2)) {
            imageCache.put(imageType, img = new CordImage(x1, y1, x2, y2, ctrlx1, ctrly1, ctrlx2, ctrly2));
        }
        return img;
    }

    public void setDeviceImgName(ImageName deviceImgName) {
        this.deviceImgName = deviceImgName;
        // Only the PowerFlowBattery image switches to the battery layout and paint order.
        isBattery = deviceImgName == ImageName.PowerFlowBattery;
    }

    public void setAnimator(FastAnimationThread animator) {
        // Both flows are prefilled before this renderer is handed to the animator.
        inputFlowAnimationData.prefill();
        outputFlowAnimationData.prefill();
        animator.setRenderer(this);
    }

    /**
     * Interpolates 2D control point. If the percent is 50, it will be exactly half ways
     * between the given endpoints.
     *
     * @param percent percentage, from 0 to 100
     * @param x1      first x value
     * @param x2      second x value
     * @return the interpolated value
     */
    private static int interpolateCP(int percent, int x1, int x2) {
        // Uses integer arithmetic truncated toward zero: percent 33 with x1 = 0 and x2 = 100 gives
        // 33. Values outside 0 to 100 extrapolate past the end points.
        return x1 + percent * (x2 - x1) / 100;
    }

    /**
     * @param img image to apply a shadow to
     * @return the given image with a light drop shadow
     */
    private BufferedImage drawShadowedImg(BufferedImage img) {
        // The shadow image is the canvas; the original is drawn at its origin on top of the
        // shadow.
        BufferedImage shadow = shadowRenderer.createShadow(img);
        Graphics2D g3 = (Graphics2D) shadow.getGraphics();
        g3.drawImage(img, 0, 0, null);
        g3.dispose();
        return shadow;
    }

    /**
     * One pre-rendered cord and its shadow, in a buffer just large enough for the curve, its
     * control points, half the stroke on each side and the shadow.
     */
    class CordImage {
        final BufferedImage img;
        final int xMin;
        final int yMin;
        final int th;
        final Rectangle bounds;
        /**
         * Checksum of the parameters used to create this image. If this changes, a new
         * image must be created.
         */
        private final int sum;

        CordImage(int x1, int y1, int x2, int y2, int ctrlx1, int ctrly1, int ctrlx2, int ctrly2) {
            // The thickness is part of the checksum, so changing it also invalidates cached cords.
            sum = checksum(cordThickness, x1, y1, x2, y2, ctrlx1, ctrly1, ctrlx2, ctrly2);
            th = cordThickness / 2;
            // The buffer origin is the smallest x and y among ends and control points, less half
            // the thickness, so the round stroke caps are not clipped.
            xMin = getMin(x1, x2, ctrlx1, ctrlx2) - th;
            yMin = getMin(y1, y2, ctrly1, ctrly2) - th;
            int x1r = x1 - xMin;
            int y1r = y1 - yMin;
            int cx1r = ctrlx1 - xMin;
            int cy1r = ctrly1 - yMin;
            int cx2r = ctrlx2 - xMin;
            int cy2r = ctrly2 - yMin;
            int x2r = x2 - xMin;
            int y2r = y2 - yMin;
            int xMax = getMax(x1, x2, ctrlx1, ctrlx2);
            int yMax = getMax(y1, y2, ctrly1, ctrly2);
            // Example: x values 100, 300, 200, 200 with th 5 give xMin 95, xMax 300 and width 300
            // + 5 + 5 - 95 + 1 = 216.
            int imageWidth = xMax + th + shadowSize - xMin + 1;
            int imageHeight = yMax + th + shadowSize - yMin + 1;
            img = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_4BYTE_ABGR);
            bounds = new Rectangle(xMin, yMin, imageWidth, imageHeight);
            // Coordinates passed here are relative to (xMin, yMin), so the curve starts th pixels
            // in from the buffer edge.
            paintIntoBuffer(x1r, y1r, cx1r, cy1r, cx2r, cy2r, x2r, y2r);
        }

        private void paintIntoBuffer(int x1r, int y1r, int cx1r, int cy1r, int cx2r, int cy2r, int x2r, int y2r) {
            Graphics2D g3 = img.createGraphics();
            g3.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g3.setStroke(new BasicStroke(cordThickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g3.setColor(cordColor);
            CubicCurve2D.Float cordShape = new CubicCurve2D.Float(x1r, y1r, cx1r, cy1r, cx2r, cy2r, x2r, y2r);
            g3.draw(cordShape);
            // DstOver paints the shadow of the cord drawn so far underneath it, leaving the cord
            // pixels in front.
            g3.setComposite(AlphaComposite.DstOver);
            g3.drawImage(shadowRenderer.createShadow(img), 0, 0, null);
        }

        private int getMax(int... values) {
            // With no values the sentinel is returned; every call here passes four values.
            int max = Integer.MIN_VALUE;
            for (int value : values) {
                max = Math.max(max, value);
            }
            return max;
        }

        private int getMin(int... values) {
            int min = Integer.MAX_VALUE;
            for (int value : values) {
                min = Math.min(min, value);
            }
            return min;
        }

        /**
         * Recomputes the checksum with the current cordThickness, so changing the thickness marks
         * every cached cord out of date.
         */
        public boolean isOutOfDate(int x1, int y1, int x2, int y2, int ctrlx1, int ctrly1, int ctrlx2, int ctrly2) {
            return checksum(cordThickness, x1, y1, x2, y2, ctrlx1, ctrly1, ctrlx2, ctrly2) != sum;
        }

        private int checksum(int... values) {
            int s = 0;
            for (int value : values) {
                // Folds each value into a base-31 polynomial hash over thickness followed by the
                // eight coordinates in a fixed order.
                s = s * 31 + value;
            }
            return s;
        }
    }

    /**
     * Keys of the cord image cache, one cached image per type.
     */
    enum ImageType {input1, input2, output}
}
