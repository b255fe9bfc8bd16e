/*
 * Callbacks that NetworkModel makes for selection changes, full model rebuilds, and node additions
 * or removals.
 */
package com.renvirel.paconsole2.model.network;

import org.jetbrains.annotations.Nullable;

public interface NetworkNodeListener {
	void handleNodeSelectEvent(@Nullable NetworkNode selectedNode);

	void handleNewModel();

	void acceptNodeRemoval();

	void acceptNodeAdd();
}
