package com.renvirel.paconsole2.util.swing.grid;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneLayout;

class StylableScrollPane extends JScrollPane
{
	StylableScrollPane()
	{
		// Use a custom layout manager that accounts for the column header width

		setLayout(new LayoutMgr());
	}

	/**
	 * A Layout Manager whose preferred width is at least the preferred width of the visible column header.
	 */
	private static class LayoutMgr extends ScrollPaneLayout.UIResource
	{
		@Override
		public Dimension preferredLayoutSize(Container parent)
		{
			Dimension ps = super.preferredLayoutSize(parent);

			if (colHead != null && colHead.isVisible())
			{
				// A header wider than the content sets the width so it is not clipped. A header of
				// 400 with content of 250 gives 400.
				ps.width = Math.max(ps.width, colHead.getPreferredSize().width);
			}

			return ps;
		}
	}
}
