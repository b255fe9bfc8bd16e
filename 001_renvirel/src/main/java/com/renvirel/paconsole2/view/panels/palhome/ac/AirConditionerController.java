/*
 * Drives the air-conditioner panel of the home view from three subscribed engine tables: variables
 * rows feed the live readouts, events rows drive the pump-failure label, and devices rows tell
 * which product is selected. The installed AcQuery picks the status keys for the selected product,
 * fetches that device's variable rows and passes each raw and display value through updateLiveText
 * into product-specific widget updates. The rowIds map, operatingMode and unitState are shared
 * state filled by those updates and read back by the setpoint, unit and start/stop button logic.
 * Start and stop requests mark the matching controls-table row for execution, and a
 * FastAnimationThread runs for the load indicator until doHalt stops it. The panel must be set and
 * the events subscription valid before configureImpl installs the query.
 */
package com.renvirel.paconsole2.view.panels.palhome.ac;

import com.renvirel.paconsole2.controller.core.AppThreadName;
import com.renvirel.paconsole2.controller.core.ThreadPriority;
import com.renvirel.paconsole2.controller.startup.HomePanel;
import com.renvirel.paconsole2.model.constants.ControlKey;
import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EventKey;
import com.renvirel.paconsole2.model.constants.devicevariables.cd_fan_speed;
import com.renvirel.paconsole2.model.constants.devicevariables.evap_fan_speed;
import com.renvirel.paconsole2.model.constants.devicevariables.mode;
import com.renvirel.paconsole2.model.constants.devicevariables.units;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.ControlsTable;
import com.renvirel.paconsole2.model.edt.DevicesTable;
import com.renvirel.paconsole2.model.edt.EventsTable;
import com.renvirel.paconsole2.model.edt.VariablesTable;
import com.renvirel.paconsole2.model.property.SimplePropertyGroup;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.animation.fast.AnimationRenderer;
import com.renvirel.paconsole2.util.animation.fast.FastAnimationThread;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.view.properties.core.Query;
import com.renvirel.paconsole2.view.properties.core.SimpleQueryController;

import java.beans.Beans;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Registered as the renderer of each animator it starts, so the animation thread calls back into
 * this controller.
 */
public class AirConditionerController extends SimpleQueryController<HomePanel> implements AnimationRenderer {
	private static final FormattingLogger log = Debug.getLog(AirConditionerController.class);

	/**
	 * Status keys queried for any product other than SRCOOL12K; the eight keys here set how many
	 * rows AcQuery expects before it updates anything.
	 */
	private static final DeviceVariableKey[] SRCOOL_STATUS_KEYS = new DeviceVariableKey[] {
		DeviceVariableKey.evap_fan_speed, DeviceVariableKey.cd_fan_speed, DeviceVariableKey.cp_hz,
		DeviceVariableKey.mode, DeviceVariableKey.supply_temp,
		DeviceVariableKey.return_temp, DeviceVariableKey.set_point, DeviceVariableKey.units
	};
	/**
	 * Status keys queried for SRCOOL12K; updateLiveText maps several of these nine keys onto the
	 * SRCOOL widgets, e.g. temp onto the return-air field and cool_status onto the mode handling.
	 */
	private static final DeviceVariableKey[] SRCOOL12K_STATUS_KEYS = new DeviceVariableKey[] {
		DeviceVariableKey.fan_speed_pref, DeviceVariableKey.temp, DeviceVariableKey.temp_set_point,
		DeviceVariableKey.cool_status, DeviceVariableKey.dehumid_status, DeviceVariableKey.water_status,
		DeviceVariableKey.sleep_status, DeviceVariableKey.auto_fan, DeviceVariableKey.units
	};
    private static final String UNSUPPORTED_A_C_CASE = "Unsupported a/c case: %s";
    /**
     * Events-table key of the pump-failure alarm; only rows with this key and the selected
     * device's ID change the pump label.
     */
    private static final int PUMP_FAIL_ALARM_KEY = EventKey.h2o_pump.getKey();

	private static final int MIN_HERTZ = 20;
    /**
     * Divisor of the load percentage: 85 Hz shows as 100%, and anything above is clamped to 100.
     */
    private static final int MAX_HERTZ = 85;
    private static final long STARTUP_SHUTDOWN_DELAY = 90 * 1000;    /* 90 seconds */
	private static final String SRCOOL_PRODUCT="SRCOOL";
	private static final String SRCOOL12K_PRODUCT="SRCOOL12K";
	/**
	 * Selector passed to setThermometer and convertTemperatureTo; any value other than this one
	 * takes the Celsius path.
	 */
	private static final int FAHRENHEIT_THERMOMETER =1;
    private static final int CELCIUS_THERMOMETER =2;
    private static final String FAHRENHEIT="F";
    private static final String CELCIUS="C";
    /**
     * The Fahrenheit range 32..122 covers the same temperatures as the Celsius range 0..50, since
     * 0 C is 32 F and 50 C is 122 F, so a unit switch keeps the bargraph scale.
     */
    private static final int FAHRENHEIT_MAX_RANGE =122;
    private static final int FAHRENHEIT_MIN_RANGE =32;
    private static final int CELCIUS_MAX_RANGE =50;
    private static final int CELCIUS_MIN_RANGE =0;
	
	/**
	 * Variables-table row ID per status key, filled by createAndAddProperties; setSetPoint and
	 * setTemperatureUnits look their rows up here, so they rely on a query having completed for
	 * the key they write.
	 */
	private final Map<DeviceVariableKey, Integer> rowIds = GenericTypeFactory.newEM(DeviceVariableKey.class);

    /**
     * Taken straight from the application model in the constructor rather than subscribed; it is
     * used only to find and trigger the start and stop control rows.
     */
    private final ControlsTable controlsTable;
	
	/**
	 * Null while no animation thread exists; doHalt sets it back to null so a later configureImpl
	 * or design-time forced speed creates a fresh thread.
	 */
	private FastAnimationThread animator;

    private AirConditioner airConditionerPanel;

	private VariablesTable variablesTable;
    private DevicesTable devicesTable;
    private EventsTable eventsTable;
    /**
     * Last mode parsed by updateOperatingMode, starting at Off; the compressor, supply-air,
     * auto-fan and exhaust updates read it to zero or disable their widgets while the unit is off.
     */
    private mode operatingMode = mode.Off;
    private double minAnimationHz = 0.1;
    private double maxAnimationHz = 1.0;
    /**
     * Serves as the animator period in createAndStartAnimator and, in the setters, is fed as a
     * hertz value to updateCompressorSpeed.
     */
    private int forcedAnimationSpeed;
	/**
	 * Integer form of the current units engine value; -1 means not yet known, and while it is -1
	 * temperature rows are shown whatever unit letter they carry.
	 */
	private int unitState =-1;	
	
	public AirConditionerController() {
		super(true);

        AppDataModel appDataModel = appController.getModel();
        // The cast assumes the model stores a ControlsTable under TableName.controls.
        controlsTable = (ControlsTable) appDataModel.get(TableName.controls);
	}

	public void setAirConditionerPanel(AirConditioner airConditionerPanel) {
		this.airConditionerPanel = airConditionerPanel;
		// Retries the queries now that the panel exists, passing the same false flag the listeners
		// pass on their first full load.
		tryToFireQueries(false, "airConditionerPanel");
	}

	public double getMaxAnimationHz() {
		return maxAnimationHz;
	}

	public void setMaxAnimationHz(double maxAnimationHz) {
		this.maxAnimationHz = maxAnimationHz;
		// Only at design time with a running animator: the forced speed is pushed to the load
		// indicator again so the preview is refreshed.
		if ( Beans.isDesignTime() && animator != null ) {
			updateCompressorSpeed(String.valueOf(forcedAnimationSpeed));
    	}
	}

	public double getMinAnimationHz() {
		return minAnimationHz;
	}

	public void setMinAnimationHz(double minAnimationHz) {
		this.minAnimationHz = minAnimationHz;
		if ( Beans.isDesignTime() && animator != null ) {
			updateCompressorSpeed(String.valueOf(forcedAnimationSpeed));
    	}
	}

	public int getForcedAnimationSpeed() {
		return forcedAnimationSpeed;
	}

	public void setForcedAnimationSpeed(int forcedAnimationSpeed) {
		this.forcedAnimationSpeed = forcedAnimationSpeed;
        // With an animator running, the forced value is shown as compressor hertz; e.g. 51 gives
        // 100 * 51 / 85 = 60% unless the mode is Off.
        if (animator != null)
            updateCompressorSpeed(String.valueOf(forcedAnimationSpeed));
		
        // At design time a speed of 0 halts the preview, and a nonzero speed with no animator
        // starts one that suspends itself after 2000 ms.
        if ( Beans.isDesignTime() ) {
        	if ( forcedAnimationSpeed == 0 )
        		doHalt();
        	else if ( animator == null ) {
        		animator = createAndStartAnimator(2000);
        		updateCompressorSpeed(String.valueOf(forcedAnimationSpeed));
        	}
        }
	}

	@Override
	protected final void unhookControllerImpl() {
        // Halting also resets the widgets through setAllEnabled, so at run time it is queued on
        // the event thread, while at design time it runs on its own thread.
        if ( Beans.isDesignTime() ) {        	
	    	// at design time, halt on a separate thread
        	Thread haltThread = new Thread( new Runnable() {
				@Override
				public void run() {
					doHalt();
				}
			});
        	haltThread.start();
        } else {
        	// On the event thread: doHalt reads the devices table and sets the widgets.
        	SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					doHalt();
				}
			});
        }
    }

	@Override
	protected void configureImpl(@NotNull HomePanel propertySheet, @NotNull Feedback feedback) {
		// Each table is subscribed only once; repeated configure calls keep the existing
		// subscription and listener.
		if ( eventsTable == null )
			eventsTable = propertySheet.subscribe(TableName.events, new AlarmListener() );

		if ( variablesTable == null )
			variablesTable = propertySheet.subscribe(TableName.variables, new VariablesListener());
		
		// also add a listener for devices table to get device product
		if(devicesTable == null)
			devicesTable = propertySheet.subscribe(TableName.devices, new DevicesListener());
		
		// Without a panel or a valid events subscription only the subscriptions are made and the
		// sheet is left as it was.
		if ( airConditionerPanel != null && eventsTable.isSubscriptionValid() ) {
			// At run time every widget starts disabled and the pump label hidden until live rows
			// arrive; at design time everything is enabled for the preview.
			setAllEnabled(Beans.isDesignTime());

			// start the query with a SimplePropertyGroup
			setQuery(new AcQuery());

            // Only one run-time animator is started; design-time animators come from
            // setForcedAnimationSpeed instead.
            if (!Beans.isDesignTime() && animator == null) {
                animator = createAndStartAnimator(2000);
            }
			
			// clear the live text
			for ( DeviceVariableKey key : SRCOOL_STATUS_KEYS ) {
                updateLiveText(key, "", "");
            }
			for ( DeviceVariableKey key : SRCOOL12K_STATUS_KEYS ) {
                updateLiveText(key, "", "");
            }
			
			propertySheet.setVisible(true);
		}
	}

    /**
     * The pump alarm state is a simple boolean state set to true if the event is active.
     */
	void updatePumpAlarmFromEngineData() {
    	// Finds the pump-failure event row of the selected device; no row means the alarm is off,
    	// otherwise the row's state column decides.
    	Integer rowID = eventsTable.sql().select(EventsTable.Col.id)
							.where(EventsTable.Col.key).isEqualTo(PUMP_FAIL_ALARM_KEY)
							.and(EventsTable.Col.deviceid).isEqualTo(getSelectedDeviceID())
							.executeQuery().getIntegerResult();
		if ( rowID == null )
			updatePumpAlarm(false);
		else {
			boolean active = eventsTable.getBoolCell(rowID, EventsTable.Col.state);
			updatePumpAlarm(active);
		}
	}

    /**
     * Update the live data from the engine in the panel, depending on the selected device product.
     *
     * @param key the DeviceVariableKey to match.
     * @param rawValue the raw string value of the data elements engine value.
     * @param displayValue the string to display in the field.
     */
	void updateLiveText(DeviceVariableKey key, String rawValue, String displayValue) {
		// An empty raw value leaves every widget unchanged.
		if (rawValue.length() > 0) {
			// SRCOOL12K values are routed onto the SRCOOL widgets; any other product string is
			// handled with the SRCOOL key set below.
			if (getSelectedDeviceProduct().trim().equals(SRCOOL12K_PRODUCT)) {
				switch (key) {
					case fan_speed_pref:
						// Textual to just update the return air flow led and the evaperator image
						// ...no real need to 'animate'
						updateAirAnimation(DeviceVariableKey.evap_fan_speed, rawValue, displayValue);
						break;
					case temp:
						airConditionerPanel.getReturnAir().setTextValue(DeviceVariableKey.return_temp.toString(), displayValue);
						// Creating a Double from the raw text throws NumberFormatException if the
						// engine value is not numeric.
						airConditionerPanel.getReturnAirLinearBargraph().setValueAnimated(new Double(rawValue));
						break;
					case temp_set_point:
						airConditionerPanel.setSetPoint(rawValue);
						break;
					case cool_status:
						// The start/stop buttons are enabled by the first status row seen, and
						// cool_status is then parsed as an operating mode.
						if (!airConditionerPanel.getButtonPanel().isEnabled()) {
							airConditionerPanel.getButtonPanel().setEnabled(true);
						}
						updateOperatingMode(DeviceVariableKey.mode, rawValue, displayValue);
						break;
					case dehumid_status:
					case water_status:
						break;
					case auto_fan:
						// A display value of "Off" shows a blank field; the field is enabled only
						// when the mode from the latest cool_status is not Off.
						if (!displayValue.trim().equals("Off")) {
							airConditionerPanel.getSupplyAirFlow().setTextValue(DeviceVariableKey.supply_temp.toString(), displayValue);
						} else {
							airConditionerPanel.getSupplyAirFlow().setTextValue(DeviceVariableKey.supply_temp.toString(), " ");
						}
						airConditionerPanel.getSupplyAirFlow().setEnabled(operatingMode != mode.Off);
						break;
					case units:
						//set thermomenter for fahrenheit/celcius units
						airConditionerPanel.setTemperatureUnits(rawValue);
						// If the raw value is the English engine value but the Celsius button is
						// selected, or Metric while Fahrenheit is selected, only the bargraph
						// range changes and unitState keeps its old value.
						if(rawValue.equals(units.English.getEngineValue()) && (airConditionerPanel.getCelsiusButton().isSelected())){
							setThermometer(FAHRENHEIT_THERMOMETER);
						}else if(rawValue.equals(units.Metric.getEngineValue()) && (airConditionerPanel.getFahrenheitButton().isSelected())){
							setThermometer(CELCIUS_THERMOMETER);
						}else if(new Integer(rawValue).intValue()!=unitState){
							unitState=new Integer(rawValue);
							if(rawValue.equals(units.English.getEngineValue())){
								setThermometer(FAHRENHEIT_THERMOMETER);
							}else{
								setThermometer(CELCIUS_THERMOMETER);
							}
						}
						break;
					default:
						log.warn(null, UNSUPPORTED_A_C_CASE, key);
						break;
				}
			}else{
				switch(key) {
					case units:
						airConditionerPanel.setTemperatureUnits(rawValue);

						// Same unit handling as the SRCOOL12K branch above.
						if(rawValue.equals(units.English.getEngineValue()) && (airConditionerPanel.getCelsiusButton().isSelected())){
							setThermometer(FAHRENHEIT_THERMOMETER);
						}else if(rawValue.equals(units.Metric.getEngineValue()) && (airConditionerPanel.getFahrenheitButton().isSelected())){
							setThermometer(CELCIUS_THERMOMETER);
						}else if(new Integer(rawValue).intValue()!=unitState){
							unitState=new Integer(rawValue);
							if(rawValue.equals(units.English.getEngineValue()))
								setThermometer(FAHRENHEIT_THERMOMETER);
							else
								setThermometer(CELCIUS_THERMOMETER);
						}	
						
						break;
					case cd_fan_speed:
						// exhaust fan
						updateExhaustAnimation(key, rawValue, displayValue);
						break;
					case cp_hz:
						// The compressor frequency is turned into the load-indicator percentage.
						updateCompressorSpeed(rawValue);
						break;
					case mode:
						// The first mode row enables the button panel; the LCD then shows "MODE: "
						// followed by the display value and suffix that AcQuery joined.
						if(!airConditionerPanel.getButtonPanel().isEnabled()){
							airConditionerPanel.getButtonPanel().setEnabled(true);
						}
						updateOperatingMode(key, rawValue, displayValue);
						airConditionerPanel.getModeDisplaySingle().setLcdText("MODE: "+displayValue);
						break;
					case supply_temp:
						// the supply air flow is disabled while the unit is off
						airConditionerPanel.getSupplyAirFlow().setEnabled(operatingMode != mode.Off);
	
						//check if value and display value unit match or unit is not initiated
						if((displayValue.indexOf("F")>-1 && unitState==new Integer(units.English.getEngineValue()).intValue())||
							(displayValue.indexOf("C")>-1 && unitState==new Integer(units.Metric.getEngineValue()).intValue()) ||
							(unitState==-1)){
							// this is the temperature display
							airConditionerPanel.getSupplyAirFlow().setTextValue(key.toString(), displayValue);
							airConditionerPanel.getSupplyAirLinearBargraph().setValueAnimated(new Double(rawValue));
							airConditionerPanel.getCelsiusButton().setEnabled(true);
							airConditionerPanel.getFahrenheitButton().setEnabled(true);
						}
						break;
					case evap_fan_speed:
						// Textual to just update the return air flow led and the evaperator image
						// ...no real need to 'animate'
						updateAirAnimation(key, rawValue, displayValue);
						break;
					case return_temp:
	
						//check if value and display value unit match
						if((displayValue.indexOf("F")>-1 && unitState==new Integer(units.English.getEngineValue()).intValue())||
							(displayValue.indexOf("C")>-1 && unitState==new Integer(units.Metric.getEngineValue()).intValue())
							|| (unitState==-1)){	
							airConditionerPanel.getReturnAir().setTextValue(key.toString(), displayValue);
							airConditionerPanel.getReturnAirLinearBargraph().setValueAnimated(new Double(rawValue));
							airConditionerPanel.getCelsiusButton().setEnabled(true);
							airConditionerPanel.getFahrenheitButton().setEnabled(true);
							// A return temperature that matches the current unit tells the
							// application that a unit change has completed.
							appController.setAcUnitChanging(false);
						}
						break;
					case set_point:
						// The setpoint is always passed on, but the field is only ever disabled
						// here on a unit mismatch; enabling it again is left to other code.
						airConditionerPanel.setSetPoint(rawValue);
						// disable the setpoint when the display unit doesn't match the current unit
						if(!((displayValue.indexOf("F")>-1 && unitState==new Integer(units.English.getEngineValue()).intValue())||
							(displayValue.indexOf("C")>-1 && unitState==new Integer(units.Metric.getEngineValue()).intValue())
							|| (unitState==-1))){	
							airConditionerPanel.getSetpoint().setEnabled(false);
						}
						break;
					default:
						log.warn(null, UNSUPPORTED_A_C_CASE, key);
						break;
				}
			}

		}
	}
	
    /**
     * Sets the supply and return bargraph limits together so both always share one scale.
     */
    private void setThermometer(int unit){
		if(unit == FAHRENHEIT_THERMOMETER){
			airConditionerPanel.getSupplyAirLinearBargraph().setMaxValue(FAHRENHEIT_MAX_RANGE);
			airConditionerPanel.getSupplyAirLinearBargraph().setMinValue(FAHRENHEIT_MIN_RANGE);
			airConditionerPanel.getReturnAirLinearBargraph().setMaxValue(FAHRENHEIT_MAX_RANGE);
			airConditionerPanel.getReturnAirLinearBargraph().setMinValue(FAHRENHEIT_MIN_RANGE);
		}else{
			airConditionerPanel.getSupplyAirLinearBargraph().setMaxValue(CELCIUS_MAX_RANGE);
			airConditionerPanel.getSupplyAirLinearBargraph().setMinValue(CELCIUS_MIN_RANGE);
			airConditionerPanel.getReturnAirLinearBargraph().setMaxValue(CELCIUS_MAX_RANGE);
			airConditionerPanel.getReturnAirLinearBargraph().setMinValue(CELCIUS_MIN_RANGE);
		}
	}
	
	void setAllEnabled(boolean enabled) {
		// Disabling also hides the pump-failure label; enabling leaves the label to the alarm
		// logic.
		if ( !enabled )
			updatePumpAlarm(false);
		// Both key sets are walked, because setEnabled decides by the selected product, not by the
		// key set.
		for ( DeviceVariableKey key : SRCOOL_STATUS_KEYS )
			setEnabled(key, enabled);
		for ( DeviceVariableKey key : SRCOOL12K_STATUS_KEYS )
			setEnabled(key, enabled);
	}

    /**
     * Enable or disable a/c components based on device variable key.
     *
     * @param key the device key to match for enabling/disabling.
     * @param enabled is true for enable, false for disable.
     */
	private void setEnabled(DeviceVariableKey key, boolean enabled) {
		if ( airConditionerPanel != null ) {
			JComponent c = null;

			// For SRCOOL12K the condenser flow and supply bargraph are hidden and no widget is
			// enabled or disabled, whatever the key.
			if (getSelectedDeviceProduct().trim().equals(SRCOOL12K_PRODUCT)) {
				// exclude unwanted controls
				airConditionerPanel.getCondenserAirFlow().setVisible(false);
				airConditionerPanel.getSupplyAirLinearBargraph().setVisible(false);
			} else {
				switch (key) {
					// These keys have no single widget of their own to toggle.
					case units:
					case cp_hz:
					case mode:
					case set_point:
						// nothing to enable/disable
						break;
					case cd_fan_speed:
						c = airConditionerPanel.getCondenserAirFlow();
						break;
					case supply_temp:
						c = airConditionerPanel.getSupplyAirFlow();
						break;
					case evap_fan_speed:
					case return_temp:
						// Evaporator fan and return temperature share the return-air widget, so
						// either key toggles it.
						c = airConditionerPanel.getReturnAir();
						break;
					default:
						log.warn(null, UNSUPPORTED_A_C_CASE, key);
						break;
				}
			}
			
			// The widget is touched only when its state actually differs.
			if ( c != null && c.isEnabled() != enabled ) {
				c.setEnabled(enabled);
			}
		}
	}

    /**
     * Update operating mode based on current Operating Mode. It must be a
     * possible state. No need to error-check because of the factory. When
     * mode is OFF, "START" button is enabled.
     *
     * @param key Device Key to match.
     * @param rawValue Raw value of the variables table column 'value'.
     * @param displayValue Value of the variables table column 'displayValue'.
     */
	private void updateOperatingMode(DeviceVariableKey key, String rawValue, @NonNls @NotNull String displayValue) {
		mode oldMode = operatingMode;

		if(!rawValue.isEmpty()){
			// The factory converts the engine string into a mode constant.
			operatingMode = mode.FACTORY.fromEngineString(rawValue);
			// Off: start stays disabled only while the last command was a start, e.g. the engine
			// has not yet reported the unit running; with no command yet or after a stop it is
			// enabled, and stop is disabled.
			if(operatingMode == mode.Off){
				if(appController.getLastACCommand() != null){
					if(appController.getLastACCommand() != null && !appController.getLastACCommand()){
						airConditionerPanel.getButtonPanel().getOkButton().setEnabled(true);
					} else {
						airConditionerPanel.getButtonPanel().getOkButton().setEnabled(false);
					}
				}else{
					airConditionerPanel.getButtonPanel().getOkButton().setEnabled(true);
				}
				airConditionerPanel.getButtonPanel().getCancelButton().setEnabled(false);
			}else{
				// Running: start is disabled and stop follows the last command, enabled after a
				// start and disabled after a stop; with no command yet the stop button is left
				// unchanged.
				airConditionerPanel.getButtonPanel().getOkButton().setEnabled(false);
				if(appController.getLastACCommand() != null){
					if(appController.getLastACCommand()){
						airConditionerPanel.getButtonPanel().getCancelButton().setEnabled(true);
					} else {
						airConditionerPanel.getButtonPanel().getCancelButton().setEnabled(false);
					}
				}
			}
		}
	}

    /**
     * Update compressor speed given minimum and maximum constants and raw hertz value.
     *
     * @param rawHertz value supplied to the compressor.
     */
	private void updateCompressorSpeed(String rawHertz) {
		// cp_hz needs to be normalized between a min and max speed
		int compressorHz = SqlTools.toLenientInt(rawHertz.trim());

		// An empty raw value leaves the indicator unchanged.
		if(rawHertz.length() > 0){
			int percent;
			if(operatingMode == mode.Off){
				percent = 0;//this sticks the load indicator at 0 in the off position
			}else{
				// Integer percentage of MAX_HERTZ, clamped to 0..100; e.g. 50 Hz gives 5000 / 85 =
				// 58, and 90 Hz gives 105, which is clamped to 100.
				percent = 100 * compressorHz / MAX_HERTZ;	// out of 100%
				percent = Math.max(0, percent);
				percent = Math.min(100, percent);
			}
			airConditionerPanel.getLoadIndicatorRadialBargraph().setValueAnimated(percent);
		}
	}

    /**
     * Update the given air fan animation with the given a/c parameters.
     *
     * @param key Device Key to match.
     * @param value Raw value of the variables table column 'value'.
     * @param suffix Value of the variables table column 'displayValue'.
     */
	private void updateAirAnimation(DeviceVariableKey key, String value, String suffix) {
		// The fan speed sets the arrow scale: Off 0.25, then 0.4, 0.55, 0.7 and 0.85 up to High
		// 1.0; other values keep 0.0.
		evap_fan_speed fanSpeed = evap_fan_speed.FACTORY.fromEngineString(value);

		// fan_speed controls the 'size' of the arrows
		double scale = 0.0;
		switch(fanSpeed){
			case Off:
				scale = 0.25;
				break;
			case Low:
				scale = 0.4;
				break;
			case MediumLow:
				scale = 0.55;
				break;
			case Medium:
				scale = 0.7;
				break;
			case MediumHigh:
				scale = 0.85;
				break;
			case High:
				scale = 1;
				break;
			default:
				break;
		}
		// Offsets are derived from the scale; e.g. Medium 0.7 gives 1 - 0.7 = 0.3 and 0.5 - 0.35 =
		// 0.15.
		double deltaXl = 1 - scale;
		double deltaY = 1 * 0.5 - (scale / 2.0);
		airConditionerPanel.getSupplyAirFlow();
		ReturnAirFlow returnAir = airConditionerPanel.getReturnAir();
		// The return-air text receives the joined display value and suffix.
		returnAir.setTextValue(key.toString(), suffix);

		// The return-air widget is enabled only while the fan speed is not Off.
		setEnabled(key, fanSpeed != evap_fan_speed.Off);
		setEnabled(key, returnAir.isEnabled());
	}

	/**
     * Update the given exhaust fan animation with the given a/c parameters.
     *
     * @param key Device Key to match.
     * @param value Raw value of the variables table column 'value'.
     * @param displayValue Value of the variables table column 'displayValue'.
     */
	private void updateExhaustAnimation(DeviceVariableKey key, String value, String displayValue) {
		// An empty raw value leaves the condenser widget unchanged.
		if(value.length() > 0){
			CondenserAirFlow condenserAirFlow = airConditionerPanel.getCondenserAirFlow();
			condenserAirFlow.setTextValue(key.toString(), displayValue);

			// fan_speed controls the 'size' of the arrows
			cd_fan_speed fanSpeed = cd_fan_speed.FACTORY.fromEngineString(value);


			double scale = 0.0;
			// Off always disables the condenser widget; Low and High enable it only while the unit
			// is not off; other values leave its state alone.
			switch(fanSpeed){
				case Off:
					scale = 0.25;
					setEnabled(key, false);
					break;
				case Low:
					scale = 0.5;
					setEnabled(key, operatingMode != mode.Off);
					break;

				case High:
					scale = 1;
					setEnabled(key, operatingMode != mode.Off);
					break;
				default:
					break;
			}
			// E.g. Low at scale 0.5 gives offsets of 0.25 and 0.5.
			double deltaX = 0.5 - (scale / 2.0);
			double deltaY = 1 - scale;
		}
	}

    /**
     * Turn the pump fail alarm on/off.
     *
     * @param showAlarm true to show the alarm.
     */

	private void updatePumpAlarm(boolean showAlarm) {
		// Without a panel the call does nothing.
		if ( airConditionerPanel != null ) {
			StylableLabel pumpFailedLabel = airConditionerPanel.getPumpFailedLabel();

			pumpFailedLabel.setVisible(showAlarm);

			// make Swing pick up the visibility change
			pumpFailedLabel.revalidate();
			pumpFailedLabel.repaint();
		}
	}

	/**
	 * Starts an animation thread through the application controller at time-critical priority,
	 * with period forcedAnimationSpeed and this controller as renderer; with a positive duration a
	 * one-shot Timer then suspends the animation and cancels itself so its thread ends.
	 */
	private FastAnimationThread createAndStartAnimator(long duration) {
		FastAnimationThread fat = new FastAnimationThread(AppThreadName.AcFlowAnimation);

		fat.setPeriod(forcedAnimationSpeed);
		fat.setRenderer(AirConditionerController.this);

		final Thread t = appController.createAppThread(fat, AppThreadName.AcFlowAnimation, ThreadPriority.timeCritical);

		t.setName("ACLoadIndicator");
		t.start();

		if ( duration > 0 ) {
			// suspend the animation once the duration has elapsed
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Acts on whatever animator the field holds when the timer fires, not only the
					// one created here.
					suspendLoadIndicatorAnimation(true, duration);
					timer.cancel();
				}
			}, duration);
		}
		return fat;
	}

	private void suspendLoadIndicatorAnimation(boolean suspend, long duration) {
	    // After doHalt has cleared the field, a late timer call does nothing.
	    if(animator != null){
            animator.suspend(suspend, duration);
        }
	}
	
	/**
	 * Only acts while an animator exists: resets the widgets, stops the thread and clears the
	 * field so a later start creates a new one.
	 */
	private void doHalt() {
		if ( animator != null ) {
			setAllEnabled(Beans.isDesignTime());
			animator.halt();
			animator = null;
		}
	}

    /**
     * Send Turn On command to engine. We return control to the user immediately
     * and disable the START button.
     */
	void onCoolingSystemStart() {

		// The LCD and buttons change at once and the start is recorded for updateOperatingMode
		// before the engine answers.
		airConditionerPanel.getModeDisplaySingle().setLcdText("MODE: START PROCESS");
		airConditionerPanel.getButtonPanel().getOkButton().setEnabled(false);
		appController.setLastACCommand(true);

        // Finds the selected device's turn-on control row; when none exists the screen still
        // changes but no command is written.
        Integer rowID = controlsTable.sql().select(ControlsTable.Col.id)
                .where(ControlsTable.Col.key).isEqualTo(ControlKey.TURN_ON_DEVICE.getKey())
                .and(ControlsTable.Col.deviceid).isEqualTo(getSelectedDeviceID())
                .executeQuery().getIntegerResult();

        if (rowID != null){
            controlsTable.setCell(rowID, ControlsTable.Col.execute, SqlTools.sqlTrue());
        }
	}

    /**
     * Send Turn Off command to engine. We return control to the user immediately
     * and disable the STOP button.
     */
	void onCoolingSystemStop() {
		// Mirrors the start request with the shut-down control row, recording false as the last
		// command.
		airConditionerPanel.getModeDisplaySingle().setLcdText("MODE: STOP PROCESS");
		airConditionerPanel.getButtonPanel().getCancelButton().setEnabled(false);
		appController.setLastACCommand(false);

        Integer rowID = controlsTable.sql().select(ControlsTable.Col.id)
                .where(ControlsTable.Col.key).isEqualTo(ControlKey.SHUT_DOWN_DEVICE.getKey())
                .and(ControlsTable.Col.deviceid).isEqualTo(getSelectedDeviceID())
                .executeQuery().getIntegerResult();

        if (rowID != null){
            controlsTable.setCell(rowID, ControlsTable.Col.execute, SqlTools.sqlTrue());
        }
	}
	
	/**
	 * Writes the setpoint, clamped to the variable's min and max values.
	 * @param value Integer generic string value passed as the 'value'.
	 */
	public void setSetPoint(String value){
		// SRCOOL12K keeps its setpoint under temp_set_point; other products use set_point.
		DeviceVariableKey spKey = getSelectedDeviceProduct().trim().equals(SRCOOL12K_PRODUCT) ? DeviceVariableKey.temp_set_point : DeviceVariableKey.set_point;
		double minvalue = new Double(variablesTable.getCell(rowIds.get(spKey), VariablesTable.Col.minvalue));
		double maxvalue = new Double(variablesTable.getCell(rowIds.get(spKey), VariablesTable.Col.maxvalue));
		// The value is clamped to the row's limits; e.g. with limits 60 and 90, "95" is written as
		// "90.0" and "50" as "60.0".
		if(new Double(value) > maxvalue){
			value = new Double(maxvalue).toString();
		}else if(new Double(value) < minvalue){
			value = new Double(minvalue).toString();
		}
		variablesTable.setCell(rowIds.get(spKey), VariablesTable.Col.value, value);
	}
	
	public void setTemperatureUnits(units value){
		// The units engine value is written first, then the bargraph range and shown temperatures
		// are converted and unitState is recorded, so rows carrying the old unit letter are
		// filtered out until the engine catches up.
		variablesTable.setCell(rowIds.get(DeviceVariableKey.units), VariablesTable.Col.value, value.getEngineValue());
		if(value.equals(units.English)){
			setThermometer(FAHRENHEIT_THERMOMETER);
			convertTemperatureTo(FAHRENHEIT_THERMOMETER);
			unitState = new Integer(units.English.getEngineValue());
		}else{
			setThermometer(CELCIUS_THERMOMETER);
			convertTemperatureTo(CELCIUS_THERMOMETER);
			unitState = new Integer(units.Metric.getEngineValue());
		}
	}
	
    private void convertTemperatureTo(int unit){
		// US symbols keep "." as the separator so the formatted text parses back as a Double;
		// "#.#" keeps at most one fraction digit, e.g. 21.111 becomes "21.1".
		DecimalFormat df = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
		if(unit == FAHRENHEIT_THERMOMETER){
			// Celsius to Fahrenheit; e.g. 20 gives 20 * 9 / 5 + 32 = 68.
			double val = (airConditionerPanel.getReturnAirLinearBargraph().getLcdValue() * 9.0 / 5.0 + 32.0);
			airConditionerPanel.getReturnAirLinearBargraph().setValueAnimated(new Double(df.format(val)));

			val = (airConditionerPanel.getSupplyAirLinearBargraph().getLcdValue() * 9.0 / 5.0 + 32.0);
			airConditionerPanel.getSupplyAirLinearBargraph().setValueAnimated(new Double(df.format(val)));

			val = (airConditionerPanel.getSupplyAirLinearBargraph().getLcdValue() * 9.0 / 5.0 + 32.0);
			airConditionerPanel.getSupplyAirFlow().setTextValue(DeviceVariableKey.supply_temp.toString(), df.format(val)+" "+FAHRENHEIT);

			val = (airConditionerPanel.getReturnAirLinearBargraph().getLcdValue() * 9.0 / 5.0 + 32.0);
			airConditionerPanel.getReturnAir().setTextValue(DeviceVariableKey.return_temp.toString(), df.format(val)+" "+FAHRENHEIT);
		}else{
			// Fahrenheit to Celsius; e.g. 68 gives (68 - 32) * 5 / 9 = 20.
			double val = ((airConditionerPanel.getReturnAirLinearBargraph().getLcdValue() - 32.0) * 5.0 / 9.0);
			airConditionerPanel.getReturnAirLinearBargraph().setValueAnimated(new Double(df.format(val)));

			val = ((airConditionerPanel.getSupplyAirLinearBargraph().getLcdValue() - 32.0) * 5.0 / 9.0);
			airConditionerPanel.getSupplyAirLinearBargraph().setValueAnimated(new Double(df.format(val)));

			val = ((airConditionerPanel.getSupplyAirLinearBargraph().getLcdValue() - 32.0) * 5.0 / 9.0);
			airConditionerPanel.getSupplyAirFlow().setTextValue(DeviceVariableKey.supply_temp.toString(), df.format(val)+" "+CELCIUS);

			val = ((airConditionerPanel.getReturnAirLinearBargraph().getLcdValue() - 32.0) * 5.0 / 9.0);
			airConditionerPanel.getReturnAir().setTextValue(DeviceVariableKey.return_temp.toString(), df.format(val)+" "+CELCIUS);

		}
	}

	/**
	 * Query that loads the status rows of the selected device and pushes each value to the panel.
	 */
	class AcQuery extends Query<SimplePropertyGroup> {
	    /**
	     * Chosen in executeQuery and read in createAndAddProperties, so a query has to execute
	     * before rows are added.
	     */
	    private DeviceVariableKey[] STATUS_KEYS;

		AcQuery() {
			// seed the generically typed Query with the concretely typed SimplePropertyGroup
			setGroup(new SimplePropertyGroup(null));
		}

		@Override
		public boolean isQueryReady() {
			// Ready only when the devices and variables subscriptions are both valid, since the
			// key set depends on the device product.
			return AirConditionerController.this.devicesTable.isSubscriptionValid() && AirConditionerController.this.variablesTable.isSubscriptionValid();
		}

		@Override
		protected int[] executeQuery() {
			if(getSelectedDeviceProduct().trim().equals(SRCOOL12K_PRODUCT)){
				STATUS_KEYS = SRCOOL12K_STATUS_KEYS;
			}else{
				STATUS_KEYS = SRCOOL_STATUS_KEYS;
			}
			// Row IDs for the chosen keys and the selected device, returned unsorted.
			return AirConditionerController.this.variablesTable.sql().select(VariablesTable.Col.id)
				.where(VariablesTable.Col.key).isEqualToOneOf(STATUS_KEYS)
				.and(VariablesTable.Col.deviceid).isEqualTo(getSelectedDeviceID())
				.executeQuery().getIntegerResults(false /* unsorted */);
		}

		@Override
		protected void createAndAddProperties(SimplePropertyGroup group, int... sortedRowIds) {
			// Fewer rows than keys means the device is missing status rows; e.g. 8 rows for the 9
			// SRCOOL12K keys logs a warning and updates nothing.
			if ( sortedRowIds.length >= STATUS_KEYS.length ) {
				for ( int rowId : sortedRowIds ) {
					DeviceVariableKey key = AirConditionerController.this.variablesTable.getKey(rowId);

					String displayValue = AirConditionerController.this.variablesTable.getCell(rowId, VariablesTable.Col.displayvalue);
					String rawValue = AirConditionerController.this.variablesTable.getCell(rowId, VariablesTable.Col.value);
					// Recording each row ID lets setSetPoint and setTemperatureUnits write back to
					// the same rows.
					AirConditionerController.this.rowIds.put(key, rowId);

                    // The compressor frequency goes through without a suffix; other rows join
                    // display value and suffix, e.g. "72" and "F" give "72 F", which the unit
                    // checks search for.
                    if (key == DeviceVariableKey.cp_hz) {
                        updateLiveText(key, rawValue, displayValue);
                    } else {
                        // A mode row whose raw value equals the OFF string halts the animator
                        // before the mode itself is processed.
                        if(key == DeviceVariableKey.mode && (rawValue.equals(i18n.OFF.getLoggableString()))) {
                            doHalt();
                        }
                        String suffix = AirConditionerController.this.variablesTable.getCell(rowId, VariablesTable.Col.suffix);
                         updateLiveText(key, rawValue, String.format("%s %s", displayValue, suffix));
                     }
                }
			} else {
				log.warn(null, "AcQuery returned %d results, expecting %d", sortedRowIds.length, STATUS_KEYS.length);
			}
		}
	}

	/**
	 * Keeps the pump-failure label in step with the events table.
	 */
	class AlarmListener extends EventsTable.Subscriber {
		@Override
		public void acceptNewTableData() {
			// A full reload retries the queries and recomputes the alarm.
			tryToFireQueries(false, "Events ready");
			updatePumpAlarmFromEngineData();
		}

		@Override
		public void acceptRowUpdate(Set<EventsTable.Col> colNames, int rowID) {
			// Only state changes of the selected device's pump-failure row cause a recomputation.
			if ( colNames.contains(EventsTable.Col.state) ) {
                int deviceID = eventsTable.getIntCell(rowID, EventsTable.Col.deviceid);
                if (deviceID == getSelectedDeviceID()) {
                    int key = eventsTable.getIntCell(rowID, EventsTable.Col.key);
                    if ( key == PUMP_FAIL_ALARM_KEY )
						updatePumpAlarmFromEngineData();
				}
            }
		}

		@Override
		public void acceptRowAdd(int rowID, boolean reset) {
            int deviceID = eventsTable.getIntCell(rowID, EventsTable.Col.deviceid);
            if (deviceID == getSelectedDeviceID()) {
                int key = eventsTable.getIntCell(rowID, EventsTable.Col.key);
                if ( key == PUMP_FAIL_ALARM_KEY )
					updatePumpAlarmFromEngineData();
            }
		}

		@Override
		public void acceptRowDelete(Collection<Integer> rowIDs) {
			boolean found = false;

			// Any matching deleted row causes a single recomputation after the loop.
			for (int rowID : rowIDs) {
                int deviceID = eventsTable.getIntCell(rowID, EventsTable.Col.deviceid);
                if (deviceID == getSelectedDeviceID()) {
                    int key = eventsTable.getIntCell(rowID, EventsTable.Col.key);
                    if ( key == PUMP_FAIL_ALARM_KEY )
						found = true;
                }
            }
			if ( found )
				updatePumpAlarmFromEngineData();
		}
	}

	/**
	 * Unhooks the controller when the component it watches leaves its ancestor hierarchy.
	 */
	class DesignHook implements AncestorListener {
		@Override
		public void ancestorAdded(AncestorEvent event) {
		}

		@Override
		public void ancestorRemoved(AncestorEvent event) {
			unhookController();
		}

		@Override
		public void ancestorMoved(AncestorEvent event) {
		}
	}


	
	/**
	 * Retries the queries whenever variable rows change.
	 */
	class VariablesListener extends VariablesTable.Subscriber {
		private boolean loadedOnce;
		
		@Override
		public void acceptNewTableData() {
			// The first full load passes false and every later load passes true.
			tryToFireQueries(loadedOnce, "ac variables ready");
			loadedOnce = true;
		}
		
		@Override
		public void acceptRowUpdate(Set<VariablesTable.Col> colNames, int rowID) {
			// Every row update retries the queries with true, whichever columns changed.
			tryToFireQueries(true, "ac variables update "+colNames);
		}
	}
	
	/**
	 * Any devices change can change the selected product, so each one retries the queries.
	 */
	class DevicesListener extends DevicesTable.Subscriber {
		private boolean loadedOnce;
		
		@Override
		public void acceptNewTableData() {
			tryToFireQueries(loadedOnce, "ac devices ready");
			loadedOnce = true;
		}
		
		@Override
		public void acceptRowUpdate(Set<DevicesTable.Col> colNames, int rowID) {
			tryToFireQueries(true, "ac devices update");
		}
		
		@Override
		public void acceptRowAdd(int rowID, boolean reset) {
			tryToFireQueries(true, "ac devices add");
		}
		
		@Override
		public void acceptRowDelete(Collection<Integer> rowIDs) {
			tryToFireQueries(true, "ac devices delete");
		}
	}

	/**
	 * Per-frame callback of the animator; no widget changes are made here.
	 */
	@Override
	public void updateAnimationProgress(float progress, boolean wrap) {

    }
}
