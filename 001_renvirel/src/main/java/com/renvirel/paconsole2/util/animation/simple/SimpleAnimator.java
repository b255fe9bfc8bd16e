package com.renvirel.paconsole2.util.animation.simple;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.misc.GraphicUtils;
import com.renvirel.paconsole2.view.style.core.Zoot1;

import java.awt.Color;
import java.util.Collection;
import java.util.Map;

import javax.swing.JComponent;

/**
 * This class serves as the animator for components that request simple animations, such as
 * background fading and alpha blinking. Animations are kept by signature.
 */
public class SimpleAnimator
{
	// CONSTANTS
	private static final String BG_FADER       = "BgFader.%s.%s.%s";
	/**
	 * The key holds only the period, so every alpha blinker with the same period shares one
	 * animation.
	 */
	private static final String ALPHA_BLINKER  = "AlphaBlinker.%s";

	// MEMBERS
	private final Map<String, SimpleAnimation> animations = GenericTypeFactory.newHM(1);

	// METHODS
	public void stop()
	{
		AppController.mustBeEventThread(getClass());
		// destroy runs each animation's cleanup, which removes entries from 'animations'.
		// Iterating over a copy keeps the loop clear of that change.
		final Collection<SimpleAnimation> copy = GenericTypeFactory.newLL(animations.values());
		for (final SimpleAnimation animation : copy)
		{
			/**
			 * 在 animation.destroy() 中, 会将本 component与 animation 移除.
			 */
			animation.destroy();
		}
		// Also drops blinkers, whose cleanup leaves them in the map.
		animations.clear();
	}

	/*
	 * 添加一个背景渐变的效果
	 */
	public void addBackgroundFader(final JComponent c)
	{
		Color from, to;
		to = Zoot1.getBgColorFromState(c);
		// White has HSB (0, 0, 1), which getContrastingColor would turn into pure red (0, 1, 1). A
		// fixed pale pair is used for it instead.
		if (to.getRGB() == Color.WHITE.getRGB())
		{
			to = Color.decode("#fcfcff");
			from = Color.decode("#c0c0ff");
		}
		else
			from = getContrastingColor(to);
		final int period = 1000;

		// The key holds both colors and the period, so components with the same state colors share
		// one fader.
		final String signature = String.format(BG_FADER, GraphicUtils.formatCssColor(from, true),
				GraphicUtils.formatCssColor(to, true), period);
		SimpleAnimation fader = animations.get(signature);
		// Reusing a fader still goes through add, which restarts its cycle for every component on
		// it.
		if (fader == null)
		{
			/**
			 * 生成 animation 的资源清理要绕了一个圈，最终是从 animations 中将此 animation 的签名移除.
			 */
			fader = new BackgroundFader(signature, from, to, period, new Cleanup(signature));
			animations.put(signature, fader);
		}
		fader.add(c);
	}

	/*
	 * Starts an alpha-blinking effect on component 'c'. All alpha blinkers with the same period share one
	 * animation; 'from' and 'to' are only used when that animation is created.
	 * Returns the signature under which the animation is kept.
	 */
	public String addAlphaBlinker(final JComponent c, final float from, final float to)
	{
		final int period = 3000;
		final String signature = String.format(ALPHA_BLINKER, period);
		// Only AlphaBlinker instances are stored under this key, so the cast holds.
		AlphaBlinker blinker = (AlphaBlinker) animations.get(signature);
		if (blinker == null)
		{
			blinker = createAlphaBlinker(period, signature, from, to);
			animations.put(signature, blinker);
		}
		blinker.add(c);
		return signature;
	}

	/*
	 * Removes the component 'c' from the animation with the given 'signature'. If no components remain,
	 * the animation is removed from the map of animations and its timer is stopped.
	 */
	public void remove(final String signature, final JComponent c)
	{
		final SimpleAnimation animation = animations.get(signature);
		// animation.remove returns true only when its last component is gone. A blinker's run
		// never ends by itself, so destroy stops its timer.
		if (animation != null && animation.remove(c))
		{
			animations.remove(signature);
			animation.destroy();
		}
	}

	/**
	 * Creates an AlphaBlinker instance using this information.
	 *
	 * @param period    the period (in msec)
	 * @param signature the signature to save it under in {@link #animations}
	 * @param from      the starting alpha value
	 * @param to        the ending alpha value
	 * @return the new AlphaBlinker instance
	 */
	private AlphaBlinker createAlphaBlinker(final int period, final String signature, final float from, final float to)
	{
		// AlphaBlinker's endTheRun never calls cleanup, so this is reached only through destroy.
		// After that, stop clears the map itself.
		return new AlphaBlinker(signature, from, to, period, new Cleanup(signature) {
			@Override
			public void run()
			{
				// The blinker stays in the map until it is removed explicitly.
			}
		});
	}

	/**
	 * Keeps the hue, inverts the saturation and forces full brightness. For example, HSB (0.6,
	 * 0.2, 0.5) becomes (0.6, 0.8, 1.0).
	 */
	private static Color getContrastingColor(final Color bg)
	{
		final float[] hsbvals = new float[3];
		Color.RGBtoHSB(bg.getRed(), bg.getGreen(), bg.getBlue(), hsbvals);
		hsbvals[1] = 1F - hsbvals[1];
		hsbvals[2] = 1F;
		return Color.getHSBColor(hsbvals[0], hsbvals[1], hsbvals[2]);
	}

	/**
	 * Removes the animation with the given signature from the map of animations.
	 */
	private class Cleanup implements Runnable
	{

		private final String signature;

		Cleanup(final String signature) {this.signature = signature;}

		@Override
		public void run()
		{
			// This can run while stop is destroying animations, which is why stop iterates over a
			// copy.
			animations.remove(signature);
		}
	}
}
