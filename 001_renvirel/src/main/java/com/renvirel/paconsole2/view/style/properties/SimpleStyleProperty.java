package com.renvirel.paconsole2.view.style.properties;

import org.jetbrains.annotations.NotNull;

/**
 * Represents an unparsed UIManager property; property names must be unique.
 *
 * The parsed value is accessed as a {@code T} value, but there are natural
 * but approximate string representations suitable for debugging only.
 */
public abstract class SimpleStyleProperty<T> implements Comparable<SimpleStyleProperty<T>> {
    private final StylePropertyName name;
    private T value;

    SimpleStyleProperty(StylePropertyName name) {
        this.name = name;
    }

    public StylePropertyName getName() {
        return name;
    }

    /**
     * Ordering follows the declaration order of StylePropertyName. Two properties with the same
     * name but different text compare as 0 even though equals reports them unequal.
     */
    @Override
    public int compareTo(SimpleStyleProperty<T> o) {
        return this.name.compareTo(o.name);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SimpleStyleProperty))
            return false;
        SimpleStyleProperty<?> other = (SimpleStyleProperty<?>) obj;
        // Names are enum constants, so identity comparison is enough. Equality also requires
        // identical trimmed text.
        return this.name == other.name &&
               this.getTrimmedText().equals(other.getTrimmedText());
    }

    @Override
    public int hashCode() {
        // Hashes on the name alone. This stays consistent with equals, because equal properties
        // always share a name.
        return name.hashCode();
    }

    /**
     * Returns the unparsed string value of the property.
     */
    abstract public @NotNull String getTrimmedText();
    /**
     * Returns the parsed value of the property.
     */
    public final @NotNull T getValue() {
        // Parses on first call and caches the result. If createValue ever returned null, it would
        // run again on every access.
        if (this.value == null)
            this.value = createValue();
        return this.value;
    }

    abstract @NotNull T createValue();

    @Override
    public String toString() {
        return getTrimmedText();
    }
}
