package com.renvirel.paconsole2.view.presenter;

/**
 * Used by MVP controllers to handle the presentation logic in an MVP
 * application. In MVP, the presenter knows the view. The model doesn't.
 * 
 */
public interface Presenter {

    /**
     * Bind this presenter to the Display it controls. This method should gets
     * called by the presenter (or controller) in charge of this presenter.
     */
    void bind();

    /**
     * Unbind this presenter from the Display it controlled. This method should
     * gets called by the presenter (or controller) in charge of this presenter.
     */
    void unbind();

    /**
     * Provide access to the Display that is controls.
     *
     * @return a view
     */
    Display getDisplay();

    /**
     * Refreshes the Display based on changes to the presented object.
     *
     * Generally, this method should be implemented on any presenter that's
     * made public through a event bus.
     */
    void refreshDisplay();

    /**
     * Reveals the {@code Display} by placing it in the app's content section.
     *
     * <p>
     * Generally, this would be used to tab-to-tab display management.
     */
    void revealDisplay();
}
