package com.renvirel.paconsole2.util.misc;

import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Parser for text fields containing lists of numbers.
 * Produces compressed range representations of number lists.
 */
public class CdlRangeParser implements Iterable<Integer> {
    
    private static final FormattingLogger log = Debug.getLog(CdlRangeParser.class);
    
    private static final Pattern COMMA = Pattern.compile(",");
    private static final Pattern DASH = Pattern.compile("-");
    
    private final StringBuilder buffer = new StringBuilder(1024);
    /**
     * Holds each integer once, in insertion order. That is ascending order for the collection
     * constructors and text order for the String constructor.
     */
    private final LinkedHashSet<Integer> result = new LinkedHashSet<Integer>(128);
    
    /**
     * Constructor converts String values into ints, and then
     * does the normal integer list constructor
     * @param values    String integers
     */
    public CdlRangeParser(List<String> values) {
        this(convert2ints(values));
    }
    
    /**
     * Compresses a collection of integers into a range representation
     * which is either a single number or a range.
     * Ranges always contain at least 2 numbers, and are delimited with a dash.
     * <ul>
     * <li>Example 1: <code>[0,1,2,3,4,5,6]</code> (which is already sorted) would be represented as <code>0-6</code>.</li>
     * <li>Example 2: <code>[0,1,2,3,4,5,7, 9,10,11]</code> would be represented as <code>0-5,7,9-11</code>.</li>
     * </ul>
     * Any collection with size less than 2 will have no ranges.
     *
     * @param values    collection of integers to compress
     */
    public CdlRangeParser(Collection<Integer> values) {
        // Sorts a copy, so the caller's collection keeps its own order.
        List<Integer> sorted = GenericTypeFactory.newAL(values);
        Collections.sort(sorted);
        
        result.clear();
        result.addAll(sorted);
        
        if (!sorted.isEmpty()) {
            int start = sorted.get(0);
            int end = start;
            // Example: [0,1,2,3,5] builds the text "0-3,5". A run of one number is written without
            // a dash.
            for (int i = 1; i < sorted.size(); ++i) {
                Integer next = sorted.get(i);
                // next is unboxed here, so this compares values, not Integer references. The text
                // form reads a leading dash as a sign, so runs start only at non-negative numbers.
                if (end >= 0 && next == end + 1) {
                    end = next;
                } else {
                    // A gap ends the current run, so it is written out before a new run starts at
                    // next.
                    appendRange(start, end);
                    start = next;
                    end = start;
                }
            }
            // The loop writes a run only when a gap follows it, so the last run must be
            // written here.
            appendRange(start, end);
        }
    }
    
    /**
     * Constructs a value field that accepts a comma-separated list
     * of single numbers, or number ranges. A number range is
     * <i>num1</i>-<i>num2</i>.
     *
     * @param text      text to parse (raw source text)
     */
    public CdlRangeParser(String text) {
        // getText() returns this trimmed text as given, not a normalised form.
        String trimmed = Misc.aggressiveTrim(text);
        buffer.delete(0, buffer.length());
        buffer.append(trimmed);
        
        result.clear();
        if (!trimmed.isEmpty()) {
            String[] ranges = COMMA.split(trimmed);
            for (String range : ranges) {
                String trimmed2 = range.trim();
                String[] hilo;
                // A leading dash marks the whole item as one signed number, so "-5" reads as -5
                // rather than as a range.
                if (!trimmed2.isEmpty() && trimmed2.charAt(0) == '-') {
                    hilo = new String[] {trimmed2};
                } else {
                    // "3-5" splits to ["3","5"]. A trailing dash, as in "3-", splits to one part
                    // and reads as 3.
                    hilo = DASH.split(trimmed2);
                }
                // A malformed single number throws NumberFormatException to the caller. Only range
                // bounds are caught below.
                if (hilo.length == 1) {
                    int value = Integer.valueOf(hilo[0].trim());
                    result.add(value);
                } else {
                    try {
                        int lo = Integer.valueOf(hilo[0].trim());
                        int hi = Integer.valueOf(hilo[1].trim());
                        
                        // Adds nothing when lo > hi; "5-3" yields no values, while "3-5" adds 3, 4
                        // and 5.
                        for (int i = lo; i <= hi; ++i) {
                            result.add(i);
                        }
                    } catch (NumberFormatException e) {
                        // A bad range is logged and skipped, and values already added are kept.
                        log.unexpectedWarn(e);
                    }
                }
            }
        }
    }
    
    /**
     * For the collection constructors this is the compressed form, for the String constructor the
     * trimmed input.
     */
    public String getText() { return buffer.toString(); }
    
    /**
     * Iterates over all the individual integers in this expression.
     * @see java.lang.Iterable#iterator()
     */
    @Override
    public Iterator<Integer> iterator() { return result.iterator(); }
    
    public boolean contains(int value) { return result.contains(value); }
    
    /**
     * Converts a list of Strings into a set of Integers
     * @param stringEncodedIntegers    values to convert
     *
     * @return converted values
     */
    private static Set<Integer> convert2ints(List<String> stringEncodedIntegers) {
        // Each string is trimmed before parsing, and equal values collapse to one entry.
        Set<Integer> integers = GenericTypeFactory.newHS(stringEncodedIntegers.size());
        for (String encodedInteger : stringEncodedIntegers) {
            integers.add(Integer.valueOf(encodedInteger.trim()));
        }
        return integers;
    }
    
    /**
     * Appends a single number or a range of numbers to the
     * text buffer.
     *
     * @param start     first number
     * @param end       last number
     *
     */
    private void appendRange(int start, int end) {
        append(start);
        if (end > start) {
            buffer.append('-');
            buffer.append(end);
        }
    }
    
    /**
     * Append a single value text
     * @param value     value to append
     */
    private void append(int value) {
        // A comma goes before every value except the first one in the buffer.
        if (buffer.length() > 0) {
            buffer.append(',');
        }
        buffer.append(value);
    }
}
