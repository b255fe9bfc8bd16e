/*
 * Builds and configures the Swing components used as grid cells. Each factory holds defaults (cell
 * type, style, icon scaling, hover and animation flags) plus per-column text editor widths and
 * styles, and custom editor factories keyed by field number. createLocalEditor builds a label or
 * button and runs it through configureCell, which applies the flags, picks a style (override, then
 * column style, then factory style), sets the text and enforces a 16-pixel minimum size.
 * createEditorCell hands property editors to a DefaultEditorFactory along with any custom factory
 * for the field. Dummy cells carry a client property that isDummy tests.
 */
package com.renvirel.paconsole2.util.swing.grid;

import com.renvirel.paconsole2.model.constants.IpAddressType;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.buttons.GridCellButton;
import com.renvirel.paconsole2.util.swing.buttons.GridCellLabel;
import com.renvirel.paconsole2.util.swing.popout.base.PopoutGridCell;
import com.renvirel.paconsole2.view.style.core.Zoot1;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Dimension;
import java.beans.Beans;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CellFactory {
    
    private static final FormattingLogger log = Debug.getLog(CellFactory.class);
    
    /**
     * Client property key; any non-null value marks a dummy, and createDummyEditor stores the key
     * itself as the value.
     */
    private static final String GRID_CELL_DUMMY = "grid.cell.dummy";
    
    public enum CellType {
        button,
        text,
        label
    }

    
    public static boolean isDummy(JComponent cell) {
        return cell.getClientProperty(GRID_CELL_DUMMY) != null;
    }
    
    /**
     * Keyed by field number, unlike the two maps below, which are keyed by column number.
     */
    private final Map<Integer, EditorFactory> customEditorFactories = GenericTypeFactory.newHM(1);
    /**
     * getTextEditorColumns returns null for a column that was never set, so callers receive an
     * Integer that may be null.
     */
    private final Map<Integer, Integer> textEditorColumns = GenericTypeFactory.newHM(8);
    private final Map<Integer, ZootStyle> colStyles = GenericTypeFactory.newHM(1);
    private final DefaultEditorFactory defaultEditorFactory;
    private CellType defaultCellType = CellType.text;
    private IpAddressType ipAddressType;
    private ZootStyle zootStyle;
    /**
     * 0 means no scaling; configureCell skips setIconScaling while the value is 0.
     */
    private float iconScaling;
    private boolean hoverEnabled = true;
    private boolean animatable = true;

    
    CellFactory(@NotNull CellType defaultCellType, @Nullable ZootStyle zootStyle) {
        this.defaultCellType = defaultCellType;
        this.zootStyle = zootStyle;
        // Built last, so the DefaultEditorFactory sees defaultCellType and zootStyle already
        // assigned.
        defaultEditorFactory = new DefaultEditorFactory(this);
    }
    
    public IpAddressType getIpAddressType() {
        return ipAddressType;
    }
    
    public Integer getTextEditorColumns(int colNumber) { return textEditorColumns.get(colNumber); }

    public void setTextEditorColumns(int colNumber, int columns) {
        textEditorColumns.put(colNumber, columns);
    }

    public void setIpAddressType(IpAddressType ipAddressType) {
        this.ipAddressType = ipAddressType;
    }
    
    public boolean isHoverEnabled() {
        return hoverEnabled;
    }
    
    public void setHoverEnabled(boolean hoverEnabled) {
        this.hoverEnabled = hoverEnabled;
    }

    public boolean isAnimatable() {
        return animatable;
    }

    public void setAnimatable(boolean animatable) {
        this.animatable = animatable;
    }

    public float getIconScaling() {
        return iconScaling;
    }

    public void setIconScaling(float iconScaling) {
        this.iconScaling = iconScaling;
    }
    
    @Nullable
    public ZootStyle getZootStyle() {
        return zootStyle;
    }

    public void setZootStyle(@Nullable ZootStyle zootStyle) {
        this.zootStyle = zootStyle;
    }
    
    /**
     * Storing null has the same effect as no entry: chooseStyle falls through to the factory
     * style.
     */
    public void setColumnStyle(int colNumber, @Nullable ZootStyle zootStyle) {
        colStyles.put(colNumber, zootStyle);
    }
    
    /**
     * A null factory removes the entry, so createEditorCell then passes null for that field.
     */
    public void putCustomEditorFactory(int fieldNumber, @Nullable EditorFactory editorFactory) {
        if (editorFactory == null)
            customEditorFactories.remove(fieldNumber);
        else
            customEditorFactories.put(fieldNumber, editorFactory);
    }

    public void clearCustomEditorFactories() {
        customEditorFactories.clear();
    }

    @NotNull
    public static GridCell<?> createDummyEditor() {
        // The dummy label has no style and never goes through configureCell, so no factory's
        // hover, animation, scaling or column style reaches it.
        GridCell<?> cell = new GridCellLabel(null);
        cell.asComponent().putClientProperty(GRID_CELL_DUMMY, GRID_CELL_DUMMY);
        // A non-breaking space gives the label the height of one line of text, which an empty
        // string would not.
        cell.setCellContents("\u00A0");
        setMinSizes(cell);
        return cell;
    }
    
    @NotNull
    public GridCell<?> createLocalEditor(@Nullable InternationalMessage key, int colNumber) {
        GridCell<?> cell;
        
        // Only button is handled separately; text and label both produce a GridCellLabel.
        switch(defaultCellType) {
            
            case button:
                GridCellButton button = new GridCellButton(zootStyle);
                // Puts the button's text to the left of its icon.
                button.setHorizontalTextPosition(SwingConstants.LEFT);
                cell = button;
                break;

            default:
                cell = new GridCellLabel(zootStyle);
                break;
        }
        
        // A key identical to i18n.EMPTY_STRING is passed on as null, so configureCell sets no cell
        // name and shows a non-breaking space.
        configureCell(cell, colNumber, null, (key == i18n.EMPTY_STRING) ? null : key);
        return cell;
    }

    public GridCell<?> createEditorCell(@NotNull PropertyGroup<?, ?> group,
                                        @NotNull Property property,
                                        int fieldNumber,
                                        int rowNumber,
                                        int colNumber,
                                        @Nullable ZootStyle zootStyle) {
        // The zootStyle argument is passed through instead of the factory's own style, together
        // with the custom factory for fieldNumber or null when none is registered.
        return defaultEditorFactory.createEditorCell(property,
                customEditorFactories.get(fieldNumber),
                fieldNumber,
                rowNumber,
                colNumber,
                zootStyle);
    }

    protected void configureCell(@NotNull GridCell<?> cell,
                                 int colNumber,
                                 @Nullable ZootStyle styleOverride,
                                 @Nullable InternationalMessage key) {
        cell.setHoverEnabled(hoverEnabled);
        cell.setAnimatable(animatable);
        // Scaling applies only when set and only to cells that implement HasImage.
        if(iconScaling != 0 && cell instanceof HasImage) {
            ((HasImage) cell).setIconScaling(iconScaling);
        }
        
        // Only i18n keys give the cell a name; other InternationalMessage implementations leave it
        // unset.
        if(key instanceof i18n) {
            cell.setCellName(key.i18nKey());
        }
        
        //-------------------------------------------------------------
        // Check whether our cell is of the required type for the style
        //-------------------------------------------------------------
        ZootStyle styleToUse = chooseStyle(colNumber, styleOverride);
        JComponent asComponent = cell.asComponent();
        // The style is applied only when the component is not already of the chosen style's type.
        if(!Zoot1.isTypeOf(asComponent, styleToUse)) {
            Zoot1.setZootStyle(asComponent, styleToUse);
        }
        
        // Only text components and labels get text here, and PopoutGridCell components are
        // excluded even when they are one of those; buttons keep their contents.
        if( (asComponent instanceof JTextComponent || asComponent instanceof JLabel) &&
                !(asComponent instanceof PopoutGridCell)) {
            cell.setCellContents(key == null ? "\u00A0" : key.getUserString());
        }
        
        // Runs last because the text and style set above change the preferred size it measures.
        setMinSizes(cell);
    }

    /**
     * Priority is override, then column style, then factory style; e.g. no override and colStyles
     * holding S for column 2 gives S for column 2. The result is null when all three are unset.
     */
    private ZootStyle chooseStyle(int colNumber, @Nullable ZootStyle styleOverride) {
        ZootStyle styleToUse = styleOverride;

        if(styleToUse == null) {
            styleToUse = colStyles.get(colNumber);
        }
        if(styleToUse == null) {
            styleToUse = zootStyle;
        }
        
        return styleToUse;
    }
    
    // Enforces a minimum preferred size; NPEs at design time are ignored.
    private static void setMinSizes(@NotNull GridCell<?> cell) {
        try {
            // A preferred size of 10 by 20 becomes 16 by 20; 20 by 20 is left unchanged and
            // setPreferredSize is not called.
            Dimension ps = cell.asComponent().getPreferredSize();

            int pw = ps.width;
            int ph = ps.height;
            int min = 16;
            if (pw < min || ph < min) {
                ps.width = Math.max(ps.width, min);
                ps.height = Math.max(ps.height, min);
                cell.asComponent().setPreferredSize(ps);
            }
        } 
        catch(NullPointerException e) {
            if( !Beans.isDesignTime() ) {
                log.unexpectedError(e);
            }
        }
    }

}
