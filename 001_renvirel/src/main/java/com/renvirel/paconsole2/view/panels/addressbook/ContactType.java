/*
 * Enumerates address-book contact kinds and maps each one to the engine protocol value used when
 * filtering contact tables.
 */
package com.renvirel.paconsole2.view.panels.addressbook;

import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.HttpProtocolType;
import com.renvirel.paconsole2.model.constants.SnmpVersion;

public enum ContactType {
	none,
	email,
	snmpGeneric, // for older versions of PDU engine
	snmp1,
	snmp2c,
	snmp3,
	http,
	https;

	/**
	 * none and email have no engine protocol and throw. snmpGeneric shares v1 with snmp1.
	 */
	public EngineEnum getEngineEnum() {
		switch(this) {
			case none:
				throw new UnsupportedOperationException();

			case email:
				throw new UnsupportedOperationException();

			case snmpGeneric:
			case snmp1:
				return SnmpVersion.v1;

			case snmp2c:
				return SnmpVersion.v2c;

			case snmp3:
				return SnmpVersion.v3;

			case http:
				return HttpProtocolType.http;

			case https:
				return HttpProtocolType.https;
		}
		// Reached only if a constant is missing from the switch.
		throw new UnsupportedOperationException();
	}
}
