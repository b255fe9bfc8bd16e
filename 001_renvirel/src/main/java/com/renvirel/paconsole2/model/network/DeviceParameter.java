/*
 * Names the device attributes shown to the user, with toString returning the localized label for
 * each constant from i18n.
 */
package com.renvirel.paconsole2.model.network;

import com.renvirel.paconsole2.resources.i18n;

public enum DeviceParameter {
	hostName,
	product,
	location,
	engineType,
	engineVersion
	;

	@Override public String toString() {
		switch (this) {
			case		hostName:		return i18n.HOST_LABEL.getUserString();
			case		product:		return i18n.MODELNAME.getUserString();
			case		location:		return i18n.LOCATION.getUserString();
			case		engineType:		return i18n.TYPE.getUserString();
			case		engineVersion:	return i18n.VERSION.getUserString();

			default:					return null;
		}
	}
}
