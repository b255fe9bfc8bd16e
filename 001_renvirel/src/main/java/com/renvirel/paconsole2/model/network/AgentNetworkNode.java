/*
 * Tree node that stands for an agent rather than a device. It passes device ID -1 to
 * DeviceNetworkNode, and equality and hashing use only the agentID. createRawName builds a label
 * of the form "type version@addresses" from the agent's row in the system details table.
 */
package com.renvirel.paconsole2.model.network;

import com.renvirel.paconsole2.model.constants.AgentType;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.edt.SystemDetailsTable;

public class AgentNetworkNode extends DeviceNetworkNode {
	private final int agentID;

	AgentNetworkNode(AppDataModel model, String name, int agentID) {
		// Passing -1 means the inherited device lookups query devicesTable with row -1.
		super(model, name, -1);

		this.agentID = agentID;
	}

	@Override
	public int getDeviceID() {
		return -1;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		// Two agent nodes match when their agentIDs match, whatever their names.
		return agentID == ((AgentNetworkNode) o).agentID;
	}

	@Override
	public int hashCode() {
		return agentID;
	}

	public static String createRawName(SystemDetailsTable systemDetailsTable, int agentID) {
		return String.format("%s %s@%s", getEngineType(systemDetailsTable, agentID), systemDetailsTable.getCell(agentID, SystemDetailsTable.Col.engineversion), systemDetailsTable.getCell(agentID, SystemDetailsTable.Col.lastknownipaddresses));
	}

	private static AgentType getEngineType(SystemDetailsTable systemdetails, int agentID) {
		String		cell = systemdetails.getCell(agentID, SystemDetailsTable.Col.agenttype);

		// The agenttype cell text is mapped to an AgentType through its factory.
		return AgentType.FACTORY.fromEngineString(cell);
	}
}
