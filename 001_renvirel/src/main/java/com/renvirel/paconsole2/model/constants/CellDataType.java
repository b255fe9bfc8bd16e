package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;

import org.jetbrains.annotations.NotNull;

/**
 * An enum of cell data types.
 */
public enum CellDataType {
    /**
     * Constants prefixed with an underscore are never returned by either factory method here.
     */
    unknownType,
    integerType,
    doubleType,
    stringType,
    dateType,
    dateTimeType,
    
    enumStringType,
    byteType,
    enumIntegerType,
    
    sqlBooleanType,
    _dateTimeTypeUtc,
    _passwordType,
    _timeOfDayType,
    _ipaddress,
    _ip6address,
    
    _rowStatusBoolean,
    _rowNumber,
    _deviceChooser;
    
    private static final FormattingLogger log = Debug.getLog(CellDataType.class);
    
    /**
     * The cell must be a SqlColType constant name spelled exactly, since valueOf is
     * case-sensitive. A name that matches no constant is logged and gives unknownType.
     */
    public static @NotNull CellDataType fromDescription(String cell) {
        try {
            SqlColType colType = SqlColType.valueOf(cell);
            switch (colType) {
            case INTEGER:
                return integerType;
            case BOOLEAN:
                return sqlBooleanType;
            case VARCHAR:
                return stringType;
            // Logged as unsupported but still mapped to a string type, so the column stays
            // visible.
            case TIMETICK:
                log.error(null, "Incoming TIMETICK is not supported");
                return stringType;
            case DATE:
                return dateType;
            case DATETIME:
                return dateTimeType;
            case DECIMAL:
                return doubleType;                
            default:
                break;
            }
        } catch (IllegalArgumentException e) {
            log.unexpectedError(e);
            // fall through
        }
        return unknownType;
    }

    /**
     * The magic [Variables] table returns 8 possible values.
     * 
     * @param cell  an incoming cell value from the magic [Variables] table, as a string value
     *                  that should parse to an integer but might not
     * @return  a CellDataType constant, or unknownType if we couldn't even parse the cell
     */
    public static CellDataType fromVariablesTable(String cell) {
        try {
            // The codes do not follow ordinal order. Code 5 gives enumStringType, whose ordinal is
            // 6. Any number outside 0 to 7 gives unknownType.
            switch (SqlTools.toLenientInt(cell)) {
                case 0:
                    return unknownType;
                case 1:
                    return integerType;
                case 2:
                    return doubleType;
                case 3:
                    return stringType;
                case 4:
                    return dateType;
                case 5:
                    return enumStringType;
                case 6:
                    return byteType;
                case 7:
                    return enumIntegerType;
                default:
                    return unknownType;
            }
        } catch (NumberFormatException e) {
            log.unexpectedError(e);
            return unknownType;
        }
    }

}
