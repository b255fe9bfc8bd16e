/*
 * Base for named Nimbus states; the name goes unchanged to State.
 */
package com.renvirel.paconsole2.nimbus;

import javax.swing.plaf.nimbus.State;

@SuppressWarnings("restriction")
public abstract class NimbusState extends State {

	protected NimbusState(String name) {
		super(name);
	}
}
