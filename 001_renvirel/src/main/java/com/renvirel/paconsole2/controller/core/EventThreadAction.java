package com.renvirel.paconsole2.controller.core;

import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.Misc;

import java.beans.Beans;

import javax.swing.SwingUtilities;

/**
 * An action that must be performed by the event thread.
 */
public abstract class EventThreadAction implements Runnable {

	private static final FormattingLogger log = Debug
			.getLog(EventThreadAction.class);

	// Error messages
	private final static String CALL_CONTEXT = "Calling context",

	INFINITE_LOOP = "Infinite loop initiated from ",

	INVOCATION_TRACE_FOR = "Invocation trace for the unexpected error",

	STACK_TRACE_TOO_SHORT = "Stack trace too short: ",

	UNEXPECTED_ERROR = "EventThreadActionRunner caught an unexpected error";

	// Index of the caller we are interested in within the calling context's
	// stack trace
	private final static int CALLER_IDX = 2;

	// Used to analyze whether there is a recursive call
	private final Throwable callingContext = new Throwable(CALL_CONTEXT);

	/**
	 * callingContext is created with each action, so its stack shows where the action was built,
	 * not where invoke is called.
	 */
	protected EventThreadAction() {
	}

	protected abstract void invokeImpl();

	public final void invoke() {
		StackTraceElement infiniteCaller;

		// A recursive creation is logged and the thread interrupted instead of queuing another
		// action.
		if ((infiniteCaller = isInfiniteLoop()) != null) {
			// We pass an exception to try to force a backtrace message
			log.error(new StackOverflowError(), INFINITE_LOOP
					+ infiniteCaller);
			Thread.currentThread().interrupt();
		} else {
			// invokeLater always queues run() on the event thread, even when called from it.
			SwingUtilities.invokeLater(this);
		}
	}

	@Override
	@SuppressWarnings("ConstantConditions")
	public void run() {
		// Throwable is caught so a failing action stops here; both the error and the creation
		// stack are logged.
		try {
			invokeImpl();
		} catch (Throwable e) {
			log.error(e, UNEXPECTED_ERROR);
			log.error(callingContext, INVOCATION_TRACE_FOR);
		}
	}

	// Tell if this is an infinite loop
	private StackTraceElement isInfiniteLoop() {
		StackTraceElement[] trace;
		StackTraceElement caller;
		int n;

		trace = callingContext.getStackTrace();

		if (trace.length <= CALLER_IDX) {
			log.error(callingContext, STACK_TRACE_TOO_SHORT);
			return null;
		}

		// For a direct subclass, frame 0 is this constructor, 1 the subclass constructor and 2 the
		// code creating the action.
		caller = trace[CALLER_IDX];

		for (n = CALLER_IDX + 1; n < trace.length; ++n) {
			StackTraceElement element = trace[n];

			// Equal elements share class, method, file and line, so the creating frame reappearing
			// deeper means recursive creation.
			if (caller.equals(element)) return caller; // Recursive invocation
		}
		return null;
	}

	/**
	 * Copies the calling context to the clip board
	 *
	 * @return a status message
	 */
	public String callingContextToClipBoard() {
		// At design time copying is skipped unless the enable.clipboard.design.time system
		// property is "true"; the message is returned either way.
		if (!Beans.isDesignTime()
				|| Boolean.getBoolean("enable.clipboard.design.time")) {
			Misc.copyStackTraceToClipboard(callingContext);
		}

		return "See the clipboard";
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder(128);
		sb.append("EventThreadAction");
		sb.append("{callingContext=").append(
				callingContext.getStackTrace()[CALLER_IDX]);
		sb.append('}');
		return sb.toString();
	}
}
