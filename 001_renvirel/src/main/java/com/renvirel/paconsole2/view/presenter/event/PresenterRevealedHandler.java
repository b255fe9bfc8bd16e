package com.renvirel.paconsole2.view.presenter.event;

import com.renvirel.paconsole2.view.eventbus.EventHandler;

/**
 * Event handler for {@link PresenterRevealedEvent} events.
 * 
 */
public interface PresenterRevealedHandler extends EventHandler
{
  /**
   * Called when a presenter has been revealed.
   * 
   * @param event An event representing a delivered notification
   *          .
   */
  public void onPresenterRevealed(PresenterRevealedEvent event);
}
