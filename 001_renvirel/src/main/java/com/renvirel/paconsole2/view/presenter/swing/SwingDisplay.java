/*
 * Display whose view can hand presenters its Swing component to embed.
 */
package com.renvirel.paconsole2.view.presenter.swing;

import com.renvirel.paconsole2.view.presenter.Display;

import javax.swing.JComponent;

public interface SwingDisplay extends Display
{
  public JComponent asComponent();
}
