package com.renvirel.paconsole2.util.animation.simple;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.core.AppThreadName;
import com.renvirel.paconsole2.controller.core.EventThreadAction;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Provides the base class for a background animator. Each such instance animates a list of Swing components.
 * <p>
 * The timer runs until the animation completes or all components have been removed from the animator.
 */
abstract class SimpleAnimation extends TimerTask
{
	// MEMBERS
	// Animated Swing components. For safety the list should be copied-on-write, but this actually isn't
	// necessary as long as these operations happen on the event thread.
	private final List<JComponent>   components = GenericTypeFactory.newLL();
	/**
	 * endTheRun always runs this; destroy runs it only when a timer was started.
	 */
	private final Runnable           cleanup;

	// Signature of the current animator.
	private final String     signature;
	// Period (in msec) for the animation to complete.
	private final int        period;
	/**
	 * Start of the current cycle in msec. Every add resets it, so adding a component restarts the
	 * cycle for all components already being animated.
	 */
	protected long           tStart;

	// The underlying animator.
	private Timer    timer;

	// METHODS

	/**
	 * Creates an instance for the given {@code signature}.
	 *
	 * @param signature the signature.
	 * @param period    the period (in msec) for each animation cycle to complete.
	 * @param cleanup   called when the animation is stopped.
	 */
	SimpleAnimation(final String signature, final int period, @NotNull final Runnable cleanup)
	{
		this.signature = signature;
		this.period = period;
		this.cleanup = cleanup;
	}

	// Adds an animated component.
	void add(final JComponent component)
	{
		AppController.mustBeEventThread(getClass());
		if (!this.components.contains(component))
			this.components.add(component);
		this.tStart = System.currentTimeMillis();
		if (timer == null)
		{
			// One daemon timer per animation, created on the first add only, so it does not keep
			// the JVM alive.
			timer = new Timer(AppThreadName.Animator + "." + signature, true);
			// Runs every 50 msec, after an initial delay of 50 msec.
			timer.scheduleAtFixedRate(this, 50, 50);
		}
	}

	@Override
	public void run()
	{
		new EventThreadAction()
		{
			@Override
			protected void invokeImpl()
			{
				final long t1 = System.currentTimeMillis();
				// Elapsed time as a share of the period: with a period of 1000 and 250 msec
				// elapsed, percent is 25.
				final float percent = (t1 - tStart) * 100F / period;
				// A tick with no components, or past the period, ends the run instead of drawing.
				// Subclasses therefore never see a percent of 100 or more here.
				if (components.isEmpty() || percent >= 100)
					endTheRun();
				else
					animateOnEvtThread(percent, Collections.unmodifiableList(components));
			}
		}.invoke();
	}

	// Removes animated component 'c'. Returns whether the list of animated components
	// is empty.
	public boolean remove(final JComponent c)
	{
		AppController.mustBeEventThread(getClass());
		// Removing the last component ends the run right away rather than waiting for the next
		// tick.
		if (components.remove(c))
			doLastAnimationOnEvtThread(Collections.singletonList(c));
		final boolean empty = components.isEmpty();
		if (empty)
			endTheRun();
		return empty;
	}

	// Shuts down the timer and the animation class.
	void destroy()
	{
		// No last animation step is run here, so client properties set by subclasses keep their
		// current values.
		components.clear();
		if (timer != null)
		{
			timer.cancel();
			timer = null;
			if (cleanup != null)
				cleanup.run();
		}
	}

	/**
	 * Called for each change in percent completion of the animation.
	 *
	 * @param percent    percent of animation completed [0..100].
	 * @param components the animated components to process.
	 */
	protected abstract void animateOnEvtThread(float percent, List<JComponent> components);

	/**
	 * Called once for the end of the animation, regardless of how much was completed. The percentage
	 * completed is not signaled. This gives one a chance to do whatever cleanup, calibration or
	 * customization is necessary when the animation is finished.
	 *
	 * @param components the animated components to process.
	 */
	protected abstract void doLastAnimationOnEvtThread(List<JComponent> components);

	/**
	 * Called once the last animation step has been completed to stop the animator.
	 */
	protected void endTheRun()
	{
		// Does nothing before the first add, because no timer exists yet.
		if (timer != null)
		{
			// The timer is cancelled first so no further ticks are queued. Then cleanup removes
			// the animation from its owner, and only then is the final state applied.
			timer.cancel();
			cleanup.run();
			doLastAnimationOnEvtThread(Collections.unmodifiableList(components));
		}
	}
}
