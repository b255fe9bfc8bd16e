/*
 * Forces three Nimbus adapter classes to load on initialization, reporting class-version errors
 * briefly and other failures with stack traces.
 */
package com.renvirel.paconsole2.nimbus;

public class LoadJdk6Support {

	static {
		try {

			NimbusLookAndFeelAdapter.class.getName();
			NimbusPainterAdapter.class.getName();
			NimbusState.class.getName();
		}
		catch (UnsupportedClassVersionError ignore) {
			System.err.println("Wrong Java version, expecting 1.6");
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
