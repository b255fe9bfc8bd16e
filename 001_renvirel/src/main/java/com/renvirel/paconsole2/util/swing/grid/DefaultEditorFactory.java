/*
 * Maps one field of a Property to a Swing grid cell chosen by its CellDataType: text, password or
 * numeric fields, enum or device choosers, date pickers or time-zone filtered labels, checkboxes,
 * row-number labels and IP address popouts. createEditorCell is the entry point. It builds the raw
 * cell through either a caller-supplied EditorFactory or this class's own createRawCell. If
 * building throws, it substitutes a plain text cell. It then lets the CellFactory configure the
 * cell, stamps the column number and registers the cell as an engine value listener on the
 * property. In most branches, whether the field is user-editable decides between an interactive
 * editor and a display-only cell.
 */
package com.renvirel.paconsole2.util.swing.grid;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.RowStatus;
import com.renvirel.paconsole2.model.network.NetworkModel;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.buttons.EnumeratedGridCellText;
import com.renvirel.paconsole2.util.swing.buttons.GridCellCheckbox;
import com.renvirel.paconsole2.util.swing.buttons.GridCellChooser;
import com.renvirel.paconsole2.util.swing.buttons.GridCellLabel;
import com.renvirel.paconsole2.util.swing.buttons.GridCellPassword;
import com.renvirel.paconsole2.util.swing.buttons.GridCellText;
import com.renvirel.paconsole2.util.swing.buttons.GridCellTextNumeric;
import com.renvirel.paconsole2.util.swing.buttons.GridCellTimeSpinner;
import com.renvirel.paconsole2.util.swing.popout.ipaddress.IpAddressPopout;
import com.renvirel.paconsole2.view.panels.preferences.system.rotation.EnumFactoryChoiceList;
import com.renvirel.paconsole2.view.panels.preferences.system.timezone.TimeZonePrefs;
import com.renvirel.paconsole2.view.properties.dateandtime.DateTimeMode;
import com.renvirel.paconsole2.view.properties.dateandtime.DateTimePickerPopout;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides a means of obtaining GridCell editors for the various CellDataTypes
 */
public class DefaultEditorFactory implements EditorFactory
{
    /**
     * One logger shared by all instances; it records failed cell creation and unsupported data
     * types.
     */
    private static final FormattingLogger log = Debug.getLog(DefaultEditorFactory.class);

    /**
     * Supplies text editor widths, the IP address type for IPv6 popouts, and the final per-cell
     * configuration applied in createEditorCell.
     */
    private final CellFactory   cellFactory;
    /**
     * Captured once at construction and used only to fetch the device choice list for
     * _deviceChooser cells.
     */
    private final NetworkModel networkModel;


    /**
     * Creates an object that is responsible for creating and configuring a single editor cell. Editors are used as part of the Grid-based tables.
     * The primary job is to know which editors to make for the various Property data types.
     * Subclasses can override the createRawCell() method in order to override the behavior for cell types they need that are different than the defaults.
     *
     * @param cellFactory   The factory that is used to create the cell object.
     */
    public DefaultEditorFactory(CellFactory cellFactory)
    {
        this.cellFactory = cellFactory;

        // Requires the AppController singleton to be available before any factory is constructed.
        networkModel = AppController.get().getNetworkModel();
    }




    //--- createEditorCell  -----------------------------------------------------------------------------------------------------------------------------------------

    /**
     * Creates a newly-created editor cell to display the property value, and attaches an engine value listener to it.
     * This returned cell is added to the Grid table as a cell.
     * <p>
     * Some instances of the data may be configured to display with a non-default editor rather than the default editor that would be returned by RowModel.
     *
     * @param property            The Property whose data is to be displayed in the cell.
     * @param customFactory       An editor factory that overrides the normal one, or null to create the cell in the normal manner.
     * @param fieldNumber         The fieldnumber of the Property
     * @param rowNumber           The row number of the cell to be returned;
     * @param colNumber           The column number of the cell to be returned.
     * @param zootStyle           The style object to be used when creating the cell.
     *
     * @return A reference to the newly-created cell.
     */
    public GridCell<?> createEditorCell(@NotNull Property property, @Nullable EditorFactory customFactory, int fieldNumber, int rowNumber, int colNumber, @Nullable ZootStyle zootStyle)
    {
        // Assigned on every path below, so the configuration steps after the try block always
        // receive a non-null cell.
        GridCell<?> cell;

        try {
            // A custom factory replaces only raw cell creation; configuration, column numbering
            // and listener registration below still apply to its cell.
            if (customFactory != null)
            {
                cell = customFactory.createRawCell(property, fieldNumber, rowNumber, zootStyle);
            } else
            {
                cell = createRawCell(property, fieldNumber, rowNumber, zootStyle);
            }
        } catch (Exception e)
        {
            // The log message includes the field's formatted value, so a failure can be matched to
            // the data that caused it.
            log.error(e, "Failed to create editor cell for property #%d(value==%s)", fieldNumber, property.getFormattedValue(fieldNumber));
            // Substituting a plain text cell keeps the row populated when an editor constructor
            // throws, instead of letting the exception escape.
            cell = createFallbackCell(fieldNumber, zootStyle);
        }

        // Runs for default, custom and fallback cells alike, so every cell gets the same styling
        // and setup from the CellFactory.
        cellFactory.configureCell(cell, colNumber, zootStyle, null);
        // Set explicitly after configuration, so the cell's column is always the one this method
        // was given.
        cell.setColNumber(colNumber);

        // Registering last means engine updates for this field reach a fully configured cell.
        property.addEngineValueListener(cell, fieldNumber);

        return cell;
    }


    @Override
    public GridCell<?> createRawCell(@NotNull Property property, int fieldNumber, int rowNumber, @Nullable ZootStyle zootStyle)
    {
        // The data type is looked up per field, so different fields of one Property can get
        // different editors.
        final CellDataType cellDataType = property.getDataType(fieldNumber);

        switch (cellDataType)
        {
            case byteType:
            case integerType:
            case doubleType:
            case stringType:
            // Byte, integer, double, string and password all go through getTextEditor, which
            // itself picks a password, numeric or plain text cell.
            case _passwordType:     return getTextEditor(cellDataType, property, fieldNumber, zootStyle);
            case enumIntegerType:
            case enumStringType:    return getEnumEditor(property, fieldNumber, cellDataType, zootStyle);
            case dateType:          return getDateEditor(property, fieldNumber, rowNumber, zootStyle);
            case dateTimeType:      return getDateTimeCell(property, fieldNumber, rowNumber, zootStyle, DateTimeMode.dateAndTime);
            case _dateTimeTypeUtc:  return getDateTimeCell(property, fieldNumber, rowNumber, zootStyle, DateTimeMode.ietfDateAndTime);
            // Time-of-day fields are delegated entirely to the spinner's UTC hours-minutes-seconds
            // factory.
            case _timeOfDayType:    return GridCellTimeSpinner.getHmsUtcEditorFactory().createRawCell(property, fieldNumber, rowNumber, zootStyle);
            case sqlBooleanType:    return createBooleanEditor(property, fieldNumber, zootStyle);
            // Plain IP addresses use the ordinary text editor, while IPv6 addresses get a
            // dedicated popout whose address type comes from the CellFactory.
            case _ipaddress:        return getTextEditor(cellDataType, property, fieldNumber, zootStyle);
            case _ip6address:       return new IpAddressPopout(cellFactory.getIpAddressType(), property, fieldNumber, zootStyle);

            case _rowStatusBoolean: return createRowStatusBooleanEditor(property, fieldNumber, zootStyle);
            case _rowNumber:        return createRowNumberLabel(property, fieldNumber, zootStyle);

            case _deviceChooser:    return getDeviceChooser(property, fieldNumber, zootStyle);

            // Any data type without a case here is logged as a warning and shown in the fallback
            // text cell rather than failing.
            default:
                log.warn(null, "Unsupported cell type: %s", cellDataType);
                return createFallbackCell(fieldNumber, zootStyle);
        }
    }


    //--- getTextEditor  --------------------------------------------------------------------------------------------------------------------------------------------
    
    private GridCell<?> getTextEditor(CellDataType cellDataType, Property property, int fieldNumber, ZootStyle zootStyle)
    {
        // Null means no width override, and the component keeps its default column count.
        Integer columns = cellFactory.getTextEditorColumns(fieldNumber);
        
        if (property.isUserEditable(fieldNumber))
        {
            final GridCell<? extends JTextField> text;

            // Only password and integer types get special editors; byte, double, string and
            // _ipaddress fields all fall to the plain GridCellText branch.
            if (cellDataType == CellDataType._passwordType)
            {
                text = new GridCellPassword(property, fieldNumber, zootStyle);
            } else if (cellDataType == CellDataType.integerType)
            {
                text = new GridCellTextNumeric(property, fieldNumber, zootStyle);
            } else{
                text = new GridCellText(property, fieldNumber, zootStyle);
                ((JTextField)text).addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyTyped(KeyEvent e) {                        
                        // The typed character is wrapped in a one-character string so the pattern
                        // is tested against just that keystroke.
                        char c = e.getKeyChar();                        
                        StringBuffer value = new StringBuffer().append(c);                        
                        Matcher m;
                        
                        // The pattern matches only an apostrophe, so for example typing a passes
                        // through while typing ' is caught.
                        m = Pattern.compile("[\']").matcher(value.toString());
                        
                        // Reject single quotes.
                        if (m.find()) {
                            // A beep tells the user the keystroke was refused, and consuming the
                            // event stops the character from being inserted.
                            Toolkit.getDefaultToolkit().beep();
                            e.consume();
                        }                           
                    }                
                });
                
                
                ((JTextField)text).addFocusListener(new FocusAdapter() {
                    // When the field gains focus, for example by tabbing, its parent scrolls it
                    // into view; this needs the parent to be a JComponent for the cast to succeed.
                    @Override
                    public void focusGained(FocusEvent evt) {                        
                        ((JComponent)((JTextField)text).getParent()).scrollRectToVisible(((JTextField)text).getBounds());
                    }                
                });
            }
            // The width override applies to all three editable text variants, including password
            // and numeric.
            if (columns != null) {
                text.asComponent().setColumns(columns);
            }
            return text;
          
        } else
        {
            // A read-only password field still uses the password cell rather than falling through
            // to the plain label used for other read-only types.
            if (cellDataType == CellDataType._passwordType)
            {
                return new GridCellPassword(property, fieldNumber, zootStyle);
            } else
            {
                // Read-only non-password values use a label that honours the same column width as
                // the editable fields.
                final GridCellLabel label = new GridCellLabel(property, fieldNumber, zootStyle);
                if (columns != null) {
                    label.asComponent().setColumns(columns);
                }                    
                return label;
            }
        }
    }

    
    //--- Datetime zone management  ---------------------------------------------------------------------------------------------------------------------------------

    private static GridCell<?> getDateTimeCell(Property property, int fieldNumber, int rowNumber, ZootStyle zootStyle, DateTimeMode mode)
    {
        // The time zone comes from console preferences rather than directly from the JVM default.
        final TimeZone timeZone = TimeZonePrefs.getConsoleTimeZone();
        
        if (property.isUserEditable(fieldNumber))
        {
            // Editable date-times open a picker popout; the mode passed in from createRawCell
            // selects local date-and-time or IETF date-and-time handling.
            final EditorFactory factory = DateTimePickerPopout.getEditorFactory(mode, timeZone);
            return factory.createRawCell(property, fieldNumber, rowNumber, zootStyle);
            
        } else
        {
            //  Display only.
            
            final GridCellLabel label = new GridCellLabel(property, fieldNumber, zootStyle);

            // The filter is installed only when the console zone differs from the JVM default;
            // DateTimeTzFilter parses the text as local date-time and re-formats it as an IETF
            // string in the console zone.
            if (!timeZone.equals(TimeZone.getDefault()))
            {
                label.setInputFilter(new DateTimeTzFilter(timeZone));
            }
            
            return label;
        }
    }

    
    /**
     * Follows the getDateTimeCell pattern for date-only values, using the dateOnly picker mode and
     * DateTzFilter for display.
     */
    private static GridCell<?> getDateEditor(Property property, int fieldNumber, int rowNumber, ZootStyle zootStyle)
    {
        final TimeZone timeZone = TimeZonePrefs.getConsoleTimeZone();

        if (property.isUserEditable(fieldNumber))
        {
            return DateTimePickerPopout.getEditorFactory(DateTimeMode.dateOnly, timeZone).createRawCell(property, fieldNumber, rowNumber, zootStyle);
            
        } else
        {
            // Display only.
            
            final GridCellLabel label = new GridCellLabel(property, fieldNumber, zootStyle);

            // When the zones match, the label shows the incoming text without conversion.
            if (!timeZone.equals(TimeZone.getDefault()))
            {
                label.setInputFilter(new DateTzFilter(timeZone));
            }
            
            return label;        }
    }



    //--- getEnumEditor  --------------------------------------------------------------------------------------------------------------------------------------------
    
    public static GridCell<?> getEnumEditor(Property property, int fieldNumber, CellDataType cellDataType, @Nullable ZootStyle zootStyle){
        // Public and static so it can be reused elsewhere; createRawCell only calls it for the two
        // enum types, so the final plain label branch is reachable only from outside callers.
        if (property.isUserEditable(fieldNumber))
        {
            GridCellChooser chooser = new GridCellChooser(property, fieldNumber, zootStyle);
            
            chooser.addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent evt) {                        
                    ((JComponent)chooser.getParent()).scrollRectToVisible(chooser.getBounds());
                }                
            });

            // Editable enums get a chooser whose choices come from the property field; the boolean
            // argument here differs from the read-only branch below.
            EnumFactoryChoiceList choiceList = new EnumFactoryChoiceList(property, fieldNumber, false);
            chooser.setChoiceList(choiceList);
            
            return chooser;
            
        } else if (cellDataType == CellDataType.enumIntegerType || cellDataType == CellDataType.enumStringType)
        {
            // Read-only enum fields use an enumerated text cell rather than a label, with the same
            // scroll-into-view behaviour on focus as the chooser.
            EnumeratedGridCellText chooser = new EnumeratedGridCellText(property, fieldNumber, zootStyle);
            
            chooser.addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent evt) {                        
                    ((JComponent)chooser.getParent()).scrollRectToVisible(chooser.getBounds());
                }                
            });
            
            EnumFactoryChoiceList choiceList = new EnumFactoryChoiceList(property, fieldNumber, true);
            chooser.setChoiceList(choiceList);
            
            return chooser;

        } else {
            return new GridCellLabel(property, fieldNumber, zootStyle);
        }        
    }
    

    
    //--- createBooleanEditor  --------------------------------------------------------------------------------------------------------------------------------------
    
    private static GridCellCheckbox createBooleanEditor(@NotNull Property property, int fieldNumber, @Nullable ZootStyle zootStyle) {
        // Plain SQL boolean fields use a standard checkbox, unlike _rowStatusBoolean, which uses
        // RowStatusCheckbox.
        return new GridCellCheckbox(property, fieldNumber, zootStyle, false);
    }
    
    

    
    //--- createRowStatusBooleanEditor  ------------------------------------------------------------------------------------------------------------------------------
    
    private static GridCellCheckbox createRowStatusBooleanEditor(@NotNull Property property, int fieldNumber, @Nullable ZootStyle zootStyle) {
        // Row-status fields are shown as a checkbox that converts between checked state and
        // RowStatus engine values.
        return new RowStatusCheckbox(property, fieldNumber, zootStyle);
    }


    
    //--- createRowNumberLabel --------------------------------------------------------------------------------------------------------------------------------------

    private static GridCellLabel createRowNumberLabel(@NotNull Property property, int fieldNumber, @Nullable ZootStyle zootStyle) {
        return new RowNumberLabel(property, fieldNumber, zootStyle);
    }


    //--- getDeviceChooser  -----------------------------------------------------------------------------------------------------------------------------------------

    private GridCell<?> getDeviceChooser(Property property, int fieldNumber, @Nullable ZootStyle zootStyle)
    {
        if (property.isUserEditable(fieldNumber))
        {
            GridCellChooser chooser = new GridCellChooser(property, fieldNumber, zootStyle);
            // Editable and read-only device cells share the same device choice list from the
            // network model; only the component type differs.
            chooser.setChoiceList(networkModel.getDeviceCboiceList());
            return chooser;
            
        } else
        {
            EnumeratedGridCellText chooser = new EnumeratedGridCellText(property, fieldNumber, zootStyle);
            chooser.setChoiceList(networkModel.getDeviceCboiceList());
            return chooser;
        }
    }


    //--- createFallbackCell ----------------------------------------------------------------------------------------------------------------------------------------

    /**
     * Returns a cell to be displayed when the cell type is unsupported or creating the editor cell throws an exception.
     *
     * @param fieldNumber The field number of the data to be displayed.
     * @param zootStyle   The style in effect for the cell.
     *
     * @return A GridCell whose job is to display a simple text value when the model cannot create a custom edit cell.
     */
    @NotNull
    private static GridCell<?> createFallbackCell(int fieldNumber, @Nullable ZootStyle zootStyle)
    {
        // The fallback cell receives a null property, so it is not built around any Property;
        // createEditorCell still registers it as a listener on the original property.
        return new GridCellText(null, fieldNumber, zootStyle);
    }




    //===  Implementation classes  ==================================================================================================================================

    /**
     * Rowstatus checkbnox employs customized toggle behavior.
     */
    private static class RowStatusCheckbox extends GridCellCheckbox
    {
        /**
         * Passes false to GridCellCheckbox, the same argument used for plain boolean cells.
         */
        RowStatusCheckbox(Property property, int fieldNumber, @Nullable ZootStyle zootStyle)
        {
            super(property, fieldNumber, zootStyle, false);
        }


        @Override
        public void setCellContents(@Nullable String cellContents)
        {
            // The box is checked only when the engine string parses to active; any other status,
            // such as notInService, leaves it unchecked.
            setSelected(RowStatus.FACTORY.fromEngineString(cellContents) == RowStatus.active);
        }


        @Override
        protected String getToggledString()
        {
            // Clicking a checked box yields notInService and clicking an unchecked box yields
            // active, so the toggle only moves between these two statuses.
            return isSelected() ?
                RowStatus.notInService.getEngineValue()
                :
                RowStatus.active.getEngineValue();
        }
    }



    /**
     * A read-only label that always shows its own row number instead of the property value.
     */
    private static class RowNumberLabel extends GridCellLabel
    {
        RowNumberLabel(Property property, int fieldNumber, @Nullable ZootStyle zootStyle)
        {
            super(property, fieldNumber, zootStyle);
        }


        @Override
        public void setCellContents(@Nullable String cellContents)
        {
            // The incoming contents are ignored, so engine value updates can never overwrite the
            // displayed row number.
            super.setCellContents(String.valueOf(getRowNumber()));
        }


        @Override
        public void setRowNumber(int rowNumber)
        {
            // The superclass call must come first, because setCellContents reads the number back
            // through getRowNumber rather than using the string passed to it.
            super.setRowNumber(rowNumber);
            // Refreshes the text as soon as the row changes; for example, moving the cell to row 7
            // makes it display 7 immediately.
            setCellContents(String.valueOf(rowNumber));
        }
    }


}
