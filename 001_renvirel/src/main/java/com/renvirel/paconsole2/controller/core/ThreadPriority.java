/*
 * Maps each named level to a java.lang.Thread priority, from the maximum for timeCritical down to
 * the minimum for pokey.
 */
package com.renvirel.paconsole2.controller.core;

/**
 * Priority values for threads.
 */
public enum ThreadPriority {
	timeCritical(Thread.MAX_PRIORITY),
	important(Thread.MAX_PRIORITY - 1),
	normal(Thread.NORM_PRIORITY), pokey(Thread.MIN_PRIORITY), ;

	private final int priority;

	ThreadPriority(int priority) {
		this.priority = priority;
	}

	public int getPriority() {
		return priority;
	}

}
