/*
 * Draws an animated load ring from the shapes in loadIndicator.xml. After each layout, validate
 * finds the arc named "flow" and derives its pixel arc, transform and pulse width. A caller drives
 * the animation by passing a fraction of a turn to doAnimation, which turns it into an angle and
 * repaints. doRendering then strokes the same arc four times, each with a radial gradient whose
 * centre circles the ring at that angle plus multiples of spacing. The gradient switches between a
 * moving band and an idle glow depending on the canvas text values.
 */
package com.renvirel.paconsole2.view.panels.palhome.ac;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.draw.RenderingCanvas;
import com.renvirel.paconsole2.util.swing.draw.shapes.ArcShape;
import com.renvirel.paconsole2.util.swing.draw.shapes.RenderableShape;
import com.renvirel.paconsole2.util.swing.misc.GraphicUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RadialGradientPaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.io.InputStream;

import javax.xml.bind.JAXBException;

import org.jetbrains.annotations.NonNls;

public class LoadIndicator extends RenderingCanvas {

    private static final FormattingLogger log = Debug. getLog (LoadIndicator. class);
    @NonNls private static final String FLOW= "flow";   // names must match those in loadIndicator.xml
    private static final Color HEAD, TAIL;
    private static final double spacing = 5.25; // angular offset in radians between successive pulses

    static {
        HEAD = GraphicUtils. decodeRGBA ("#00ffffff");
        TAIL = GraphicUtils. decodeRGBA ("#ffffffff");
    }

    private double progress;
    /**
     * Pixel-space copy of the "flow" arc. It stays null until initAnimationData finds that shape,
     * and while it is null nothing is painted.
     */
    private Arc2D backgroundArc;
    private AffineTransform dimensionTx;
    private float pulseStroke;
    private boolean staticGraphicsDrawn = false;

    /**
     * Loads the shape layout from the classpath. If parsing fails, the error is logged and the
     * canvas keeps no shapes, so no flow arc is ever found.
     */
    public LoadIndicator () {
        InputStream is= getClass ().getResourceAsStream ("/com/renvirel/paconsole2/view/panels/palhome/ac/loadIndicator.xml");
        try {
            setXmlInputStream (is);
        } catch (JAXBException e) {
            log.error (new RuntimeException (),
                       i18n.AC_RENDER_FILE_NOT_FOUND_ERROR. getLoggableString (),
                       "loadIndicator.xml");
            e.printStackTrace ();
        }
    }

    // Animate the pulse.
    public void doAnimation (double progress) {
        // Converts the caller's fraction of a turn to radians: 0.25 becomes about 1.571, a quarter
        // turn. Values above 1 simply wrap around, since only the cos and sin of the angle are
        // used.
        this.progress = 2 * Math. PI * progress;
        if (isEnabled ()) {
            if (backgroundArc == null) {
                // Without the arc there is nothing to paint, so a layout pass is requested first
                // to make validate run initAnimationData.
                revalidate ();
            }
            repaint (); // calls doRendering ()
        }
    }

    @Override
    public void validate () {
        invalidate ();
        super.validate ();
        // Runs after the superclass layout, so the arc, transform and stroke are recomputed for
        // the current size.
        initAnimationData ();
    }

    @Override
    protected void doRendering (Graphics2D g2d) {
        super.doRendering (g2d);
        // Painting is skipped while the component is disabled or not showing, or before the flow
        // arc is known.
        if (isEnabled () && isShowing () && backgroundArc != null) {
            if (dimensionTx != null) {
                // Applies the scaling from the XML shape before the arc is stroked.
                g2d.transform (dimensionTx);
            }
            g2d.setStroke (new BasicStroke (pulseStroke, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER));
                // Idle mode is chosen when any stored text value equals the idle string. In that
                // case four soft glows are drawn instead of pulses, at progress, progress + 5.25,
                // progress + 10.5 and progress + 15.75 radians.
                if (textValues.containsValue(i18n._ENIDLE.getLoggableString())){
                    paintIdle (g2d, progress);
                    paintIdle (g2d, progress + spacing);
                    paintIdle (g2d, progress + 2 * spacing );
                    paintIdle (g2d, progress + 3 * spacing );
                }else{
                    paintPulse (g2d, progress); //when it is not idle
                    paintPulse (g2d, progress + spacing);
                    paintPulse (g2d, progress + 2 * spacing);
                    paintPulse (g2d, progress + 3 * spacing);
                }
            g2d.dispose ();
        }
    }

    void setValue (DeviceVariableKey key, String value) {
        setTextValue (key.toString (), value);
    }

    private void paintPulse (Graphics2D g2d, double radians) {
        // The gradient radius is the arc width less half the stroke, and its centre sits half that
        // radius from the arc centre in the given direction. For example, width 100 and stroke 8
        // give radius 96 and a centre 48 pixels out.
        float radius= (float) (backgroundArc.getWidth () - pulseStroke / 2f);
        float cx= (float) (backgroundArc. getCenterX () + radius / 2 * Math.cos (radians));
        float cy= (float) (backgroundArc. getCenterY () + radius / 2 * Math.sin (radians));
        // HEAD at 0.3 and 0.7 of the radius with TAIL at 0.5 makes a ring-shaped band. Only the
        // part of the stroked arc that crosses that band shows the TAIL colour.
        float[] fractions= {0.3f, 0.5f, 0.7f};
        Color[] colors= {HEAD, TAIL, HEAD};
        RadialGradientPaint rgp= new RadialGradientPaint (cx, cy, radius, fractions, colors);
        g2d.setPaint (rgp);
        g2d.draw (backgroundArc);
    }

        private void paintIdle (Graphics2D g2d, double radians) {
        float radius = (float) (backgroundArc.getWidth() - pulseStroke / 2f);
        float cx = (float) (backgroundArc.getCenterX() + radius / 2 * Math.cos(radians));
        float cy = (float) (backgroundArc.getCenterY() + radius / 2 * Math.sin(radians));
        float[] fractions = {0.0f, 1.0f};
        // Both colours share the same RGB, the first opaque and the second with alpha 0, so the
        // glow fades from its centre to nothing at the radius.
        Color[] colors = {new Color(255, 251, 5, 255), new Color(1f, 251f / 255f, 5f / 255f, 0f)};
        RadialGradientPaint rgp = new RadialGradientPaint(cx, cy, radius, fractions, colors);
        g2d.setPaint(rgp);
        g2d.draw(backgroundArc);
    }

    private void initAnimationData () {
        ArcShape xmlArc= null;
        for (RenderableShape shape : getShapes ()) {
            // Takes the first shape named "flow". The cast throws ClassCastException if that shape
            // is not an arc.
            if (FLOW. equals (shape.getProperties ().getName ())) {
                xmlArc= (ArcShape) shape;
                break;
            }
        }
        if (xmlArc != null) {
            dimensionTx = xmlArc.getProperties().getDimensionTransform(this);
            backgroundArc= xmlArc. createPixelShape (this);
            // Widen the arc by one degree
            backgroundArc.setAngleStart(backgroundArc.getAngleStart() - 1.0);
            backgroundArc.setAngleExtent(backgroundArc.getAngleExtent() + 1.0);
            pulseStroke= (float) xmlArc. getPixelStroke (this);
            // Pulses use two thirds of the XML stroke width; for example, 12 pixels become 8.
            pulseStroke /= 1.5f;
        } else {
            // The arc fields keep their previous values. On the first pass they stay null, so
            // nothing is drawn.
            log. warn (null, "Can't draw, no FLOW shape found");
        }
    }
}
