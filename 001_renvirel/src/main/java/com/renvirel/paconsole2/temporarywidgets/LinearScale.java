package com.renvirel.paconsole2.temporarywidgets;

import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.model.constants.ColorConstants;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.model.edt.VariablesTable;
import com.renvirel.paconsole2.model.edt.VariablesTable.Col;
import com.renvirel.paconsole2.model.property.EngineValueListener;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.util.swing.misc.GraphicUtils;
import com.renvirel.paconsole2.util.swing.plot.TickRounder;
import com.renvirel.paconsole2.view.panels.palhome.overview.ScaleProperty;
import com.renvirel.paconsole2.view.style.core.Zoot1;
import com.renvirel.paconsole2.view.style.core.ZootStyle;
import com.renvirel.paconsole2.view.style.properties.ColorGradient;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LinearGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.TextLayout;
import java.beans.Beans;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * Linear scale.
 */
@BeanInfo(isContainer=false)
public class LinearScale extends StylableLabel  implements EngineValueListener
{
	
   protected static final String 	LEGEND_FMT		= "%5.1f";
   protected static final int    DEFAULT_TICK_CNT= 6; 
	protected static final int	 	LEGEND_HEIGHT	= 14;
   private static final FormattingLogger log   = Debug.getLog(LinearScale.class);

   private static final float RELATIVE_PB_THICKNESS = 0.5F;
   
	protected final TickRounder               			rounder        = new TickRounder();
	/**
	 * Keys are only threshold columns. Values are in property units, not pixels.
	 */
	private final Map<VariablesTable.Col, Double>	thresholds     = GenericTypeFactory.newHM( DEFAULT_TICK_CNT );	// Column is one of the threshold fields
	private final Dimension                         ps             = new Dimension( 200, -1 ); // Width base value for now
	protected List<Integer>                         tickLocations;			// x location of each tick in pixels
	protected List<Double>                          tickValues;
	protected List<String>                          tickLabels;
	protected Double                                currentValue;
	protected Double                                maxScaleValue;			// Values at the ends of the scale
	protected Double                                minScaleValue;
   protected String                                displayValue;           // Text to display in preference to currentValue
	protected int                                   xMin;					// X pixel location of ideal min value
	protected int                                   xMax;					// X pixel location of ideal max value
	protected int		                              yTop;					// Y pixel location of ideal top value
	protected int		                              yBot;					// Y pixel location of ideal bottom value
	protected int		                              xcComponent;         // Center of the component
   protected int		                              ycBar;         		// Center of the bar.  
   private ScaleProperty                           property;
   private int                               		 yLegend;
   private int                               		 scaleAreaHeight;
   private int                               		 barHeight;
   private int                               		 yBarTop;
   
   // Static methods
	
   /**
	 * Extract threshold values for the scale.  Keys are the threshold columns, 
	 * values are the extracted thresholds.
    * @param  table		The 2D table to read.
    * @param  rowID		The ID of the row of interest.
    * @param  logErrors If true, log a row dump when no threshold data is found.
	 * @return				The map of threshold values.
	 */
	@Nullable
	public static Map<VariablesTable.Col,Double> 	getThresholds( final VariablesTable table, final int rowID, boolean logErrors )
   {
		// Need to improve this EDT parsing library so each variableID row
		// object includes various properties decoded, such as thresholds, attributes, etc
		Map<VariablesTable.Col,Double> thresholds = GenericTypeFactory.newHM( DEFAULT_TICK_CNT );
      thresholds.clear();
      for ( final VariablesTable.Col threshold : VariablesTable.scaleThresholdNames )
      {
         final String cell = table.getCell( rowID, threshold );
         if ( !cell.isEmpty() )
         {
            final Double value = Double.valueOf(cell);
            // A zero scalemin is kept because zero is a common lower end. A zero in any other
            // threshold column is treated as unset.
            if ( threshold == VariablesTable.Col.scalemin || value != 0 )	// Tolerate non-zero min threshold, but ignore 0.0 others
            {
               thresholds.put( threshold, value );
            }
         }
      }
      
      // One entry or none, for example only scalemin, cannot span a scale.
      if ( thresholds.size() <= 1 )
      {
		   if ( logErrors )
         {
            // The label is logged with each column so the dump can be matched to the variable.
            log.warn( null, "LinearScale found no threshold data for variableID %d (%s), row dump follows this entry.", rowID, table.getCell( rowID, VariablesTable.Col.label ) );
            for ( final VariablesTable.Col colName : Col.values() )
            {
               final String value = table.getCell( rowID, colName );
               final String label = table.getCell( rowID, VariablesTable.Col.label );
               log.warn( null, "%s.%s='%s'", label, colName, value );
            }
         }
         
         // Boolean.getBoolean reads a system property and is true only when it is set to "true".
         if ( Boolean.getBoolean( "allow.fudged.thresholds" ) ) // For debugging...
         {
            log.warn( null, "Using fudged threshold values." );
            insertFudgedThresholds( thresholds );
         }
		}
		return thresholds;
   }
	
	// Instance methods
	/** Convenience constructor */
	public LinearScale()
	{
		this( null );
	}
	
	/** Constructor with a zootStyle argument.  The zootStyle is one of the XXXScale 
	 * variants; null selects the base LinearScale style.
	 * @param zootStyle
	 */
	protected LinearScale( @Nullable final ZootStyle zootStyle )
	{
		super( zootStyle == null ? ZootStyle.linearScale : zootStyle );
      // Gives the form designer a populated scale to preview.
      if (Beans.isDesignTime())
      {
         insertFudgedThresholds(thresholds);
         setCurrentValue( "30" );
      }		
	}
	
	// Bean property accessor
	public String getCurrentValue()	{ return String.valueOf( currentValue ); }

	/**
	 * Set a new value for the scale.  Repaints the component.
	 * @param currentValue	The new value of the scale, as a string.
	 */
	public final void setCurrentValue( @NotNull final String currentValue )
	{
		try
		{
			// An empty string is plotted as 0.
			this.currentValue =	currentValue.isEmpty() ? 0 : Double.valueOf( currentValue );
			repaint();
		}
		catch( NumberFormatException e )
		{
			log.warn( null, "Invalid linear scale value (%s)", currentValue );
			// Double.MIN_VALUE is the smallest positive double, so the bar plots as if at 0. This
			// branch does not repaint.
			this.currentValue = Double.MIN_VALUE;
		}
	}

   public String getDisplayValue()                 		  { return displayValue;    }
   public void   setDisplayValue(final String newValue)    { this.displayValue = newValue; repaint(); }
	public void 	setThresholds( final Map<Col, Double> newValues )
	{
		thresholds.clear();
		thresholds.putAll( newValues );
		// The widget is enabled exactly when it has thresholds. When disabled, paintComponent
		// shows only the centered text.
		final boolean shouldEnable = !thresholds.isEmpty();
		if ( shouldEnable != isEnabled() )
      {
			setEnabled( shouldEnable );
      }
	}
   
   public void setProperty( VariablesTable variablesTable, int rowID, ScaleProperty property, boolean meterable )
   {
      if ( this.property != null )
      {
         // Detach from the previous property so it no longer drives this widget.
         this.property.removeEngineValueListener( this, 1 );
      }
      
      this.property = property;
      
      Map<VariablesTable.Col,Double> tempThresholds = null;
      // When not meterable, the current thresholds are left unchanged.
      if ( meterable )
      {
		   tempThresholds = LinearScale.getThresholds( variablesTable, rowID, true );	// Show thresholds on scale when available
		   if ( tempThresholds == null )
         {
			   tempThresholds = Collections.emptyMap();	// Tolerates empty map above
         }
		   setThresholds( tempThresholds );
	   }
         
      // Initialize the values from the property
      handleEngineValueChange( property.getCurrentValue( 1 ), property.getFormattedValue( 1 ) );
      property.addEngineValueListener( this, 1 );
   }

	/* Event handler for scale value updates.  
    */
   @Override
   public void handleEngineValueChange( @NotNull final String newValue, @NotNull final String formattedValue )
   {
      setCurrentValue( newValue );
      EnumFactory<?> choices = property.getValueChoices(1, true);
      if ( choices != null )
      {
         // Enumerated properties show the localized choice label instead of the raw engine string.
         setDisplayValue( choices.fromEngineString( newValue ).i18n().getUserString() );
      }
      else {
         setDisplayValue( formattedValue );
         }
   }

   @Override
   public void handleEngineStatusChange( @NotNull final String newStatus )
   {
   }
	
	/**( non-Javadoc)
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	@Override
	public Dimension getPreferredSize()
	{
		int pbH;
		Graphics g = getGraphics();
		// getGraphics returns a new context, so it is disposed after use.
		if ( g != null ) // During init time, we temporarily see a null Graphics in here.
		{
			g.setFont( Zoot1.getFontFromState( this, StylePropertyName.titleFont ) );
			pbH = g.getFontMetrics().getHeight();
			g.dispose();
		}
      else
		{
			log.error( null, "Unexpected null Graphics in LinearScale.getPreferredSize" );
			pbH = 50;
		}
		
		final Insets i = getInsets();
		// The bar takes RELATIVE_PB_THICKNESS of the scale area, so the area is sized to title
		// text height divided by 0.5. For example, text height 16 with insets 2 and 2 gives 2 + 2
		// + 14 + 32 = 50 pixels. The returned Dimension is the shared ps field and its width stays
		// 200.
		ps.height = (int)Math.round( i.top + i.bottom + LEGEND_HEIGHT + Math.ceil( (double) pbH / RELATIVE_PB_THICKNESS ) );
		
		return ps;
	}

	
	/** Paint the components of the scale bar.
	 */
	@Override
	protected void paintComponent( Graphics g )
	{
		// Work on a copy so the antialiasing hint and colors do not leak into the caller's
		// Graphics. The copy is disposed below.
		Graphics2D g2d = (Graphics2D)g.create();
		g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
      
      // Fill with a neutral background color
      g2d.setColor( Zoot1.getBgColorFromState( this ) );
      g2d.fillRect( 0, 0, getWidth(), getHeight() );
		
      // layout runs only when enabled and needs both scalemin and scalemax. If either is missing,
      // only the text is painted.
      if (!isEnabled() || !layout( thresholds.get( VariablesTable.Col.scalemin ), thresholds.get( VariablesTable.Col.scalemax ) ))
      {
      	paintDisabled( g2d );
      }
      else
      {
      	paintEnabled( g2d );
      }
      
      g2d.dispose();
   }

	protected void paintEnabled( Graphics2D g2d )
	{
		this.paintScale( g2d, this.currentValue);
		this.paintLegend( g2d);
		this.paintCurrentValue( g2d,  chooseDisplayedText() );
	}
   
	/** Paint only the displayed text, centered and enlarged.
	 * @param g2d
	 */
	protected void paintDisabled( Graphics2D g2d )
	{
		final String value = chooseDisplayedText();
		if ( value == null ) {return;}
		
		final int xCenter = getWidth() / 2;
		final int 	yCenter = getHeight() / 2;
		Rectangle b;
		// An empty string paints only the background already filled.
		if ( !value.isEmpty() )
		{
			Font font = Zoot1.getFontFromState( this, StylePropertyName.titleFont );
			// Enlarged by 10 points because this text is the only content drawn.
			font = font.deriveFont( font.getSize() + 10f );
			g2d.setFont( font );
			
			final TextLayout tlo = new TextLayout( value, font, g2d.getFontRenderContext() );
			b = tlo.getPixelBounds( g2d.getFontRenderContext(), 0.0f, 0.0f ).getBounds();
			
			g2d.setColor( Color.black );
			// The pixel bounds center the text horizontally and approximately center the baseline
			// vertically.
			g2d.drawString( value, xCenter - b.width / 2,  yCenter + b.height / 2 );
		}		
	}
	
	/** Assign the min/max values of the scale
	 * @param min
	 * @param max
	 */
	protected boolean layout( final Double min, final Double max)
	{
		minScaleValue = min;
		maxScaleValue = max;
		if ( maxScaleValue == null || minScaleValue == null ) { return false; }
		
		Insets i = getInsets();
		xMin 			 =  i.left;		  
		xMax 			 =  getWidth () - i.right - 1;	 // -1 allows full-width paint of last pixel
		yTop 			 =  i.top;	   
		yBot 			 =  getHeight() - i.bottom - 1;
      xcComponent = getWidth () / 2;
      // yLegend is the top row of the LEGEND_HEIGHT strip at the bottom. For example, height 60
      // with no insets gives yBot 59, yLegend 46, scaleAreaHeight 46, barHeight 23 and yBarTop 11.
      yLegend     = yBot - LEGEND_HEIGHT + 1;
      ycBar       = (yTop + yLegend) / 2;         // Center of vertical bar
      scaleAreaHeight = (yBot - LEGEND_HEIGHT) - yTop + 1;
      barHeight = (int)(scaleAreaHeight * RELATIVE_PB_THICKNESS);
      
      yBarTop  = yTop + (scaleAreaHeight - barHeight) / 2;
      
      // Must run before the tick loop. It replaces minScaleValue and maxScaleValue with the
      // rounded ends and writes them back as scalemin and scalemax. interpolate depends on both
      // the rounder's range and minScaleValue.
      createTicks();
      
		tickValues    = rounder.getTicks();
      tickLocations = GenericTypeFactory.newAL( tickValues.size() );
      tickLabels    = GenericTypeFactory.newAL( tickValues.size() );
      
      for ( final Double tick : tickValues )
		{
         // The width-5 format pads small numbers, so trim removes the leading spaces. For example,
         // "  5.0" becomes "5.0".
         this.tickLabels.add( String.format( LEGEND_FMT, tick ).trim() );
			this.tickLocations.add( interpolate( tick , xMin, xMax ) );
		}	
      // Labels such as 25.0 and 50.0 become 25 and 50. If any label is like 12.5, all keep their
      // decimal so they stay uniform.
      beautify( tickLabels );
      return true;
	}

	/** Create the ticks.  The nominal tick count is adjusted down if necessary to keep
   * the number of ticks within the limit.
   */
   protected void createTicks()
   {
      int nominalTickCount = DEFAULT_TICK_CNT;
      boolean tight      = true;
      int maxTicks      = nominalTickCount + 1; 
      // The first pass is tight with 6 ticks. Each later pass is loose, and the count drops after
      // each loose attempt. The loop stops once there are at most 7 ticks or the count reaches 0.
      do
      {
         rounder.createTicks( minScaleValue, maxScaleValue, nominalTickCount, tight );
         if ( !tight ) { nominalTickCount--; }
         tight = false; // Tolerates 1 extra tick, if requested, but default is to not have extra ticks.
      } while ( rounder.getTicks().size() > maxTicks && nominalTickCount > 0);
      
      // Zero here means the loop ran down through the attempt with a nominal count of 1.
      if ( nominalTickCount <= 0 )
      {
         log.error( null, "LinearScale failed to create ticks for %f, %f", minScaleValue, maxScaleValue );
      }
      
		// The assignment inside the call updates both the field and the thresholds map.
		putThreshold(  Col.scalemax, maxScaleValue = rounder.getMaximumUserValue() );
		putThreshold(  Col.scalemin, minScaleValue = rounder.getMinimumUserValue() );
   }

	/** Paint the widget proper
	 * @param g2d  	The graphics pen to use.
	 * @param  currentValue	The current value of the property.
	 */
	protected void paintScale( Graphics2D g2d, Double currentValue)
   {
      final ColorGradient mercuryGradient = Zoot1.getGradientFromState( this, StylePropertyName.mercuryGradient );
      final ColorGradient tubeGradient    = Zoot1.getGradientFromState( this, StylePropertyName.tubeGradient ); 
      
      float[]		s       = new float[ tubeGradient.getSize() ];
		float[]		b       = new float[ tubeGradient.getSize() ];
		// S and B are captured once from the unmodified tube gradient. makeGlossyColors then
		// recolors glassColors in place for each range from these saved values, so re-hueing never
		// compounds across ranges.
		final Color[] glassColors = extractSandB( tubeGradient, s, b );
		int         xPrev	   = xMin - 1;	// Left side of scale
		final int		xAtTopOfMercury	= interpolate( currentValue, xMin, xMax );
		
		for ( Col thresholdName : VariablesTable.scaleThresholdNames )	//	Iterate over rows
		{
			final Double threshold = getThreshold( thresholdName );  // lower limit value for the range
			if ( threshold == null ) continue;	// Missing entries are allowed
			
			final int	 xAtTopOfRange	 = interpolate( threshold, xMin, xMax );
			// Both end pixels are included, so adjacent ranges share one pixel and the later range
			// paints over it. The first range starts one pixel left of xMin.
			final int    rangeWidth      = xAtTopOfRange - xPrev + 1;			// Left pixel of range to right pixel of range
			
			if ( rangeWidth > 0 )
			{
   			final Color rangeColor = getRangeColor( thresholdName );
               makeGlossyColors( glassColors, s, b, rangeColor );
            g2d.setColor( rangeColor );
				g2d.fillRect( xPrev, yTop, rangeWidth, scaleAreaHeight ); // Range background
				// Mercury fills from the range's left edge up to the mercury top, clipped to the
				// range. Anything left of the range start leaves zero or less, and the whole range
				// is then glass.
				int mercurySegWidth = Math.min( rangeWidth, xAtTopOfMercury - xPrev );
				
				if ( mercurySegWidth > 0 ) // Left part of range segment has mercury
				{
					// barHeight + 1 so the gradient covers the bar's bottom row inclusively.
					paintTubeSegment( g2d, xPrev, yBarTop,
										        mercurySegWidth, barHeight + 1, // Pixels in range that are beneath mercury
										        mercuryGradient.getFractions(), mercuryGradient.getColors() );
				}
				else 
				{
					mercurySegWidth = 0;
				}

				final int glassSegWidth	 = rangeWidth - mercurySegWidth; // pixels where mercury is not
				if ( glassSegWidth > 0 ) 								// Right part of range segment lacks mercury
				{
					paintTubeSegment( g2d, xPrev + mercurySegWidth, yBarTop,
										        glassSegWidth,  barHeight + 1, // Pixels in range that are above mercury
										        tubeGradient.getFractions(), glassColors );
				}
			}
			
			xPrev = xAtTopOfRange;
		}
		
      paintOutlineAndArrow(g2d, xAtTopOfMercury);
	}



   protected void paintLegend(Graphics2D g2d)
   {
      Graphics2D g3       = (Graphics2D)g2d.create();
      final int      yTextCenter     = (yLegend + yBot ) / 2;
      
      g3.setFont( Zoot1.getFontFromState(this, StylePropertyName.font ) );
      // Computed from the first label only, so every label shares one baseline.
      int yText = -1;                          // For first text draw only
      
      final Color tickColor = Zoot1.getColorFromStyle( this, StylePropertyName.tickColor );
      
      for( int i = 0; i < tickLabels.size(); ++i )
      {
         final String text = tickLabels.get( i );
         final int  x    = tickLocations.get( i );
         
         // Paint the hairline tick marker, half the legend height
         g3.setColor( tickColor );
         // Tick marks are 1 pixel wide and 7 pixels tall.
         g3.fillRect( x, yLegend, 1, LEGEND_HEIGHT / 2 );
         
         // Paint the text, centered on y, left or right justified relative to x
         final TextLayout tlo = new TextLayout( text, g3.getFont(), g3.getFontRenderContext() );
         final Rectangle b = tlo.getPixelBounds(g3.getFontRenderContext(), 0.0f, 0.0f ).getBounds();
         g3.setColor( Zoot1.getColorFromStyle( this, StylePropertyName.textForeground ) );
         
         if ( yText == -1 )
         {
            yText = yTextCenter + b.height / 2;
         }
         
         int xOfs;                          // Text offset for label at ends
         // The first label starts 2 pixels right of its tick.
         if ( i == 0 )                      // First number - shift image left-of-center slightly  Helps accommodate leading minus sign for some property values
         {
            xOfs = -2;
         }
         else                                // Other numbers - place image left of the tick 
         {
            // Other labels end roughly at their tick, with one extra pixel per character beyond
            // the first. For example, "50" with pixel width 12 starts 13 pixels left of the tick.
            xOfs =  b.width + text.length() - 1; 
         }
         BasicGraphicsUtils.drawString(this, g3, text, x - xOfs, yText);
      }
      g3.dispose();

   }

   /** Paint the current value text centered on the bar.
    * @param g2d
    */
   protected void paintCurrentValue(Graphics2D g2d, String currentValue)
   {
      // Empty text leaves the bar without a label.
      if ( !currentValue.isEmpty() )
      {
            g2d.setFont( Zoot1.getFontFromState( this, StylePropertyName.titleFont ) );
            final TextLayout tlo = new TextLayout( currentValue, g2d.getFont(), g2d.getFontRenderContext() );
            final Rectangle b = tlo.getPixelBounds( g2d.getFontRenderContext(), 0.0f, 0.0f ).getBounds();
            
            g2d.setColor( Color.black );
            g2d.drawString( currentValue, xcComponent - b.width / 2,  ycBar + b.height / 2 );
      }
   }

   @Nullable
   protected String chooseDisplayedText()
   {
      // The formatted or enumerated display text wins. The raw number is used only when no display
      // text was set.
      return (displayValue != null) ? displayValue : (currentValue != null) ? currentValue.toString() : null;
   }

	/** Return the background color for a given threshold value.
	 * @param  threshold
	 * @return			The color paired with that threshold.
	 */
	protected static Color getRangeColor( final Col threshold )
	{
		Color color;
		switch ( threshold )
		{
		// The range ending at scalemin shares red with the critical-low range.
		case scalemin	: 		// Fall through is intended.
		case scalecriticallow: 	color = ColorConstants.SCALE_RED;    break;
		
		case scalelownormal :	color = ColorConstants.SCALE_YELLOW; break;
		
		case scalenormalhigh: 	color=  ColorConstants.SCALE_GREEN; break;
		
		case scalehighcritical:	color = ColorConstants.SCALE_YELLOW; break;
			
		case scalemax :			color=  ColorConstants.SCALE_RED; break;
		
		default:	 			color = ColorConstants.SCALE_RED;			// Fall through color
                              log.warn( null, "Unsupported scale column (%s)", threshold );
                              break;     		
		}
		return color;
	}
	
	/** Return the value of the given range threshold 
	 * @param  threshold The threshold limit
	 * @return	the value of the given range threshold
	 */
	public Double	getThreshold( Col	threshold )
	{
		return thresholds.get( threshold );
	}

	/** Assign a new value to the given threshold.
	 * @param  threshold The threshold limit
	 * @param  value	The new value of it.
	 */
	protected void	putThreshold(  Col	threshold,  Double value )
	{
		thresholds.put( threshold, value );
	}
	
	/** Remove the .0 at the end of the texts if all text strings have it.
	 * @param textValues
	 */
	protected static void beautify( final List<String> textValues )
	{
		// Don't do anything if any string doesn't have that trailing ".0"
		for ( final String text : textValues )
		{
			// A single label lacking ".0" leaves all labels unchanged.
			if ( !text.endsWith( ".0" ) ) { 	return; }
		}
		
		// All end with .0.  Remove the ".0"...
		for ( int i = 0; i < textValues.size(); ++i )
		{
         final String textValue = textValues.get( i );
			textValues.set( i, textValue.substring( 0, textValue.length() - 2 ) );	
		}
	}
	/** Find corresponding interpolated value on another range.
	 * 
	 * @param value Value to find pixel location of.
    * @param minPixel Minimum pixel of target range.
    * @param maxPixel Max pixel of target range.
    * @return The interpolated pixel value of the specified value within the target range. 
	 */
	protected int interpolate( double value, final int minPixel, final int maxPixel )
	{
      double range = rounder.getMaximumUserValue() - rounder.getMinimumUserValue();
      if ( range > 0.0 )
      {
         double delta = value - minScaleValue;
         // Linear map from the rounded value range onto the pixel range. For example, scale 0..50
         // on pixels 0..199 puts value 30 at round(30 * 199 / 50) = 119. A zero or negative range
         // puts every value at maxPixel.
         return (int)(Math.round( minPixel + (delta * (maxPixel-minPixel)) / range ));
      }
      else return (maxPixel);
	}

	/** Copy the gradient colors and record their saturation and brightness.
	 * @param tubeGradient	The gradient to copy.
	 * @param s			Receives the saturation of each color.
	 * @param b			Receives the brightness of each color.
	 * @return			The copied colors.
	 */
	protected static Color[] extractSandB( final ColorGradient tubeGradient, float[] s, float[] b )
	{
		// Create a copy of the gradient colors, but we adjust the brightness of them
		// to give it a glossy appearance
		final Color[] glassColors = Arrays.copyOf( tubeGradient.getColors(), tubeGradient.getColors().length );
		// Scratch buffer reused for each color.
		float[]   	hsb = new float[3];										// Float hue, saturation, brightness for fiddling color
		for ( int i = 0; i < glassColors.length; ++i )
		{
			Color c = glassColors[i];
			Color.RGBtoHSB( c.getRed(), c.getGreen(), c.getBlue(), hsb );
			s[i] = hsb[1];
			b[i] = hsb[2];
			// Just remember the S and B
		}
		
		return glassColors;
	}
	
	
	/** Adjust the S and B of all colors to make it look glossy.
	 * 
	 * @param colors	The glass gradient colors, whose S and B will be adjusted for appearance.
	 * @param s			The S values to assign.
	 * @param b			The B values to assign.
	 * @param nominalColor	Hue of this color is used for all adjusted colors.
	 */
	protected static void makeGlossyColors( final Color[] colors,
	                                    final float[] s,
										final float[] b,
										final Color nominalColor	)
	{
		final float hue = GraphicUtils.extractHue( nominalColor );
		
		for ( int i = 0; i < colors.length; ++i )
		{
			Color   c = colors[i];
			final int alpha = c.getAlpha();
            
			c = Color.getHSBColor( hue,  s[i],  b[i] );
			// getHSBColor yields an opaque color, so each stop's original alpha is restored.
			colors[i] = new Color( c.getRed(), c.getGreen(), c.getBlue(), alpha );
		}
	}
	 
	/** Paint a gradient-filled colored pixel segment.
	 * @param g2d	The graphics pen to paint with.
	 * @param x		Leftmost pixel to paint.
	 * @param y		TOpmost pixel to paint.
	 * @param w		Pixel width of segment to paint.
	 * @param h		Pixel height of segment to paint.
	 * @param fractions	The fractional positions which exactly span y to y+h
	 * @param colors		The colors to paint the segment with.
	 */
	protected void paintTubeSegment( Graphics2D g2d, int x, int y, int w, int h, float[] fractions, Color[] colors )
	{
		LinearGradientPaint lgMercury = new LinearGradientPaint( x, y, 
															                      x, y + h, 
															                      fractions, colors );
		g2d.setPaint( lgMercury );
		g2d.fillRect( x, y, w, h );
	}

   private void paintOutlineAndArrow(Graphics2D g2d, int xAtTopOfMercury)
   {
      // Pixels from just left of xMin to the mercury top.
      int w      = xAtTopOfMercury - (xMin-1 );
      
      // Paint the overflow arrows on the scale, after all the ranges have painted
      g2d.setPaint(null);
      g2d.setColor( Color.decode( "#606060" ) );
      
      // Under 2 means the value is at or below the scale minimum.
      if ( w < 2 ) // Paint arrow pointing cue at left
      {
         paintOverflowArrow( g2d, barHeight, yBarTop, false );
      }
      
      // The mercury reaches xMax - 1 or beyond, so the value is at or above the maximum.
      if ( w >= xMax - xMin ) // Paint arrow pointing cue at right
      {
         paintOverflowArrow( g2d, barHeight, yBarTop, true );
      }
   }

   private void paintOverflowArrow(Graphics2D g2d, int barHeight, int barTop, boolean overflow)
   {
      g2d.setColor( Color.black );

      final int yMid = barTop + barHeight / 2;
      final int w2 = 10;
      // The right arrow's shaft runs leftward from xMax, and the left arrow's runs rightward from
      // xMin. In both, the tip sits at the scale end.
      final int sign =  overflow ?  -1 : 1;
      final int limit = overflow ? xMax : xMin;
      
      g2d.drawLine( limit, yMid,  limit + sign * w2,  yMid  );
      final int h = 3;
      g2d.drawLine( limit, yMid,  limit + sign * h,  yMid - h  );
      g2d.drawLine( limit, yMid,  limit + sign * h,  yMid + h  );
   }

   /** Insert some fake thresholds data for use at design time and for debugging.
	 * @param thresholds
	 */
	private static void insertFudgedThresholds( final Map<VariablesTable.Col, Double> thresholds )
	{
		// Clears first so the fake values fully replace any partial data. They give evenly spaced
		// ranges of 10 from 0 to 50.
		thresholds.clear();
		thresholds.put( Col.scalemin, 		   0.0 );
		thresholds.put( Col.scalecriticallow, 10.0 );
		thresholds.put( Col.scalelownormal,   20.0 );
		thresholds.put( Col.scalenormalhigh,  30.0 );
		thresholds.put( Col.scalehighcritical,40.0 );
		thresholds.put( Col.scalemax,		     50.0 );
	}
	
}
