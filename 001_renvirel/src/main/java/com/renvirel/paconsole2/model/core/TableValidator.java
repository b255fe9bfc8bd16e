/*
 * Checks that the Java key constants cover the engine's tables and key headers. run passes each
 * TableName to runTests inside an EventThreadAction. runTests registers a one-time subscriber for
 * that table: the variables and events tables get checkers, and every other table only gets a load
 * message. Each checker compares its table's shortlabels with the DeviceVariableKey or EventKey
 * constants. It then reads the matching keys header and looks up each #define value, printing
 * sorted lists of gaps to standard error as enum-constant-style lines.
 */
package com.renvirel.paconsole2.model.core;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.core.EventThreadAction;
import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EventKey;
import com.renvirel.paconsole2.model.edt.EventsTable;
import com.renvirel.paconsole2.model.edt.VariablesTable;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.misc.OS;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Loads every engine table and reports shortlabels and engine #defines that have no matching
 * {@link DeviceVariableKey} or {@link EventKey} constant.
 */
public class TableValidator implements Runnable {

	private static final FormattingLogger log = Debug.getLog(TableValidator.class);
	/**
	 * The greedy first group ends at the last "0x" on the line, so replaceAll("0x$2") keeps only
	 * the alphanumeric run after it: "#define A 0x1F // x" becomes "0x1F". A line with no "0x"
	 * does not match and comes back whole, which Integer.decode then rejects.
	 */
	private static final Pattern DEFINE = Pattern.compile("(.+0x)([0-9a-zA-Z]+)(.*)");
	private static final String LB_DEFINE = "#define";
	/**
	 * Events shortlabel that gets a leading underscore before the EventKey lookup, the same as
	 * labels that start with a digit.
	 */
	public static final String OVERLOAD = "overload";

	private final AppDataModel appDataModel;

	public TableValidator(AppController appController) {
		this.appDataModel = appController.getModel();
	}

	@Override
	public void run() {
		log.error(null, "Loading all the engine tables.");
		// Each action only registers a subscriber, so the checks run later, when the subscribers
		// are handed their table data.
		for (final TableName tableName : TableName.values()) {
			new EventThreadAction() {
				@Override
				protected void invokeImpl() {
					TableValidator.this.runTests(tableName);
				}
			}.invoke();
		}
	}

	private void runTests(TableName tableName) {
		log.debug(null, "Loading table: %s", tableName);
		switch (tableName) {
		case variables:
			appDataModel.subscribeOnce(tableName, new VariablesSubscriber());
			break;
		case events:
			appDataModel.subscribeOnce(tableName, new EventsSubscriber());
			break;
		// Tables with no checker are only loaded and logged.
		default:
			appDataModel.subscribeOnce(tableName, new GenericSubscriber(tableName));
		}
	}

	static class GenericSubscriber extends TableSubscriber {
		private final TableName tableName;

		GenericSubscriber(TableName tableName) {
			this.tableName = tableName;
		}

		@Override
		public void acceptNewTableData() {
			log.debug(null, "Loaded table: %s", tableName);
		}
	}

	class VariablesSubscriber extends VariablesTable.Subscriber {

		@Override
		public void acceptNewTableData() {
			// The table is read back from the model rather than passed in, and the cast relies on
			// the variables entry holding a VariablesTable.
			VariablesTable variablesTable = (VariablesTable) appDataModel.get(TableName.variables);
			List<String> missingFields = findMissingFields(variablesTable);
			if (!missingFields.isEmpty()) {
				System.err.println("List of shortlabels for which I do not have a DeviceVariableKey field.");
				// The sort uses the whole formatted line, so the result is ordered by shortlabel.
				Collections.sort(missingFields);
				for (String line : missingFields) {
					System.err.println(line);
				}
			}
			// A header that cannot be read is logged and only skips this second report, because
			// the shortlabel report has already been printed.
			try {
				List<String> missingEngineCols = findMissingEngineCols();
				if (!missingEngineCols.isEmpty()) {
					System.err.println("List of variable #defines for which I have no DeviceVariableKey.");
					Collections.sort(missingEngineCols);
					for (String line : missingEngineCols) {
						System.err.println(line);
					}
				}
			} catch (IOException e) {
				log.unexpectedError(e);
			}
			log.warn(null, "Loaded variables table");
		}

		/**
		 * Returns one line for each distinct shortlabel that DeviceVariableKey.valueOf rejects.
		 * Only the first row with a given label is checked, so that row's key is the one reported.
		 */
		private List<String> findMissingFields(VariablesTable variablesTable) {
			List<String> missing = GenericTypeFactory.newAL(DeviceVariableKey.values().length);
			List<String> seenLabels = GenericTypeFactory.newAL(DeviceVariableKey.values().length);
			for (int rowID : variablesTable.getRowIDs()) {
				String shortlabel = variablesTable.getCell(rowID, VariablesTable.Col.shortlabel);
				// A leading digit gets an underscore because a Java enum constant cannot start
				// with one: "5abc" is looked up as "_5abc". The label must be non-empty, since
				// charAt(0) throws on an empty string.
				if (Character.isDigit(shortlabel.charAt(0))) {
					shortlabel = '_' + shortlabel;
				}
				if (!seenLabels.contains(shortlabel)) {
					seenLabels.add(shortlabel);
					try {
						DeviceVariableKey.valueOf(shortlabel);
					} catch (IllegalArgumentException ignored) {
						// Keeps the low 24 bits: 0x340012ab becomes 0x12ab, which %05x prints as
						// "012ab".
						int key = variablesTable.getIntCell(rowID, VariablesTable.Col.key) & 0x00ffffff;
						missing.add(String.format("%s(0x34000000 | 0x%05x),", shortlabel, key));
					}
				}
			}
			return missing;
		}

		/**
		 * Collects #define lines from the variables keys header, keyed by the full line text so
		 * identical lines count only once. Returns the lines whose value fails to parse or that
		 * fromPartialEngineKey does not resolve. The path is relative to the working directory:
		 * three levels up on Mac OS X and one level up elsewhere. A missing file throws
		 * IOException before any parsing.
		 */
		private List<String> findMissingEngineCols() throws IOException {
			File src = new File("../common/src/keys/variablekeys.h").getCanonicalFile();
			if (OS.isMacOSX()) {
				src = new File("../../../common/src/keys/variablekeys.h").getCanonicalFile();
			}

			Map<String, Integer> definedKeys = GenericTypeFactory.newHM(DeviceVariableKey.values().length);
			List<String> missing = GenericTypeFactory.newAL(DeviceVariableKey.values().length);

			LineNumberReader reader = new LineNumberReader(new FileReader(src));
			try {
				String line = reader.readLine();
				while (line != null) {
					// The include-guard #define carries no key and is skipped.
					if (line.startsWith(LB_DEFINE) && !line.contains("INC_VARIABLEKEYS_H")) {
						String define = DEFINE.matcher(line).replaceAll("0x$2");
						try {
							// Integer.decode reads the text as hex. A value above 0x7fffffff, or
							// one containing a letter past f, throws here, and the raw line is
							// reported instead.
							definedKeys.put(line, Integer.decode(define));
						} catch (NumberFormatException e) {
							log.unexpectedError(e);
							missing.add(line);
						}
					}
					line = reader.readLine();
				}
			} finally {
				// The reader is closed even if a read throws, and the IOException still reaches
				// the caller.
				reader.close();
			}

			// HashMap order is arbitrary, and the caller sorts the result. A NumberFormatException
			// from the lookup also marks the line as missing.
			for (Map.Entry<String, Integer> entry : definedKeys.entrySet()) {
				try {
					if (DeviceVariableKey.fromPartialEngineKey(entry.getValue()) == null) {
						missing.add(entry.getKey());
					}
				} catch (NumberFormatException e) {
					log.unexpectedError(e);
					missing.add(entry.getKey());
				}
			}

			return missing;
		}

	}

	class EventsSubscriber extends VariablesTable.Subscriber {
		@Override
		public void acceptNewTableData() {

			EventsTable eventsTable = (EventsTable) appDataModel.get(TableName.events);
			List<String> missingFields = findMissingFields(eventsTable);
			if (!missingFields.isEmpty()) {
				System.err.println("List of shortlabels for which I do not have a EventKey field.");
				Collections.sort(missingFields);
				for (String line : missingFields) {
					System.err.println(line);
				}
			}
			try {
				List<String> missingEngineCols = findMissingEngineCols();
				if (!missingEngineCols.isEmpty()) {
					System.err.println("List of variable #defines for which I have no EventKey.");
					Collections.sort(missingEngineCols);
					for (String line : missingEngineCols) {
						System.err.println(line);
					}
				}
			} catch (IOException e) {
				log.unexpectedError(e);
			}
			log.warn(null, "Loaded events table");
		}

		private List<String> findMissingFields(EventsTable eventsTable) {
			List<String> missing = GenericTypeFactory.newAL(EventKey.values().length);
			List<String> seenLabels = GenericTypeFactory.newAL(EventKey.values().length);
			for (int rowID : eventsTable.getRowIDs()) {
				String shortlabel = eventsTable.getCell(rowID, EventsTable.Col.shortlabel);
				// Unlike variables, "overload" is prefixed too, so it is looked up as "_overload".
				if (Character.isDigit(shortlabel.charAt(0)) || OVERLOAD.equals(shortlabel)) {
					shortlabel = '_' + shortlabel;
				}
				if (!seenLabels.contains(shortlabel)) {
					seenLabels.add(shortlabel);
					try {
						EventKey.valueOf(shortlabel);
					} catch (IllegalArgumentException ignored) {
						int key = eventsTable.getIntCell(rowID, EventsTable.Col.key) & 0x00ffffff;
						// This uses six hex digits where variables use five, so 0x12ab prints as
						// "0012ab".
						missing.add(String.format("%s(0x33000000 | 0x%06x),", shortlabel, key));
					}
				}
			}
			return missing;
		}

		private List<String> findMissingEngineCols() throws IOException {
			File src;
			// Windows and other systems resolve the same path; only Mac OS X goes three levels up.
			if ( OS.isMacOSX() ) {
				src = new File("../../../common/src/keys/eventkeys.h").getCanonicalFile();
			}
			else if ( OS.isWindows() ) {
				src = new File("../common/src/keys/eventkeys.h").getCanonicalFile();
			}
			else { //Linux
				src = new File("../common/src/keys/eventkeys.h").getCanonicalFile();
			}

			Map<String, Integer> definedKeys = GenericTypeFactory.newHM(EventKey.values().length);
			List<String> missing = GenericTypeFactory.newAL(EventKey.values().length);

			LineNumberReader reader = new LineNumberReader(new FileReader(src));
			try {
				String line = reader.readLine();
				while (line != null) {
					// Parsing is the same as for the variables header, skipping this header's own
					// include guard.
					if (line.startsWith(LB_DEFINE) && !line.contains("INC_EVENTKEYS_H")) {
						String define = DEFINE.matcher(line).replaceAll("0x$2");
						try {
							definedKeys.put(line, Integer.decode(define));
						} catch (NumberFormatException e) {
							log.unexpectedError(e);
							missing.add(line);
						}
					}
					line = reader.readLine();
				}
			} finally {
				reader.close();
			}

			for (Map.Entry<String, Integer> entry : definedKeys.entrySet()) {
				try {
					if (EventKey.fromPartialEngineKey(entry.getValue()) == null) {
						missing.add(entry.getKey());
					}
				} catch (NumberFormatException e) {
					log.unexpectedError(e);
					missing.add(entry.getKey());
				}
			}

			return missing;
		}
	}

}
