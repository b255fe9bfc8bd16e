package com.renvirel.paconsole2.bd;

import com.renvirel.paconsole2.nimbus.NimbusPainterAdapter;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.view.style.core.Stylable;
import com.renvirel.paconsole2.view.style.core.Zoot1;
import com.renvirel.paconsole2.view.style.core.ZootDefaults;
import com.renvirel.paconsole2.view.style.properties.ColorGradient;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;
import com.renvirel.paconsole2.view.style.xml.GradientFill;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LinearGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Swing Border that paints either a component's background or its outline, chosen by paintMode.
 * The paint methods also serve as a Nimbus painter.
 */
public class Backdrop implements Border, NimbusPainterAdapter {
	private static final FormattingLogger log = Debug.getLog(Backdrop.class);

	/**
	 * Set on every paintBorder call. The paint helpers read it together with the coordinate
	 * fields, so they only hold meaning during a paint.
	 */
	protected JComponent jc;
	protected boolean topPainted = true;
	protected boolean leftPainted = true;
	protected boolean bottomPainted = true;
	protected boolean rightPainted = true;
	// Bg coords
	protected int xbg, ybg, wbg, hbg;
	// Border coords
	protected int xbd, ybd, wbd, hbd;
	// Raw coordinates from last paintBorder method call
	protected int xRaw, yRaw, wRaw, hRaw;

	private StylePropertyName paintMode = StylePropertyName.borderPainter;
	private @NotNull GradientFill gradientFill = GradientFill.n;
	private Insets margin;
	private Color borderColor;
	private int thickness;
	private int radius = 30;

	public Backdrop() {
		this(1);
	}

	public Backdrop(int thickness) {
		this.thickness = thickness;
		margin = new Insets(0, 0, 0, 0);
		borderColor = ZootDefaults.getFallbackBorderColor();
	}

	/**
	 * A side is painted when its letter appears anywhere in the string, so "tb" paints top and
	 * bottom. Matching is case-sensitive. An empty string turns every side off.
	 */
	public void setLinesPainted(@NotNull String linesPainted) {
		topPainted = linesPainted.contains("t");
		leftPainted = linesPainted.contains("l");
		bottomPainted = linesPainted.contains("b");
		rightPainted = linesPainted.contains("r");
	}

	/**
	 * Margin plus thickness on every side, e.g. margin 2 and thickness 1 give 3. The component is
	 * not read, which is why toString can pass null.
	 */
	public Insets getBorderInsets(@Nullable Component c) {
		return new Insets(
				margin.top + thickness,
				margin.left + thickness,
				margin.bottom + thickness,
				margin.right + thickness);
	}

	public boolean isBorderOpaque() {
		return true;
	}

	public int getThickness() {
		return thickness;
	}

	public void setThickness(int thickness) {
		this.thickness = thickness;
	}

	public StylePropertyName getPaintMode() {
		return paintMode;
	}

	public void setPaintMode(StylePropertyName paintMode) {
		this.paintMode = paintMode;
	}

	public Color getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	/**
	 * Returns a copy so that callers such as DropShadow can add to it without altering the stored
	 * margin.
	 */
	Insets getMargin() {
		return new Insets(
				margin.top,
				margin.left,
				margin.bottom,
				margin.right);
	}

	/**
	 * Null means no margin. A non-null Insets is kept by reference, so later changes to it move
	 * this border.
	 */
	public void setMargin(Insets insets) {
		if (insets == null) {
			margin = new Insets(0, 0, 0, 0);
		} else {
			margin = insets;
		}
	}

	public @NotNull GradientFill getGradientFill() {
		return gradientFill;
	}

	public void setGradientFill(@NotNull GradientFill gradientFill) {
		this.gradientFill = gradientFill;
	}

	/**
	 * Get outline geometry.
	 */
	public Shape getShape(int x, int y, int w, int h) {
		return new Rectangle(x, y, w, h);
	}

	public String toString() {
		return String.format("%s, color=%s %s",
				Misc.getSimpleClassName(this),
				borderColor,
				getBorderInsets(null));
	}

	/**
	 * Just like paintBorder, for callers such as Nimbus painters that paint at the
	 * origin of the component.
	 *
	 * @param g2d - graphics to paint with
	 * @param c - component
	 * @param width - width of component
	 * @param height - height of component
	 */
	public void paint(Graphics2D g2d, JComponent c, int width, int height) {
		paintBorder(c, g2d, 0, 0, width, height);
	}

	/**
	 * Paints either the background or the border, depending on the paint mode.
	 * Background bounds are inset by the border insets; border bounds are inset
	 * by half the thickness.
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		// Only checked with assertions enabled. Otherwise the cast below throws
		// ClassCastException.
		assert (c instanceof JComponent) : "Sorry, I only accept JComponent";
		// Save raw coordinates in case caller is <code>paintChildren</code>
		xRaw = x;
		yRaw = y;
		wRaw = w;
		hRaw = h;
		jc = (JComponent) c;
		// Any other paint mode paints nothing.
		switch (paintMode) {
		case backgroundPainter:
			// Paint background
			setupAndPaintBg(g);
			break;
		case borderPainter:
			// Paint border
			if (thickness > 0) {
				setupAndPaintBd(g);
			}
			break;
		}
	}

	protected void setupAndPaintBg(Graphics g) {
		/*
		 * Modify geometry for shrinkage (margins inside the border)
		 */
		Insets x = getBorderInsets(jc);
		xbg = xRaw + x.left;
		ybg = yRaw + x.top;
		wbg = wRaw - x.left - x.right;
		hbg = hRaw - x.top - x.bottom;
		// Painting on a copy keeps hints, colour and stroke off the caller's Graphics. Only the
		// copy is disposed.
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		// Solid fills use this state colour. Gradient fills replace it with their own paint.
		g2d.setColor(Zoot1.getBgColorFromState(jc));
		paintBg(g2d);
		// Drawn after the background so the watermark sits on top.
		paintWatermark(g2d);
		g2d.dispose();
	}

	protected void setupAndPaintBd(Graphics g) {
		xbd = xRaw + adjustXBD();
		ybd = yRaw + adjustYBD();
		wbd = wRaw - adjustWBD();
		hbd = hRaw - adjustHBD();
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		// The stroke is centred on the shape path. The adjust* offsets pull the path inward so the
		// whole stroke stays inside w by h.
		g2d.setStroke(new BasicStroke(thickness));
		g2d.setColor(Zoot1.getBdColorFromState(jc));
		paintBd(g2d);

		// Only when the JVM runs with -DdrawDebugBorders=true. The rectangle is drawn at the
		// component origin, not at x,y.
		if (Boolean.getBoolean("drawDebugBorders")) {
			// Mark the outside edge of the component
			g2d.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[]{2, 3}, 2));
			g2d.setColor(Color.red);
			g2d.drawRect(0, 0, jc.getWidth() - 1, jc.getHeight() - 1);
		}

		g2d.dispose();
	}

	protected void paintWatermark(Graphics g2d) {
		if (jc instanceof Stylable) {
			Watermark watermark = ((Stylable) jc).getWatermark();
			if (watermark != null) {
				if (watermark.getImageName() != null) {
					// The image is requested at, and scaled to, the background rectangle. A null
					// image is logged and nothing is drawn.
					BufferedImage image = watermark.getBufferedImage(jc, wbg, hbg);
					if (image != null) {
						g2d.drawImage(image, xbg, ybg, wbg, hbg, null);
					} else {
						log.error(null, "Unexpected missing watermark image for %s", watermark.getImageName());
					}
				}
			}
		}
	}

	/*
	 * If you override method, be sure to handle all GradientFills, or enforce solid
	 * fill elsewhere.
	 */
	protected void paintBg(Graphics2D g2d) {
		if (gradientFill == GradientFill.n) {
			paintSolidBackground(g2d);
		} else {
			paintGradientBg(g2d, Zoot1.getBgGradientFromState(jc));
		}
	}

	protected void paintBd(Graphics2D g2d) {
		// Paint border
		if (canPaintGradientBorder()) {
			paintGradientBd(g2d, Zoot1.getBdGradientFromState(jc));
		} else {
			paintNonGradientBorder(g2d);
		}
	}

	protected void paintGradientBd(Graphics2D g2d, @NotNull ColorGradient colorGradient) {
		Graphics2D g3 = (Graphics2D) g2d.create();
		// The gradient is always vertical, from the top to the bottom of the border rectangle,
		// whatever the fill direction.
		g3.setPaint(new LinearGradientPaint(
				xbd,
				ybd,
				xbd,
				ybd + hbd - 1,
				colorGradient.getFractions(),
				colorGradient.getColors()));
		g3.draw(getShape(
				xbd,
				ybd,
				wbd,
				hbd));
		g3.dispose();
	}

	protected void paintNonGradientBorder(Graphics2D g2d) {
		// With all four sides on, the full shape is drawn, rounded in subclasses. Any side off
		// falls back to straight lines with square corners.
		if (topPainted && leftPainted && bottomPainted && rightPainted) {
			g2d.draw(getShape(
					xbd,
					ybd,
					wbd,
					hbd));
		} else {
			int yBott = ybd + hbd;
			int xRight = xbd + wbd;
			if (topPainted) {
				g2d.drawLine(xbd, ybd, xRight, ybd);
			}
			if (leftPainted) {
				g2d.drawLine(xbd, ybd, xbd, yBott);
			}
			if (bottomPainted) {
				g2d.drawLine(xbd, yBott, xRight, yBott);
			}
			if (rightPainted) {
				g2d.drawLine(xRight, ybd, xRight, yBott);
			}
		}
	}

	protected void paintSolidBackground(Graphics2D g2d) {
		g2d.fill(getShape(xbg, ybg, wbg, hbg));
	}

	protected void paintGradientBg(Graphics2D g2d, @NotNull ColorGradient gradient) {
		// A non-positive height or width is skipped. The gradient would otherwise get equal start
		// and end points, which LinearGradientPaint rejects.
		if (hbg > 0 && wbg > 0) {
			Graphics2D g3 = (Graphics2D) g2d.create();
			int sx = xbg;
			int sy = ybg;
			int ex = xbg;
			int ey = ybg;
			switch (gradientFill) {
			case v:
				ey = sy + hbg;
				break;
			case h:
				ex = sx + wbg;
				break;
			case d:
				ex = sx + wbg;
				ey = sy + hbg;
				break;
			// For n, start equals end. paintBg only calls this for fills other than n.
			default:
				break;
			}
			LinearGradientPaint gp = new LinearGradientPaint(
					sx,
					sy,
					ex,
					ey,
					gradient.getFractions(),
					gradient.getColors());
			g3.setPaint(gp);
			g3.fill(getShape(
					xbg,
					ybg,
					wbg,
					hbg));
			g3.dispose();
		}
	}

	/*
	 * The bd named rectangles are where we actually get to paint the border. They
	 * are inset by half the thickness, and shrink by one more pixel, unless a
	 * gradient border is painted.
	 */

	/**
	 * Left edge
	 */
	protected int adjustXBD() {
		if (canPaintGradientBorder()) {
			return 0;
		}
		// Example: thickness 3 gives offset 1, and a 3-wide stroke centred on 1 covers pixels 0 to
		// 2.
		return thickness / 2;
	}

	/**
	 * Top edge
	 */
	protected int adjustYBD() {
		if (canPaintGradientBorder()) {
			return 0;
		}
		return thickness / 2;
	}

	/**
	 * Width of bounds of border
	 */
	protected int adjustWBD() {
		if (canPaintGradientBorder()) {
			return 0;
		}
		// Adjust xbd adjustment to width
		int xadj = adjustXBD();
		// Example: thickness 3 gives 1+1+1 = 3. The extra pixel is needed because a shape drawn
		// from x to x+w covers w+1 pixels.
		return xadj + xadj + 1;
	}

	/**
	 * Height of bounds of border
	 */
	protected int adjustHBD() {
		if (canPaintGradientBorder()) {
			return 0;
		}
		// Correct thickness we get to paint at
		return thickness - (thickness & 1) + 1;
	}

	/**
	 * A 1-pixel gradient cannot show, so thickness 1 always gets a solid border.
	 */
	boolean canPaintGradientBorder() {
		return gradientFill != GradientFill.n && thickness > 1;
	}

}
