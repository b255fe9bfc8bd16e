package com.renvirel.paconsole2.view.menus;

/**
 * Controls a button's dependence on various characteristics of a device's connection.
 */
@SuppressWarnings("SpellCheckingInspection")
public enum ConnectionDependence
{
	/**
	 * The feature has no dependence on device connection and is always operational.
	 */
	none,

	/**
	 * The button is always hidden and disabled.
	 */
	buttonNotAvailable,

	/**
	 * Engine is connected and logged in.
	 */
	engineConnected,

	/**
	 * When the engine is connected, and the engine has passed validity testing. The engine can be connected but the connection not considered valid by virtue of the engine having 0
	 * devices.
	 */
	engineConnectedAndValid,

	/**
	 * Whether the device is a webcard or not.
	 */
	webcard,

	/**
	 * Network having a selected device to do stuff.
	 */
	netModelDeviceSelect,
}
