/*
 * Checks Zoot1's style lookups against literal colors, painters and states from the shipped
 * zoot.xml, after a single boot that applies those styles. Each test tags fresh Swing components
 * with a ZootStyle, asks Zoot1 for a property and compares the answer with a value from the file,
 * so changing zoot.xml means changing these expected values too.
 */
package com.renvirel.paconsole2.view.style.core;

import com.renvirel.paconsole2.bd.Backdrop;
import com.renvirel.paconsole2.bd.RRect;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.view.style.properties.GradientProperty;
import com.renvirel.paconsole2.view.style.properties.PropertyType;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;
import com.renvirel.paconsole2.view.style.state.Today;
import com.renvirel.paconsole2.view.style.xml.XmlProperty;

import java.awt.Color;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

/**
 * The style rules, through Zoot1 over the shipped /zoot.xml (colors as written there).
 */
class Zoot1Test {

    /**
     * Runs once before any test, so every lookup below depends on the styles already being
     * installed; JUnit requires it to be static under the default per-method test lifecycle.
     */
    @BeforeAll
    static void boot() {
        // Logging, then the Nimbus look and feel with the styles of zoot.xml applied.
        Debug.appBoot();
    }

    @Test
    void aNamedStyleIsFoundByItsQuotedName() {
        // nm="'feedbackError'" matches the constant; gradientEditor has no entry and gets the root's.
        assertEquals(new Color(0xb00000), Zoot1.getColorFromStyle(ZootStyle.feedbackError, StylePropertyName.textForeground));
        assertEquals(new Color(0x1e1e1e), Zoot1.getColorFromStyle(ZootStyle.gradientEditor, StylePropertyName.textForeground));
    }

    @Test
    void aPropertyFallsBackFromStyleToRegionToRoot() {
        JPanel styled = new JPanel();
        Zoot1.setZootStyle(styled, ZootStyle.gridRenderer);
        JPanel panel = new JPanel();
        Zoot1.setZootStyle(panel, ZootStyle.transparent);
        JLabel label = new JLabel();
        Zoot1.setZootStyle(label, ZootStyle.transparent);

        // The two transparent components share one style but expect different colors, so their
        // values must come from the region of their component class rather than from the style.
        assertEquals(new Color(0xd0d4da), Zoot1.getColorFromState(styled, StylePropertyName.gridColor));
        assertEquals(new Color(0xc0c6cc), Zoot1.getColorFromState(panel, StylePropertyName.gridColor));
        assertEquals(new Color(0xc8ccd2), Zoot1.getColorFromState(label, StylePropertyName.gridColor));
    }

    @Test
    void paintersAndStatesAreLoadedByClassName() {
        JPanel popout = new JPanel();
        Zoot1.setZootStyle(popout, ZootStyle.popout);
        // The painter is instantiated from a class name in the XML, so the RRect type and radius 8
        // both come from the file.
        Backdrop painter = Zoot1.getBdPainterFromState(popout);
        assertInstanceOf(RRect.class, painter);
        assertEquals(8, painter.getRadius());

        // The [Today] state of tinyButtonDate only inherits the state, so it is left out.
        List<SwingStyle> withStates = Zoot1.getFilteredStyles(PropertyType.stateType, false);
        // Names are listed in the same order as withStates, so indexOf below gives the style's
        // position; an absent name gives -1, and get then throws.
        List<String> names = withStates.stream().map(SwingStyle::getName).collect(Collectors.toList());
        assertFalse(names.contains("\"tinyButtonDate\"[Today]"));
        SwingStyle date = withStates.get(names.indexOf(ZootStyle.tinyButtonDate.getCanonicalName()));
        assertInstanceOf(Today.class, date.getProperty(StylePropertyName.Today).getValue());
    }

    @Test
    void aGradientPropertyWithoutAGradientFallsBackToItsColor() {
        XmlProperty xml = new XmlProperty();
        xml.setName(StylePropertyName.bgg);
        xml.setValue("c:ff0000");
        // A single color with no gradient yields two stops of that color, red being 0xff0000.
        assertArrayEquals(new Color[] {Color.red, Color.red}, new GradientProperty(xml).getValue().getColors());
    }
}
