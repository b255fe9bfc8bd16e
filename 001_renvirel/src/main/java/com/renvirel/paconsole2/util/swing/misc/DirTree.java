/*
 * Gathers the filtered files below the added roots. iterator() drains the queue of directories:
 * each directory is listed, its subdirectories are queued at the back when recurse is set, and
 * matching entries are added to files, giving breadth-first order. The roots themselves are never
 * passed to the filter. Because files is never cleared, each later call returns everything found
 * so far, plus anything from roots added since.
 */
package com.renvirel.paconsole2.util.swing.misc;

import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.io.File;
import java.io.FileFilter;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Collects the files below the added roots that pass the filter, optionally descending into subdirectories.
 */
public class DirTree implements Iterable<File> {

    private final LinkedList<File> files = GenericTypeFactory.newLL();
    private final LinkedList<File> dirs  = GenericTypeFactory.newLL();
    private final FileFilter filter;
    private final boolean recurse;

    public DirTree(final FileFilter filter, final boolean recurse) {
        this.filter = filter;
        this.recurse = recurse;
    }

    public void addRoot(final File root) {
        dirs.add(root);
    }

    @Override
    public Iterator<File> iterator() {
        while (!dirs.isEmpty()) {
            final File dir = dirs.removeFirst();
            // listFiles is used only for its per-entry callback; its result is ignored.
            dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(final File pathname) {
                    if (recurse && pathname.isDirectory()) {
                        dirs.addLast(pathname);
                    }
                    if (filter.accept(pathname)) {
                        files.add(pathname);
                    }
                    // Returning false keeps listFiles from building its own array of entries.
                    return false;
                }
            });
        }
        return files.iterator();
    }
}
