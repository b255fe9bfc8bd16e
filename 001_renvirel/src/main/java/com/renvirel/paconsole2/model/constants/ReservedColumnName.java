/*
 * Four column names held as plain constants with no added behaviour.
 */
package com.renvirel.paconsole2.model.constants;

public enum ReservedColumnName {
	id,
	agentid,
	rowstatus,
	deviceid
	;
}
