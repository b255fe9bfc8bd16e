package com.renvirel.iplookup;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.buttons.StylableButton;
import com.renvirel.paconsole2.util.swing.misc.GraphicUtils;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;

import javax.swing.AbstractListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Allows the user to lookup IP addresses based on host names, ie <code>google.com</code>.
 */
public class IpLookup extends StylablePanel
{
	private static final Object[] MT = new Object[0];


	private final Collection<IpAddressHandler> addressHandlers = GenericTypeFactory.newAL(1);
	private JTextField hostNameField;
	private JList addressesList;
	private StylableButton goButton;
	private JLabel statusField;
	private JLabel doubleClickLabel;
	private LookupThread currentLookup;

	/**
	 * Creates an instance of this panel for use in an IDE.
	 */
	public static IpLookup getFormPreview()
	{
		return new IpLookup();
	}


	/**
	 * Creates a new Lookup panel.
	 */
	public IpLookup()
	{
		initComponents();

		this.doubleClickLabel.setEnabled(false);

		this.addressesList.addMouseListener(new MyMouseAdapter());

		this.goButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				doLookup();
			}
		});

		this.hostNameField.addActionListener(new ActionListener()
		{
			@Override public void actionPerformed(ActionEvent e)
			{
				doLookup();
			}
		});

	} // end constructor


	/**
	 * Sets the desired host name to have the lookup tool find.
	 *
	 * @param addressToFind A String, which is a host name, ie <code>google.com</code>.
	 */
	public void setAddressToFind(final String addressToFind)
	{
		this.addressesList.setListData(MT);
		this.hostNameField.setText(addressToFind);
	} // end method


	private void copyToClipboard()
	{
		final Clipboard cb = this.getToolkit().getSystemClipboard();
		final Object[] values = addressesList.getSelectedValues();
		if (values.length > 0)
		{
			final StringBuilder data = new StringBuilder(values.length * 15); // IPv4 addresses are 15 chars max
			for (final Object value : values)
			{
				data.append(value.toString());
				data.append('\n');
			}
			final String s = data.substring(0, data.length() - 1);
			cb.setContents(new StringSelection(s), null);
		}
	} // end method


	private void doLookup()
	{
		this.statusField.setText(i18n.SEARCHINGELLIPSIS.getUserString());
		this.currentLookup = new LookupThread();
		this.currentLookup.execute();
	} // end method


	/**
	 * Adds a listener to the view.  This is useful if you want to be notified when the user has accepted the
	 * selected address, by double clicking it or through the popup menu.
	 *
	 * @param handler The event handler that will be notified that an address has been chosen.
	 */
	public void addAddressHandler(final IpAddressHandler handler)
	{
		this.addressHandlers.add(handler);
	} // end method


	private void acceptSelectedAddress()
	{
		if (! addressHandlers.isEmpty())
			for (final IpAddressHandler handler : addressHandlers)
				handler.acceptIpAddress();
	} // end method


	@Override
	public void setVisible(final boolean visible)
	{
		if (visible && (! this.hostNameField.getText().isEmpty()))
			this.doLookup();

		super.setVisible(visible);
	}


	//----------------------------------------------------------------------------------------------
	// Inner Classes
	//----------------------------------------------------------------------------------------------

	class MyMouseAdapter extends MouseAdapter
	{
		@Override public void mouseClicked(final MouseEvent e)
		{
			if (addressesList.getSelectedValues().length > 0)
				if (SwingUtilities.isRightMouseButton(e))
				{
					showMenu(e);
				}
				else if (SwingUtilities.isLeftMouseButton(e))
				{
					if (e.getClickCount() == 2)
						acceptSelectedAddress();
				}
		}

		private void showMenu(final MouseEvent e)
		{
			final JPopupMenu menu = new JPopupMenu();

			final JMenuItem copy = new JMenuItem(i18n.COPY.getUserString());
			menu.add(copy);
			copy.addActionListener(new ActionListener()
			{
				public void actionPerformed(final ActionEvent ignored)
				{
					copyToClipboard();
				}
			});

			if (!addressHandlers.isEmpty())
			{
				final JMenuItem accept = new JMenuItem(i18n.ACCEPT.getUserString());
				menu.add(accept);
				accept.addActionListener(new ActionListener()
				{
					public void actionPerformed(final ActionEvent ignored)
					{
						acceptSelectedAddress();
					}
				});
			}

			menu.show(e.getComponent(), e.getX(), e.getY());
		} // end method


	} // end class


	class LookupThread extends SwingWorker<String, String>
	{
		private final String hostName = hostNameField.getText().trim();
		private Object[] result;
		private boolean found;

		protected String doInBackground()
		{
			try
			{
				final InetAddress[] addresses = InetAddress.getAllByName(hostName);
				final String[] asString = new String[addresses.length];
				for (int i = 0; i < addresses.length; i++)
				{
					final InetAddress address = addresses[i];
					final String text = address.getHostAddress();
					asString[i] = text;
				}
				result = asString;
				found = true;
			}
			catch (UnknownHostException ignored)
			{
				result = new Object[]{ i18n.UNKNOWNHOST.getUserString() };
			}

			return null;
		}

		@Override
		protected void done()
		{
			if (this != currentLookup)
				return;
			if (result != null)
				addressesList.setListData(result);
			if (found)
				doubleClickLabel.setEnabled(true);
			statusField.setText("");

			final Window w = GraphicUtils.getOwnerWindow(IpLookup.this);
			if (w != null)
			{
				w.pack();
				w.setLocationRelativeTo(null);
			}

		} // end method


	} // end class


	/** Method generated by IntelliJ IDEA GUI Designer
	 *  NOTE: do not edit this code! It may be generated with each compile.*/
	private void initComponents() {
		final JLabel label1 = new JLabel();
		this.hostNameField = new JTextField();
		final JLabel label2 = new JLabel();
		final JScrollPane scrollPane1 = new JScrollPane();
		this.addressesList = new JList();
		this.goButton = new StylableButton();
		this.statusField = new JLabel();
		this.doubleClickLabel = new JLabel();
		this.setZootStyle(ZootStyle.tabGradientPanel);
		this.setLayout(new GridLayoutManager(4, 3, new Insets(10, 10, 10, 10), 5, 5));
		label1.setLabelFor(this.hostNameField);
		label1.setText(i18n.HOST_LABEL.getUserString());
		this.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		this.hostNameField.setColumns(20);
		this.add(this.hostNameField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		label2.setLabelFor(scrollPane1);
		label2.setText(i18n.RESULTS.getUserString());
		this.add(label2, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		scrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		this.addressesList.setModel(new AbstractListModel()
		{
			String[] values = {"127.0.0.1", "127.0.0.1", "127.0.0.1", "127.0.0.1", "127.0.0.1", "127.0.0.1", "127.0.0.1", "127.0.0.1"};

			public int getSize() { return this.values.length; }
			public Object getElementAt(final int i) { return this.values[i]; }
		});
		scrollPane1.setViewportView(this.addressesList);
		this.add(scrollPane1, new GridConstraints(3, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		this.goButton.setText(i18n.GO.getUserString());
		this.add(this.goButton, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		this.statusField.setForeground(new Color(255, 0, 102));
		this.add(this.statusField, new GridConstraints(2, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		this.doubleClickLabel.setText(i18n.DOUBLECLICKTOACCEPT.getUserString());
		this.add(this.doubleClickLabel, new GridConstraints(1, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
	}


} // end class
