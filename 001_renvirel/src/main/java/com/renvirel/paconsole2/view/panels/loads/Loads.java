/*
 * Concrete loads panel: the factory builds one on demand, and its constructor pairs the base
 * panel's finished widgets with a fresh LoadsController.
 */
package com.renvirel.paconsole2.view.panels.loads;

import com.renvirel.paconsole2.view.core.TlPanelFactory;

public class Loads extends LoadsBase {

    public static TlPanelFactory<Loads> getFactory() {
        return new TlPanelFactory<Loads>() {
            @Override
            public Loads createPanel() {
                return new Loads();
            }
        };
    }


    Loads() {
        initComponents();
    }


    private void initComponents() {

        LoadsController loadsController = new LoadsController();
        setLoadsController(loadsController);
    }

}
