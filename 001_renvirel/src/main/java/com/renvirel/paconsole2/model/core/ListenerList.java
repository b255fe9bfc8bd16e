package com.renvirel.paconsole2.model.core;

import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.view.core.TlPanel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A listener registry for an {@link EngineDataTable}.
 *<p>
 * The primary issue with listeners is the listener leak;  a
 * panel is displayed, a listener is hooked, and then it is
 * hidden, but not disposed.  The best we can do is track
 * ownership of the listeners and remove them when the owner
 * is hidden with a call to unhookAll(owner).
 * <p>
 * The storage data structures are maintained to optimize
 * for hook/unhook, not iteration.  An "owner" is a component
 * (TlPanel) that registered a listener.
 * <p>
 * Listeners without an owner are registered with
 * hookPermanentListener.
 *
 * The primary entry points are 
 *<li> {@link #hookPermanentListener(Object)}
 *<li> {@link #hookOwnedListener(TlPanel, Object)}
 *<li> {@link #unhookOwnedListener(TlPanel, Object)}
 *<li> {@link #unhookAll(TlPanel)}
 */    
public class ListenerList<T> implements Iterable<T>
{

	private static final FormattingLogger log = Debug.getLog(ListenerList.class);


	/**
	 * All the registered listeners, listed in order of their owners.
	 * This structure is optimized for hookOwnedListener() and unhookOwnedListener(),
	 * since we don't have to scan all the listeners to find the one(s)
	 * owned by a panel for unhooking:  just use listenersByOwner.get(owner).
	 * 
	 * @Invariants the reverse mapping of listenersByOwner(X) (ie each listener) is present in {@link #ownersByListener}
	 */
	private final Map<TlPanel, List<T>> listenersByOwner = GenericTypeFactory.newHM(32);

	/** 
	 * Reverse maping listener -> owner for owned listeners.
	 * @Invariants The reverse mapping of {@link #ownersByListener}(X) is present in {@link #listenersByOwner}
	 */
	private final Map<T, TlPanel> ownersByListener = GenericTypeFactory.newHM(32);
	
	
	/** The registered listeners that never unregister */
	private final Set<T> permanentListeners = GenericTypeFactory.newHS(1);

	
	private final String name;
	
	public ListenerList(@NonNls String name) 
	{
		this.name = name;
	}


	/** @returns an iterator over all permanet and owned listeners */
	@Override
	public Iterator<T> iterator() 
	{
		// Iterates a snapshot, so listeners may hook or unhook while being notified. Permanent
		// ones come first; one that is also owned appears twice.
		List<T> copy = GenericTypeFactory.newLL();
		copy.addAll(permanentListeners);
		for (List<T> list : listenersByOwner.values())
		{
			copy.addAll(list);
		}

		return copy.iterator();
	}

	/**
	 * @return true if adding it invoked a change
	 **/
	public boolean hookPermanentListener(T listener) 
	{
		// Set semantics: a second add of the same listener returns false. No method here removes
		// permanent listeners.
		return permanentListeners.add(listener);
	}


	/**
	 * Register a listener along with its owning {@link TlPanel}.
	 *<p>
	 * This method ignores refires, so it is safe to call multiple times for the same 
	 * pairing.
	 * <p>
	 * Returns true if adding it invoked a change, ie if the listener was not
	 * a refire.
	 */
	public boolean hookOwnedListener(@NotNull TlPanel owner, @NotNull T listener) 
	{
		// Reject listeners that already belong to another owner
		TlPanel previousOwner = ownersByListener.get(listener);
		// Owners are compared by reference; the same owner hooking again falls through to the
		// duplicate check.
		if (previousOwner != null && previousOwner != owner)
		{
	            throw new IllegalArgumentException(String.format("Trying to add listener %s to %s when it already belongs to %s", 
	        	    Misc.getSimpleClassName(listener), Misc.getSimpleClassName(owner), Misc.getSimpleClassName(previousOwner)));
		}
		
		// The owner's list is created before the duplicate check, so a rejected add still leaves
		// the owner with a list.
		List<T> list = listenersByOwner.get(owner);
		if (list == null)
		{
			listenersByOwner.put(owner, list = GenericTypeFactory.newLL());
		}

		// Discard duplicate adds
		if (list.contains(listener)) 
		{
			// A repeated owner and listener pair changes nothing and logs nothing.
			return false;
		}

		// Check for potential listener leaks
		for (Map.Entry<T, TlPanel> entry : ownersByListener.entrySet())
		{
			Class<?> existingListenerClass = entry.getKey().getClass();
			Class<?> newListenerClass = listener.getClass();
			TlPanel existingOwner = entry.getValue();
			// Warns when this owner already holds a listener of exactly the same class; subclasses
			// do not match. It only warns, and the add still happens.
			if (existingOwner.equals(owner) && existingListenerClass.equals(newListenerClass))
			{
				log.warn(null, "Possible listener leak of %s, new owner = %s", listener, owner);
				log.warn(null, "    Existing ownersByListener: %s", ownersByListener);
			}
		}
		
		
		list.add(listener);
		// Both maps are updated together so each owned listener is reachable from either side.
		ownersByListener.put(listener, owner);

		log.info(null, "hookOwnedListener on %s: %s.%d (total listeners = %d)", 
				name, Misc.getSimpleClassName(listener), listener.hashCode(), countListeners());

		return true;
	}
	
	
	/**
	 * Does nothing when the owner has no listeners; an owner whose list becomes empty is dropped.
	 */
	public void unhookOwnedListener(TlPanel owner, T listener) 
	{

		List<T> list = listenersByOwner.get(owner);
		if (list != null)
		{
			list.remove(listener);

			// @Invariants
			ownersByListener.remove(listener);

			// Remove the 'owner' if it has no more listeners
			if (list.isEmpty())
			{
				listenersByOwner.remove(owner);
			}
			
			log.info(null, "unhookOwnedListener on %s: %s.%d (total listeners = %d)",
					name, Misc.getSimpleClassName(listener), listener.hashCode(), countListeners());
		}
	}
	

	/**
	 * Removes every listener registered by the given owner.
	 */
	public void unhookAll(TlPanel owner)
	{
		// Matches are collected first because removing from ownersByListener while iterating its
		// entrySet throws ConcurrentModificationException.
		List<T> moribund = GenericTypeFactory.newLL();

		for (Map.Entry<T, TlPanel> entry : ownersByListener.entrySet())
		{
			TlPanel maybeOwner = entry.getValue();
			// Owners match by reference here, not equals.
			if (maybeOwner == owner)
			{
				moribund.add(entry.getKey());
			}
		}

		// Remove the owner and listener
		listenersByOwner.remove(owner);
		// Each count is taken after the owner's list is gone, so it already excludes all of this
		// owner's listeners.
		for (T dead : moribund)
		{
			ownersByListener.remove(dead);
			log.info(null, "unhookAll on %s: %s.%d (total listeners = %d)", 
					name, Misc.getSimpleClassName(dead), dead.hashCode(), countListeners());
		}

	}


	private int countListeners()
	{
		int total = 0;
		for (List<T> list : listenersByOwner.values())
		{
			total += list.size();
		}

		// Above 20 owned listeners, a per-class breakdown is logged. Permanent listeners are never
		// counted.
		if (total > 20)
		{
			log.debug(null, "Lotsa listeners(%d): %s", total, quickCount());
		}

		return total;
	}

	private String quickCount()
	{
		// Counts by simple class name: two listeners of class A and one of B give {A=2, B=1}.
		Map<String, Integer> counts = new HashMap<String, Integer>(16);
		for (List<T> list : listenersByOwner.values())
		{
			for (T l : list)
			{
				String cname = l.getClass().getSimpleName();
				Integer count = counts.get(cname);
				if (count == null)
				{
					counts.put(cname, 1);
				}
				else
				{
					counts.put(cname, count+1);
				}
			}
		}

		return counts.toString();
	}


}
