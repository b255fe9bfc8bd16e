package com.renvirel.paconsole2.util.jdk;

import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.LogLevel;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.jetbrains.annotations.NonNls;

/**
 * Hands out per-class user preference nodes. At JVM exit it prunes empty nodes under the
 * application's root.
 */
@NonNls
public class Prefs implements Runnable

{

	//////////
	//
	// class variables

		private static final FormattingLogger log = Debug.getLog(Prefs.class);
		/**
		 * Created when the class loads, so exactly one shutdown hook is registered.
		 */
		private static final Prefs instance = new Prefs();

	//
	// class variables
	//////////




	//////////
	//
	// custom methods

		public static Preferences userNodeForClass(Class<?> theClass, String... nodeNames)
			{return instance.get(theClass,nodeNames);
			}

	//
	// custom methods
	//////////




	//////////
	//
	// private methods

		private Preferences get(Class<?> theClass, String nodeNames[])
			{String lcClassName = theClass.getSimpleName().toLowerCase();
			// Path is the package node, then the lowercased simple class name, then each nodeName
			// in turn. For example, a.b.Foo with "x" gives /a/b/foo/x. node() creates any missing
			// nodes.
			Preferences node = Preferences.userNodeForPackage(theClass).node(lcClassName);
			for (String nodeName : nodeNames)
				node = node.node(nodeName);
			return node;
			}


		private Prefs()
			{Runtime.getRuntime().addShutdownHook(new Thread(this));
			}


	//
	// private methods
	//////////




	//////////
	//
	// interface Runnable implementation methods

	///// This implements a JVM shutdown hook that removes from our preferences
	/// tree all nodes that are empty of both data and children.

		public void run()
			{try{LinkedList<Preferences> todo	 = GenericTypeFactory.newLL();
				 // Despite the name, this holds every visited node, root included, gathered
				 // breadth-first.
				 List<Preferences> leaves = GenericTypeFactory.newAL(128);
				 Preferences root		  = Preferences.userRoot().node("com.renvirel".replace('.','/'));
				 todo.add(root);
				 while (!todo.isEmpty())
					{Preferences node = todo.removeFirst();
					 leaves.add(node);
					 for (String s : node.childrenNames())
					 	{Preferences child = node.node(s);
						 todo.add(child);
					 	}
					}
			   //
			  /// Sort leaves in reverse path name order, so leaf descendants
			 /// appear before ancestors.  That way, when an ancestor is
			/// deleted, so are its (no longer existing) children. Note that
		   /// once a preferences node has been removed, any previously
		  /// fetched references to it thereon become "stale" and start
		 /// throwing IllegalStateExceptions.
				Collections.sort(leaves, new Comparator<Preferences>()
					{public int compare(Preferences o1, Preferences o2)
						{return o2.absolutePath().compareTo(o1.absolutePath());
						}
					 });
                for (Preferences leaf : leaves)
					{try{boolean isEmpty	  = leaf.keys().length == 0;
						 boolean isChildLess  = leaf.childrenNames().length == 0;
						 // Thanks to the reverse order, a parent whose only children were just
						 // removed now reports none and is removed too.
						 if (isEmpty && isChildLess)
						 	{if (log.getLevel().compareTo(LogLevel.DEBUG) <= 0)
						 		System.err.printf("Removing empty prefs node '%s'\n", leaf);
                             leaf.removeNode();
						 	}
					    }
					 catch (IllegalStateException e)
					    {Misc.printLimitedStackTrace(e);	// avoid flushing exception
                        }
					}
		  		// Persists the removals. A BackingStoreException is only logged, so shutdown
		  		// continues.
		  		root.flush();
			   }
			catch (BackingStoreException e)
				{log.unexpectedWarn(e);
				}
			}

	//
	// interface Runnable implementation methods
	//////////

	}
