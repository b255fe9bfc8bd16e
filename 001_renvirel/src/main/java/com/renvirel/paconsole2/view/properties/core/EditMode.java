package com.renvirel.paconsole2.view.properties.core;

/**
 * Edit modes: {@link #on}, {@link #auto} and {@link #off}.
 */
public enum EditMode
{
  /**
   * Declaration order fixes the ordinals: on 0, auto 1, off 2.
   */
  on,
  auto,
  off
}
