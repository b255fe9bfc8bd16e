/*
 * Base class for JLabel subclasses styled the same way as the button base. Image names are kept in
 * IconSupport and mapped onto JLabel's default and disabled icon slots, repaints go through
 * GridCellSupport, and the style is set through Zoot1. The label can paint itself into a shadow
 * buffer. A non-zero column count fixes the preferred width as a multiple of the width of 'm' in
 * the label's font. Labels that CellFactory reports as dummies ignore every image change.
 */
package com.renvirel.paconsole2.util.swing.buttons;

import com.renvirel.paconsole2.bd.Backdrop;
import com.renvirel.paconsole2.bd.Shadowable;
import com.renvirel.paconsole2.bd.Watermark;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.grid.CellAlignment;
import com.renvirel.paconsole2.util.swing.grid.CellFactory;
import com.renvirel.paconsole2.util.swing.grid.HasBackdrop;
import com.renvirel.paconsole2.util.swing.grid.HasCellAlignment;
import com.renvirel.paconsole2.util.swing.grid.HasImage;
import com.renvirel.paconsole2.view.style.core.Stylable;
import com.renvirel.paconsole2.view.style.core.Zoot1;
import com.renvirel.paconsole2.view.style.core.ZootStyle;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;
import com.renvirel.paconsole2.view.style.support.GridCellSupport;
import com.renvirel.paconsole2.view.style.support.IconSupport;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class AbstractStylableLabel<T extends JLabel>
    extends JLabel
    implements Stylable<T>, HasBackdrop, HasImage, Shadowable, HasCellAlignment
{
    private static final FormattingLogger log = Debug.getLog( AbstractStylableLabel.class );
    /**
     * Null while JLabel's constructor runs, which is why updateUI and the repaint overrides check
     * it.
     */
    protected final GridCellSupport<AbstractStylableLabel<T>> support = new GridCellSupport<>( this );
    protected final IconSupport iconSupport = new IconSupport( this );
    private CellAlignment cellAlignment;
    private Watermark watermark;
    /**
     * 0 means not measured yet. See getColumnWidth.
     */
    private int columnWidth;
    private int columns;


    AbstractStylableLabel( @Nullable final ZootStyle defaultStyle )
    {
        // support is not yet assigned during JLabel's own constructor, so the UI update is done here
        updateUI();
        setZootStyle( defaultStyle );
    }

    public ImageName getDefaultImage()
    {
        return getImageName( StylePropertyName.defaultImg );
    }
    public void setDefaultImage( @Nullable ImageName imageName )
    {
        setImageName( StylePropertyName.defaultImg, imageName );
    }

    //========================================================
    // Implementation of interface HasImage
    //========================================================

    @Override public ImageName getImageName( @NotNull StylePropertyName propertyName )
    {
        return iconSupport.getImageName( propertyName );
    }

    @Override
    public void setImageName( @NotNull final StylePropertyName propertyName, @Nullable final ImageName imageName )
    {
        // For a dummy label the image name is not even recorded in iconSupport.
        if( !CellFactory.isDummy( this ) )
        {
            iconSupport.setImageName( propertyName, imageName );
            Icon icon = iconSupport.getIcon( propertyName );
            switch( propertyName )
            {
            case defaultImg:
                setIcon( icon );
                break;
            case defaultDisabledImg:
                setDisabledIcon( icon );
                break;
            // Any other property has already been stored in iconSupport before this warning. Only
            // the Swing icon is left unset.
            default:
                log.warn(null, "JLabel does not support %s icons", propertyName);
            }
        }
    }

    @Override public boolean isFixedIcons()
    {
        return iconSupport.isFixedIcons();
    }

    @Override
    public void setFixedIcons( final boolean fixedIcons )
    {
        // Same refresh as the button base. On a dummy label each re-application does nothing.
        for( StylePropertyName stylePropertyName : iconSupport.setFixedIcons( fixedIcons ) )
            setImageName( stylePropertyName, getImageName( stylePropertyName ) );
    }

    @Override public float getIconScaling()
    {
        return iconSupport.getIconScaling();
    }

    @Override
    public void setIconScaling( final float iconScaling )
    {
        iconSupport.setIconScaling( iconScaling );
    }

    @Override public void setText( @NotNull final String text )
    {
        if( !text.equals( getText() ) )
            super.setText( text );
    }

    @Override public void repaint( final Rectangle r )
    {
        if( support != null )
            support.gridCellRepaint( r );
    }
    @Override public void repaint( final long tm, final int x, final int y, final int width, final int height )
    {
        if( support != null )
            support.gridCellRepaint( x, y, width, height );
    }
    @Override public void repaint()
    {
        if( support != null )
            support.gridCellRepaint();
    }

    @Override public CellAlignment getCellAlignment()
    {
        return cellAlignment;
    }

    @Override public void setCellAlignment( final CellAlignment cellAlignment )
    {
        // Reference comparison. A null alignment is stored without touching the label's current
        // alignment.
        if( cellAlignment != this.cellAlignment )
        {
            this.cellAlignment = cellAlignment;
            if( cellAlignment != null )
            {
                setHorizontalAlignment( cellAlignment.getHorizontalAlignment() );
                setVerticalAlignment( cellAlignment.getVerticalAlignment() );
            }
        }
    }
    @Nullable @Override public ZootStyle getZootStyle()
    {
        return Zoot1.getZootStyle( this );
    }

    @Override final public void setZootStyle( @Nullable final ZootStyle zootStyle )
    {
        Zoot1.setZootStyle( this, zootStyle );
    }

    //========================================================
    // Implemetation of interface HasBackdrop
    //========================================================

    @Override public Backdrop getBackdrop()
    {
        final Border border = getBorder();
        if( border instanceof Backdrop)
            return (Backdrop) border;
        return null;
    }
    @Override
    public void setBackdrop( final Backdrop backdrop )
    {
        setBorder( backdrop );
    }

    /**
     * Final so subclasses hook in through afterUiUpdate rather than by overriding this.
     */
    @Override public final void updateUI()
    {
        if( support != null )
        {
            super.updateUI();
            afterUiUpdate();
        }
    }

    // ======================================================
    //  Implementation method defined in interface Shadowable.
    // =======================================================

    /**
     * Paints this label's content into the given shadow buffer.
     */
    @Override public void fillShadowBuffer( final Graphics2D g2d )
    {
        // paintComponent paints only the label's own content through its UI delegate, so the
        // border and any children stay out of the shadow buffer.
        paintComponent( g2d );
    }

    @Override public Watermark getWatermark()
    {
        return watermark;
    }

    @Override public void setWatermark( final Watermark watermark )
    {
        this.watermark = watermark;
    }

    /**
     * When columns is non-zero and no preferred size has been set, the width becomes columns ×
     * width of 'm' + left and right insets; the height comes from super. For example, 10 columns
     * with an 8 px 'm' and 2 px insets give 84. The result is stored with setPreferredSize, so
     * later calls return it unchanged.
     */
    @Override public Dimension getPreferredSize()
    {
        final Dimension size = super.getPreferredSize();
        if( !isPreferredSizeSet() && columns != 0 )
        {
            final Insets insets = getInsets();
            size.width = columns*getColumnWidth() + insets.left + insets.right;
            setPreferredSize( size );
        }
        return size;
    }

    public int getColumns()
    {
        return columns;
    }

    public void setColumns( final int columns )
    {
        int oldVal = this.columns;
        // Negative counts are rejected before any state changes. 0 turns the column sizing off.
        if( columns < 0 )
            throw new IllegalArgumentException( "columns less than zero." );

        if (columns != oldVal)
        {
            this.columns = columns;
            // Invalidating marks the layout stale so the container asks for the preferred size
            // again.
            invalidate();
        }
    }

    protected abstract void afterUiUpdate();

    /**
     * The width is measured once, on the first call, and cached. A later font change does not
     * update it. If charWidth returns 0 the width is measured again on every call.
     */
    private int getColumnWidth()
    {
        if( columnWidth == 0 )
        {
            FontMetrics metrics = this.getFontMetrics( this.getFont() );
            columnWidth = metrics.charWidth( 'm' );
        }
        return columnWidth;
    }
}
