package com.renvirel.paconsole2.util.debug;

import com.renvirel.paconsole2.model.constants.Constants;

import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static helpers for logging, debugging and text clean-up. Debug itself uses them while it boots,
 * so this class takes no logger.
 */
public class Misc {
    /**
     * Frames printed per throwable by printLimitedStackTrace, unless the max.stack.trace system
     * property gives another count.
     */
    private static final int DEFAULT_STACK_LIMIT = 10;
    private static final Pattern LINE_BREAK = Pattern.compile("(?i)<br\\s*/?>");
    private static final Pattern TAG = Pattern.compile("<[^>]*>");
    private static final Pattern IPV4 = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}");
    private static final String IPV4_MAPPED_PREFIX = "::ffff:";

    private Misc() {}

    /**
     * The class name without its package; for a Class argument, that class's name. Nested and
     * anonymous classes keep their "Outer$Inner" form, so the result is never empty.
     *
     * @param o an object or a Class, may be null
     *
     * @return the name, or "null" for null
     */
    @NotNull
    public static String getSimpleClassName(@Nullable Object o) {
        if (o == null) {
            return "null";
        }
        Class<?> c = (o instanceof Class) ? (Class<?>)o : o.getClass();
        return getRootName(c.getName());
    }

    /**
     * The part after the last dot: "com.renvirel.SqlDriver" gives "SqlDriver", and text without a
     * dot is returned as it is.
     */
    @NotNull
    public static String getRootName(@NotNull String name) {
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /**
     * Prints the throwable and at most max.stack.trace frames (10 by default) of it and of each
     * cause to stderr.
     */
    public static void printLimitedStackTrace(@NotNull Throwable t) {
        final int limit = Integer.getInteger(Constants.MAX_STACK_TRACE, DEFAULT_STACK_LIMIT);
        final PrintStream err = System.err;
        final Set<Throwable> seen = Collections.newSetFromMap(new IdentityHashMap<Throwable, Boolean>());
        String prefix = "";
        // The seen set stops a cause chain that loops back on itself.
        for (Throwable cause = t; cause != null && seen.add(cause); cause = cause.getCause()) {
            err.println(prefix + cause);
            StackTraceElement[] frames = cause.getStackTrace();
            for (int i = 0; i < frames.length && i < limit; i++) {
                err.println("\tat " + frames[i]);
            }
            if (frames.length > limit) {
                err.printf("\t... %d more%n", frames.length - limit);
            }
            prefix = "Caused by: ";
        }
    }

    /**
     * Writes the full stack trace of t to the writer.
     */
    public static void printStackTrace(@NotNull Writer writer, @NotNull Throwable t) {
        PrintWriter printWriter = new PrintWriter(writer);
        t.printStackTrace(printWriter);
        printWriter.flush();
    }

    /**
     * Puts the full stack trace of t on the system clipboard.
     *
     * @return the text that was copied
     */
    @NotNull
    public static String copyStackTraceToClipboard(@NotNull Throwable t) {
        StringWriter writer = new StringWriter(1024);
        printStackTrace(writer, t);
        String text = writer.toString();
        StringSelection selection = new StringSelection(text);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
        return text;
    }

    /**
     * Prints the stack of every live thread to stderr.
     */
    public static void threadDump() {
        final PrintStream err = System.err;
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            err.printf("\"%s\" priority=%d %s%n", thread.getName(), thread.getPriority(), thread.getState());
            for (StackTraceElement frame : entry.getValue()) {
                err.println("\tat " + frame);
            }
            err.println();
        }
    }

    /**
     * Sorts the array in place, stably: elements the comparator finds equal keep their order, so
     * an earlier sort stays as the tie-break.
     *
     * @param array      the ints to sort, may be null
     * @param comparator the order
     *
     * @return the same array, sorted
     */
    public static int[] integerArraySort(int[] array, @NotNull final IntegerComparator comparator) {
        if (array != null && array.length > 1) {
            Integer[] boxed = new Integer[array.length];
            for (int i = 0; i < array.length; i++) {
                boxed[i] = array[i];
            }
            // Arrays.sort of objects is a stable merge sort.
            Arrays.sort(boxed, new Comparator<Integer>() {
                @Override
                public int compare(Integer left, Integer right) {
                    return comparator.compare(left, right);
                }
            });
            for (int i = 0; i < array.length; i++) {
                array[i] = boxed[i];
            }
        }
        return array;
    }

    /**
     * Trims whitespace of every kind from both ends, control characters and the non-breaking
     * space of dummy cells included (isSpaceChar covers U+00A0).
     *
     * @return the trimmed text, "" for null
     */
    @NotNull
    public static String aggressiveTrim(@Nullable String text) {
        if (text == null) {
            return "";
        }
        int start = 0;
        int end = text.length();
        while (start < end && isTrimmable(text.charAt(start))) {
            start++;
        }
        while (end > start && isTrimmable(text.charAt(end - 1))) {
            end--;
        }
        return text.substring(start, end);
    }

    private static boolean isTrimmable(char c) {
        return c <= ' ' || Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /**
     * Removes HTML markup for the log: a br tag becomes a space, other tags are dropped, and the
     * lt, gt, quot, nbsp and amp entities become their characters. For example
     * {@code "<html><b>A</b><br>B &amp; C"} gives {@code "A B & C"}.
     */
    @NotNull
    public static String stripMarkup(@NotNull String text) {
        String plain = LINE_BREAK.matcher(text).replaceAll(" ");
        plain = TAG.matcher(plain).replaceAll("");
        // &amp; goes last, so "&amp;lt;" comes out as the text "&lt;".
        return plain.replace("&lt;", "<")
                    .replace("&gt;", ">")
                    .replace("&quot;", "\"")
                    .replace("&nbsp;", " ")
                    .replace("&amp;", "&");
    }

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean safeEquals(@Nullable Object a, @Nullable Object b) {
        return Objects.equals(a, b);
    }

    /**
     * The layout manager as the given class.
     *
     * @return the layout manager, or null when it is not of that class
     */
    @Nullable
    public static <T extends LayoutManager> T findLayoutManagerOfClass(@Nullable LayoutManager layout, @NotNull Class<T> layoutClass) {
        return layoutClass.isInstance(layout) ? layoutClass.cast(layout) : null;
    }

    /**
     * True when running inside IntelliJ IDEA, which sets the idea.active system property.
     */
    public static boolean isIdeaActive() {
        return Boolean.getBoolean(Constants.IDEA_ACTIVE);
    }

    /**
     * Gives an IPv4 address in dotted-quad form its IPv4-mapped IPv6 form, so "10.0.0.1" becomes
     * "::ffff:10.0.0.1". IPv6 addresses, host names and empty text are returned unchanged.
     */
    public static String mapIpv4ToIpv6(@Nullable String address) {
        if (address != null && IPV4.matcher(address.trim()).matches()) {
            return IPV4_MAPPED_PREFIX + address.trim();
        }
        return address;
    }
}
