package com.renvirel.paconsole2.view.style.core;

import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.view.style.properties.SimpleStyleProperty;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A style parsed from zoot.xml: the root style, a Synth region or a named style. A style nested
 * inside another is its child and inherits every property it does not set itself.
 */
public class SwingStyle {
    /**
     * The canonical name: "root", a region name such as Panel, or a named style in double quotes.
     */
    private final String name;

    /**
     * The region of this style or of the style it is nested in; null for the root and for named
     * styles outside any region.
     */
    @Nullable private final String region;

    @Nullable private final SwingStyle parent;

    /**
     * Only the properties written in this style, not the inherited ones.
     */
    private final Map<StylePropertyName, SimpleStyleProperty<?>> properties =
        GenericTypeFactory.newEM(StylePropertyName.class);

    SwingStyle(@NonNls String name, @Nullable String region, @Nullable SwingStyle parent) {
        this.name = name;
        this.region = region;
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    @Nullable String getRegion() {
        return region;
    }

    @Nullable SwingStyle getParent() {
        return parent;
    }

    /**
     * A later property of the same name replaces an earlier one.
     */
    void putProperty(@NotNull SimpleStyleProperty<?> property) {
        properties.put(property.getName(), property);
    }

    /**
     * @return the property set in this style, else the nearest ancestor's, else null
     */
    @Nullable
    public SimpleStyleProperty<?> getProperty(@NotNull StylePropertyName propertyName) {
        SimpleStyleProperty<?> property = properties.get(propertyName);
        if (property == null && parent != null) {
            return parent.getProperty(propertyName);
        }
        return property;
    }

    /**
     * @return the own and inherited properties, in StylePropertyName order
     */
    public Iterable<SimpleStyleProperty<?>> getProperties() {
        return getPropertyMap().values();
    }

    /**
     * @return true if the property comes from an ancestor rather than from this style
     */
    public boolean isInherited(@NotNull SimpleStyleProperty<?> property) {
        return properties.get(property.getName()) != property;
    }

    private Map<StylePropertyName, SimpleStyleProperty<?>> getPropertyMap() {
        if (parent == null) {
            return properties;
        }
        Map<StylePropertyName, SimpleStyleProperty<?>> all = GenericTypeFactory.newEM(StylePropertyName.class);
        all.putAll(parent.getPropertyMap());
        all.putAll(properties);
        return all;
    }
}
