package com.renvirel.paconsole2.controller.core;

/**
 * Thread group names.
 */
public enum ThreadGroupName {
	
	PaConsole2ThreadPool,
	PaConsole2AppThreads;

	@Override
	public String toString() {
		// Prefixes the package root, e.g. "com.renvirel.PaConsole2ThreadPool"; name() still gives
		// the bare constant.
		String name = super.toString();
		return String.format("%s.%s", "com.renvirel", name);
	}
}
