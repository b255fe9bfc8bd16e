/*
 * Displays the return-air graphic by loading returnAir.xml from the classpath into the inherited
 * shape canvas. If setting the stream throws a JAXB error, it is logged with the file name and its
 * stack trace is printed, leaving the canvas without shapes.
 */
package com.renvirel.paconsole2.view.panels.palhome.ac;

import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.draw.RenderingCanvas;

import java.io.InputStream;

import javax.xml.bind.JAXBException;

public class ReturnAirFlow extends RenderingCanvas {

    private static final FormattingLogger log= Debug. getLog (ReturnAirFlow. class);

    public ReturnAirFlow () {
        InputStream is= getClass (). getResourceAsStream ("/com/renvirel/paconsole2/view/panels/palhome/ac/returnAir.xml");
        try {
            setXmlInputStream (is);
        } catch (JAXBException e) {
            log.error (new RuntimeException (),
                       i18n.AC_RENDER_FILE_NOT_FOUND_ERROR. getLoggableString (),
                       "returnAir.xml");
            e.printStackTrace ();
        }
    }
}
