/*
 * Draws an animated power-flow diagram for the selected network device and keeps its voltage
 * labels current. Form-designer setters supply two renderers and the labels. Once the single-line
 * and dual-line renderers and the battery, input and output labels are all set, configure creates
 * a Controller, which waits for devices, variables and main-loads data plus a node selection. When
 * all four have arrived, boot builds one shared SqlQueries, subscribes the variables and loads
 * listeners, registers a DeviceTypeSelector and starts the animator thread. After that, table
 * updates, load-state events and node selections funnel into updateLoadsAndLabels and
 * updateLabels, while calibrate swaps the renderer that paintComponent delegates to.
 */
package com.renvirel.paconsole2.view.panels.palhome.overview.pf;

import com.jformdesigner.annotations.BeanInfo;
import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.core.AppThreadName;
import com.renvirel.paconsole2.controller.core.ThreadPriority;
import com.renvirel.paconsole2.events.LoadStateChangedEvent;
import com.renvirel.paconsole2.events.LoadStateChangedEventHandler;
import com.renvirel.paconsole2.model.constants.DeviceState;
import com.renvirel.paconsole2.model.constants.DeviceType;
import com.renvirel.paconsole2.model.constants.LoadState;
import com.renvirel.paconsole2.model.constants.RowStatus;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.DevicesTable;
import com.renvirel.paconsole2.model.edt.MainLoadsTable;
import com.renvirel.paconsole2.model.edt.VariablesTable;
import com.renvirel.paconsole2.model.network.NetworkNode;
import com.renvirel.paconsole2.model.network.NetworkNodeAdapter;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.animation.fast.FastAnimationThread;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.eventbus.EventBus;
import com.renvirel.paconsole2.view.panels.palhome.overview.VariablesGroupMeterKey;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.beans.Beans;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Display for animated power flow between the Batteries/Mains, Device, and Computer.
 */
@BeanInfo
(
	isContainer = false
)
public class PowerFlowPanel extends TlPanel
{
	private final static FormattingLogger log = Debug.getLog(PowerFlowPanel.class);

	private final AppDataModel appDataModel;
	// Initial value of activeRenderer, so paintComponent has a renderer to call before calibrate
	// installs the single-line or dual-line one.
	private final DummyRenderer dummyRenderer = new DummyRenderer();
	// Created with the panel but only run once boot hands it to a new app thread; calibrate passes
	// it to each renderer it installs, and unhookController halts it.
	private final FastAnimationThread animator = new FastAnimationThread(AppThreadName.PowerFlowAnimation);

	// Replaced only in calibrate, when the device type or cord count selects a different renderer
	// instance.
	@NotNull
	PowerFlowRenderer activeRenderer = dummyRenderer;

	// Written by unhookController and read by DeviceTypeSelector; volatile, so a write on one
	// thread is seen on the others. Once true, node selections are ignored.
	private volatile boolean halt;

	private PowerFlowRenderer dualLineRenderer;

	// Both renderers must be set before configure builds the Controller; calibrate uses the
	// dual-line one only for a ups or pdu with exactly two power cords.
	private PowerFlowRenderer singleLineRenderer;
	// configure requires the first battery, input and output labels; the other labels are read
	// only in the multi-input and multi-output branches of updateLabels.
	private StylableLabel battVoltageLabel;
	private StylableLabel inputVoltageLabel; 
	private StylableLabel inputVoltageLabel2;
	private StylableLabel inputVoltageLabel3;  
	private StylableLabel inputVoltageL1L2Label;
	private StylableLabel inputVoltageL1NLabel;
	private StylableLabel inputVoltageL2L3Label;
	private StylableLabel inputVoltageL2NLabel;
	private StylableLabel inputVoltageL3L1Label;
	private StylableLabel inputVoltageL3NLabel;
	private StylableLabel outputVoltageLabel;
	private StylableLabel outputVoltageLabel2; 
	private StylableLabel outputVoltageLabel3; 

	private Controller controller;

	// deviceType and numberOfPowerCords hold the values calibrate last acted on; a change in
	// either one triggers a renderer switch.
	private DeviceType deviceType;
	// Device image handed to a newly installed renderer; calibrate refreshes it only for ups and
	// pdu types, so other types keep the previous image.
	private ImageName deviceImgName = ImageName.PowerFlowBattery;
	// outputOn, powerGood1 and powerGood2 are the state flags passed to the active renderer on
	// every paint.
	private boolean outputOn;
	private boolean powerGood1;
	private boolean powerGood2;
	private int numberOfPowerCords;
	// Null until boot completes. showOutputVariables and the load-state handler test it to tell
	// whether startup has finished.
	private LoadsListener loadsListener;
	private EventBus eventBus;

	public PowerFlowPanel()
	{
		// appController is inherited. The load-state handler is registered here, before any
		// Controller exists, and does nothing until boot sets loadsListener.
		appDataModel = appController.getModel();
		eventBus = appController.getEventBus();
		registerListener();

	}

	//
	// Renderers
	public PowerFlowRenderer getSingleLineRenderer()
	{
		return singleLineRenderer;
	}

	// Each of the five required setters calls configure, so the Controller is built by whichever
	// of them runs last, in any order.
	@SuppressWarnings("unused")
	public void setSingleLineRenderer(PowerFlowRenderer singleLineRenderer)
	{
		this.singleLineRenderer = singleLineRenderer;
		configure();
	}

	public PowerFlowRenderer getDualLineRenderer()
	{
		return dualLineRenderer;
	}

	@SuppressWarnings("unused")
	public void setDualLineRenderer(PowerFlowRenderer dualLineRenderer)
	{
		this.dualLineRenderer = dualLineRenderer;
		configure();
	}

	/**
	 * @return label for battery realtime voltage
	 */
	public StylableLabel getBatteryVoltageLabel()
	{
		return battVoltageLabel;
	}

	public void setBatteryVoltageLabel(StylableLabel battVoltageLabel)
	{
		this.battVoltageLabel = battVoltageLabel;
		configure();
	}

	/**
	 * @return label for mains realtime voltage
	 */
	public StylableLabel getInputVoltageLabel() {
		return inputVoltageLabel;
	}
	public StylableLabel getInputVoltageLabel2() {
		return inputVoltageLabel2;
	}
	public StylableLabel getInputVoltageLabel3() {
		return inputVoltageLabel3;
	}
	

	public void setInputVoltageLabel(StylableLabel inputVoltageLabel) {
		this.inputVoltageLabel = inputVoltageLabel;
		configure();
	}

	// Not one of the labels configure checks, so this setter does not call it.
	public void setInputVoltageLabel2(StylableLabel inputVoltageLabel2) {
		this.inputVoltageLabel2 = inputVoltageLabel2;
	}

	public void setInputVoltageLabel3(StylableLabel inputVoltageLabel3) {
		this.inputVoltageLabel3 = inputVoltageLabel3;
	}


	/**
	 * @return label for output realtime voltage
	 */
	public StylableLabel getOutputVoltageLabel() {
		return outputVoltageLabel;
	}

	public void setOutputVoltageLabel(StylableLabel outputVoltageLabel) {
		this.outputVoltageLabel = outputVoltageLabel;
		configure();
	}

	//
	// Painting
	@Override
	public boolean isValidateRoot()
	{
		// Being a validate root makes revalidate calls from child labels, such as after setText,
		// stop at this panel instead of relaying out its ancestors.
		return true;
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		// Painting on a copy and disposing it keeps renderer changes to transform, clip or colour
		// from leaking into the caller's Graphics.
		Graphics2D g2d = (Graphics2D) g.create();
		activeRenderer.paintPowerFlowPanel(this, g2d, outputOn, powerGood1, powerGood2);
		g2d.dispose();
	}

	@Override
	public void repaint()
	{
		// A zero-sized panel has not been laid out yet, so no repaint is queued for it.
		if (getWidth() > 0 && getHeight() > 0)
			super.repaint();
	}

	@Override
	public void repaint(int x, int y, int width, int height)
	{
		// Empty regions are dropped for the same reason as in repaint().
		if (width > 0 && height > 0)
			super.repaint(x, y, width, height);
	}

	/**
	 * Stop the power flow animation.
	 */
	@Override
	public void unhookController()
	{
		if (Boolean.getBoolean("animation.log"))
			log.warn(null, "PowerFlowPanel.unhookPanel");
		// The flag is set at once so DeviceTypeSelector stops reacting to selections; the animator
		// itself is halted later through scheduleWork.
		halt = true;
		appController.scheduleWork(new Runnable() {
			@Override
			public void run()
			{
				animator.halt();
			}
		});
	}
	/**
	 * Shows the output variables that the output meter has published, once the animation runs.
	 */
	public void showOutputVariables()
	{
		// Before boot has run loadsListener is null, so this call does nothing.
		if (loadsListener != null)
			controller.updateLabels(loadsListener.queries, "output variables");
	}

	//
	// Controller
	private void configure()
	{
		// The controller == null test makes sure only one Controller is created, even when a
		// required setter is called again later.
		if ( 	singleLineRenderer != null &&
				dualLineRenderer != null &&
				battVoltageLabel != null &&
				inputVoltageLabel != null &&
				outputVoltageLabel!= null &&
		        controller == null)
		{
			controller = new Controller();
			// Registered as a node listener so that a node selection can clear the last startup
			// bit.
			appController.getNetworkModel().addNetworkNodeListener(this, controller);
		}
	}

	/*
	 * Waits for devices, variables and main loads data plus a node selection
	 * (one flag bit each) before starting the animation thread.
	 */
	private class Controller extends NetworkNodeAdapter
	{
		private final MainLoadsTable mainLoadsTable;
		private final VariablesTable variablesTable;
		private final DevicesTable devicesTable;
		private final DevicesTable.Subscriber devicesSubscriber;
		private final VariablesTable.Subscriber variablesSubscriber;
		private final MainLoadsTable.Subscriber mainLoadsSubscriber;
		private int selectedDeviceID;
		/**
		 * One bit per input: 1 devices, 2 variables, 4 main loads, 8 node selection. For example
		 * 15 becomes 14, 12, 8 and then 0 as each arrives, in any order.
		 */
		private int flags = 15;

		Controller()
		{
			this.mainLoadsTable = (MainLoadsTable) appController.getModel().get(TableName.mainloads);
			this.variablesTable = (VariablesTable) appDataModel.get(TableName.variables);
			this.devicesTable = (DevicesTable) appDataModel.get(TableName.devices);
			this.devicesSubscriber =  new DevicesTable.Subscriber()
			{
				public void acceptNewTableData()
				{
					// Each subscriber clears only its own bit. A repeated notification clears an
					// already-clear bit and leaves flags unchanged.
					boot(1);
				}
			};

			this.variablesSubscriber = new VariablesTable.Subscriber()
			{
				public  void acceptNewTableData()
				{
					boot(2);
				}
			};

			this.mainLoadsSubscriber = new MainLoadsTable.Subscriber()
			{
				public void acceptNewTableData()
				{
					boot(4);
				}
			};

			// These startup subscribers exist only to clear bits; boot replaces them with the
			// long-lived listeners.
			subscribe(TableName.devices,devicesSubscriber);
			subscribe(TableName.variables, variablesSubscriber);
			subscribe(TableName.mainloads, mainLoadsSubscriber);
		}

		public void handleNodeSelectEvent(@Nullable NetworkNode selectedNode)
		{
			if (selectedNode != null)
			{
				// The Controller removes itself after the first non-null selection, and
				// DeviceTypeSelector handles later ones. A null selection leaves bit 8 set.
				selectedDeviceID = selectedNode.getDeviceID();
				appController.getNetworkModel().removeNetworkNodeListener(PowerFlowPanel.this,this);
				boot(8);

			}
		}

		private void boot(int flag)
		{
			// Clears the given bit; for example with flags 12 (4|8), boot(4) leaves 8, and the
			// startup block waits for boot(8).
			flags &=~(flag);
			if (flags == 0)
			{
				// One SqlQueries instance is shared by all three listeners, so
				// updateSelectedDeviceID in DeviceTypeSelector redirects them all at once.
				final SqlQueries queries = new SqlQueries(variablesTable, selectedDeviceID);
				VariablesTableListener variablesListener = new VariablesTableListener(queries);
				DeviceTypeSelector deviceTypeSelector = new DeviceTypeSelector(queries, devicesTable);
				loadsListener = new LoadsListener(queries);
				// The animator runs on its own app thread at time-critical priority; the thread is
				// started only after the listeners are subscribed.
				Thread theThread = appController.createAppThread(
						animator,
						AppThreadName.PowerFlowAnimation,
						ThreadPriority.timeCritical);

				subscribe(TableName.variables, variablesListener);
				subscribe(TableName.mainloads, loadsListener);
				// From here on node selections go to DeviceTypeSelector, which picks the renderer
				// and device image.
				appController.getNetworkModel().addNetworkNodeListener(PowerFlowPanel.this, deviceTypeSelector);
				if (Boolean.getBoolean("animation.log"))
					log.warn(null, "Starting the PowerFlowPanel thread: %d", PowerFlowPanel.this.hashCode());

				theThread.start();
				//unsubscribe from tables that wont be needed anymore
				AppDataModel.unsubscribe(devicesTable , devicesSubscriber);
				AppDataModel.unsubscribe(variablesTable, variablesSubscriber);
				AppDataModel.unsubscribe(mainLoadsTable, mainLoadsSubscriber);


			}
		}

		public void updateLoadsAndLabels(SqlQueries queries)
		{
			// Finds the main-load row IDs for the selected device; only the first result is used.
			int[] results = mainLoadsTable
					.sql()
					.select(MainLoadsTable.Col.id)
					.where(MainLoadsTable.Col.deviceid).isEqualTo(selectedDeviceID)
					.executeQuery()
					.getIntegerResults(false);
			int mainLoadID;
			// An empty result is logged and falls back to load ID 0. The state check requires a
			// positive ID, so the output is then shown as off.
			if (results.length == 0)
			{
				log.error(null, "Main loadID query returned empty for deviceid=%d", selectedDeviceID);
				mainLoadID = 0;
			}
			else
			{
				mainLoadID = results[0];
			}
			// The output counts as on only for a positive load ID whose state is LoadState.on; 0
			// from the empty case gives off.
			boolean on = mainLoadID > 0 && mainLoadsTable.getLoadState(mainLoadID) == LoadState.on;
			// The panel is repainted only when the output state actually flips.
			if (outputOn != on)
			{
				outputOn = on;
				repaint();
			}
			updateLabels(queries, "new mainLoadsTable");
		}
		@SuppressWarnings("ConstantConditions")
		void updateLabels(@NotNull SqlQueries queries, @NonNls String reason)
		{
			// The reason string is used only for this debug log line.
			if (Boolean.getBoolean("animation.log"))
				log.debug(null, "updateLabels: %s", reason);
			//Change Mains Labels
			
			if (queries.queryInputValues() < 3)
			{
				// With fewer than three input values only the first input label is updated; the
				// second, third and line-pair labels keep whatever visibility they already had.
				if (queries.inputValue != null) {
					updateLabel(inputVoltageLabel, queries.inputState, queries.inputValue, queries.inputSuffix);
					inputVoltageLabel.setVisible(true);
				}
				else
					inputVoltageLabel.setVisible( false );
			}
			else{
				// With three or more input values each of the nine input labels is shown with its
				// value, or hidden when queries left that value null.
				if (queries.inputValue != null) {
					updateLabel(inputVoltageLabel, queries.inputState, queries.inputValue, queries.inputSuffix);
					inputVoltageLabel.setVisible(true);
				}
				else
					inputVoltageLabel.setVisible( false );
				if (queries.inputValue2 != null) {
					updateLabel(inputVoltageLabel2, queries.inputState2, queries.inputValue2, queries.inputSuffix2);
					inputVoltageLabel2.setVisible(true);
				}
				else
					inputVoltageLabel2.setVisible( false );
				if (queries.inputValue3 != null) {
					updateLabel(inputVoltageLabel3, queries.inputState3, queries.inputValue3, queries.inputSuffix3);
					inputVoltageLabel3.setVisible(true);
				}
				else
					inputVoltageLabel3.setVisible( false );
				if (queries.inputValueL1L2 != null) {
					updateLabel(inputVoltageL1L2Label, queries.inputStateL1L2, queries.inputValueL1L2, queries.inputSuffixL1L2);
					inputVoltageL1L2Label.setVisible(true);
				}		
				else
					inputVoltageL1L2Label.setVisible( false );
			
				if (queries.inputValueL1N != null) {
					updateLabel(inputVoltageL1NLabel, queries.inputStateL1N, queries.inputValueL1N, queries.inputSuffixL1N);
					inputVoltageL1NLabel.setVisible(true);
				}	
				else
					inputVoltageL1NLabel.setVisible( false );
				if (queries.inputValueL2L3 != null) {
					updateLabel(inputVoltageL2L3Label, queries.inputStateL2L3, queries.inputValueL2L3, queries.inputSuffixL2L3);
					inputVoltageL2L3Label.setVisible(true);
				}	
				else
					inputVoltageL2L3Label.setVisible( false );
				if (queries.inputValueL2N != null) {
					updateLabel(inputVoltageL2NLabel, queries.inputStateL2N, queries.inputValueL2N, queries.inputSuffixL2N);
					inputVoltageL2NLabel.setVisible(true);
				}	
				else
					inputVoltageL2NLabel.setVisible( false );
				if (queries.inputValueL3L1 != null) {
					updateLabel(inputVoltageL3L1Label, queries.inputStateL3L1, queries.inputValueL3L1, queries.inputSuffixL3L1);
					inputVoltageL3L1Label.setVisible(true);
				}	
				else
					inputVoltageL3L1Label.setVisible( false );
				if (queries.inputValueL3N != null) {
					updateLabel(inputVoltageL3NLabel, queries.inputStateL3N, queries.inputValueL3N, queries.inputSuffixL3N);
					inputVoltageL3NLabel.setVisible(true);
				}		
				else
					inputVoltageL3NLabel.setVisible( false );
			}
			//Change Output Labels
			int quickstatus=0;
			// Example: entries whose quickstatus is 5, 5, 5, 7 fill output labels 1, 2 and 3, then
			// the loop stops at 7.
			int outputnum=2;
			if(!AppController.get().getOutputVariables().isEmpty()){
				for (Object output : AppController.get().getOutputVariables()){
					VariablesGroupMeterKey variablesGroupMeterKey=(VariablesGroupMeterKey) output;
					if (quickstatus==0){
						quickstatus=variablesGroupMeterKey.getQuickstatus();
						// The integer state is converted to its decimal string so
						// DeviceState.FACTORY can map it the same way as an engine string.
						updateLabel(outputVoltageLabel, DeviceState.FACTORY.fromEngineString(new Integer(variablesGroupMeterKey.getState()).toString()), variablesGroupMeterKey.getValue(),variablesGroupMeterKey.getSuffix());
						outputVoltageLabel.setVisible(true);

					}
					else if (quickstatus==variablesGroupMeterKey.getQuickstatus()){
						// Later entries that share the first entry's quickstatus fill label 2,
						// then label 3; any further matches overwrite label 3.
						if (outputnum==2){
							updateLabel(outputVoltageLabel2, DeviceState.FACTORY.fromEngineString(new Integer(variablesGroupMeterKey.getState()).toString()), variablesGroupMeterKey.getValue(),variablesGroupMeterKey.getSuffix());
							outputVoltageLabel2.setVisible(true);
							outputnum++;
						}	
						else{
							updateLabel(outputVoltageLabel3, DeviceState.FACTORY.fromEngineString(new Integer(variablesGroupMeterKey.getState()).toString()), variablesGroupMeterKey.getValue(),variablesGroupMeterKey.getSuffix());
							outputVoltageLabel3.setVisible(true);
							outputnum++;
						}
					}else{
						// The first entry with a different quickstatus ends the loop.
						break;
					}
				}
			}

			// The battery label stays visible at design time so it can be laid out even without
			// battery values.
			battVoltageLabel.setVisible(
					queries.queryBatteryValues() ||
							Beans.isDesignTime());
			if (battVoltageLabel.isVisible())
			{
				updateLabel(battVoltageLabel, queries.battState, queries.battValue, queries.battSuffix);
			}
			else
			{
				battVoltageLabel.setVisible(false);
			}
		}

		/**
		 * @param state device state; treated as offline when value is "?"
		 */
		private void updateLabel(
				@NotNull StylableLabel label,
				@NotNull DeviceState state,
				@NotNull String value,
				@NotNull String suffix)
		{
			// update text
			final String text = String.format("%s %s", value, suffix);
			// Text is value and suffix joined by a space; for example value "12.5" with suffix "V"
			// gives "12.5 V".
			if (!text.equals(label.getText()))
				label.setText(text);

			// Update quad style based on state. If value is "?" (undetermined)
			// then quadColor is set based on "offline" state.
		
			if (value.equals("?"))
				state = DeviceState.offline;
			
			// The image is replaced only when it differs from the current default image.
			ImageName imageName = state.getImageName(null,true);
			if (imageName != label.getImageName(StylePropertyName.defaultImg))
				label.setImageName(StylePropertyName.defaultImg, imageName);
			
			switch(state) {
			case normal:
				// The normal state clears the background override with a fully transparent colour.
				label.putClientProperty("bg.override", new Color(  0,   0, 0, 0));
				break;
			case informational:
			case critical:
			case warning:
			case status:
			case offline:
			case inactive:
				// Each state listed above draws the label background in its own colour.
				label.putClientProperty("bg.override", state.getColor() );
				break;
			// Any other state leaves the previous bg.override in place.
			default:
				break;
			}
		}
	}

	/**
	 * Determine device type connected to the PAL and reflect that in the power display.
	 */
	private class DeviceTypeSelector extends NetworkNodeAdapter
	{
		private final DevicesTable devicesTable;

		private final SqlQueries queries;
		/**
		 * Starts at 0, so a selection whose device ID is 0 is not acted on. It holds the last ID
		 * this selector handled.
		 */
		private int selectedDeviceID;

		DeviceTypeSelector(SqlQueries queries, DevicesTable devicesTable)
		{
			this.queries = queries;
			this.devicesTable = devicesTable;
		}

		@Override
		public void handleNodeSelectEvent(@Nullable NetworkNode selectedNode)
		{
			// Selections are ignored after unhookController or when nothing is selected.
			boolean moribund = halt || (selectedNode == null);
			if (!moribund)
			{
				final int deviceID = selectedNode.getDeviceID();
				if (selectedDeviceID != deviceID)
				{
					// The ID is recorded before the image check, so if no image is found,
					// reselecting the same node does not try again.
					selectedDeviceID = deviceID;
					// The image is computed with the previous cord count. Here it only decides
					// whether to continue; calibrate recomputes it after refreshing the count.
					ImageName imageName = selectDeviceImage(selectedDeviceID);
					moribund = (imageName == null);
					if (!moribund)
					{
						// Order matters: the shared queries and the Controller get the new ID
						// before calibrate reads the cord count and before updateLoadsAndLabels
						// queries main loads for that device.
						queries.updateSelectedDeviceID(selectedDeviceID);
						controller.selectedDeviceID = selectedDeviceID;
						calibrate(queries, selectedDeviceID);
						controller.updateLoadsAndLabels(queries);
					}
				}
			}
		}

		private ImageName selectDeviceImage(int selectedDeviceID)
		{
			ImageName imageName = null;
			// Returns null for an inactive row, or for any type other than ups or pdu.
			if (devicesTable.getRowStatus(selectedDeviceID) == RowStatus.active)
			{
				switch (devicesTable.getDeviceType(selectedDeviceID))
				{
				case ups:
					imageName = ImageName.PowerFlowBattery;
					break;
				case pdu:
					if (numberOfPowerCords == 2)
						imageName = ImageName.PowerFlowPduDualLine;
					else						
						imageName = ImageName.PowerFlowPduSingleLine;
					break;
				}
			}
			return imageName;
		}
		private void calibrate(@NotNull SqlQueries queries, int selectedDeviceID)
		{
			DeviceType newType = devicesTable.getDeviceType(selectedDeviceID);
			int powerCords = queries.getNumberOfPowerCords();

			// Nothing happens unless the device type or the cord count differs from the last
			// calibration.
			if (newType != deviceType || numberOfPowerCords != powerCords)
			{
					// Defaults to the current renderer, so a type not named in the switch keeps
					// it.
					PowerFlowRenderer newRenderer = activeRenderer;
					numberOfPowerCords = powerCords;
					deviceType = newType;
					switch (newType)
					{
					case unknown:
					case envirosense:
					case ac:
						newRenderer = singleLineRenderer;
						break;
					case ups:
					case pdu:
						// Recomputed after numberOfPowerCords is updated, so a pdu gets the
						// dual-line or single-line image that matches the new count.
						deviceImgName=selectDeviceImage(selectedDeviceID);
						if (numberOfPowerCords == 2)
							newRenderer = dualLineRenderer;
						else
							newRenderer = singleLineRenderer;
						break;
					}

					// Images and the animator are loaded only when the renderer instance changes;
					// a recalibration that keeps the same renderer reuses its images.
					if (!activeRenderer.equals(newRenderer))
					{
						newRenderer.setPlugImg(i18n.getBufferedImage(newRenderer.getPlugImgName(), newRenderer.getPlugZoom()));
						newRenderer.setDeviceImg(i18n.getBufferedImage(deviceImgName, 0.0f));
						newRenderer.setDeviceImgName(deviceImgName);
						newRenderer.setComputerImg(
							i18n.getBufferedImage(newRenderer.getComputerImgName(), 0.0f));
							
						newRenderer.setPowerFailImage(
							i18n.getBufferedImage(ImageName.RedEx, 0.707f));
	
						newRenderer.setAnimator(animator);
						activeRenderer = newRenderer;
					}
					// Repaints after every recalibration, even when the renderer stays the same.
					repaint();

			}
		}
	}


	private void registerListener()
	{
		// Load-state events from the event bus refresh the output state and labels through the
		// same path as main-loads table updates.
		eventBus.addHandler(LoadStateChangedEvent.TYPE, new LoadStateChangedEventHandler() {
			@Override
			public void onLoadStateChangedEvent(LoadStateChangedEvent event)
			{
				// Events are ignored until loadsListener is set. loadsListener is assigned only
				// when boot clears the last flag, after controller exists.
				if (loadsListener != null)
					controller.updateLoadsAndLabels(loadsListener.queries);
			}
		});
	}

	//
	// Table Subscribers
	private class VariablesTableListener extends VariablesTable.Subscriber
	{
		private final SqlQueries queries;

		VariablesTableListener(@NotNull SqlQueries queries)
		{
			this.queries = queries;
		}

		public void acceptNewTableData()
		{
			update();
		}

		public void acceptRowUpdate(Set<VariablesTable.Col> colNames, int rowID)
		{
			// Only row updates that queries reports as relevant to the selected device trigger a
			// refresh.
			if (queries != null && queries.isVariablesChangeRelevant(colNames, rowID))
				update();
		}

		private void update()
		{
			// The power-good flags are refreshed before the labels, so the next paint uses the new
			// values.
			powerGood1 = queries.isPowerGood1();
			powerGood2 = queries.isPowerGood2();
			controller.updateLabels(queries, "update variablesTable");
		}
	}

	private class LoadsListener extends MainLoadsTable.Subscriber
	{
		private final SqlQueries queries;

		LoadsListener(@NotNull SqlQueries queries)
		{
			this.queries = queries;
		}

		public void acceptNewTableData()
		{
			// Any new main-loads data rechecks whether the output is on and refreshes the labels.
			controller.updateLoadsAndLabels(queries);
		}

		public void acceptRowUpdate(Set<MainLoadsTable.Col> colNames, int rowID)
		{
			// Row updates are filtered by queries in the same way as in VariablesTableListener.
			if (queries.isMainLoadsChangeRelevant(colNames, rowID))
				controller.updateLoadsAndLabels(queries);
		}

		public SqlQueries getQueries()
		{
			return queries;
		}
	}

	// These line-pair and extra output label setters do not call configure; updateLabels uses
	// these labels only when there are three or more input values or several output variables.
	public StylableLabel getInputVoltageL1L2Label() {
		return inputVoltageL1L2Label;
	}

	public void setInputVoltageL1L2Label(StylableLabel inputVoltageL1L2Label) {
		this.inputVoltageL1L2Label = inputVoltageL1L2Label;
	}

	public StylableLabel getInputVoltageL1NLabel() {
		return inputVoltageL1NLabel;
	}

	public void setInputVoltageL1NLabel(StylableLabel inputVoltageL1NLabel) {
		this.inputVoltageL1NLabel = inputVoltageL1NLabel;
	}

	public StylableLabel getInputVoltageL2L3Label() {
		return inputVoltageL2L3Label;
	}

	public void setInputVoltageL2L3Label(StylableLabel inputVoltageL2L3Label) {
		this.inputVoltageL2L3Label = inputVoltageL2L3Label;
	}

	public StylableLabel getInputVoltageL2NLabel() {
		return inputVoltageL2NLabel;
	}

	public void setInputVoltageL2NLabel(StylableLabel inputVoltageL2NLabel) {
		this.inputVoltageL2NLabel = inputVoltageL2NLabel;
	}

	public StylableLabel getInputVoltageL3L1Label() {
		return inputVoltageL3L1Label;
	}

	public void setInputVoltageL3L1Label(StylableLabel inputVoltageL3L1Label) {
		this.inputVoltageL3L1Label = inputVoltageL3L1Label;
	}

	public StylableLabel getInputVoltageL3NLabel() {
		return inputVoltageL3NLabel;
	}

	public void setInputVoltageL3NLabel(StylableLabel inputVoltageL3NLabel) {
		this.inputVoltageL3NLabel = inputVoltageL3NLabel;
	}

	public StylableLabel getOutputVoltageLabel2() {
		return outputVoltageLabel2;
	}

	public void setOutputVoltageLabel2(StylableLabel outputVoltageLabel2) {
		this.outputVoltageLabel2 = outputVoltageLabel2;
	}

	public StylableLabel getOutputVoltageLabel3() {
		return outputVoltageLabel3;
	}
	
	public void setOutputVoltageLabel3(StylableLabel outputVoltageLabel3) {
		this.outputVoltageLabel3 = outputVoltageLabel3;
	}
}
