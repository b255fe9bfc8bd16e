/*
 * Lays out and draws the power-flow view for a two-input device: two plug images stacked on the
 * left, the device centered at the top, and the computer at the right. It adds a second set of
 * endpoints and control points for the second cord. setImageLocations fills the positions that
 * renderInputCord and renderPlugImg then read. Each cord is drawn through renderOneInputCord and
 * lit by its own power flag.
 */
package com.renvirel.paconsole2.view.panels.palhome.overview.pf;

import java.awt.Point;

/**
 *  Power flow renderer for a 2-input device
 */
public class DualLineRenderer extends PowerFlowRenderer {
    /**
     * The second cord's control points start at (50,-10) and (50,10), and its endpoints start at
     * (0,0) until set.
     */
    private final Point input2LeftCtlPt = new Point(50, -10);
    private final Point input2LeftEndpoint = new Point();

    private final Point input2RightCtlPt = new Point(50, 10);
    private final Point input2RightEndpoint = new Point();

    private final Point plugLocation2 = new Point();

    public DualLineRenderer() {}

    public Point getInput2LeftCtlPt() {
        return input2LeftCtlPt;
    }

    /**
     * setLocation copies the coordinates into the final Point, so a Point already returned by the
     * getter sees the change, and the argument itself is not kept.
     */
    public void setInput2LeftCtlPt(Point inputLeftCtlPt) {
        this.input2LeftCtlPt.setLocation(inputLeftCtlPt);
    }

    public Point getInput2RightCtlPt() {
        return input2RightCtlPt;
    }

    public void setInput2RightCtlPt(Point inputRightCtlPt) {
        this.input2RightCtlPt.setLocation(inputRightCtlPt);
    }

    public Point getInput2LeftEndpoint() {
        return input2LeftEndpoint;
    }

    public void setInput2LeftEndpoint(Point inputLeftEndpoint) {
        this.input2LeftEndpoint.setLocation(inputLeftEndpoint);
    }

    public Point getInput2RightEndpoint() {
        return input2RightEndpoint;
    }

    public void setInput2RightEndpoint(Point inputRightEndpoint) {
        this.input2RightEndpoint.setLocation(inputRightEndpoint);
    }

    @Override
    void setImageLocations() {
        // Positions are laid out only once the three images and the device name are present; until
        // then they keep their previous values.
        if (plugImg != null &&
                deviceImg != null &&
                computerImg != null &&
                deviceImgName != null) {

            // Centers the device horizontally; with a view width of 400 and a device image 100
            // wide, x is 150.
            deviceLocation.setLocation(viewSize.width / 2 - (deviceImg.getWidth() / 2), topInset);

            plugLocation1.setLocation(leftInset, topInset);
            // Stacks the second plug below the first with a gap of topInset; with topInset 10 and
            // a plug 40 high, it lands at y 60.
            plugLocation2.setLocation(leftInset, plugLocation1.y + plugImg.getHeight() + topInset);

            // Right-aligns the computer image inside the right inset.
            computerLocation.setLocation(viewSize.width - computerImg.getWidth() - rightInset, topInset);
        }
    }

    @Override
    void renderInputCord(boolean powerOn1, boolean powerOn2) {
        // The first cord uses the inherited points, and the second uses this class's input2
        // points.
        renderOneInputCord(
                ImageType.input1,
                plugImg,
                plugLocation1,
                deviceLocation,
                inputLeftEndpoint,
                inputRightEndpoint,
                inputLeftCtlPt,
                inputRightCtlPt,
                powerOn1);
        renderOneInputCord(
                ImageType.input2,
                plugImg,
                plugLocation2,
                deviceLocation,
                input2LeftEndpoint,
                input2RightEndpoint,
                input2LeftCtlPt,
                input2RightCtlPt,
                powerOn2);
    }

    @Override
    void renderPlugImg() {
        g2d.drawImage(plugImg, plugLocation1.x, plugLocation1.y, null);
        g2d.drawImage(plugImg, plugLocation2.x, plugLocation2.y, null);
    }
}
