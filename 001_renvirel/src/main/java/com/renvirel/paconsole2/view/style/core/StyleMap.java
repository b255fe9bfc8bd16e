package com.renvirel.paconsole2.view.style.core;

import com.renvirel.paconsole2.controller.laf.LookAndFeelManager;
import com.renvirel.paconsole2.nimbus.NimbusLookAndFeelAdapter;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.view.style.properties.BackdropProperty;
import com.renvirel.paconsole2.view.style.properties.BooleanProperty;
import com.renvirel.paconsole2.view.style.properties.CellAlignmentProperty;
import com.renvirel.paconsole2.view.style.properties.ColorProperty;
import com.renvirel.paconsole2.view.style.properties.FontAdjustProperty;
import com.renvirel.paconsole2.view.style.properties.GradientProperty;
import com.renvirel.paconsole2.view.style.properties.ImageNameProperty;
import com.renvirel.paconsole2.view.style.properties.InsetsProperty;
import com.renvirel.paconsole2.view.style.properties.IntegerProperty;
import com.renvirel.paconsole2.view.style.properties.PropertyType;
import com.renvirel.paconsole2.view.style.properties.SimpleStyleProperty;
import com.renvirel.paconsole2.view.style.properties.StateProperty;
import com.renvirel.paconsole2.view.style.properties.StringProperty;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;
import com.renvirel.paconsole2.view.style.xml.StyleList;
import com.renvirel.paconsole2.view.style.xml.XmlProperty;
import com.renvirel.paconsole2.view.style.xml.XmlStyle;
import com.renvirel.paconsole2.view.style.xml.ZootXml;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.synth.Region;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The styles read from a zoot.xml document, found by their canonical names, and handed to the
 * look and feel around its installation.
 */
public class StyleMap extends StyleLookup {
    private static final FormattingLogger log = Debug.getLog(StyleMap.class);

    private static final String NOT_A_ROOT_PROPERTY = "%s refers to %s, which is not a root property";

    /**
     * Every style by canonical name, in document order; nested styles follow their parent.
     */
    private Map<String, SwingStyle> styles = GenericTypeFactory.newLHM(0);

    public StyleMap() {
    }

    /**
     * Reads the styles of a zoot.xml document and closes the stream. The styles and the root
     * style are replaced only once the whole document has been read.
     *
     * @param is        the document
     * @param validate  true to check the naming rules of regions and named styles as well
     * @throws IOException if there is no stream or the XML cannot be read
     */
    public void parse(@Nullable InputStream is, boolean validate) throws IOException {
        if (is == null) {
            throw new FileNotFoundException("No style sheet to parse");
        }
        ZootXml zootXml;
        try {
            zootXml = (ZootXml) JAXBContext.newInstance(ZootXml.class).createUnmarshaller().unmarshal(is);
        } catch (JAXBException e) {
            throw new IOException(e);
        } finally {
            is.close();
        }
        if (validate) {
            zootXml.validate();
        }

        // A ref attribute names a root property, whose text becomes the referring property's text.
        Map<StylePropertyName, XmlProperty> rootProperties = GenericTypeFactory.newEM(StylePropertyName.class);
        for (XmlProperty xmlProperty : zootXml.getRoot().getProperties()) {
            rootProperties.put(xmlProperty.getName(), xmlProperty);
        }

        Map<String, SwingStyle> parsed = GenericTypeFactory.newLHM(128);
        SwingStyle root = addStyle(parsed, zootXml.getRoot(), null, rootProperties);
        for (XmlStyle xmlStyle : getXmlStyles(zootXml.getRegions())) {
            addStyle(parsed, xmlStyle, null, rootProperties);
        }
        for (XmlStyle xmlStyle : getXmlStyles(zootXml.getStyles())) {
            addStyle(parsed, xmlStyle, null, rootProperties);
        }
        styles = parsed;
        rootStyle = root;
    }

    @Override
    @Nullable
    SwingStyle getStyle(@NotNull String name) {
        return styles.get(name);
    }

    /**
     * @return the root style, the regions and the named styles, in document order
     */
    Collection<SwingStyle> getAllStyles() {
        return styles.values();
    }

    /**
     * @return true if the style is nested, at any depth, inside the ancestor style
     */
    boolean isDescendantOf(@NotNull ZootStyle style, @NotNull ZootStyle ancestor) {
        SwingStyle swingStyle = getStyle(style.getCanonicalName());
        for (SwingStyle parent = (swingStyle == null) ? null : swingStyle.getParent();
             parent != null;
             parent = parent.getParent()) {
            if (parent.getName().equals(ancestor.getCanonicalName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Before the look and feel is installed: the root colors go into UIManager under their own
     * names, so that Nimbus derives its palette (nimbusBase, control, text, ...) from them.
     */
    void applyPrefLafStylesImpl() {
        for (SimpleStyleProperty<?> property : rootStyle.getProperties()) {
            if (property.getName().getPropertyType() == PropertyType.colorType) {
                UIManager.put(property.getName().toString(), asDefault(property.getValue()));
            }
        }
    }

    /**
     * After the look and feel is installed: every region and named style goes into UIManager as
     * Nimbus keys such as {@code Panel.gridColor} or {@code "tinyButtonDate"[Today].background},
     * and under Nimbus each named style is registered, for its region or else for every region, so
     * that a component named after it takes that style.
     */
    void applyPostLafStylesImpl() {
        boolean nimbus = LookAndFeelManager.isNimbus();
        Map<String, Region> regions = nimbus ? getSynthRegions() : Collections.<String, Region>emptyMap();
        for (SwingStyle style : styles.values()) {
            if (style == rootStyle) {
                continue;
            }
            String name = style.getName();
            if (nimbus && name.startsWith("\"")) {
                // A state, as in "tinyButtonDate"[Today], is part of the keys, not of the prefix.
                String prefix = name.substring(0, name.lastIndexOf('"') + 1);
                Collection<Region> targets = (style.getRegion() == null)
                    ? regions.values()
                    : Collections.singletonList(regions.get(style.getRegion()));
                for (Region region : targets) {
                    NimbusLookAndFeelAdapter.register(region, prefix);
                }
            }
            for (SimpleStyleProperty<?> property : style.getProperties()) {
                UIManager.put(name + '.' + property.getName(), asDefault(property.getValue()));
            }
        }
    }

    /**
     * Colors go into UIManager as UIResources, as the look and feel's own do, so that a component
     * installed with one still takes the colors of a new style.
     */
    private static Object asDefault(@Nullable Object value) {
        if (value instanceof Color && !(value instanceof UIResource)) {
            return new ColorUIResource((Color) value);
        }
        return value;
    }

    private static SwingStyle addStyle(@NotNull Map<String, SwingStyle> parsed,
                                       @NotNull XmlStyle xmlStyle,
                                       @Nullable SwingStyle parent,
                                       @NotNull Map<StylePropertyName, XmlProperty> rootProperties) {
        // A named style nested in a region style belongs to that region.
        String region = xmlStyle.getRegion();
        if (region == null && parent != null) {
            region = parent.getRegion();
        }
        SwingStyle style = new SwingStyle(xmlStyle.getCanonicalName(), region, parent);
        for (XmlProperty xmlProperty : xmlStyle.getProperties()) {
            SimpleStyleProperty<?> property = createProperty(xmlProperty, rootProperties);
            if (property != null) {
                style.putProperty(property);
            }
        }
        parsed.put(style.getName(), style);

        if (xmlStyle.getChildren() != null) {
            for (XmlStyle child : xmlStyle.getChildren()) {
                addStyle(parsed, child, style, rootProperties);
            }
        }
        return style;
    }

    /**
     * @return the property class that reads this property's type, or null for a type that none
     *         reads or for a ref to a missing root property
     */
    @Nullable
    private static SimpleStyleProperty<?> createProperty(@NotNull XmlProperty xmlProperty,
                                                         @NotNull Map<StylePropertyName, XmlProperty> rootProperties) {
        if (xmlProperty.getRef() != null) {
            XmlProperty target = rootProperties.get(StylePropertyName.get(xmlProperty.getRef()));
            if (target == null) {
                log.error(null, NOT_A_ROOT_PROPERTY, xmlProperty.getNm(), xmlProperty.getRef());
                return null;
            }
            xmlProperty.setValue(target.getValue());
        }

        PropertyType type = xmlProperty.getName().getPropertyType();
        switch (type) {
            case alignmentType:
                return new CellAlignmentProperty(xmlProperty);
            case gradientType:
                return new GradientProperty(xmlProperty);
            case imageNameType:
                return new ImageNameProperty(xmlProperty);
            case stateType:
                return new StateProperty(xmlProperty);
            case painterType:
                return new BackdropProperty(xmlProperty);
            case boolType:
                return new BooleanProperty(xmlProperty);
            case integerType:
                return new IntegerProperty(xmlProperty);
            case statesType:
            case stringType:
                return new StringProperty(xmlProperty);
            case colorType:
                return new ColorProperty(xmlProperty);
            case fontType:
                return new FontAdjustProperty(xmlProperty);
            case insetsType:
                return new InsetsProperty(xmlProperty);
            default:
                log.warn(null, "No property class reads %s (%s), ignored", xmlProperty.getNm(), type);
                return null;
        }
    }

    /**
     * An absent regions or styles element counts as empty.
     */
    private static List<XmlStyle> getXmlStyles(@Nullable StyleList styleList) {
        return (styleList == null) ? Collections.<XmlStyle>emptyList() : styleList.getStyles();
    }

    /**
     * @return the Synth regions by name, e.g. Panel for {@link Region#PANEL}
     */
    private static Map<String, Region> getSynthRegions() {
        Map<String, Region> regions = GenericTypeFactory.newHM(64);
        for (Field field : Region.class.getFields()) {
            if (field.getType() == Region.class) {
                try {
                    Region region = (Region) field.get(null);
                    regions.put(region.getName(), region);
                } catch (IllegalAccessException e) {
                    log.unexpectedError(e);
                }
            }
        }
        return regions;
    }
}
