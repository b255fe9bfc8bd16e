package com.renvirel.paconsole2.util.swing.draw;

import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.draw.shapes.ArcShape;
import com.renvirel.paconsole2.util.swing.draw.shapes.PathShape;
import com.renvirel.paconsole2.util.swing.draw.shapes.RenderableShape;
import com.renvirel.paconsole2.util.swing.draw.shapes.TextShape;
import com.renvirel.paconsole2.util.swing.draw.xml.ArcXml;
import com.renvirel.paconsole2.util.swing.draw.xml.JavaComponent;
import com.renvirel.paconsole2.util.swing.draw.xml.PathXml;
import com.renvirel.paconsole2.util.swing.draw.xml.RenderData;
import com.renvirel.paconsole2.util.swing.draw.xml.RenderableShapeXml;
import com.renvirel.paconsole2.util.swing.draw.xml.TextXml;

import java.awt.Dimension;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.jetbrains.annotations.NotNull;

/**
 * Load a list of shapes from XML and store them as java objects
 */
@SuppressWarnings("WeakerAccess")
public class ShapeList {
    private final static FormattingLogger log = Debug.getLog(ShapeList.class);

    /**
     * Runs after double quotes have become apostrophes, so it keys on the closing quote. A
     * fraction made only of zeros is dropped along with its point, so '12.000' becomes '12'.
     */
    private final static Pattern TRAIL_ZEROES1 = Pattern.compile("\\.0+'");
    /**
     * Keeps the point and leading fraction digits and drops the zero run before the quote, so
     * '0.50' becomes '0.5'. Whole-zero fractions were already handled by the pattern above.
     */
    private final static Pattern TRAIL_ZEROES2 = Pattern.compile("(\\.[0-9]+)(0+')");
    /**
     * Drops fill='false' and close='false' together with the whitespace before them. It relies on
     * the apostrophe quoting done first in marshall.
     */
    private final static Pattern DEFAULTS = Pattern.compile("(\\s+)(fill|close)(='false')");

    // the top-level JAXB object
    private RenderData renderData = new RenderData();

    // list of shapes ready to render
    private ArrayList<RenderableShape<?>> shapes = GenericTypeFactory.newAL(1);

    /**
     * @return  an unmodifiable list of shapes that can be drawn on the canvas
     */
    public List<RenderableShape<?>> getShapes() {
        // This is a read-only view of the list held now. loadXML assigns a new list, so a view
        // taken earlier keeps showing the old shapes. The shapes inside the list can still be
        // changed.
        return Collections.unmodifiableList(shapes);
    }

    /**
     * Populate the drawing list by opening an XML file by URL, and then repopulating the drawing.xml
     * and then the drawing list.
     * @param url XML file source
     */
    public void loadXML(@NotNull URL url) throws JAXBException {

        // 1) IMPORT XML file into drawing.xml
        // 2) Create a working list of shapes
        JAXBContext jaxb = getCtxt();
        Unmarshaller unmarshaller = jaxb.createUnmarshaller();
        // Assigned before the shape list is rebuilt. If unmarshalling throws, both the old
        // document and the old list stay in place.
        renderData = (RenderData) unmarshaller.unmarshal(url);
        // Sized to the XML entry count. Unsupported entries are skipped, so the list can end up
        // shorter.
        shapes = GenericTypeFactory.newAL(renderData.getShapes().size());

        for(RenderableShapeXml xml : renderData.getShapes()) {

            // Unsupported entries are not rendered but stay in renderData, so marshall writes them
            // back out.
            if( xml instanceof ArcXml ) {
                shapes.add(new ArcShape((ArcXml) xml));

            } else if( xml instanceof TextXml ){
                shapes.add( new TextShape((TextXml) xml));

            } else if( xml instanceof PathXml ){
                shapes.add( new PathShape((PathXml) xml));

            } else {
                // The exception is only handed to the logger, and nothing is thrown. Loading
                // carries on with the next entry.
                log.warn(new RuntimeException(), "Unsupported shape: %s",
                        xml.getClass().getName());
            }
        }
    }

    /**
     * Populate the drawing list by reading XML from an input stream, and then repopulating the drawing.xml
     * and then the drawing list.
     * @param is XML file input stream
     */
    public void loadXML(InputStream is) throws JAXBException {

        // 1) IMPORT XML file into drawing.xml
        // 2) Create a working list of shapes
        JAXBContext jaxb = getCtxt();
        Unmarshaller unmarshaller = jaxb.createUnmarshaller();
        // Same steps as the URL overload. Any change to the shape mapping has to be made in both.
        renderData = (RenderData) unmarshaller.unmarshal(is);
        shapes = GenericTypeFactory.newAL(renderData.getShapes().size());

        for(RenderableShapeXml xml : renderData.getShapes()) {

            if( xml instanceof ArcXml ) {
                shapes.add(new ArcShape((ArcXml) xml));

            } else if( xml instanceof TextXml ){
                shapes.add( new TextShape((TextXml) xml));

            } else if( xml instanceof PathXml ){
                shapes.add( new PathShape((PathXml) xml));

            } else {
                log.warn(new RuntimeException(), "Unsupported shape: %s",
                         xml.getClass().getName());
            }
        }
    }

    /**
     * Persist the shape objects to an XML file
     * @param file XML file
     */
    public void marshall(File file) {
        Writer os = null;

        try {
            JAXBContext jaxb = getCtxt();
            Marshaller marshaller = jaxb.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            // Fragment mode leaves out the XML declaration at the top of the output.
            marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
            StringWriter writer = new StringWriter(10000);
            marshaller.marshal(renderData, writer);
            writer.close();

            // use single quotes for attribute values
            String str = writer.toString().replace("\"","'");

            // remove trailing zeros and default attribute values
            str = TRAIL_ZEROES1.matcher(str).replaceAll("'");
            str = TRAIL_ZEROES2.matcher(str).replaceAll("$1'");
            str = DEFAULTS.matcher(str).replaceAll("");

            // FileWriter encodes with the platform default charset.
            os = new FileWriter(file);
            os.write(str);
            os.close();

        } catch( JAXBException e ) {
            // Failures are only logged. The caller gets no exception and no return value showing
            // the file was not written.
            log.unexpectedError(e);

        } catch( IOException e ) {
            log.unexpectedError(e);

        } finally {
            // Covers the case where write throws before the close above. Closing an already closed
            // writer here has no effect.
            if( os != null ) {
                try {
                    os.close();
                } catch( IOException ignored ) {
                    /* eat it */
                }
            }
        }
    }

    /**
     * Get the image design size
     *
     * @return the width and height of the design component
     */
    public Dimension getDesignSize() {
        // Reads from the most recently loaded document. Before any load, this is the
        // default-constructed RenderData.
        JavaComponent c = renderData.getJavaComponent();
        return new Dimension(c.getWidth(), c.getHeight());
    }

    /**
     * Get the Java marshalling object for this class.
     */
    private static JAXBContext getCtxt() throws JAXBException {
        // A new context is built on every load and marshall.
        return JAXBContext.newInstance(
                RenderData.class,
                RenderableShapeXml.class,
                ArcXml.class
        );
    }
}
