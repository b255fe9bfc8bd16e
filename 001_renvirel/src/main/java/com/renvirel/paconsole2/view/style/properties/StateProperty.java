package com.renvirel.paconsole2.view.style.properties;

import com.renvirel.paconsole2.nimbus.NimbusState;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.view.style.xml.XmlProperty;

import java.lang.reflect.InvocationTargetException;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Like StringProperty, but creates a State instance through reflection.
 */
public class StateProperty extends StyleProperty<Object> {
    private static final FormattingLogger log = Debug.getLog(StateProperty.class);

    public StateProperty(@NotNull XmlProperty xmlProperty) {super(xmlProperty);}

    /**
     * Returns an instance of the State object referred to by the property.
     * In order to get this object, we create it via reflection; if
     * reflection fails, a dummy State object is returned instead.
     */
    @Override @NotNull protected Object createValue() {
        try {
            // The trimmed text must be a fully qualified class name whose class has a public
            // no-argument constructor, since getConstructor finds only public ones.
            Class<?> aClass = Class.forName(getTrimmedText());
            return aClass.getConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            log.unexpectedError(e);
        } catch (InvocationTargetException e) {
            // getTargetException reports what the constructor itself threw, not the reflective
            // wrapper.
            log.error(null, "%s failed to initialize: %s", getTrimmedText(), e.getTargetException());
        } catch (NoSuchMethodException ignored) {
            log.error(null, "Can't create %s as it lacks the relevant constructor", getTrimmedText());
        } catch (InstantiationException e) {
            log.error(null, "Can't create %s, not sure why: %s", getTrimmedText(), e.getMessage());
        } catch (IllegalAccessException e) {
            log.error(null, "Can't create %s, access restriction: %s", getTrimmedText(), e.getMessage());
        }
        catch (Exception e) {
            log.unexpectedError(e);
        }
        // Reached only after a catch has logged the failure. A bad class name yields a state that
        // matches nothing, so callers never see an exception or null.
        return new DummyState();
    }

    /**
     * Fallback value for createValue; isInState is false for every component.
     */
    private static class DummyState extends NimbusState {
        protected DummyState() {super("");}
        protected boolean isInState(JComponent c) {return false;}
    }
}
