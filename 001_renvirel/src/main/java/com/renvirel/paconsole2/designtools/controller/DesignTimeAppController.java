/*
 * Builds an AppController for GUI design time from a stub window, a fixed command line and a
 * PalNetworkModel. Shutdown also stops the debug message thread.
 */
package com.renvirel.paconsole2.designtools.controller;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.designtools.debug.DebugClient;
import com.renvirel.paconsole2.model.network.PalNetworkModel;

public class DesignTimeAppController extends AppController {

    public DesignTimeAppController() {
        super(new DesignTimeAppWindow(), new DesignTimeCmdLine(), new PalNetworkModel());
    }

    @Override
    public void destroy(final boolean graceful) {
        // The debug client is halted before the superclass teardown runs, so it stops sending
        // messages while the app shuts down.
        DebugClient.halt();
        super.destroy(graceful);
    }

}
