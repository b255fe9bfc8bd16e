/*
 * Lets subclasses define named Nimbus states through State's constructor.
 */
package com.renvirel.paconsole2.nimbus;

import com.sun.java.swing.plaf.nimbus.State;

public abstract class NimbusState extends State {

	protected NimbusState(String name) {
		super(name);
	}
}
