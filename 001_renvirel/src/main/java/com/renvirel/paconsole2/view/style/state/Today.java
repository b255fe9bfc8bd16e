/*
 * Button state matched against StylePropertyName.Today, added through ButtonState.addState.
 */
package com.renvirel.paconsole2.view.style.state;

import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

public class Today extends ButtonState {

	public Today() {
		super(StylePropertyName.Today);
	}
}
