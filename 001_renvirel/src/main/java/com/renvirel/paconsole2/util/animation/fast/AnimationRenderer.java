package com.renvirel.paconsole2.util.animation.fast;

/**
 * FastAnimationThread calls this on the event thread with progress from 0 to 1 inclusive.
 */
public interface AnimationRenderer
{
  /**
   * Clients must be aware that when wrap is true, and only when wrap is true,
   * there is a discontinuity in progress.
   * <p>
   * These values can be used to determine the left-right positions of running lights around a border,
   * as well as top-down positions to light up compound gradient bars.
   */
  void updateAnimationProgress(float progress, boolean wrap);

}
