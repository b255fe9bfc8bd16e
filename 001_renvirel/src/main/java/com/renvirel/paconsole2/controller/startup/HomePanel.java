package com.renvirel.paconsole2.controller.startup;

import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.core.TlPanelFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base for panels that HomePanelContainer chooses on its own; only panels of this type are
 * replaced automatically.
 */
public class HomePanel extends TlPanel {

  public HomePanel() {}

  protected HomePanel(@Nullable i18n heading) {
    super(heading);
  }

  /**
   * Base class for the home-panel factory; each home panel should have this as
   * an inner class.
   *
   * @param <T> The panel type for this factory.
   */
  public static abstract class HomePanelFactory<T extends HomePanel> extends TlPanelFactory<T> {
    /**
     * Lets the container skip recreating a panel whose class is already showing.
     */
    public abstract boolean isSameType(@NotNull Class<? extends TlPanel> type);
  }

}
