/*
 * Callback that receives the list of chosen trigger device IDs.
 */
package com.renvirel.paconsole2.view.panels.actions.params;

import java.util.List;

public interface TriggerDeviceIdListener {
    void acceptTriggerDeviceIdList(List<Integer> deviceIds);
}
