/*
 * Callback that receives whether a sync is running, together with an optional message.
 */
package com.renvirel.paconsole2.view.panels.loads;

import com.renvirel.paconsole2.resources.InternationalMessage;

import org.jetbrains.annotations.Nullable;

public interface SyncListener
{
    void handleSyncEvent(boolean syncInProgress, @Nullable final InternationalMessage msg);
}
