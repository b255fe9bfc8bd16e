/*
 * Reaches Nimbus internals starting from a Swing component. getContext finds the component's Synth
 * UI through a client property and asks it for a SynthContext. The other lookups cast that
 * context's style to NimbusStyle to read painters, insets or keyed values, and return null when
 * the context has no style. register adds a region to the installed Nimbus look and feel.
 */
package com.renvirel.paconsole2.nimbus;

import com.sun.java.swing.plaf.nimbus.NimbusLookAndFeel;
import com.sun.java.swing.plaf.nimbus.NimbusStyle;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthContext;

import sun.swing.SwingUtilities2;
import sun.swing.plaf.synth.SynthUI;

public class NimbusLookAndFeelAdapter {


	public static Object getBackgroundPainter(SynthContext ctx) {

		NimbusStyle style = (NimbusStyle) ctx.getStyle();
		if (style == null) return null;

		return style.getBackgroundPainter(ctx);
	}

	public static Object getBorderPainter(SynthContext ctx) {

		NimbusStyle style = (NimbusStyle) ctx.getStyle();
		if (style == null) return null;

		return style.getBorderPainter(ctx);
	}

	public static Object getForegroundPainter(SynthContext ctx) {

		NimbusStyle style = (NimbusStyle) ctx.getStyle();
		if (style == null) return null;

		return style.getForegroundPainter(ctx);
	}

	public static Object getInsets(SynthContext ctx) {

		NimbusStyle style = (NimbusStyle) ctx.getStyle();
		if (style == null) return null;

		return style.getInsets(ctx, null);
	}

	public static Object get(SynthContext ctx, String key) {

		NimbusStyle style = (NimbusStyle) ctx.getStyle();
		if (style == null) return null;

		return style.get(ctx, key);
	}

	public static SynthContext getContext(JComponent c) {

		// Null when the component's UI is not a Synth class, so callers must check it before using
		// the context.
		SynthUI ui = (SynthUI) getSynthUI(c);
		if (ui == null) return null;
		return ui.getContext(c);
	}

	public static void register(Object region, String name) {

		// Nimbus must be the current look and feel, or this cast throws ClassCastException.
		NimbusLookAndFeel nimbus = (NimbusLookAndFeel) UIManager.getLookAndFeel();
		nimbus.register((Region) region, name);
	}

	private static ComponentUI getSynthUI(JComponent c) {
		Object ui = c.getClientProperty(SwingUtilities2.COMPONENT_UI_PROPERTY_KEY);
		return ((ui instanceof ComponentUI)
		  && ui.getClass().getPackage().getName().startsWith(
		    "javax.swing.plaf.synth"
		  ))
		  ? (ComponentUI) ui
		  : null;
	}

}
