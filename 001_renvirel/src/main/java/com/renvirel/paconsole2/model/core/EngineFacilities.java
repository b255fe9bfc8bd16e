package com.renvirel.paconsole2.model.core;

import com.renvirel.paconsole2.controller.sql.DoNothingAdapter;
import com.renvirel.paconsole2.controller.sql.ResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseType;
import com.renvirel.paconsole2.model.constants.Access;
import com.renvirel.paconsole2.model.constants.Facility;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Central depository for facility data describing the mapping
 * of tables to facilities and vice-versa, as well as the user's
 * access to those facilities (rw,ro,none).
 */    
public class EngineFacilities extends DoNothingAdapter 
{

    private static final FormattingLogger log = Debug.getLog(EngineFacilities.class);

    /** Used to parse the key = value pairs */
    private static final Pattern EQUALS = Pattern.compile("=");
    
    /** Used to parse the facility definitions */
    private static final Pattern COMMA = Pattern.compile(",");

    /**
     * Maps each table to its facility code; filled only by handleEngineResponse, so it stays empty
     * until a facility response arrives.
     */
    private final Map<TableName, Facility> facilities = GenericTypeFactory.newEM(TableName.class);
    private final Map<Facility, Access> userAccess = GenericTypeFactory.newEM(Facility.class);
    
    /** @return null if no facility assigned to that table */
    public Facility get(TableName tableName) 
    {
        return facilities.get(tableName);
    }
    
    /**
     * Parse and store the user's facility access.  The 'userAccess'
     * map is reset each time parseUser() is called.
     */
    public void parseUser(String engineString) 
    {
        // Expects "facility=access" pairs separated by commas, with access being an Access
        // constant name such as rw, ro or none.
        String[] keyValuePairs = COMMA.split(engineString);
        
        // Cleared before parsing so facilities missing from the new string keep no old access;
        // entries parsed before a failing pair are kept.
        userAccess.clear();
        
        for (String pair : keyValuePairs) 
        {
            String[] fields = EQUALS.split(pair);
            
            Facility facility = Facility.FACTORY.fromEngineString(fields[0]);
            // Throws ArrayIndexOutOfBoundsException for a pair without "=", and
            // IllegalArgumentException for an unknown access name.
            Access access = Access.valueOf(fields[1]);
        
            // A facility listed twice keeps the later access.
            userAccess.put(facility, access);
        }
    }
    
    public void resetUserAccess() 
    {
        userAccess.clear();
    }
    
    /**
     * @return 'none' if no facility assigned to that table, otherwise the
     * user's access to the table's facility (falling back to the _default
     * facility), which may be null if the user has no access entry
     */
    public Access getFacilityAccess(TableName tableName) 
    {
        // Get the facility assigned to this table
        Facility facility = facilities.get(tableName);

        // If it hasn't been assigned then the database is
        // corrupt, or they're trying to open a table they
        // don't have access to
        if (facility == null) 
        {
            return Access.none;
        }

        // Get the facility access for the assigned facility.
        Access access = userAccess.get(facility);
        // The _default check skips a second lookup that would return the same null.
        if (access == null && facility != Facility._default) 
        {
            // If the table's facility is not in the user's list,
            // use their _default access instead.
            return userAccess.get(Facility._default);
        }
        // Null means neither the facility nor _default has an entry, which callers must treat
        // separately from none.
        return access;
    }
    
    /**
     * Replace existing cache of facility data with data from
     * latest response.
     */
    @Override
    public void handleEngineResponse(ResponseType responseType, ResponseHandler details) 
    {
        // Cleared even on failure, so a failed response makes every table report none.
        facilities.clear();
        
        if (responseType == ResponseType.success) 
        {
            List<String> colNames = details.getColumnNames();

            // Parse the data the get loaded for this table
            List<String> data = details.getRoData();
            
            // Define the state as we search through all the 
            // table.column cells
            TableName tableName = null;
            // Cells arrive flat, row by row: with 2 columns and 6 cells, rows start at 0, 2 and 4.
            for (int i = 0; i < data.size(); i += colNames.size()) 
            {
                for (int j = 0; j < colNames.size(); ++j) 
                {
                    String colName = colNames.get(j);
                    String datum = data.get(i + j);
                    // The tablename cell must come before the code cells in its row, or those
                    // codes are stored under the previous row's table.
                    if (EngineXml.TABLENAME.equals(colName)) 
                    {
                        try 
                        {
                            tableName = TableName.valueOf(datum);
                        }
                        
                        catch (IllegalArgumentException e) 
                        {
                            // Null makes the remaining cells of this row skip until the next
                            // tablename cell.
                            tableName = null;
                            log.info(e, "Unsupported engine table (%s) in facility", datum);
                        }
                    }
                    
                    else if (tableName != null) 
                    {
                        // A non-numeric cell throws NumberFormatException and ends the parse. With
                        // several code columns, the last one wins.
                        int code = Integer.valueOf(datum);
                        facilities.put(tableName, Facility.FACTORY.fromEngineInt(code));
                    }
                }
            }

            log.info(null, "EngineFacilities: %s", facilities);
        }
    }

    public Map<Facility, Access> getUserAccess() 
    {
        // Returns the live map, so later parseUser or resetUserAccess calls show through it.
        return userAccess;
    }
}
