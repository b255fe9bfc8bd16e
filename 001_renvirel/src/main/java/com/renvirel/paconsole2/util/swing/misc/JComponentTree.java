/*
 * Lists the JComponents of a tree that are instances of typeExample, in depth-first pre-order
 * starting with the root. Each iterator walks the whole tree once when it is created and then
 * hands out that snapshot, so later changes to the tree are not seen and iterators are
 * independent. The walk also enters a visible popup menu whose invoker is the component being
 * visited, and a JMenu's menu components. Children that are not JComponents are skipped together
 * with their subtrees. The type test uses isAssignableFrom on the runtime class, so subclasses
 * match.
 */
package com.renvirel.paconsole2.util.swing.misc;

import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.awt.Component;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * An iterator over the component tree that provides components that are assignable to the supplied type parameter.
 * The Iterator.remove() method is not supported for this iterator.
 */
public class JComponentTree<T extends JComponent> implements Iterable<T> {
    private final JComponent root;
    private final Class<T> typeExample;

    public JComponentTree(final JComponent root, final Class<T> typeExample) {
        this.root = root;
        this.typeExample = typeExample;
    }

    @Override
    public Iterator<T> iterator() {
        return new JComponentIterator();
    }

    private class JComponentIterator implements Iterator<T> {
        /**
         * Every visited component, the root included, in visiting order.
         */
        private final List<JComponent> flattenedTree = GenericTypeFactory.newLL();
        private final LinkedList<T> results = GenericTypeFactory.newLL();

        JComponentIterator() {
            add(root);
            for (final JComponent jc : flattenedTree) {
                if (isDesiredType(jc)) {
                    final T typed = (T) jc;
                    results.add(typed);
                }
            }
        }

        @Override
        public boolean hasNext() {
            return !results.isEmpty();
        }

        @Override
        public T next() {
            if (results.isEmpty()) {
                throw new NoSuchElementException();
            }
            // Consumes the snapshot, so each match is returned at most once per iterator.
            return results.removeFirst();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        private void add(final JComponent root) {
            flattenedTree.add(root);
            final JPopupMenu jpm = root.getComponentPopupMenu();
            if ( jpm != null && jpm.isVisible()) {
                // A popup shared by several components is only walked under the one that invoked
                // it.
                if (jpm.getInvoker().equals(root)) {
                    add(jpm);
                }
            }
            final Component[] children;
            if (root instanceof JMenu) {
                // A JMenu keeps its items in its popup, so they come from getMenuComponents rather
                // than getComponents.
                children = ((JMenu) root).getMenuComponents();
            } else {
                children = root.getComponents();
            }
            for (final Component c : children) {
                if (c instanceof JComponent) {
                    add((JComponent) c);
                }
            }
        }

        private boolean isDesiredType(final Component parent) {
            return typeExample.isAssignableFrom(parent.getClass());
        }
    }

}
