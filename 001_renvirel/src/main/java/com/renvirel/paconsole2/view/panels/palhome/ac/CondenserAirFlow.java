/*
 * Canvas whose drawing is loaded from the condenserAir.xml resource next to this class when it is
 * constructed. If setXmlInputStream throws a JAXBException, an error naming the file is logged and
 * the stack trace is printed, but construction still completes.
 */
package com.renvirel.paconsole2.view.panels.palhome.ac;

import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.draw.RenderingCanvas;

import java.io.InputStream;

import javax.xml.bind.JAXBException;

public class CondenserAirFlow extends RenderingCanvas {
    private static final FormattingLogger log = Debug.getLog(CondenserAirFlow.class);

    public CondenserAirFlow() {
        // getResourceAsStream returns null when the resource is not on the classpath.
        InputStream is = getClass().getResourceAsStream("/com/renvirel/paconsole2/view/panels/palhome/ac/condenserAir.xml");
        try {
            setXmlInputStream(is);
        } catch (JAXBException e) {
            log.error(new RuntimeException(), i18n.AC_RENDER_FILE_NOT_FOUND_ERROR.getLoggableString(), "condenserAir.xml");
            e.printStackTrace();
        }
    }
}
