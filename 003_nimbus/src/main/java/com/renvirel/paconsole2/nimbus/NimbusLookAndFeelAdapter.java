/*
 * Static helpers that reach Nimbus internals for a component. getContext finds the component's
 * Synth UI delegate and asks it for a SynthContext. The other getters take that context, cast its
 * style to NimbusStyle, and return painters, insets or a keyed style value as plain Object; a null
 * style yields null. register adds a region under a key prefix to the installed Nimbus look and
 * feel.
 */
package com.renvirel.paconsole2.nimbus;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;
import javax.swing.plaf.nimbus.NimbusStyle;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthUI;


@SuppressWarnings("restriction")
public class NimbusLookAndFeelAdapter {

	public static Object getBackgroundPainter(SynthContext ctx) {
		// The cast throws ClassCastException if the context carries a Synth style that is not a
		// NimbusStyle.
		NimbusStyle nstyle = (NimbusStyle)ctx.getStyle();
		if (nstyle == null) {
			return null;
		}
		return nstyle.getBackgroundPainter(ctx);
	}

	public static Object getBorderPainter(SynthContext ctx) {
		NimbusStyle nstyle = (NimbusStyle)ctx.getStyle();
		if (nstyle == null) {
			return null;
		}
		return nstyle.getBorderPainter(ctx);
	}

	public static Object getForegroundPainter(SynthContext ctx) {
		NimbusStyle nstyle = (NimbusStyle)ctx.getStyle();
		if (nstyle == null) {
			return null;
		}
		return nstyle.getForegroundPainter(ctx);
	}

	public static Object getInsets(SynthContext ctx) {
		NimbusStyle nstyle = (NimbusStyle)ctx.getStyle();
		if (nstyle == null) {
			return null;
		}
		// Passing null makes the style allocate a fresh Insets object instead of filling one.
		return nstyle.getInsets(ctx, null);
	}

	public static Object get(SynthContext ctx, String key) {
		NimbusStyle nstyle = (NimbusStyle)ctx.getStyle();
		if (nstyle == null) {
			return null;
		}
		return nstyle.get(ctx, key);
	}

	public static SynthContext getContext(JComponent c) {
		SynthUI synthUI = (SynthUI)getSynthUI(c);
		if (synthUI == null) {
			return null;
		}
		return synthUI.getContext(c);
	}

	public static void register(Object region, String prefix) {
		// Throws ClassCastException if the installed look and feel is not Nimbus.
		NimbusLookAndFeel nimbus = (NimbusLookAndFeel)UIManager.getLookAndFeel();
		nimbus.register((Region)region, prefix);
	}

	private static ComponentUI getSynthUI(JComponent c) {
		Object o = c.getUI();

		// Only delegates whose class lives in a javax.swing.plaf.synth package count; any other UI
		// makes getContext return null.
		if ((o instanceof ComponentUI) && o.getClass().getPackage().getName().startsWith("javax.swing.plaf.synth")) {
			return (ComponentUI)o;  }

		return null;
	}

}
