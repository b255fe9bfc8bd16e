/*
 * Keeps agent and device tree nodes in step with the systemdetails and devices tables and
 * broadcasts selection and structure changes to NetworkNodeListeners. start() must run first: it
 * subscribes to both tables and hooks a connection reset listener. When each table's subscription
 * first becomes valid, its nodes are rebuilt through the abstract clear and addNode hooks. Once
 * both tables are valid, listeners get handleNewModel and the current selection is re-fired. Row
 * adds and deletes update nodes, notify listeners and reselect. A connection reset clears both
 * flags and the selection, so the next valid load rebuilds everything.
 */
package com.renvirel.paconsole2.model.network;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.startup.DriverFileErrorWindow;
import com.renvirel.paconsole2.model.core.DataQualityEvent;
import com.renvirel.paconsole2.model.core.DataQualityListener;
import com.renvirel.paconsole2.model.core.ListenerList;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.DevicesTable;
import com.renvirel.paconsole2.model.edt.EngineVersion;
import com.renvirel.paconsole2.model.edt.SystemDetailsTable;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.chooser.DeviceChoiceList;
import com.renvirel.paconsole2.view.core.TlPanel;

import java.beans.Beans;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class NetworkModel {
	private static final FormattingLogger log = Debug.getLog(NetworkModel.class);

	/**
	 * Holds both panel-owned listeners and permanent ones, and the owner panel lets unhookPanel
	 * remove a panel's listeners together.
	 */
	private final ListenerList<NetworkNodeListener> networkNodeListeners = new ListenerList<>("networkNodeListeners");

	private final SystemDetailsListener systemDetailsListener = new SystemDetailsListener();
	private final NodeSelectionManager nodeSelectionManager;
	private final DevicesListener devicesListener = new DevicesListener();

	AppController appController;
	SystemDetailsTable systemDetailsTable;
	DevicesTable devicesTable;

	/**
	 * A flag set only when its table's subscription is valid, and cleared by
	 * ConnectionResetListener, so each change from false to true triggers a rebuild.
	 */
	private boolean devicesOK, agentsOK;

	NetworkModel()	{
		this.nodeSelectionManager = new NodeSelectionManager(this);
	}

	public void start(AppController appController) {
		this.appController = appController;

		// Both table fields stay null until start runs, and the getters below rely on them.
		this.systemDetailsTable = appController.getModel().subscribePermanently(TableName.systemdetails, systemDetailsListener);
		this.devicesTable = appController.getModel().subscribePermanently(TableName.devices, devicesListener);

		appController.getModel().hookPermanentDataQualityListener(new ConnectionResetListener());
	}

	public void addPermanentNetworkNodeListener(NetworkNodeListener listener) {
		AppController.mustBeEventThread(this.getClass());

		// A newly hooked listener gets the current selection at once, but only when the hook
		// reports success and both tables are valid.
		if (networkNodeListeners.hookPermanentListener(listener))
			if (isValid())
				fireOneNodeSelectEvent(listener, nodeSelectionManager.getCurrentSelection());
	}

	public void removeNetworkNodeListener(TlPanel owner, NetworkNodeListener listener) {
		AppController.mustBeEventThread(this.getClass());

		networkNodeListeners.unhookOwnedListener(owner, listener);
	}

	public void unhookPanel(TlPanel owner) {
		AppController.mustBeEventThread(this.getClass());

		networkNodeListeners.unhookAll(owner);
	}


	public void addNetworkNodeListener(@NotNull TlPanel owner, @NotNull NetworkNodeListener listener) {
		AppController.mustBeEventThread(this.getClass());

		if (networkNodeListeners.hookOwnedListener(owner, listener))
			if (isValid())
				fireOneNodeSelectEvent(listener, nodeSelectionManager.getCurrentSelection());
	}

	public void fireNodeSelectEvent(@Nullable NetworkNodeListener source, @NotNull NetworkNode selectedNode) {
		AppController.mustBeEventThread(this.getClass());
		// Explicit selections are recorded as not being the default selection.
		fireNodeSelectEventImpl(source, selectedNode, false);
	}

	public abstract DeviceChoiceList getDeviceCboiceList();

	public abstract List<NetworkNode> getAllDeviceNodes();

	public abstract boolean isDeviceListEmpty();

	public boolean isValid() {
		return agentsOK && devicesOK;
	}

	void assertStart() {
		// Only checked when assertions are enabled.
		assert appController != null : "Must call start() first";
	}

	protected enum NodeType {
		agent,
		device,
	}


	private void fireNodeSelectEventImpl(@Nullable NetworkNodeListener source, @Nullable NetworkNode selectedNode, boolean usingDefaultSelection) {
		// Listeners are told only when the selection manager accepts the change, and the listener
		// equal to source is skipped so it does not receive its own selection back.
		if (nodeSelectionManager.setCurrentSelection(selectedNode, usingDefaultSelection))
			for (NetworkNodeListener l : networkNodeListeners)
				if (!l.equals(source)) // skip the listener that originated the selection
					fireOneNodeSelectEvent(l, selectedNode);
	}

	public boolean isSystemDetailsValid() {
		return systemDetailsTable != null && systemDetailsTable.isSubscriptionValid();
	}

	public boolean isWebCard() {
		if (systemDetailsTable == null) {
			// Design-time checks suppress logging when the class runs inside a GUI builder.
			if (!Beans.isDesignTime())
				log.error(null,"systemDetailsTable is null, AgentType is unknown");
			return false;
		}

		if (!isSystemDetailsValid()) {
			if (!Beans.isDesignTime())
				log.error(null,"systemDetailsTable subscription is invalid, AgentType is unknown");
			return false;
		}

		return systemDetailsTable.isWebCard();
	}

	/**
	 * Requires start() first, because systemDetailsTable is null until then.
	 */
	public EngineVersion getEngineVersion() { return systemDetailsTable.getEngineVersion(); }

	private static void fireOneNodeSelectEvent(NetworkNodeListener listener, NetworkNode selectedNode) {
		// Each listener call is wrapped so that an exception is logged and the remaining listeners
		// in a loop still get the event.
		try {
			listener.handleNodeSelectEvent(selectedNode);
		} catch (Exception e) {
			log.unexpectedWarn(e);
		}
	}

	private void maybeFireNewModelEvents() {
		// Whichever table becomes valid second triggers the new-model broadcast.
		if (isValid()) {
			for (NetworkNodeListener listener : networkNodeListeners)
				listener.handleNewModel();

			ensureThatSomethingIsSelected();
		}
	}

	private void fireAddEvt() {
		for (NetworkNodeListener listener : networkNodeListeners)
			listener.acceptNodeAdd();

		ensureThatSomethingIsSelected();
	}

	private void fireDeleteEvt() {
		for (NetworkNodeListener listener : networkNodeListeners)
			listener.acceptNodeRemoval();

		ensureThatSomethingIsSelected();
	}

	private void ensureThatSomethingIsSelected() {
		// Re-fires the current selection and keeps its default flag, so listeners converge on a
		// selection after structural changes.
		fireNodeSelectEventImpl(null, nodeSelectionManager.getCurrentSelection(), nodeSelectionManager.isUsingDefaultSelection());
	}

	protected abstract void clearDeviceNodes();

	protected abstract void clearAgentNodes();

	protected abstract boolean removeNodes(NodeType nodeType, Collection<Integer> rowIDs);

	protected abstract void addNode(NodeType nodeType, int rowID);

	class DevicesListener extends DevicesTable.Subscriber {
		@Override
		public void acceptNewTableData() {
			boolean		wasOK = devicesOK;

			// Rebuilding happens only on a change from invalid to valid, and further complete
			// loads while valid leave the nodes alone.
			devicesOK = devicesTable.isSubscriptionValid();

			if (devicesOK && !wasOK) {
				clearDeviceNodes();
				for (int rowID : devicesTable.getRowIDs())
					addNode(NodeType.device, rowID);

				maybeFireNewModelEvents();
			}
		}

		@Override public void acceptRowAdd(int rowID, boolean _unused) {
			// Row additions are applied and announced even before the model is valid.
			addNode(NodeType.device, rowID);
			fireAddEvt();
		}

		@Override public void acceptRowDelete(Collection<Integer> rowIDs) {
			// Listeners are notified only when removeNodes reports that a node was removed.
			if (removeNodes(NodeType.device, rowIDs))
				fireDeleteEvt();
		}
	}

	public class SystemDetailsListener extends SystemDetailsTable.Subscriber {
		
		private DriverFileErrorWindow window;

		@Override
		public void acceptNewTableData() {

			boolean		wasOK = agentsOK;

			agentsOK = systemDetailsTable.isSubscriptionValid();

			if (agentsOK && !wasOK) {
				clearAgentNodes();
				for (int rowID : systemDetailsTable.getRowIDs())
					addNode(NodeType.agent, rowID);

				maybeFireNewModelEvents();
			}
			
			// Any driver file status other than "0" shows the error window, which is created once
			// and reused on later loads.
			if (!systemDetailsTable.getDriverFileStatus().equals("0")) {
				if (window == null)
					window = new DriverFileErrorWindow(appController.getAppWindowHandle());
				
				window.popup(appController.getAppWindowHandle());
			}
		}

		@Override public void acceptRowAdd(int rowID, boolean columnsChanged) {
			addNode(NodeType.agent, rowID);
			fireAddEvt();
		}

		@Override public void acceptRowDelete(Collection<Integer> rowIDs) {
			if (removeNodes(NodeType.agent, rowIDs))
				fireDeleteEvt();
		}
		
		public DriverFileErrorWindow getWindow() {
			return window;
		}
		
		public void setWindow(DriverFileErrorWindow window) {
			this.window = window;
		}
	}

	class ConnectionResetListener implements DataQualityListener {
		@Override
		public void handleDataQualityEvent(@NotNull DataQualityEvent event) {
			// Only these event types reset state, so the next valid table load rebuilds all nodes,
			// while other types are ignored.
			switch (event.getType()) {
				case		initial:
				case		watchdogTimeout:
				case		commError:
				case		sessionExpired:
				case		loginFailed:
				case		loggedOut:
					agentsOK = devicesOK = false;
					nodeSelectionManager.reset();
					break;
			}
		}
	}

	public SystemDetailsListener getSystemDetailsListener() {
		return systemDetailsListener;
	}

}
