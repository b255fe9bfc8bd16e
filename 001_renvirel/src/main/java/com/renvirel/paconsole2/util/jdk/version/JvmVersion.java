/*
 * Parses a dotted Java version string into four integers, major, minor, revision and build, and
 * orders two versions by them. Parts missing from the string stay 0, and an early-access third
 * part is logged as a warning and read without its suffix.
 */
package com.renvirel.paconsole2.util.jdk.version;

import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;

import java.util.StringTokenizer;
import java.util.regex.Pattern;

@SuppressWarnings("ResultOfMethodCallIgnored")

class JvmVersion

{

	//////////
	//
	// constants

		private static final	FormattingLogger log = Debug.getLog(JvmVersion.class);
		private static final	String	EARLY_ACCESS = "Early access JVM (%s) in use";

		private static final Pattern UNDERSCORE = Pattern.compile("_");
		private static final Pattern DASH		= Pattern.compile("-");

		private static final String EA			= "-ea";

	//
	// constants
	//////////




	//////////
	//
	// instance variables

		private static final int	MAJOR	= 0;
		private static final int	MINOR	= 1;
		private static final int	REV		= 2;
		private static final int	BUILD	= 3;

		/**
		 * Indexed by MAJOR, MINOR, REV and BUILD; a part the string lacks stays 0.
		 */
		private final int parsed[] = new int[]{0,0,0,0};

	//
	// instance variables
	//////////




	//////////
	//
	// constructors

		JvmVersion(String rawVersion)
			{StringTokenizer tokenizer = new StringTokenizer(rawVersion, ".");
			if (tokenizer.hasMoreTokens())
				{parsed[MAJOR] = Integer.valueOf(tokenizer.nextToken());
				if (tokenizer.hasMoreTokens())
					{parsed[MINOR] = Integer.valueOf(tokenizer.nextToken());
					if (tokenizer.hasMoreTokens())
						{String s = tokenizer.nextToken();
						 if (s.endsWith(EA))
						 	{log.warn(null, EARLY_ACCESS, rawVersion);
							 // "0_10-ea" splits at the dash to "0_10", then at the underscore to
							 // revision 0 and build 10.
							 String[] split = DASH.split(s);
							 split = UNDERSCORE.split(split[0]);
							 parsed[REV] 	= Integer.valueOf(split[0]);
							 if (split.length > 1)
							 	parsed[BUILD] 	= Integer.valueOf(split[1]);
						 	}
						 else
						 	{String[] split = UNDERSCORE.split(s);
							 parsed[REV] 		= Integer.valueOf(split[0]);
							 if (split.length > 1)
							 	parsed[BUILD] 	= Integer.valueOf(split[1]);
						    }
					   }
				    }
			   }
		    }

	//
	// constructors
	//////////




	//////////
	//
	// custom methods

		public boolean isNewer(JvmVersion other)
			{for (int i=0; i<parsed.length; i++)
				{int field = parsed[i];
		 			 // The first differing part decides: 1.6.0_10 against 1.6.0_7 is newer at
		 			 // build, and equal versions fall through to false.
		 			 if (other.parsed.length > i && field < other.parsed[i]) return(false);
					 else if (other.parsed.length <= i || field > other.parsed[i]) return(true);
				}
			return false;
			}

	//
	// custom methods
	//////////




	//////////
	//
	// System.Object overrides

		public String toString()
			{return String.format("%d.%d.%d_%d", parsed[MAJOR], parsed[MINOR], parsed[REV], parsed[BUILD]);
			}

	//
	// System.Object overrides
	//////////

	}
