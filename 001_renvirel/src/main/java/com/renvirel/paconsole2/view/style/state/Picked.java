/*
 * Button state matched against StylePropertyName.Picked in ButtonState's client-property list.
 */
package com.renvirel.paconsole2.view.style.state;

import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

public class Picked extends ButtonState {

	public Picked() {
		super(StylePropertyName.Picked);
	}
}
