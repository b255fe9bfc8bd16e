package com.renvirel.paconsole2.util.animation.simple;

import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class AlphaBlinker extends SimpleAnimation
{
	private float       from;
	private float       to;

	AlphaBlinker(final String signature,
	             final float from, final float to,
	             final int period,
	             @NotNull final Runnable cleanup)
	{
		super(signature, period, cleanup);
		this.from = from;
		this.to = to;
	}

	@Override
	protected void animateOnEvtThread(final float percent, final List<JComponent> components)
	{
		// Linear blend from 'from' toward 'to': with from 1.0, to 0.2 and percent 50, value is 1.0
		// - 0.8 * 50 / 100 = 0.6. Percent 0 gives 'from'.
		final float value = from - (from - to) * percent / 100;
		for (final JComponent c : components)
		{
			c.putClientProperty("alpha.override", value);
			c.repaint();
		}
	}

	@Override
	protected void doLastAnimationOnEvtThread(final List<JComponent> components)
	{
		// The blinker leaves no trace after it's stopped.
	}

	// Reverses the direction of the blink and restarts the cycle instead of stopping the timer.
	@Override
	protected void endTheRun()
	{
		final float temp = to;
		to = from;
		from = temp;
		// Restarting the clock makes the next tick begin again at 0 percent with the ends swapped,
		// so the timer keeps running and the alpha goes back and forth.
		this.tStart = System.currentTimeMillis();
	}
}
