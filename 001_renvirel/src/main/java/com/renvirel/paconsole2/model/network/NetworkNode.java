/*
 * Tree node contract that adds device ID, product, row status and typed child adding to
 * MutableTreeNode.
 */
package com.renvirel.paconsole2.model.network;

import com.renvirel.paconsole2.model.constants.RowStatus;

import javax.swing.tree.MutableTreeNode;

public interface NetworkNode extends MutableTreeNode {
	int getDeviceID();

	String getDeviceProduct();

	RowStatus getRowStatus();

	void add(NetworkNode child);

	void removeAllChildren();
}
