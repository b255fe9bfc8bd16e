/*
 * Displays the supply-air graphic from one of two XML layouts, with or without a title. The
 * no-argument constructor uses the titled layout. Both constructors pass the stream to the
 * overridden setXmlInputStream, which parses the shapes, clears earlier text and sizes the
 * component to the layout's design size.
 */
package com.renvirel.paconsole2.view.panels.palhome.ac;

import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.draw.RenderingCanvas;

import java.io.InputStream;

import javax.xml.bind.JAXBException;

public class SupplyAirFlow extends RenderingCanvas {

    private static final FormattingLogger log= Debug. getLog (SupplyAirFlow. class);
    private boolean
            titleexists=true;


    public SupplyAirFlow () {
        InputStream is= getClass (). getResourceAsStream ("/com/renvirel/paconsole2/view/panels/palhome/ac/supplyAir.xml");
        try {
            setXmlInputStream (is);
        } catch (JAXBException e) {
            log.error (new RuntimeException (),
                       i18n.AC_RENDER_FILE_NOT_FOUND_ERROR. getLoggableString (),
                       "supplyAir.xml");
            e.printStackTrace ();
        }
    }

    public SupplyAirFlow (boolean titleExists) {
        InputStream is;
        // true selects supplyAir.xml and false selects supplyAirNoTitle.xml.
        if(titleExists){
            is= getClass (). getResourceAsStream ("/com/renvirel/paconsole2/view/panels/palhome/ac/supplyAir.xml");
        }
        else{
            is= getClass (). getResourceAsStream ("/com/renvirel/paconsole2/view/panels/palhome/ac/supplyAirNoTitle.xml");
        }
        try {
            setXmlInputStream (is);
        } catch (JAXBException e) {
            log.error (new RuntimeException (),
                       i18n.AC_RENDER_FILE_NOT_FOUND_ERROR. getLoggableString (),
                       "supplyAir.xml");
            e.printStackTrace ();
        }
    }

    @Override
    public void setXmlInputStream (InputStream is) throws JAXBException {
        // A null stream, which getResourceAsStream returns for a missing resource, is ignored and
        // leaves the canvas unchanged.
        if (is != null) {
            try {
                // load controller shapes container data from XML file:
                getShapeList (). loadXML (is);
                // Clear any text set earlier
                setText ("");

                // Preferred and minimum size both come from the XML design size, so layouts will
                // not shrink the graphic below it.
                setPreferredSize (getDesignSize ());
                setMinimumSize (getDesignSize ());
                revalidate ();
                repaint ();
            } catch (JAXBException jaxbe) {
                // Parse errors are handled here by logging and do not reach the caller.
                jaxbe. printStackTrace ();
                log. unexpectedError (jaxbe);
            }
        }
    }
}
