package com.renvirel.paconsole2.view.menus;

/**
 * Controls how this feature is selected dependent on selected device.
 */
@SuppressWarnings("SpellCheckingInspection")
public enum FeatureDependence
{
	/**
	 * The feature has no dependence on device features.
	 */
	none,

	/**
	 * The feature depends upon Controls being present on the selected device.
	 */
	controlsSupport,

	/**
	 * The feature depends upon Loads being present on the selected device.
	 */
	loadsSupport,

	/**
	 * The feature depends upon Load Groups being present on the selected device.
	 */
	loadGroupsSupport,

	/**
	 * The feature depends upon schedulable controls or controllable loads being present.
	 */
	schedulesSupport,
}
