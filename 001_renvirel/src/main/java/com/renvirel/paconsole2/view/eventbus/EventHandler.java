package com.renvirel.paconsole2.view.eventbus;

/**
 * Base interface for all event handlers.
 */
public interface EventHandler
{
}
