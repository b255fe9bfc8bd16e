package com.renvirel.paconsole2.bd;

import com.renvirel.paconsole2.view.style.properties.ColorGradient;
import com.renvirel.paconsole2.view.style.xml.GradientFill;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;

import org.jetbrains.annotations.NotNull;

/**
 * Gradient: border painted as gradient-filled segments along each side
 */
public class Gradient extends RRect {
	/**
	 * Holds per-paint coordinates and one shared polygon. It is reset at the start of each
	 * paintGradientBd.
	 */
	protected BorderSegmentPainter segmentPainter;
	protected ColorGradient colorGradient;
	protected int blur = 1;

	public Gradient() {
		// Default 10 px with a vertical fill. A thickness above 1 and a fill other than n make
		// canPaintGradientBorder true.
		super.setThickness(10);
		setGradientFill(GradientFill.v);
		segmentPainter = new BorderSegmentPainter();
	}

	public Shape getShape(int x, int y, int w, int h) {
		return new Rectangle(x, y, w, h);
	}

	public final void setThickness(int thickness) {
		super.setThickness(thickness);
	}

	public int getBlur() {
		return blur;
	}

	public void setBlur(int blur) {
		this.blur = blur;
	}

	/**
	 * Thickness only. Unlike Backdrop, the margin is not included.
	 */
	public Insets getBorderInsets(Component c) {
		int thickness = getThickness();
		return new Insets(
				thickness,
				thickness,
				thickness,
				thickness);
	}

	/*
	 * Paints each border segment with the color gradient
	 */
	protected void paintGradientBd(Graphics2D g2d, @NotNull ColorGradient colorGradient) {
		// Stored because createPolygonGradient reads this field.
		this.colorGradient = colorGradient;
		segmentPainter.reset(this, xbd, ybd, wbd, hbd);
		// All eight segments are passed on. The corner getters return null, so only the four sides
		// are filled.
		for (Segment segment : Segment.values()) {
			switch (segment) {
			case top:
			case bottom:
			case left:
			case right:

			case topLeft:
			case topRight:
			case botRight:
			case botLeft:

				segmentPainter.paintSegment(g2d, segment);
				break;
			}
		}
	}

	/**
	 * Segments are filled polygons inside the full rectangle rather than centred strokes, so no
	 * inset is needed.
	 */
	protected int adjustXBD() {
		return 0;
	}

	protected int adjustYBD() {
		return 0;
	}

	protected int adjustWBD() {
		return 0;
	}

	protected int adjustHBD() {
		return 0;
	}

	protected enum Segment {
		top,
		bottom,
		left,
		right,

		topLeft,
		topRight,
		botRight,
		botLeft,
	}

	/*
	 * Builds and fills the polygon for each border segment; corner segments are
	 * not painted.
	 */
	protected class BorderSegmentPainter {
		/**
		 * Reused polygon of the current segment
		 */
		final DefaultSegmentPainter polygon = new DefaultSegmentPainter();
		/**
		 * The border being painted
		 */
		Gradient border;
		/**
		 * Thickness
		 */
		int t;
		// Sides
		/**
		 * Left edge outside
		 */
		int xol;
		/**
		 * Left edge inside
		 */
		int xil;
		/**
		 * Right edge inside
		 */
		int xir;
		/**
		 * Right edge outside
		 */
		int xor;
		// Faces
		/**
		 * Top edge outside
		 */
		int yot;
		/**
		 * Top edge inside
		 */
		int yit;
		/**
		 * Bottom edge inside
		 */
		int yib;
		/**
		 * Bottom edge outside
		 */
		int yob;
		// gradient
		/**
		 * gradient end x
		 */
		int gex;
		/**
		 * gradient end y
		 */
		int gey;
		/**
		 * gradient start x
		 */
		int gsx;
		/**
		 * gradient start y
		 */
		int gsy;
		// fence: one past the matching edge
		int xilf;
		int xorf;
		int yitf;
		int yobf;

		/**
		 * Edges are inclusive pixel coordinates, and the "f" fences are one past them. Example:
		 * xol 0, w 100, t 10 gives xil 9, xilf 10, xir 90, xor 99, xorf 100.
		 */
		void reset(Gradient border, int xol, int yot, int w, int h) {
			this.border = border;
			this.xol = xol;
			this.yot = yot;
			// find more sides
			t = border.getThickness();
			xil = xol + t - 1;
			xor = xol + w - 1;
			xir = xor - t + 1;
			// find more faces
			yit = yot + t - 1;
			yob = yot + h - 1;
			yib = yob - t + 1;
			xilf = xil + 1;
			xorf = xor + 1;
			yobf = yob + 1;
			yitf = yit + 1;
			// setup gradient
			gey = 0;
			gex = 0;
			gsy = 0;
			gsx = 0;
		}

		/**
		 * Fills one segment with its gradient
		 *
		 * @param g2d - graphics to paint with
		 * @param segment - the segment to paint
		 */
		void paintSegment(Graphics2D g2d, Segment segment) {
			// The shared polygon is cleared first, or points from the previous segment would
			// remain in it.
			polygon.polygon.reset();
			DefaultSegmentPainter painter = getSegmentPainter(segment);
			if (painter != null) {
				g2d.setStroke(new BasicStroke(1));
				g2d.setPaint(painter.getPaint());
				g2d.fill(painter.getShape());
			}
		}

		/**
		 * Sets the gradient paint on the painter
		 *
		 * @param painter - painter with its polygon set up
		 * @return - the painter with its paint set
		 */
		DefaultSegmentPainter createPolygonGradient(DefaultSegmentPainter painter) {
			// add the paint
			painter.setPaint(new LinearGradientPaint(
					gsx,
					gsy,
					gex,
					gey,
					colorGradient.getFractions(),
					colorGradient.getColors()));
			// return what was given with paint added
			return painter;
		}

		DefaultSegmentPainter getTopLeft() {
			return null;
		}

		DefaultSegmentPainter getTopRight() {
			return null;
		}

		DefaultSegmentPainter getBotRight() {
			return null;
		}

		DefaultSegmentPainter getBotLeft() {
			return null;
		}

		DefaultSegmentPainter getTop() {
			// Trapezoid from the full-width outer edge to the inner edge. Blur widens the inner
			// ends and thickens the outer ends so neighbouring segments overlap.
			polygon.addPoint(xol, yot + blur);
			polygon.addPoint(xol, yot);
			polygon.addPoint(xorf, yot);
			polygon.addPoint(xorf, yot + blur);
			polygon.addPoint(xir + blur, yitf);
			polygon.addPoint(xilf - blur, yitf);
			// The gradient runs from the inner edge to the outer edge at the middle x, e.g. t 10
			// gives y 9 to y 0. This relies on t > 1, or the two ends coincide.
			gsx = gex = (xil + xir) / 2;
			gsy = yit;
			gey = yot;
			return createPolygonGradient(polygon);
		}

		DefaultSegmentPainter getBot() {
			// Mirror of the top segment. The gradient runs from yib down to yob.
			polygon.addPoint(xilf - blur, yib);
			polygon.addPoint(xir + blur, yib);
			polygon.addPoint(xorf, yobf - blur);
			polygon.addPoint(xorf, yobf);
			polygon.addPoint(xol, yobf);
			polygon.addPoint(xol, yobf - blur);
			gsx = gex = (xil + xir) / 2;
			gsy = yib;
			gey = yob;
			return createPolygonGradient(polygon);
		}

		DefaultSegmentPainter getRight() {
			// The side segments use no blur. The gradient runs outward from xir to xor.
			polygon.addPoint(xir, yitf);
			polygon.addPoint(xorf, yot);
			polygon.addPoint(xorf, yobf);
			polygon.addPoint(xir, yib);
			gsx = xir;
			gex = xor;
			gsy = gey = (yit + yib) / 2;
			return createPolygonGradient(polygon);
		}

		DefaultSegmentPainter getLeft() {
			polygon.addPoint(xol, yot);
			polygon.addPoint(xilf, yitf);
			polygon.addPoint(xilf, yib);
			polygon.addPoint(xol, yobf);
			// The gradient runs from the inner edge xil out to xol.
			gsx = xil;
			gex = xol;
			gsy = gey = (yit + yib) / 2;
			return createPolygonGradient(polygon);
		}

		/**
		 * @param segment - the segment to paint
		 * @return - the painter for the segment, or null if it is not painted
		 */
		private DefaultSegmentPainter getSegmentPainter(Segment segment) {
			DefaultSegmentPainter painter = null;
			switch (segment) {
			case top:
				painter = getTop();
				break;
			case bottom:
				painter = getBot();
				break;
			case left:
				painter = getLeft();
				break;
			case right:
				painter = getRight();
				break;
			case topLeft:
				painter = getTopLeft();
				break;
			case topRight:
				painter = getTopRight();
				break;
			case botRight:
				painter = getBotRight();
				break;
			case botLeft:
				painter = getBotLeft();
				break;
			}
			return painter;
		}

	}

	/**
	 * A polygon with the paint to fill it.
	 */
	protected static class DefaultSegmentPainter {
		/**
		 * Package-visible so that paintSegment can reset it directly.
		 */
		final Polygon polygon = new Polygon();
		private Paint paint;

		public Paint getPaint() {
			return paint;
		}

		public void setPaint(Paint paint) {
			this.paint = paint;
		}

		public Shape getShape() {
			return polygon;
		}

		/**
		 * Adds a point to the polygon
		 * 
		 * @param x - x coordinate
		 * @param y - y coordinate
		 */
		public void addPoint(int x, int y) {
			polygon.addPoint(x, y);
		}
	}
}
