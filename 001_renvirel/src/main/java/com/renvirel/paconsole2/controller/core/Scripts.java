/*
 * Holds one shared set of Script objects, built when the class initializes from system properties
 * whose keys match script:<digits>, and passes each data quality event to every script in that
 * set. The constructor scans the property keys, load() creates each named class through its public
 * no-argument constructor, and onEvent() walks the set on the event thread.
 */
package com.renvirel.paconsole2.controller.core;

import com.renvirel.paconsole2.model.core.DataQualityEvent;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Scripts {

	private static final FormattingLogger log = Debug.getLog(Scripts.class);

	/**
	 * matches() needs the whole key to match, so script:12 qualifies but script:12x does not.
	 */
	private static final Pattern SCRIPT_D = Pattern.compile("^script:\\d+");
	private final static Scripts instance = new Scripts();
	private final Set<Script> scripts = GenericTypeFactory.newHS(8);

	public static Scripts get() {
		return instance;
	}

	/**
	 * Dispatches event to observers.
	 * 
	 * @param qual
	 *            the data quality type
	 */
	public void onEvent(DataQualityEvent.Type qual) {
		AppController.mustBeEventThread(getClass());
		for (Script s : scripts) {
			s.onDataQualityEvent(this, qual);
		}
	}

	// Loads the script classes named by "script:<n>" system properties
	private Scripts() {
		Matcher matcher;
		for (Object name : System.getProperties().keySet()) {
			matcher = SCRIPT_D.matcher(name.toString());
			if (matcher.matches()) {
				String value = System.getProperty(name.toString());
				if (!value.isEmpty()) {
					log.info(null, "Found script name '%s'", value);
					load(value);
				}
			}
		}
	}

	private void load(String name) {
		try {
			@SuppressWarnings("unchecked")
			Class<Script> cls = (Class<Script>) Class.forName(name);

			Script s = cls.getConstructor().newInstance();
			scripts.add(s);
			log.info(null, "Loaded script %s", name);
		} catch (Exception e) {
			// A class that cannot be found or lacks a public no-argument constructor is logged and
			// skipped, so the other scripts still load.
			log.unexpectedWarn(e);
		}
	}

}
