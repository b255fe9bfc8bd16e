/*
 * Reads a build timestamp from the buildInfo.properties resource once, at construction, and
 * returns it as epoch milliseconds from getTimestamp.
 */
package com.renvirel.paconsole2.util.misc;

import com.renvirel.paconsole2.resources.XmlProperties;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppBuildInfo {
    
    private static final FormattingLogger log = Debug.getLog(AppBuildInfo.class);
    
    //Build info resource and the property name inside it.
    private static final String BUILD_INFO_PROPERTIES = "buildInfo.properties";
    private static final String TIMESTAMP = "timestamp";
    
    private final long timestamp;
    
    public AppBuildInfo() {
        //Format is "MM/dd/yyyy HH:mm".
        DateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        
        // Stays 0 when the property is absent or cannot be parsed, so callers see 0 when the build
        // time is unknown.
        long ts = 0;
        try {
            XmlProperties properties = new XmlProperties(BUILD_INFO_PROPERTIES);
            
            String property = properties.getProperty(TIMESTAMP);
            if (property != null) {
                Date d = df.parse(property);
                ts = d.getTime();
                // The later of the parsed time and the properties' last-modified value wins, so
                // the result is never earlier than either.
                if (ts < properties.getLastModified()) {
                    ts = properties.getLastModified();
                }
            } else {
                log.error(null, "I could not find the %s build property (normally jar'ed by the Ant script)", TIMESTAMP);
            }
        } catch (ParseException e) {
            log.unexpectedWarn(e);
        }
        // Assigned once, after the try, so the final field gets a value on both the success path
        // and the failure paths.
        timestamp = ts;
    }
    
    public long getTimestamp() { return timestamp; }
}
