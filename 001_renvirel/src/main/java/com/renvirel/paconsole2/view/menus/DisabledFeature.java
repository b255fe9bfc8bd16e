package com.renvirel.paconsole2.view.menus;

/**
 * Which features are disabled.
 */
@SuppressWarnings("SpellCheckingInspection")
public enum DisabledFeature
{
	/**
	 * No feature is disabled.
	 */
	none,

	/**
	 * Device selection is disabled.
	 */
	deviceSelection,
}
