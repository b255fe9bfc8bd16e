package com.renvirel.paconsole2.view.presenter;

/**
 * Used by a {@link Presenter} to interact with the view the presenter controls.
 *
 * Views should implement a display interface so presenters do not require
 * Flash, Swing or another UI toolkit specific types. It's fine to include the command
 * pattern (an interface containing a callback method) in the display.
 */
public interface Display 
{

}
