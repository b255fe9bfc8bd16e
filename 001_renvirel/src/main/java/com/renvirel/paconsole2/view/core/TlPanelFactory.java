package com.renvirel.paconsole2.view.core;

import com.renvirel.paconsole2.view.panels.scheduling.mvp.view.SchedulingView;

import org.jetbrains.annotations.NotNull;

/**
 * Creates a TlPanel and places it in a container. Subclasses override createPanel() to create an instance of the
 * panel; client code calls replacePanel() with the target container.
 */
public abstract class TlPanelFactory<T extends TlPanel>
{
    /**
     * Used by subclasses to create an instance of the panel.
     */
    protected abstract T createPanel();


    /**
     * Unhooks the panels currently in [panelContainer], creates a new panel and makes it the container's only child.
     *
     * @param panelContainer The container to place the new panel in.
     * @return The new panel.
     */
    @NotNull
    public final T replacePanel( TlPanelContainer panelContainer )
    {
        // Old panels are unhooked before the new one is created, so this pass never clears the new
        // panel's subscriptions. SchedulingView panels keep their listeners.
        for( TlPanel p : panelContainer.getTlPanels() )
            // Scheduling panels stay hooked
            if( !(p instanceof SchedulingView) )
                p.unhookPanel();


        T panel = createPanel();

        // This removes every child, including SchedulingView and non-TlPanel components, leaving
        // the new panel as the only one.
        panelContainer.removeAll();
        panelContainer.add( panel );

        return panel;
    }
}
