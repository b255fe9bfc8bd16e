/*
 * Gives an empty body for every NetworkNodeListener callback, so subclasses override only the
 * events they need.
 */
package com.renvirel.paconsole2.model.network;

import org.jetbrains.annotations.Nullable;

public class NetworkNodeAdapter implements NetworkNodeListener {
	@Override public void handleNodeSelectEvent(@Nullable NetworkNode selectedNode) { }
	@Override public void handleNewModel()       { }
	@Override public void acceptNodeRemoval()    { }
	@Override public void acceptNodeAdd()        { }
}
