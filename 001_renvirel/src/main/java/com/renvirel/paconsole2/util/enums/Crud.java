/*
 * Create, read, update and delete, tagged with package-visible codes 0 to 3.
 */
package com.renvirel.paconsole2.util.enums;

public enum Crud

	{
	CREATE				(0x0000),
	READ				(0x0001),
	UPDATE				(0x0002),
	DELETE				(0x0003);

	int		code;

	 Crud(int code)
		{this.code = code;
		}

	}
