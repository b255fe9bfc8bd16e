/*
 * Kinds of address entry. toString returns the localized label, so anything that prints the enum
 * shows translated text.
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.resources.i18n;

public enum IpAddressType {
	v4,
	v6,
	hostName;

	@Override
	public String toString() {
		switch(this){
			case v4:			return i18n.IPV4.getUserString();
			case v6:			return i18n.IPV6.getUserString();
			case hostName:		return i18n.HOST_NAME.getUserString();
			default:			return super.toString();
		}
	}
}
