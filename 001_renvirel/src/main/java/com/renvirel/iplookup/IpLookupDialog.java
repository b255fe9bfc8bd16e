package com.renvirel.iplookup;

import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.swing.windows.StylableDialog;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Window;

/**
 * Allows you to place the lookup tool into a dialog.
 */
public class IpLookupDialog extends StylableDialog
{
	private IpLookup lookup;


	/**
	 * Creates an instance of this panel for use in an IDE.
	 */
	public static IpLookupDialog getFormPreview()
	{
		return new IpLookupDialog(null, "");
	}


	/**
	 * Main entry point for testing.
	 */
	public static void main(final String[] args)
	{
		Debug.appBoot();
		new IpLookupDialog(null, "").setVisible(true);
		// The dialog is application-modal, so setVisible blocks until it is disposed, and only
		// then does the process exit.
		System.exit(-1);
	}



	public IpLookupDialog(final Window parent, final String addressToFind) throws HeadlessException
	{
		super(parent, null, Dialog.ModalityType.APPLICATION_MODAL);

		this.initComponents();

		// Registering a handler also adds Accept to the results popup menu; accepting an address
		// closes the dialog.
		this.lookup.addAddressHandler(new IpAddressHandler()
		{
			public void acceptIpAddress()
			{
				dispose();
			}
		});

		// A finished lookup repacks and recentres the owning window, so this is only the first
		// size.
		pack();

		this.setLocationRelativeTo(this.getOwner());

		// Null becomes an empty host name; this call also clears the designer's placeholder rows.
		this.lookup.setAddressToFind(addressToFind == null ? "" : addressToFind);
	}


	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{
		this.lookup = new IpLookup();

		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setDefaultImage(ImageName.Globe);
		this.setTitle(i18n.IPADDRESSLOOKUP.getUserString());
		final Container contentPane = this.getContentPane();
		contentPane.setLayout(new GridLayout(1, 1, 5, 5));
		contentPane.add(this.lookup);
	}


} // end class
