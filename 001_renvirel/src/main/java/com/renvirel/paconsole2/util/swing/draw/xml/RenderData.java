/*
 * The root XML element renderData. It holds a JavaComponent element followed by the list of
 * drawable shapes. propOrder fixes that order when written. Shape elements named arc, path and
 * text are unmarshalled into ArcXml, PathXml and TextXml.
 */
package com.renvirel.paconsole2.util.swing.draw.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.jetbrains.annotations.NotNull;

/**
 * The empty type name and propOrder make javaComponent always come before the shape elements.
 */
@XmlType(name = "", propOrder = {
    RenderData.JAVA_COMPONENT,
    "shapes",
})
@XmlRootElement(name = "renderData")
public class RenderData {
    // Shared with propOrder so the ordering entry matches the property name.
    public static final String JAVA_COMPONENT = "javaComponent";

    // Starts with a default component built here, kept unless the XML or setJavaComponent replaces
    // it.
    private JavaComponent javaComponent = new JavaComponent(100, 100);

    @XmlElements({
            @XmlElement(name = "arc", type = ArcXml.class),
            @XmlElement(name = "path", type = PathXml.class),
            @XmlElement(name = "text", type = TextXml.class),
    })
    protected List<RenderableShapeXml> shapes;

    // No-argument constructor required by JAXB for unmarshalling.
    public RenderData() {
    }

    @NotNull
    public List<RenderableShapeXml> getShapes() {
        // the list may be absent after unmarshalling; create an empty list here
        if (shapes==null) shapes = new ArrayList<>(1);
        // The live list is returned, so shapes added by a caller become part of the marshalled
        // data.
        return shapes;
    }

    // JAVA COMPONENT ATTRIBUTES

    public JavaComponent getJavaComponent() {
        return javaComponent;
    }

    @XmlElement(required = true)
    public void setJavaComponent(JavaComponent javaComponent) {
        this.javaComponent = javaComponent;
    }
}
