/*
 * String constants, implicitly public static final because they are interface fields.
 */
package com.renvirel.paconsole2.model.constants;

public interface SharedConstants {
	String COM_DOT_RENVIREL		= "com.renvirel";
	String TRUE						= "true";
	String ENABLE_CLIPBOARD_DESIGN_TIME	= "enable.clipboard.design.time";
}
