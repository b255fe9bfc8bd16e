/*
 * Shows a Swing component hierarchy as a tree in its own frame. Each node is labelled with the
 * component's name, its preferred and actual size, its own layout and its constraints in its
 * parent's layout. dump() walks the hierarchy depth first and hangs each node under its parent's
 * node through the shared component-to-node map. It then expands the tree and, on later events,
 * collapses some nodes and packs the frame. The buttons re-run dump() on the same root after
 * packing or revalidating, or on the root's parent. A mouse handler on the tree sets tooltips from
 * per-type descriptors on hover and highlights the clicked component in the inspected UI.
 */
package com.renvirel.paconsole2.designtools.swing.dump;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.util.debug.Misc;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.buttons.StylableButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class ContainerDumper extends JFrame
{
	/**
	 * Format for the error line logged when a component's parent node is not in the map; the
	 * argument is the missing parent or invoker.
	 */
	private static final String CAN_T_FIND = "Can't find %s\n";
	/**
	 * Nodes whose label text contains this are collapsed after a dump.
	 */
	private static final String SCROLL_BAR = "ScrollBar";
	/**
	 * Maps each dumped component to its tree node. Every dump() clears and refills it, and it is
	 * used to find a child's parent node and, afterwards, the nodes to collapse.
	 */
	private final Map<Component, DefaultMutableTreeNode> nodes= GenericTypeFactory.newHM(1024);

	@SuppressWarnings ({"unchecked"})
	private final Map<Class<?>,NodeDescriptor<?>> nodeDescriptors= GenericTypeFactory.newHM(5);
	private final DefaultTreeModel model;
	/**
	 * Root of the last dump; the pack, refresh, up and revalidate actions all work from it.
	 */
	private Container rootContainer;

	public ContainerDumper()
	{
		initComponents();
		// Must follow initComponents(), which creates the tree; dump() replaces the root of this
		// same model.
		model= (DefaultTreeModel)tree.getModel();

		// Hidden until addError() reports the first problem.
		errorPane.setVisible(false);
		Highlighter h = new Highlighter();
		// Registered as both kinds of listener because hover tooltips come from mouseMoved and
		// highlighting from mouseClicked.
		tree.addMouseListener(h);
		tree.addMouseMotionListener(h);


		// Draws components that were invalid at dump time in red, matching the legend; other user
		// objects keep the default color.
		tree.setCellRenderer(new DefaultTreeCellRenderer()
		{
			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
			{
				Component r= super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
				Object node= ((DefaultMutableTreeNode)value).getUserObject();
				if ( node instanceof ContainerNode )
					r.setForeground(((ContainerNode)node).getForeground());
				return r;
			}
		});

		// Register our component descriptors
		nodeDescriptors.put(JLabel.class, new JLabelDescriptor());
		// Keyed by the base class, so JButton, JCheckBox, menu items and other subclasses are
		// found by the superclass walk in Highlighter.
		nodeDescriptors.put(AbstractButton.class, new AbstractButtonDescriptor());
		nodeDescriptors.put(JTextComponent.class, new JTextComponentDescriptor());
		nodeDescriptors.put(JPopupMenu.class, new JPopupMenuDescriptor());
	}

	/**
	 * Rebuilds the whole tree from scratch for the given root and shows the frame; the root is
	 * mapped before its children so addAndExpand can find it as their parent.
	 */
	public void dump(Container rootContainer)
	{
		this.rootContainer= rootContainer;
		nodes.clear();
		DefaultMutableTreeNode root= makeNode(rootContainer);
		model.setRoot(root);
		nodes.put(rootContainer, root);

		for ( Component c: rootContainer.getComponents() )
			dumpImpl(c);

		// getRowCount() is re-read on each pass, so rows revealed by expanding a row are expanded
		// too, opening the whole tree.
		for ( int row= 0; row<tree.getRowCount(); ++row )
			tree.expandRow(row);

		// The code above won't take representation actually shown on screen into account.
		// Take another pass at collapsing some nodes in later, after we update the screen
		// with the data we just added to the tree display.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				for ( DefaultMutableTreeNode node : nodes.values() )
				{
					// Matches on the node's displayed label, so any node whose text contains
					// "ScrollBar" or "$" is collapsed.
					if ( node.getUserObject().toString().contains(SCROLL_BAR) || node.getUserObject().toString().contains("$") )
					{
						// The row is looked up afresh for each node because earlier collapses
						// shift row numbers.
						int row = tree.getRowForPath(new TreePath(node.getPath()));
						tree.collapseRow(row);
					}
				}

				// Also re-pack
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						// Packing on a further event lets the frame size itself to the tree as it
						// stands after the collapses above.
						pack();
						setVisible(true);
					}
				});
			}
		});
	}

	/**
	 * Visits c and its descendants depth first, each parent before its children. The list only
	 * ever holds the starting component, so the loop runs once and descendants are reached by
	 * recursion.
	 */
	private void dumpImpl(Component c)
	{
		LinkedList<Component> todo= new LinkedList<Component>();
		todo.addLast(c);

		while ( !todo.isEmpty() )
		{
			c= todo.removeFirst();
			// Adding before recursing keeps the rule that a component's parent, or a popup's
			// invoker, is already in nodes when the child is added.
			addAndExpand(c);

			// JMenu doesn't have a way to get to the popup menu object w/out
			// going through getPopupMenu().  Those components don't show up
			// in getComponents(), so that's why this does this separate _impl
			// in the JMenu case.
			if ( c instanceof JMenu )
				dumpImpl(((JMenu)c).getPopupMenu());

			// A JPopupMenu reached through the branch above is itself a Container, so its menu
			// items are dumped here under it.
			if ( c instanceof Container   )
				for ( Component child: ((Container)c).getComponents() )
					dumpImpl(child);
		}
	}

	/**
	 * Creates the node for child and hangs it under its parent's node, or under its invoker's node
	 * for a popup menu.
	 */
	private void addAndExpand(Component child)
	{
		final DefaultMutableTreeNode parentNode;
		if ( child instanceof JPopupMenu )
			parentNode= nodes.get(((JPopupMenu)child).getInvoker());
		else
			parentNode= nodes.get(child.getParent());

		// If the parent was never dumped, for example a popup whose invoker lies outside the
		// dumped root, the child gets no node and is reported. Its descendants then find no parent
		// either and are reported too.
		if ( parentNode == null )
		{
			addError(String.format(CAN_T_FIND, child instanceof JPopupMenu ? ((JPopupMenu)child).getInvoker() : child.getParent()));
			return;
		}
		DefaultMutableTreeNode childNode= makeNode(child);
		nodes.put(child, childNode);
		parentNode.add(childNode);
	}

	/**
	 * Appends the message to the error pane and reveals the pane on the first error.
	 */
	private void addError(String msg)
	{
		errorMessages.append(msg);
		// Once ten lines are reached, the area asks its scroll pane for a ten-row viewport, so
		// later messages scroll instead of growing the pane.
		if ( errorMessages.getLineCount() >= 10 )
			errorMessages.setRows(10);
		if ( !errorPane.isVisible() )
			errorPane.setVisible(true);
	}

	/**
	 * Packs the window being inspected: the root itself if it is a Window, otherwise its enclosing
	 * window if it has one. It then rebuilds the tree so the sizes shown are the packed ones.
	 */
	private void onPack()
	{
		if ( rootContainer instanceof Window )
			((Window)rootContainer).pack();
		else
		{
			Window w = SwingUtilities.getWindowAncestor(rootContainer);
			if ( w != null )
				w.pack();
		}

		dump(rootContainer);

	}

	/**
	 * Rebuilds from the same root, picking up sizes, validity and structure changed since the last
	 * dump.
	 */
	private void onRefresh()
	{
		dump(rootContainer);
	}

	/**
	 * Tree user object for one component. Its label text and validity are snapshots from dump
	 * time, while c is the live component used by the highlighter and the revalidate action.
	 */
	private static class ContainerNode
	{
		private final String text;
		final Component c;
		private final boolean valid;

		ContainerNode(String text, Component c, boolean valid)
		{
			this.text = text;
			this.c = c;
			this.valid= valid;
		}

		@Override
		public String toString()
		{
			return text;
		}

		/**
		 * Drives the cell renderer's color: black for valid, red for invalid.
		 */
		public Color getForeground()
		{
			return valid ? Color.black : Color.red;
		}
	}

	/**
	 * Builds the label "<name> (prefW, prefH) (width, height)", e.g. "(75, 25) (80, 25)" for a
	 * button preferred at 75x25 but laid out at 80x25. It then appends the container's own layout
	 * and the component's constraints in its parent's layout.
	 */
	private static DefaultMutableTreeNode makeNode(Component c)
	{
		String name = Misc.getSimpleClassName(c);
		Dimension ps= c.getPreferredSize();
		Dimension s= c.getSize();
		String formatted= String.format("%s (%d, %d) (%d, %d)", name, ps.width, ps.height, s.width, s.height);

		if ( c instanceof Container )
			formatted= addLayoutInfo(c, formatted);

		// Applied to every component, container or not, because constraints belong to the parent's
		// layout.
		formatted= addParentLayoutInfo(c, formatted);


		// isValid() is sampled now, so the red color reflects the state at dump time.
		return new DefaultMutableTreeNode(new ContainerNode(formatted, c, c.isValid()));
	}

	/**
	 * Only GridLayoutManager and GridBagLayout parents add text; other layouts, and a null parent
	 * such as a top-level root, leave the label unchanged.
	 */
	private static String addParentLayoutInfo(Component c, String formatted)
	{
		Container parent= c.getParent();
		if ( parent != null )
		{
			LayoutManager layout= parent.getLayout();
			if ( layout instanceof GridLayoutManager )
				formatted= dumpGridLayoutManagerInfo(c, formatted, (GridLayoutManager)layout);
			else if ( layout instanceof GridBagLayout )
				formatted= dumpGridBagLayoutInfo(c, formatted, (GridBagLayout)layout);
		}
		return formatted;
	}

	/**
	 * Appends " useParentLayout" when set, then a space and one letter per size-policy flag: s, g,
	 * w for horizontal shrink, grow and want-grow, and S, G, W for vertical. Horizontal
	 * CAN_SHRINK|CAN_GROW with vertical CAN_GROW|WANT_GROW gives " sgGW".
	 */
	private static String dumpGridLayoutManagerInfo(Component c, String formatted, GridLayoutManager glm)
	{
		GridConstraints constraints = glm.getConstraintsForComponent(c);
		if ( constraints.isUseParentLayout() )
			formatted+= " useParentLayout";

		formatted+= ' ';

		if ( (constraints.getHSizePolicy() & GridConstraints.SIZEPOLICY_CAN_SHRINK ) != 0)
			formatted+= 's';
		if ( (constraints.getHSizePolicy() & GridConstraints.SIZEPOLICY_CAN_GROW   ) != 0)
			formatted+= 'g';
		if ( (constraints.getHSizePolicy() & GridConstraints.SIZEPOLICY_WANT_GROW  ) != 0)
			formatted+= 'w';
		if ( (constraints.getVSizePolicy() & GridConstraints.SIZEPOLICY_CAN_SHRINK ) != 0)
			formatted+= 'S';
		if ( (constraints.getVSizePolicy() & GridConstraints.SIZEPOLICY_CAN_GROW   ) != 0)
			formatted+= 'G';
		if ( (constraints.getVSizePolicy() & GridConstraints.SIZEPOLICY_WANT_GROW  ) != 0)
			formatted+= 'W';
		return formatted;
	}

	/**
	 * Appends the component's GridBagConstraints as key=value pairs: grid position, span, anchor,
	 * fill, internal padding and weights with one decimal, e.g. "wx=0.5 wy=1.0".
	 */
	private static String dumpGridBagLayoutInfo(Component c, String formatted, GridBagLayout gbl)
	{
		GridBagConstraints constraints = gbl.getConstraints(c);

		formatted+= String.format(" gx=%d gy=%d gw=%d gh=%d a=%d f=%d px=%d py=%d wx=%3.1f wy=%3.1f",
				constraints.gridx, constraints.gridy,
				constraints.gridwidth, constraints.gridheight,
				constraints.anchor, constraints.fill,
				constraints.ipadx, constraints.ipady,
				constraints.weightx, constraints.weighty);

		return formatted;
	}

	/**
	 * Appends the container's layout class name, plus "(rows,columns)" for a GridLayoutManager,
	 * e.g. "(4,5)"; a container with a null layout gets nothing.
	 */
	private static String addLayoutInfo(Component c, String formatted)
	{
		LayoutManager layout= ((Container)c).getLayout();
		if ( layout != null )
		{
			formatted+= String.format(" %s", Misc.getSimpleClassName(layout));
			if ( layout instanceof GridLayoutManager )
			{
				GridLayoutManager glm= (GridLayoutManager)layout;
				formatted+= String.format("(%d,%d)", glm.getRowCount(), glm.getColumnCount() );
			}
		}
		return formatted;
	}

	/**
	 * Moves the dump one level up the hierarchy; at a component with no parent it does nothing.
	 */
	private void onUpButton()
	{
		Container p= rootContainer.getParent();
		if ( p != null )
			dump(p);
	}

	/**
	 * Revalidates the selected node's component, or the root when nothing is selected, and then
	 * re-dumps the root.
	 */
	private void onRevalidate()
	{
		Component c1;

		TreePath path= tree.getSelectionPath();
		if ( path != null )
		{
			DefaultMutableTreeNode snode= (DefaultMutableTreeNode)path.getLastPathComponent();
			ContainerNode containerNode= (ContainerNode)snode.getUserObject();

			c1 = containerNode.c;
		}
		else
			c1= rootContainer;

		c1.invalidate();
		// JComponent.revalidate() queues validation of the nearest validate root; other components
		// are validated at once.
		if ( c1 instanceof JComponent )
			((JComponent)c1).revalidate();
		else
			c1.validate();

		// The re-dump is posted as a later event so it comes after the validation queued above and
		// shows the updated sizes and validity.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				dump(rootContainer);
			}
		});
	}

	/**
	 * Mouse handler on the tree. Hovering shows a descriptor-built tooltip for the node under the
	 * pointer; clicking highlights that node's component in the inspected UI and restores the
	 * previous one.
	 */
	class Highlighter extends MouseAdapter
	{
		private final LineBorder highlightBorder= new LineBorder(Color.red, 3);
		/**
		 * Component currently highlighted; defBg and defaultBorder hold the values to restore on
		 * it.
		 */
		private ContainerNode lastSelection;
		private Color defBg;
		private Border defaultBorder;

		@Override
		public void mouseMoved(MouseEvent e)
		{
			ContainerNode selected= getSelection(e.getX(), e.getY());

			if ( selected != null )
			{
				// Walks from the component's class up its superclasses until a registered
				// descriptor is found, e.g. JPasswordField, then JTextField, then JTextComponent.
				Class<?> type= selected.c.getClass();
				NodeDescriptor<?> descriptor;
				do
				{
					descriptor= nodeDescriptors.get(type);
					type= type.getSuperclass();
				}
				while ( (descriptor == null) && (type != null) );

				// Falls back to the interfaces the concrete class itself declares; an interface's
				// getSuperclass() is null, so each interface is checked alone.
				if ( descriptor == null )
				{
					Class<?>[] interfaces = selected.c.getClass().getInterfaces();
					for ( int i= 0; (descriptor == null) && (i< interfaces.length); ++i )
					{
						type= interfaces[i];
						do
						{
							descriptor= nodeDescriptors.get(type);
							type= type.getSuperclass();
						}
						while ( (descriptor == null) && (type != null) );
					}
				}

				// Anything unmatched gets the generic toString() descriptor.
				if ( descriptor == null )
					descriptor= new ObjectDescriptor();
				String tooltip= descriptor.getToolTip(selected.c);
				// An empty tooltip leaves whatever text the tree had before.
				if ( !tooltip.isEmpty() )
					tree.setToolTipText(tooltip);
			}
			else
			{
				// Clears the tooltip when getSelection finds no node.
				tree.setToolTipText(null);
			}
		}

		@Override
		public void mouseClicked(MouseEvent e)
		{
			ContainerNode selected= getSelection(e.getX(), e.getY());

			// The background and border are saved only when the selection changes, so repeated
			// clicks on one node keep the originals for restoring.
			if ( selected != lastSelection )
			{
				remove();
				if ( selected != null )
				{
					defBg= selected.c.getBackground();
					if ( selected.c instanceof JComponent )
						defaultBorder= ((JComponent)selected.c).getBorder();
					selected.c.setBackground(Color.green);
				}

			}

			// A double click also makes the component opaque and gives it a thick red border, so
			// the highlight shows.
			if ( e.getClickCount() == 2 && (selected != null) && ( selected.c instanceof JComponent ) )
			{
				((JComponent)selected.c).setOpaque(true);
				((JComponent)selected.c).setBorder(highlightBorder);
			}
			lastSelection= selected;
		}

		/**
		 * Restores the background and border saved for the previously highlighted component.
		 */
		private void remove()
		{
			if ( lastSelection != null )
			{
				lastSelection.c.setBackground(defBg);
				if ( lastSelection.c instanceof JComponent )
					((JComponent)lastSelection.c).setBorder(defaultBorder);
			}
		}

		/**
		 * Maps a mouse position to the node of the nearest row; returns null only when the tree
		 * shows no rows.
		 */
		private ContainerNode getSelection(int x, int y)
		{
			TreePath path= tree.getClosestPathForLocation(x, y);
			if ( path != null )
			{
				DefaultMutableTreeNode snode= (DefaultMutableTreeNode)path.getLastPathComponent();
				return (ContainerNode)snode.getUserObject();
			}
			else
				return null;
		}

	}


	/**
	 * Lays the frame out on a 4x5 grid: the up, pack, refresh and revalidate buttons across the
	 * first row, the error pane in the last column over two rows, the legend on the third row and
	 * the tree filling the fourth.
	 */
	private void initComponents()
	{
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		StylableButton upButton = new StylableButton();
		JButton packButton = new JButton();
		JButton refreshButton = new JButton();
		JButton revalidateButton = new JButton();
		errorPane = new JScrollPane();
		errorMessages = new JTextArea();
		JLabel legend = new JLabel();
		JScrollPane scrollPane1 = new JScrollPane();
		tree = new JTree();

		//======== this ========
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle("Container Dumper");
		Container contentPane = getContentPane();
		contentPane.setLayout(new GridLayoutManager(4, 5, new Insets(10, 10, 10, 10), 0, 0));

		//---- upButton ----
		upButton.setDefaultImage(ImageName.ArrowUpSmall);
		upButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onUpButton();
			}
		});
		contentPane.add(upButton, new GridConstraints(0, 0, 1, 1,
				GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
				GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
				null, null, null));

		//---- packButton ----
		packButton.setText("pack and re-dump");
		packButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onPack();
			}
		});
		contentPane.add(packButton, new GridConstraints(0, 1, 1, 1,
				GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
				null, null, null));

		//---- refreshButton ----
		refreshButton.setText("refresh");
		refreshButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onRefresh();
			}
		});
		contentPane.add(refreshButton, new GridConstraints(0, 2, 1, 1,
				GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
				null, null, null));

		//---- revalidateButton ----
		revalidateButton.setText("revalidate");
		revalidateButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onRevalidate();
			}
		});
		contentPane.add(revalidateButton, new GridConstraints(0, 3, 1, 1,
				GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
				null, null, null));

		//======== errorPane ========
		{

			//---- errorMessages ----
			errorMessages.setEditable(false);
			errorMessages.setFocusable(false);
			errorMessages.setColumns(30);
			errorPane.setViewportView(errorMessages);
		}
		contentPane.add(errorPane, new GridConstraints(0, 4, 2, 1,
				GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
				GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
				null, null, null));

		//---- legend ----
		legend.setText("name (pref size) (actual size) red= invalid container");
		legend.setForeground(Color.red);
		contentPane.add(legend, new GridConstraints(2, 0, 1, 5,
				GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
				null, null, null));

		//======== scrollPane1 ========
		{
			scrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
			scrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

			//---- tree ----
			tree.setModel(new DefaultTreeModel(
				new DefaultMutableTreeNode("root") {
				}));
			scrollPane1.setViewportView(tree);
		}
		// WANT_GROW on the vertical policy gives the tree the frame's spare height.
		contentPane.add(scrollPane1, new GridConstraints(3, 0, 1, 5,
				GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
				GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_WANT_GROW,
				null, null, null));
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JScrollPane errorPane;
	private JTextArea errorMessages;
	private JTree tree;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
