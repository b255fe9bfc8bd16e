package com.renvirel.paconsole2.nimbus;

public class LoadJdk7Support {

	// Touch the Java 7 specific Nimbus classes so a wrong runtime version is reported early
	static {
		// Loading these classes fails with UnsupportedClassVersionError on a runtime too old for
		// them.
		try {
			NimbusLookAndFeelAdapter.class.getName();
			NimbusPainterAdapter.class.getName();
			NimbusState.class.getName();
		}
		catch (UnsupportedClassVersionError version) {
			System.err.println("Wrong Java version, expecting 1.7");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
