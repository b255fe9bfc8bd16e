package com.renvirel.iplookup;

/**
 * Useful if you want to break out event handling when a selected address has been chosen.
 */
public interface IpAddressHandler
{
	/**
	 * Called for each registered handler on double click or Accept.
	 */
	void acceptIpAddress();
}
