/*
 * Paints only a centered waiting-for-engine-data message instead of a power-flow diagram. It turns
 * animation off and leaves cord and plug rendering empty, so nothing else is drawn.
 */
package com.renvirel.paconsole2.view.panels.palhome.overview.pf;

import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.plaf.basic.BasicGraphicsUtils;

import org.jetbrains.annotations.NotNull;

/**
 *  Power flow renderer that does nothing but show a default message.
 */
public class DummyRenderer extends PowerFlowRenderer {
    private static final FormattingLogger log = Debug.getLog(DummyRenderer.class);

    @Override
    public boolean isAnimate() {
        return false;
    }

    @Override
    void paintPowerFlowPanel(PowerFlowPanel powerFlowPanel, Graphics2D g2d, boolean outputPowerIn, boolean input1PowerIn, boolean input2PowerIn) {
        log.all(null, "PF painting with dummy renderer");
        String text = i18n.WAITING_FOR_ENGINE_DATA.getUserString();
        Rectangle bounds = g2d.getFontMetrics().getStringBounds(text, g2d).getBounds();
        int x = powerFlowPanel.getX() + powerFlowPanel.getWidth() / 2 - bounds.width / 2;
        // Subtracting bounds.y moves from the top of the text box to its baseline; with a panel at
        // y 0 and 100 high, a height of 20 and a bounds.y of -15, y is 50 - 10 + 15 = 55.
        int y = powerFlowPanel.getY() + powerFlowPanel.getHeight() / 2 - bounds.height / 2 - bounds.y;
        g2d.setColor(Color.black);
        BasicGraphicsUtils.drawString(g2d, text, 0, x, y);
    }

    /**
     * These empty overrides keep the inherited drawing steps from drawing cords or plugs.
     */
    @Override
    void renderInputCord(boolean powerOn1, boolean powerOn2) {}
    @Override
    void renderOneInputCord(@NotNull PowerFlowRenderer.ImageType imageType, @NotNull BufferedImage plugImg, @NotNull Point plugLocation, Point deviceLocation, Point inputEndpointLeft, Point inputEndpointRight, Point inputCtlPtLeft, Point inputCtlPtRight, boolean isOn) {}
    @Override
    void renderPlugImg() {}
}
