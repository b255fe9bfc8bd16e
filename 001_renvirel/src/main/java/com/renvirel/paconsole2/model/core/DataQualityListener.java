/*
 * Receives connection and session state events once hooked into the SQL driver.
 */
package com.renvirel.paconsole2.model.core;

import org.jetbrains.annotations.NotNull;

public interface DataQualityListener {

    void handleDataQualityEvent(@NotNull final DataQualityEvent event);
}
