/*
 * Paints a blurred shadow behind a component in place of a normal border. paintBorder sizes a mask
 * from the component's own width and height less twice the thickness and the offsets. paintBd
 * fills that mask with a shape, blurs it with the SwingX ShadowRenderer and draws it shifted by
 * the offsets. getBorderInsets reserves room on the sides the shadow falls toward. The shape comes
 * from the component if it is Shadowable, else from the painter of shapeSource, else from this
 * class's rounded rectangle.
 */
package com.renvirel.paconsole2.bd;

import com.renvirel.paconsole2.view.style.core.Zoot1;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

import org.jdesktop.swingx.graphics.ShadowRenderer;
import org.jetbrains.annotations.Nullable;

public class DropShadow extends Backdrop {
	/**
	 * Component whose border shape is used for the shadow when the painted
	 * component is not Shadowable
	 */
	private JComponent shapeSource;
	/**
	 * When false, the component's own shape is cut out of the finished shadow through the scissors
	 * rule; this only happens for Shadowable components.
	 */
	private boolean overshadow;
	private float opacity = .5f;
	private int horizontalOffset;
	private int verticalOffset;
	// AlphaComposite rule used to cut the component's own shape out of the shadow
	private int scissors = AlphaComposite.CLEAR;

	public DropShadow() {
		this(10);
	}

	private DropShadow(int thickness) {
		super(thickness);
	}

	public JComponent getShapeSource() {
		return shapeSource;
	}

	public void setShapeSource(JComponent shapeSource) {
		this.shapeSource = shapeSource;
	}

	public int getScissors() {
		return scissors;
	}

	public void setScissors(int scissors) {
		this.scissors = scissors;
	}

	public float getOpacity() {
		return opacity;
	}

	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}

	public int getHorizontalOffset() {
		return horizontalOffset;
	}

	public void setHorizontalOffset(int horizontalOffset) {
		this.horizontalOffset = horizontalOffset;
	}

	public int getVerticalOffset() {
		return verticalOffset;
	}

	public void setVerticalOffset(int verticalOffset) {
		this.verticalOffset = verticalOffset;
	}

	public boolean isOvershadow() {
		return overshadow;
	}

	public void setOvershadow(boolean overshadow) {
		this.overshadow = overshadow;
	}

	/**
	 * Starts from a copy of the margin, so the stored margin is untouched, adds the thickness,
	 * then moves each offset from the top and left to the bottom and right. Example: zero margin,
	 * thickness 5 and both offsets 5 give top 0, left 0, bottom 10, right 10.
	 */
	public Insets getBorderInsets(@Nullable Component c) {
		int thickness = getThickness();
		Insets insets = getMargin();
		insets.top += thickness;
		insets.left += thickness;
		insets.bottom += thickness;
		insets.right += thickness;
		insets.bottom += verticalOffset;
		insets.top -= verticalOffset;
		insets.right += horizontalOffset;
		insets.left -= horizontalOffset;
		return insets;
	}

	/**
	 * Ignores the paint mode and the given width and height; the mask size comes from the
	 * component itself.
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		jc = (JComponent) c;
		// Since jc already knows size and direction of shadow, don't need to supply.
		int thickness = getThickness();
		xbd = x;
		ybd = y;
		// Example: a 100x80 component with thickness 5 and both offsets 5 gives 85x65.
		wbd = jc.getWidth() - thickness - thickness - horizontalOffset;
		hbd = jc.getHeight() - thickness - thickness - verticalOffset;
		Graphics2D g2d = (Graphics2D) g.create();
		paintBd(g2d);
		g2d.dispose();
	}

	/*
	 * Override from Backdrop
	 */
	public Shape getShape(int x, int y, int w, int h) {
		return new RoundRectangle2D.Float(x, y, w, h, 1f, 1f);
	}

	/*
	 * Override from Backdrop: renders the shadow image of the component's shape
	 * and draws it at the offset.
	 */
	protected void paintBd(Graphics2D g2d) {
		int thickness = getThickness();
		// A BufferedImage cannot have a non-positive size, so an empty mask or a zero thickness
		// paints nothing.
		if (wbd > 0 && hbd > 0 && thickness > 0) {
			BufferedImage img = new BufferedImage(wbd, hbd, BufferedImage.TYPE_4BYTE_ABGR);
			Graphics2D ig = img.createGraphics();
			ig.setColor(Color.black);
			// Only the alpha of this black mask shapes the shadow.
			if (jc instanceof Shadowable) {
				Shadowable sc = (Shadowable) jc;
				sc.fillShadowBuffer(ig);
			} else {
				if (shapeSource != null) {
					Backdrop p = Zoot1.getBdPainterFromState(shapeSource);
					ig.fill(p.getShape(0, 0, wbd, hbd));
				} else {
					Shape componentShape = getShape(0, 0, wbd, hbd);
					ig.fill(componentShape);
				}
			}
			ig.dispose();
			// Blurs the mask by the thickness and uses the border color as the shadow color.
			ShadowRenderer renderer = new ShadowRenderer(
					thickness,
					opacity,
					getBorderColor());
			BufferedImage shadow = renderer.createShadow(img);
			if (!overshadow && jc instanceof Shadowable) {
				Shadowable sc = (Shadowable) jc;
				Graphics2D g3 = (Graphics2D) shadow.getGraphics();
				g3.setComposite(AlphaComposite.getInstance(scissors));
				sc.fillShadowBuffer(g3);
				g3.dispose();
			}
			// Drawn at the offsets from the graphics origin, not at the x and y given to
			// paintBorder.
			g2d.drawImage(shadow,
					horizontalOffset,
					verticalOffset,
					null);
		}
	}
}
