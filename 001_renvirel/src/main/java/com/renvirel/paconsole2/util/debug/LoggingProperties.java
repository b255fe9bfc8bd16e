/*
 * Installs java.util.logging handlers on a Logger from settings held in this Properties map.
 * addHandlers reads comma-separated handler class names, builds each one and gives it a formatter
 * through setFormatter. Per-class settings use keys made of the class name, a dot and a suffix. At
 * design time file handlers are skipped and a DesignTimeHandler is added, and a log directory that
 * can't be created goes into the returned list rather than being thrown.
 */
package com.renvirel.paconsole2.util.debug;

import com.renvirel.paconsole2.designtools.debug.DesignTimeHandler;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.beans.Beans;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Properties;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class LoggingProperties extends Properties

{

	//////////
	//
	// constants

		private static final Pattern COMMA = Pattern.compile(",");
		private static final String COUNT = "count";
		private static final String FORMATTER = "formatter";
		private static final String LIMIT = "limit";
		/**
		 * Token in LOG_DIR replaced with the user.home system property, or "." when that property
		 * is unset.
		 */
		private static final String USR_HOME = "%h";

		private static final String CANT_CREATE_LOG_DIR = "Can't create a log directory at %s";
        private static final String LOG_DIR = "%h/paconsole2/logs/";
        /**
         * Default FileHandler pattern: FileHandler expands %h to the home directory, %u to a
         * unique number and %g to the rotation generation.
         */
        private static final String PACONSOLE2_LOG = "%h/paconsole2/logs/paconsole2.%u.%g.log";
        private static final String PATTERN = "pattern";
        private static final String USER_HOME = "user.home";

	//
	// constants
	//////////




	//////////
	//
	// custom methods

		List<String> addHandlers(Logger log)
			{List<String> failures = GenericTypeFactory.newLL();
			for (String handlerName : getHandlerNames())
				{Class<?> handlerClass;
				try{handlerClass = Class.forName(handlerName);
					// Only FileHandler and ConsoleHandler get special setup; any other class needs
					// a public no-arg constructor, and a lookup, cast or construction failure is
					// rethrown unchecked, skipping the remaining names.
					if (java.util.logging.FileHandler.class.equals(handlerClass))
						{if (!Beans.isDesignTime())
							addFileHandler(log, failures);
						}
					else if (ConsoleHandler.class.equals(handlerClass))
						addConsoleHandler(log);
					else
						log.addHandler((Handler)handlerClass.getConstructor().newInstance());
				   }
				catch(Exception e)
					{throw new RuntimeException(e);}
				}

		//// Add a handler to help support the GUI designer at design time.

			if (Beans.isDesignTime())
				{Handler handler = new DesignTimeHandler();
				setFormatter(handler);
				log.addHandler(handler);
				}
			return failures;
			}




	//////////
	//
	// private methods

		private void addFileHandler(Logger log, List<String> failures)
			throws IOException
			{if (!ensureLogDirExists())
				{failures.add(String.format(CANT_CREATE_LOG_DIR, getLogDir()));
				// Recorded rather than thrown, so the caller still gets the other handlers.
				return;
				}
			Class<java.util.logging.FileHandler> c = java.util.logging.FileHandler.class;
			String pattern 		= getProperty(c, PATTERN, PACONSOLE2_LOG);
			// Read from keys such as java.util.logging.FileHandler.limit; a non-numeric value
			// makes Integer.valueOf throw, and addHandlers rethrows that unchecked.
			int limit	 		= getProperty(c, LIMIT,	1000000);
			int count	 		= getProperty(c, COUNT,	7);
			try{java.util.logging.FileHandler handler = new java.util.logging.FileHandler(pattern, limit, count, true);
				setFormatter(handler);
				log.addHandler(handler);
				}
			catch(Exception e)
				{System.err.println("Failed to initialize logging");
				Misc.printLimitedStackTrace(e);
				// Outside design time, a file handler that can't be opened ends the JVM with
				// status -1.
				if (!Beans.isDesignTime())
					System.exit(-1);
				}
			}


		private static boolean ensureLogDirExists()
			throws IOException
			{File dir = getLogDir();
			// True when the directory exists or mkdirs creates it with its parents; a plain file
			// at that path fails both tests.
			return dir.isDirectory() || dir.mkdirs();
			}


		private static File getLogDir()
			throws IOException
			{File dir = new File(LOG_DIR.replace(USR_HOME, System.getProperty(USER_HOME, ".")));
			// For example, user.home /home/u gives /home/u/paconsole2/logs; canonicalising may
			// throw IOException.
			return dir.getCanonicalFile();
			}


		private void addConsoleHandler(Logger log)
			{Handler handler = new ConsoleHandler();
			setFormatter(handler);
			log.addHandler(handler);
			}


		/**
		 * Splits on commas and trims, so "a, b" gives [a, b]; an empty property gives one empty
		 * name, which Class.forName rejects.
		 */
		private String[] getHandlerNames()
			{String[] names = COMMA.split(getProperty("handlers", ConsoleHandler.class.getName()));
			for (int i = 0; i < names.length; i++)
				names[i] = names[i].trim();
			return names;
			}


		/**
		 * Reads <handler class>.formatter, defaulting to FixedFormatter; the class needs a public
		 * no-arg constructor.
		 */
		public void setFormatter(Handler handler)
			{String className = getProperty(handler.getClass(), FORMATTER, FixedFormatter.class.getName());
			try{Formatter formatter = (Formatter)Class.forName(className).getConstructor().newInstance();
				handler.setFormatter(formatter);
				}
			catch(Exception e)
				{throw new RuntimeException(e);
				}
			}



		private int getProperty(Class<?> aClass, String suffix, int defaultValue)
			{String	value = getProperty(aClass.getName()+'.'+suffix, null);
			if (value == null)
				return(defaultValue);
			return(Integer.valueOf(value));
			}


		private String getProperty(Class<?> aClass, String suffix, String defaultValue)
			{return getProperty(aClass.getName()+'.'+suffix, defaultValue);
			}

	//
	// private methods
	//////////

	}
