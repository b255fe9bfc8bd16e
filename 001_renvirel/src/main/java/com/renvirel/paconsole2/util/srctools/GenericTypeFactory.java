package com.renvirel.paconsole2.util.srctools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Each method returns a new, independent instance. The copying variants copy the source, so
 * changing the result leaves the source unchanged. newHM(K[]) takes only the array length as
 * capacity and copies none of the elements. newTM(Map) and newTS(Collection) order by natural
 * ordering even when the source is sorted by a comparator. Their keys or elements must be mutually
 * Comparable, or a ClassCastException is thrown. The TreeMap and TreeSet results reject null keys
 * or elements. A negative capacity makes the HashMap, HashSet, LinkedHashMap, LinkedHashSet and
 * ArrayList constructors throw IllegalArgumentException. newLHM and newLHS iterate in insertion
 * order. newES returns an empty set, and newEM returns an empty map whose keys are limited to
 * type.
 */
public class GenericTypeFactory {
    
    /**
     * Only static factories are offered; no instance is ever created.
     */
    private GenericTypeFactory() {}

    /**
     * This does what new EnumMap was ment to accomplish.
     * You use this so you don't have to worry about erasure, and
     * it's more readable, too: only ONE place to go to fix ANYTHING.
     * Type instantiations are meant to be bundled into a warehouse
     * of {@link GenericTypeFactory GenericTypeFactory!}
     *
     * @param <E>   Key Type
     * @param <C>   Value Type
     * @param type  enum class of the keys
     * @return  new EnumMap<E, C>
     */
    public static <E extends Enum<E>, C> EnumMap<E, C> newEM(Class<E> type) { return new EnumMap<E, C>(type); }
    
    /**
     * This does what new EnumSet was ment to accomplish.
     * You use this so you don't have to worry about erasure, and
     * it's more readable, too: only ONE place to go to fix ANYTHING.
     * Type instantiations are meant to be bundled into a warehouse
     * of {@link GenericTypeFactory GenericTypeFactory!}
     *
     * @param <E>   Element Type
     * @param type  enum class of the elements
     * @return  new empty EnumSet<E>
     */
    public static <E extends Enum<E>> EnumSet<E> newES(Class<E> type) { return EnumSet.noneOf(type); }
    
    /**
     * This does what new HashMap was ment to accomplish.
     * You use this so you don't have to worry about erasure, and
     * it's more readable, too: only ONE place to go to fix ANYTHING.
     * Type instantiations are meant to be bundled into a warehouse
     * of {@link GenericTypeFactory GenericTypeFactory!}
     *
     * @param <K>   Key Type
     * @param <V>   Value Type
     * @param capacity  initial capacity
     * @return new HashMap<K, V>
     */
    public static <K, V> HashMap<K, V> newHM(int capacity) { return new HashMap<K, V>(capacity); }
    
    /**
     * This does what new TreeMap was ment to accomplish.
     * You use this so you don't have to worry about erasure, and
     * it's more readable, too: only ONE place to go to fix ANYTHING.
     * Type instantiations are meant to be bundled into a warehouse
     * of {@link GenericTypeFactory GenericTypeFactory!}
     *
     * @param <K>   Key Type
     * @param <V>   Value Type
     * @param m     source map
     * @return new TreeMap<K, V>
     */
    public static <K, V> TreeMap<K, V> newTM(Map<? extends K, ? extends V> m) { return new TreeMap<K, V>(m); }
    
    /**
     * This does what new TreeMap was ment to accomplish.
     * You use this so you don't have to worry about erasure, and
     * it's more readable, too: only ONE place to go to fix ANYTHING.
     * Type instantiations are meant to be bundled into a warehouse
     * of {@link GenericTypeFactory GenericTypeFactory!}
     *
     * @param <K>   Key Type
     * @param <V>   Value Type
     * @return new TreeMap<K, V>
     */
    public static <K, V> TreeMap<K, V> newTM() { return new TreeMap<K, V>(); }
    
    /**
     * This does what new HashMap was ment to accomplish.
     * You use this so you don't have to worry about erasure, and
     * it's more readable, too: only ONE place to go to fix ANYTHING.
     * Type instantiations are meant to be bundled into a warehouse
     * of {@link GenericTypeFactory GenericTypeFactory!}
     *
     * @param <K>      Key Type
     * @param <V>      Value Type
     * @param capacity template array to create initial capacity
     * @return new HashMap<K, V>
     */
    public static <K, V> HashMap<K, V> newHM(K[] capacity) { return new HashMap<K, V>(capacity.length); }
    
    /**
     * This does what new HashMap was ment to accomplish.
     * You use this so you don't have to worry about erasure, and
     * it's more readable, too: only ONE place to go to fix ANYTHING.
     * If you don't know, this would initialize a new HashMap
     * with the values pre-populated from <i>m.</i>
     * Type instantiations are meant to be bundled into a warehouse
     * of {@link GenericTypeFactory GenericTypeFactory!}<br>
     * <br>
     * <i>Type info is implied by the template Map instance.</i>
     *
     * @param <K>   Key Type
     * @param <V>   Value Type
     * @param  m     starter map, implies types
     * @return new HashMap<K, V>
     */
    public static <K, V> HashMap<K, V> newHM(Map<? extends K, ? extends V> m) { return new HashMap<K, V>(m); }
    
    /**
    * This does what new LinkedHashMap<K, V>(capacity) was
    * ment to accomplish.
    * You use this so you don't have to worry about erasure, and
    * it's more readable, too: only ONE place to go to fix ANYTHING.
    *
    *
    * @param <K>   Key Type
    * @param <V>   Value Type
    * @param capacity  initial capacity
    * @return new LinkedHashMap<K, V>
    */
   public static <K, V> LinkedHashMap<K, V> newLHM(int capacity) { return new LinkedHashMap<K, V>(capacity); }
    
    /**
     * This does what new LinkedList<T>() was ment to accomplish.
     * You use this so you don't have to worry about erasure, and
     * it's more readable, too: only ONE place to go to fix ANYTHING.
     *
     * @param <T>   type of list
     * @return new LinkedList<T>
     */
    public static <T> LinkedList<T> newLL() { return new LinkedList<T>(); }
    
    /**
     * This does what new LinkedList<T>(c) was ment to accomplish.
     * You use this so you don't have to worry about erasure, and
     * it's more readable, too: only ONE place to go to fix ANYTHING.
     *
     * @param <T>   type of list
     * @param c     source collection
     * @return  new LinkedList<T>(c)
     */
    public static <T> LinkedList<T> newLL(Collection<? extends T> c) { return new LinkedList<T>(c); }
    
    /**
     * This does what new LinkedList<T>() was ment to accomplish.
     * You use this so you don't have to worry about erasure, and
     * it's more readable, too: only ONE place to go to fix ANYTHING.
     *
     * @param <T>   type of list
     * @param c   varargs -- elements added to the new list in order.
     * @return new LinkedList<T>()
     */
    public static <T> LinkedList<T> newLL(T... c) {
        LinkedList<T> list = new LinkedList<T>();
        // A call with no arguments returns an empty list. A single Collection argument resolves to
        // the Collection overload above, not to this one.
        Collections.addAll(list, c);
        return list;
    }
    
    /**
     * This does what new ArrayList<T>(capacity) was ment to accomplish.
     * You use this so you don't have to worry about erasure, and
     * it's more readable, too: only ONE place to go to fix ANYTHING.
     *
     * @param <T>       element type of list
     * @param capacity  default capacity
     * @return new ArrayList<T>(capacity)
     */
    public static <T> ArrayList<T> newAL(int capacity) { return new ArrayList<T>(capacity); }
    
    /**
     * This does what new ArrayList<T>(c) was ment to accomplish.
     * You use this so you don't have to worry about erasure, and
     * it's more readable, too: only ONE place to go to fix ANYTHING.
     *
     * @param <T>       element type of list
     * @param values    source collection
     * @return new ArrayList<T>(c)
     */
    public static <T> ArrayList<T> newAL(Collection<T> values) {
        // A copy: sorting or adding to the returned list leaves values untouched.
        return new ArrayList<T>(values);
    }
    
    
    /**
     * This does what new ArrayList<T>(c) was ment to accomplish.
     * You use this so you don't have to worry about erasure, and
     * it's more readable, too: only ONE place to go to fix ANYTHING.
     *
     * @param <T>       element type of list
     * @param values    source collection in an array
     * @return new ArrayList<T>(c)
     */
    public static <T> ArrayList<T> newAL(T... values) {
        // Copies the Arrays.asList view into a fresh ArrayList. The result can grow, and writes to
        // it do not reach the array.
        return new ArrayList<T>(Arrays.asList(values));
    }
    
    /**
     * Copies a primitive int array into a new, growable ArrayList of Integers.
     *
     * @param values    source fixed array
     * @return growing list
     */
    public static ArrayList<Integer> newAL(int[] values) {
        // Capacity is set to the array length up front. Example: {4,7} becomes [4, 7], boxed as
        // Integers in the same order.
        ArrayList<Integer> list = new ArrayList<Integer>(values.length);
        for (int value : values) {
            list.add(value);
        }
        return list;
    }
    
    /**
     * Copies a primitive double array into a new, growable ArrayList of Doubles.
     *
     * @param values    source fixed array
     * @return growing list
     */
    public static ArrayList<Double> newAL(double[] values) {
        // Each double is boxed in array order. Example: {1.5, 2.0} becomes [1.5, 2.0].
        ArrayList<Double> list = new ArrayList<Double>(values.length);
        for (double value : values) {
            list.add(value);
        }
        return list;
    }
    
    /**
     * This does what new HashSet<T>(capacity) was ment to accomplish.
     * You use this so you don't have to worry about erasure, and
     * it's more readable, too: only ONE place to go to fix ANYTHING.
     * Type instantiations are meant to be bundled into a warehouse
     * of {@link GenericTypeFactory GenericTypeFactory!}
     *
     * @param <T>       type of set
     * @param capacity  default capacity
     * @return new HashSet<T>
     */
    public static <T> HashSet<T> newHS(int capacity) { return new HashSet<T>(capacity); }
    
    /**
     * This does what new HashSet<T>(c) was ment to accomplish.
     * You use this so you don't have to worry about erasure, and
     * it's more readable, too: only ONE place to go to fix ANYTHING.
     * Type instantiations are meant to be bundled into a warehouse
     * of {@link GenericTypeFactory GenericTypeFactory!}
     *
     * @param <T>   type of set
     * @param values    source collection
     * @return new HashSet<T>
     */
    public static <T> HashSet<T> newHS(Collection<T> values) {
        // Equal elements in values collapse to one, so the set can be smaller than the source.
        return new HashSet<T>(values);
    }
    
    /**
     * This does what new LinkedHashSet<T>(capacity) was ment to accomplish.
     * You use this so you don't have to worry about erasure, and
     * it's more readable, too: only ONE place to go to fix ANYTHING.
     * Type instantiations are meant to be bundled into a warehouse
     * of {@link GenericTypeFactory GenericTypeFactory!}
     *
     * @param <T>       type of set
     * @param capacity  default capacity
     * @return new LinkedHashSet<T>
     */
    public static <T> LinkedHashSet<T> newLHS(int capacity) { return new LinkedHashSet<T>(capacity); }
    
    /**
     * This does what new TreeSet<T>() was ment to accomplish.
     * You use this so you don't have to worry about erasure, and
     * it's more readable, too: only ONE place to go to fix ANYTHING.
     * Type instantiations are meant to be bundled into a warehouse
     * of {@link GenericTypeFactory GenericTypeFactory!}
     *
     * @param <T>    type of set
     * @return TreeSet<T>()
     */
    public static <T> TreeSet<T> newTS() { return new TreeSet<T>(); }
    
    /**
     * This does what new TreeSet<T>(values) was ment to accomplish.
     * You use this so you don't have to worry about erasure, and
     * it's more readable, too: only ONE place to go to fix ANYTHING.
     * Type instantiations are meant to be bundled into a warehouse
     * of {@link GenericTypeFactory GenericTypeFactory!}
     *
     * @param <T>       type of set
     * @param values    source collection
     * @return new TreeSet<T>
     */
    public static <T> TreeSet<T> newTS(Collection<T> values) {
        // Always uses natural ordering, because the argument's static type selects
        // TreeSet(Collection) even for a SortedSet.
        return new TreeSet<T>(values);
    }
}
