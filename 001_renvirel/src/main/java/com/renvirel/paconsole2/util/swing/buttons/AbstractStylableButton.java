/*
 * Base class for JButton subclasses whose icons, alignment, hover, backdrop and style are driven
 * by the styling layer and by grid cells. Image names are kept in an IconSupport, and setImageName
 * copies each resolved icon into the matching JButton icon slot. Pressed icons are the exception:
 * getPressedIcon resolves them from the current selection state each time it is called. Every
 * repaint request goes through GridCellSupport instead of Swing's own repaint, and each updateUI
 * after construction runs the subclass hook afterUiUpdate. A cell alignment is always stored, but
 * it reaches the button only while allowCellAlignment is true.
 */
package com.renvirel.paconsole2.util.swing.buttons;

import com.renvirel.paconsole2.bd.Backdrop;
import com.renvirel.paconsole2.bd.Watermark;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.grid.CellAlignment;
import com.renvirel.paconsole2.util.swing.grid.HasBackdrop;
import com.renvirel.paconsole2.util.swing.grid.HasCellAlignment;
import com.renvirel.paconsole2.util.swing.grid.HasCellName;
import com.renvirel.paconsole2.util.swing.grid.HasHover;
import com.renvirel.paconsole2.util.swing.grid.HasImage;
import com.renvirel.paconsole2.view.style.core.Stylable;
import com.renvirel.paconsole2.view.style.core.Zoot1;
import com.renvirel.paconsole2.view.style.core.ZootStyle;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;
import com.renvirel.paconsole2.view.style.support.GridCellSupport;
import com.renvirel.paconsole2.view.style.support.IconSupport;

import java.awt.Rectangle;

import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractStylableButton<T extends JButton>
    extends JButton
    implements Stylable<T>, HasBackdrop, HasImage, HasCellName, HasHover, HasCellAlignment
{
    private static final FormattingLogger log = Debug.getLog( AbstractStylableButton.class );

    protected final IconSupport iconSupport;
    /**
     * Field initializers run after JButton's constructor, and that constructor already calls
     * updateUI and may repaint. The null checks on support in those overrides skip the calls made
     * before this object is set up.
     */
    final GridCellSupport<AbstractStylableButton<T>> support = new GridCellSupport<>( this );

    private CellAlignment cellAlignment;
    private Watermark watermark;
    private i18n cellName;
    /**
     * False by default, so setCellAlignment only records an alignment until this is switched on.
     */
    private boolean allowCellAlignment;

    AbstractStylableButton( @Nullable final ZootStyle zootStyle, boolean fixedIcons )
    {
        iconSupport = new IconSupport( this );
        // The flag is pushed into IconSupport directly. Unlike in setFixedIcons, the property
        // names it returns are not re-applied here.
        iconSupport.setFixedIcons( fixedIcons );
        setModel( new DefaultButtonModel() );
        // AbstractButton.init runs with empty text and no icon after the model is installed. The
        // style is applied last, once model, text and alignment are in place.
        init( "", null );
        setHorizontalAlignment( CENTER );
        setZootStyle( zootStyle );
    }

    public ImageName getDefaultImage()
    {
        return getImageName( StylePropertyName.defaultImg );
    }
    public void setDefaultImage( ImageName imageName )
    {
        this.setImageName( StylePropertyName.defaultImg, imageName );
    }

    //========================================================
    // Implementation of method in interface HasImage
    //========================================================

    @Override public ImageName getImageName( @NotNull StylePropertyName propertyName )
    {
        return iconSupport.getImageName( propertyName );
    }
    /**
     * Stores the name, resolves the icon and copies it into the Swing slot for that property. For
     * example, defaultRolloverImg ends in setRolloverIcon. A name the switch does not handle is
     * still stored in iconSupport; it is only logged.
     */
    @Override public void setImageName( @NotNull final StylePropertyName propertyName, @Nullable final ImageName imageName )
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
        case selectedDisabledImg:
            setDisabledSelectedIcon( icon );
            break;
        case defaultRolloverImg:
            setRolloverIcon( icon );
            break;
        case selectedRolloverImg:
            setRolloverSelectedIcon( icon );
            break;
        case selectedImg:
            setSelectedIcon( icon );
            break;
        // Pressed icons are resolved lazily in getPressedIcon()
        case defaultPressedImg:
        case selectedPressedImg:
            break;
        default:
            log.warn(null, "JButton does not support %s icons", propertyName);
        }
    }

    /**
     * Uses selectedPressedImg when the model is selected and defaultPressedImg otherwise. A
     * non-null icon that differs from Swing's current pressed icon is written back with
     * setPressedIcon. A null result is returned as is, not Swing's stored icon.
     */
    @Override public Icon getPressedIcon()
    {
        final Icon icon;
        if( model.isSelected() )
            icon = iconSupport.getIcon( StylePropertyName.selectedPressedImg );
        else
            icon = iconSupport.getIcon( StylePropertyName.defaultPressedImg );
        if( icon != null  &&  !icon.equals( super.getPressedIcon() ) )
            setPressedIcon( icon );
        return icon;
    }

    @Override public boolean isFixedIcons()
    {
        return iconSupport.isFixedIcons();
    }

    @Override public void setFixedIcons( final boolean fixedIcons )
    {
        // IconSupport returns the property names that need refreshing. Each one is set again with
        // its current image name, so the Swing slots receive icons resolved under the new setting.
        for( StylePropertyName stylePropertyName : iconSupport.setFixedIcons( fixedIcons ) )
            setImageName( stylePropertyName, getImageName( stylePropertyName ) );
    }

    @Override public float getIconScaling()
    {
        return iconSupport.getIconScaling();
    }

    @Override public void setIconScaling( final float iconScaling )
    {
        iconSupport.setIconScaling( iconScaling );
    }

    public boolean isAllowCellAlignment()
    {
        return allowCellAlignment;
    }

    public void setAllowCellAlignment( final boolean allowCellAlignment )
    {
        this.allowCellAlignment = allowCellAlignment;
        // Switching this on with an alignment already stored applies it at once. Switching it off
        // leaves the button's current alignment as it is.
        if( allowCellAlignment  &&  cellAlignment != null )
            applyCellAlignment();
    }

    //========================================================
    // Implemetation of interface HasCellAlignment
    //========================================================

    @Override public CellAlignment getCellAlignment()
    {
        return cellAlignment;
    }

    @Override final public void setCellAlignment( final CellAlignment cellAlignment )
    {
        // The comparison is by reference, so the same alignment object is a no-op. Setting null
        // clears the stored value but never resets the button's alignment.
        if( this.cellAlignment != cellAlignment )
        {
            this.cellAlignment = cellAlignment;
            if( allowCellAlignment  &&  cellAlignment != null )
                applyCellAlignment();
        }
    }

    @Override public void updateUI()
    {
        // During JButton's constructor support is null, so the whole call is skipped,
        // super.updateUI included. Later calls install the look-and-feel UI and then run the
        // subclass hook.
        if( support != null )
        {
            super.updateUI();
            afterUiUpdate();
        }
    }

    @Override public boolean isHovering()
    {
        // A pressed button is not hovering even if the mouse is over it, so the pressed look takes
        // precedence.
        return !model.isPressed() && model.isRollover();
    }

    @Override public boolean isHoverEnabled()
    {
        return isRolloverEnabled();
    }

    @Override public void setHoverEnabled( final boolean hoverEnabled )
    {
        // Both the grid support and Swing's rollover flag are updated, but isHoverEnabled reads
        // only the Swing flag.
        support.setHoverEnabled( hoverEnabled );
        setRolloverEnabled( hoverEnabled );
    }

    //========================================================
    // Implementation of interface HasBackdrop
    //========================================================

    @Override public Backdrop getBackdrop()
    {
        // The backdrop is the border itself, so a border that is not a Backdrop reads back as
        // null.
        Border border = getBorder();
        if( border instanceof Backdrop)
            return (Backdrop) border;
        return null;
    }
    @Override public void setBackdrop( final Backdrop backdrop )
    {
        setBorder( backdrop );
    }

    @Override public void setText( @NotNull final String text )
    {
        // Skips equal text to avoid a redundant property change and repaint. A null argument
        // throws NullPointerException on equals.
        if( !text.equals( getText() ) )
            super.setText( text );
    }

    @Override public void repaint( long tm, int x, int y, int width, int height )
    {
        // All three repaint forms go to the grid support, and the time argument is dropped.
        if( support != null )
            support.gridCellRepaint( x, y, width, height );
    }
    @Override public void repaint( Rectangle r )
    {
        if( support != null )
            support.gridCellRepaint( r );
    }
    @Override public void repaint()
    {
        if( support != null )
            support.gridCellRepaint();
    }

    @Nullable @Override public ZootStyle getZootStyle()
    {
        return Zoot1.getZootStyle( this );
    }

    @Override final public void setZootStyle( @Nullable final ZootStyle zootStyle )
    {
        Zoot1.setZootStyle( this, zootStyle );
    }

    @Override public i18n getCellName()
    {
        return cellName;
    }

    @Override public void setCellName( @NotNull i18n cellName )
    {
        if( this.cellName != cellName )
        {
            this.cellName = cellName;
            // Visible text is set only when the icon-text gap is positive. With a gap of 0 the
            // name is stored but the text stays unchanged.
            if( getIconTextGap() > 0 )
                setText( cellName.getUserString() );
        }
    }

    @Override public void setSelected( boolean b )
    {
        super.setSelected( b );
        // Explicit repaint after the selection change, which routes through the grid support like
        // every repaint here.
        repaint();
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
     * Called after every updateUI except the one skipped during JButton's constructor.
     */
    protected abstract void afterUiUpdate();

    /**
     * Requires a non-null cellAlignment. Both callers check for that before calling.
     */
    private void applyCellAlignment()
    {
        this.setVerticalAlignment( cellAlignment.getVerticalAlignment() );
        this.setHorizontalAlignment( cellAlignment.getHorizontalAlignment() );
    }
}
