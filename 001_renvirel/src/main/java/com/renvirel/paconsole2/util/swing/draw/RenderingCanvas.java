package com.renvirel.paconsole2.util.swing.draw;

import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.util.swing.draw.shapes.RenderableShape;
import com.renvirel.paconsole2.util.swing.draw.shapes.TextShape;
import com.renvirel.paconsole2.util.swing.misc.GraphicUtils;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

/**
 * Label that draws shapes loaded from XML, with text values by key, an optional selected shape
 * drawn on top, optional scaling and translation, and a debug grid.
 */
public class RenderingCanvas extends StylableLabel implements DimensionSource
   {
   private static final FormattingLogger log = Debug.getLog(RenderingCanvas.class);

   @NonNls private static final String FILE = "file";

   private final ShapeList shapeList = new ShapeList();

   /** Text values by key */
   protected final Map<String, String> textValues = GenericTypeFactory.newHM(1);

   private File xmlFile;
   private boolean drawDebug;
   private boolean gridEnabled;
   @Nullable
   private RenderableShape<?> selectedShape;

   /** Use this and {@link #deltaX} to enable translating and scaling; a scale of 0 leaves them off. */
   private double scale;
   private double deltaX;
   private double deltaY;

   public RenderingCanvas()
      {
      super(ZootStyle.renderingCanvas);
      // The grid starts on only when the system property enable.rendering.grid is "true", ignoring
      // case.
      gridEnabled = Boolean.getBoolean("enable.rendering.grid");
      addMouseMotionListener(new CoordinatesListener());
      }


   public File getXmlFile()
      {
      return xmlFile;
      }


   public void setXmlFile(File xmlFile)
      {
      // Stored before the lookup, so the given File is kept even when no URL is found and nothing
      // loads.
      this.xmlFile = xmlFile;

      // First, see if we can find the file relative to this package's directory path.
      final String path = String.format("/%s/", getClass().getPackage().getName().replace('.', '/'));
      URL url = i18n.getResourceAsURL(String.format("%s/%s", path, xmlFile.getPath()));

      // If the file can't be found as a resource, maybe it's an absolute path
      // that the end-user has seen fit to assign.
      if(url == null)
         {
         url = i18n.getResourceAsURL(xmlFile.getName());
         // The filesystem fallback applies only to an existing regular file; a
         // MalformedURLException leaves url null and ends in the error below.
         if(url == null && xmlFile.isFile())
            {
            try
               {
               url = xmlFile.toURI().toURL();
               }
            catch(MalformedURLException ignored)
               {
               }
            }
         }

      if(url == null)
         {
         // The exception is only handed to the logger; nothing is thrown, and the shapes already
         // loaded stay as they were.
         log.error(new NullPointerException(), "RenderingCanvas can't find XML file named '%s'", xmlFile);
         return;
         }

      // Hey, we have the file: now we can remember who we are.
      if(FILE.equals(url.getProtocol()))
         {
         // For file URLs the stored file becomes the resolved path, so marshall2xml writes to the
         // file actually read; for other protocols the given File stays.
         try
            {
            this.xmlFile = new File(url.toURI());
            }
         catch(URISyntaxException e)
            {
            this.xmlFile = new File(url.getPath());
            }
         }

      try
         {
         shapeList.loadXML(url);
         setText(""); // ... so that if we are disabled, we don't show the default "text" value provided by the StylableLabel
         // Both sizes follow the design size of the shapes just loaded.
         setPreferredSize(getDesignSize());
         setMinimumSize(getDesignSize());
         revalidate();
         repaint();
         }
      catch(Exception e)
         {
         // Load failures are logged, not passed to the caller.
         log.unexpectedError(e);
         }
      }


   /**
    * A null stream is ignored, and a JAXBException from loading is logged here rather than
    * reaching the caller.
    */
   public void setXmlInputStream(InputStream is) throws JAXBException
      {
      if(is != null)
         {
         try
            {
            shapeList.loadXML(is);
            setText(""); // ... so that if we are disabled, we don't show the default "text" value provided by the StylableLabel
            setPreferredSize(getDesignSize());
            setMinimumSize(getDesignSize());
            revalidate();
            repaint();
            }
         catch(JAXBException jaxbe)
            {
            jaxbe.printStackTrace();
            log.unexpectedError(jaxbe);
            }
         }
      }


   /**
    Let this canvas know that it should (or shouldn't) display mouse coordinate numbers
    upon mouse-over.  Repaints itself after being poked.
    */
   public void setDrawDebug(boolean drawDebug)
      {
      this.drawDebug = drawDebug;
      revalidate();
      repaint();
      }


   public boolean isDrawDebug()
      {
      return drawDebug;
      }


   public String getTextValue(String key)
      {
      return textValues.get(key);
      }


   public void setTextValue(String key, String value)
      {
      // Empty values and values equal to the stored one cause no update or repaint; a null value
      // throws.
      if(value.length() > 0 && !value.equals(getTextValue(key)))
         {
         textValues.put(key, value.trim());
         repaint();
         }
      }


   public Map<String, String> getTextValues()
      {
      // Read-only view: later changes made through setTextValue show through it.
      return Collections.unmodifiableMap(textValues);
      }


   @Override
   protected void paintComponent(Graphics g)
      {
      final BufferedImage buffer;
      final Graphics2D g2d;

      // Enabled painting goes straight to g with antialiasing; disabled painting goes to an
      // offscreen buffer that is copied afterwards.
      if(isEnabled())
         {
         buffer = null;
         g2d = initEnabledRendering(g);
         }
      else
         {
         // Use an offscreen BufferedImage to paint in a 'gray' color space.
         if(textValues.containsValue(i18n._ENOFF.getLoggableString()) || !isEnabled())
            {
            // The buffer takes the current component size; a width or height of 0 makes
            // BufferedImage throw IllegalArgumentException.
            buffer = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_BYTE_GRAY);
            }
         else
            {
            buffer = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
            }
         g2d = initDisabledRendering(buffer);
         }

      // Now that the graphics context is initialized, let's actually get some work done...
      doRendering(g2d);

      // This is the 'disabled' case.
      if(buffer != null)
         {
         // Copied at 0,0 and covers the whole component, since the buffer has the component's
         // size.
         g.drawImage(buffer, 0, 0, null);
         g2d.dispose();
         }
      }


   protected void doRendering(Graphics2D g2d)
      {
      // Saved before initExternalTx applies scaling, so text shapes can be drawn untransformed.
      final AffineTransform undo = g2d.getTransform();    // remember this for when we draw some types that don't want to be transformed

      // Grid background lines (if gridEnabled) go under the shapes, major lines on top.
      final AffineTransform tx = initExternalTx(g2d);     // draw all shapes in same position and scale
      // Minor grid lines go first so shapes cover them; major lines are drawn last, on top.
      drawGrid(g2d, true);

      renderAllButSelectedShape(g2d, undo, tx);

      renderSelectedShape(g2d);                           // draw the selected shape last because it's drawn translucent

      drawGrid(g2d, false);
      }


   private void renderAllButSelectedShape(Graphics2D g2d, AffineTransform undo, AffineTransform tx)
      {
      for(RenderableShape<?> shape : shapeList.getShapes())
         {
         // Skips the selected shape, matched with equals; it is drawn once, afterwards, by
         // renderSelectedShape.
         if(!shape.equals(selectedShape))
            {
            if(shape instanceof TextShape)
               {
               // A TextShape is drawn with the transform saved before scaling and translation.
               g2d.setTransform(undo);
               }
            shape.render(g2d, this);
            if(shape instanceof TextShape)
               {
               g2d.setTransform(tx);
               }
            }
         }
      g2d.setTransform(tx);
      }


   private void renderSelectedShape(Graphics2D g2d)
      {
      if(selectedShape != null)
         {
         // Drawn after all the others so it appears on top.
         selectedShape.render(g2d, this);
         }
      }


   /**
    Applies the translation and scaling set by {@link #scaleAndTranslate}, if any,
    and returns the transform to draw shapes with.
    */
   private AffineTransform initExternalTx(Graphics2D g2d)
      {
      AffineTransform tx = g2d.getTransform();
      // A scale of 0 leaves the graphics untouched and returns its current transform.
      if(scale != 0)
         {
         // E.g. deltaX 0.1 on a 400-pixel-wide canvas shifts by 40 pixels; the translation comes
         // before the scale in the concatenation, so this offset is not multiplied by scale.
         final double dw = deltaX * getWidth();
         final double dh = deltaY * getHeight();    // independent of aspect ratio!

         // shift coordinates by width,height of this component, then do scaling...
         tx = AffineTransform.getTranslateInstance(dw, dh);
         tx.concatenate(AffineTransform.getScaleInstance(scale, scale));
         g2d.transform(tx);   // everything drawn after this will be appropriately scaled and translated
         tx = g2d.getTransform();
         }
      return tx;
      }


   public Dimension getDesignSize()
      {
      // Field initializers run only after the superclass constructor, so shapeList can be null if
      // this is called from there.
      if(shapeList == null)
         return new Dimension();
      return shapeList.getDesignSize();
      }


   private static Graphics2D initEnabledRendering(Graphics g)
      {
      Graphics2D g2d = (Graphics2D)g;

      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      return g2d;
      }


   private Graphics2D initDisabledRendering(BufferedImage buffer)
      {
      Graphics2D g2d = buffer.createGraphics();

      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2d.setColor(getBackground());
      // A new buffer starts out black, so it is filled with the background before shapes are
      // drawn.
      g2d.fillRect(0, 0, getWidth(), getHeight());
      return g2d;
      }


   /**
    A grid is a visual cue helpful to those adjusting shapes on the screen.
    */
   private void drawGrid(Graphics2D g2d, boolean bg)
      {
      if(!gridEnabled)
         return;

      g2d.setStroke(new BasicStroke(1));

      // Both spacings are 1% of the size; the line colour for both axes depends on the width
      // alone: above 1000 pixels wide minor lines are mid grey, above 500 light, otherwise only
      // major lines are drawn.
      final float minorTickSpacingX = (getWidth()) / 100f;
      final float minorTickSpacingY = (getHeight()) / 100f;

      final Color dark = GraphicUtils.decodeRGBA("#a0202020");
      final Color mid = GraphicUtils.decodeRGBA("#a0a0a0");
      final Color light = GraphicUtils.decodeRGBA("#f0f0f0");

      for(int i = 0; i < 100; i++)
         {
         final int x = Math.round(i * minorTickSpacingX);
         final int y = Math.round(i * minorTickSpacingY);
         final boolean major = i % 10 == 0;
         if(major)
            {
            // The background pass draws only minor lines and the foreground pass only major lines
            // (every tenth, i = 0, 10 ... 90); the border is drawn in both passes.
            if(bg)
               continue;
            g2d.setColor(dark);
            }
         else
            {
            if(minorTickSpacingX > 10)
               {
               g2d.setColor(mid);
               }
            else if(minorTickSpacingX > 5)
               {
               g2d.setColor(light);
               }
            else
               continue;
            }
         g2d.drawLine(x, 0, x, getHeight());
         g2d.drawLine(0, y, getWidth(), y);
         }
      // Draw border along the bottom and far right; the loop doesn't reach those edges.
      g2d.setColor(dark);
      // At width - 1 and height - 1, because the loop stops at i = 99, 1% short of the far edges.
      g2d.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
      g2d.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
      }


   public void setSelectedShape(@Nullable RenderableShape<?> selectedShape)
      {
      this.selectedShape = selectedShape;
      repaint();
      }


   @Nullable
   public RenderableShape<?> getSelectedShape()
      {
      return selectedShape;
      }


   @Override
   public Dimension getPreferredSize()
      {
      return shapeList.getDesignSize();
      }


   public boolean isSelectedShape(RenderableShape<?> shape)
      {
      // Identity comparison, unlike the equals used while rendering.
      return selectedShape == shape;
      }


   public void marshall2xml()
      {
      // Writes to xmlFile, which setXmlFile may have replaced with the resolved file path.
      shapeList.marshall(xmlFile);
      }


   RelativePoint getLogicalPoint(Point point)
      {
      // E.g. pixel (200, 50) on a 400 x 100 canvas gives (0.5, 0.5).
      final RelativePoint p = new RelativePoint((double)point.x / getWidth(), (double)point.y / getHeight());
      return p;
      }


   public void setGridEnabled(boolean gridEnabled)
      {
      this.gridEnabled = gridEnabled;
      revalidate();
      repaint();
      }


   public List<RenderableShape<?>> getShapes()
      {
      return shapeList.getShapes();
      }


   /**
    Sets the scale and the translation (as fractions of width and height) applied
    to the shapes when rendering; a scale of 0 disables both.
    */
   public void scaleAndTranslate(double scale, double deltaX, double deltaY)
      {
      this.scale = scale;
      this.deltaX = deltaX;
      this.deltaY = deltaY;

      // A canvas that isn't showing picks up the new values on its next paint.
      if(isShowing())
         {
         repaint();
         }
      }


   // inner classes -------------------------------------------------------------------------
   class CoordinatesListener extends MouseAdapter
      {
      @Override
      public void mouseMoved(MouseEvent e)
         {
         if(drawDebug)
            {
            final RelativePoint p = getLogicalPoint(e.getPoint());
            // Shows the pointer as fractions of width and height, e.g. "0.500, 0.250".
            setToolTipText(String.format("%5.3f, %5.3f", p.getX(), p.getY()));
            }
         else if(getToolTipText() != null)
            {
            // Clears the coordinates left over from debug mode once drawDebug is off.
            setToolTipText("");
            }
         }
      }


   public ShapeList getShapeList()
      {
      return shapeList;
      }
   }
