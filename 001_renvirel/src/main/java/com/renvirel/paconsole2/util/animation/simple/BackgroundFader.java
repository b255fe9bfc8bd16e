/*
 * Blends the from and to colors by the percent done on each timer tick, stores the result in each
 * component's "bg.override" client property and repaints. When the run ends or a component is
 * removed, the property is set back to null.
 */
package com.renvirel.paconsole2.util.animation.simple;

import com.renvirel.paconsole2.util.swing.misc.GraphicUtils;

import java.awt.Color;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This animator fades the background of a component.
 */
public class BackgroundFader extends SimpleAnimation
{
	private final Color from;
	private final Color to;

	BackgroundFader(final String signature, final Color from, final Color to, final int period,
	                @NotNull final Runnable cleanup)
	{
		super(signature, period, cleanup);
		this.from = from;
		this.to = to;
	}

	@Override
	protected void animateOnEvtThread(final float percent, final List<JComponent> components)
	{
		final Color bg = GraphicUtils.blendColor(from, to, percent);
		setBg(bg, components);
	}

	@Override
	protected void doLastAnimationOnEvtThread(final List<JComponent> components)
	{
		// Called with the whole list at the end of a run, and with a single component when that
		// component is removed.
		setBg(null, components);
	}

	private static void setBg(@Nullable final Color bg, final List<JComponent> components)
	{
		for (final JComponent c : components)
		{
			c.putClientProperty("bg.override", bg);
			c.repaint();
		}
	}
}
