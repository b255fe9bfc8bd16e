/*
 * Renders each list entry with one reused styled label. Every call resets colours, font and
 * enabled state from the list and clears all previously set images. It then sets the text, plus an
 * image when the value is a ChooserValue that has one. Without an explicit style the
 * chooserCellRenderer style is used.
 */
package com.renvirel.paconsole2.util.swing.buttons;

import com.renvirel.paconsole2.util.swing.chooser.ChooserValue;
import com.renvirel.paconsole2.view.style.core.ZootStyle;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.jetbrains.annotations.Nullable;

/**
 * A stylable list cell renderer that shows the user value and image of a
 * {@link ChooserValue}, or the string form of any other value.
 */
@SuppressWarnings("UnusedDeclaration" )
public class ChooserRenderer extends StylableLabel implements ListCellRenderer
{

    public ChooserRenderer( @Nullable ZootStyle zootStyle )
    {
        super( (zootStyle == null)? ZootStyle.chooserCellRenderer: zootStyle);
    }

    public Component getListCellRendererComponent
    (
        JList list,
        Object value,// value to display
        int index,// cell index
        boolean isSelected, // is the cell selected
        boolean cellHasFocus // the list and the cell have the focus
    )
    {
        setHorizontalAlignment( LEFT );
        setComponentOrientation( list.getComponentOrientation() );
        // All state is reset on each call because the same component draws every row. Opaque only
        // when selected, so unselected rows do not fill their background.
        setOpaque( isSelected );
        if( isSelected )
        {
            setBackground( list.getSelectionBackground() );
            setForeground( list.getSelectionForeground() );
        }
        else
        {
            setBackground( list.getBackground() );
            setForeground( list.getForeground() );
        }


        setIconTextGap( 10 );
        setEnabled( list.isEnabled() );
        setFont( list.getFont() );

        // Clears every image name so a previous row's icon does not carry over to this one.
        for( StylePropertyName propertyName : iconSupport.getImageNames())
            setImageName( propertyName, null );
        if( value != null )
        {
            if( value instanceof ChooserValue)
            {
                final ChooserValue item = (ChooserValue) value;
                setText( item.getUserValue() );
                if( item.getImageName() != null )
                    setImageName( StylePropertyName.defaultImg, item.getImageName() );
            }
            else
                setText( value.toString() );
        }
        else
            setText( "" );
        return this;
    }

    @Override public Dimension getPreferredSize()
    {
        Dimension ps = super.getPreferredSize();
        // Adds 4 px to whatever width the label base computes, including a columns-based width.
        ps.width += 4;
        return ps;
    }
}
