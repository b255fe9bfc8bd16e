package com.renvirel.iplookup;

import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.swing.windows.StylableFrame;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.HeadlessException;

/**
 * Allows you to place the lookup tool into a frame.
 */
public class IpLookupFrame extends StylableFrame
{
	private IpLookup lookup;


	/**
	 * Main entry point for testing.
	 */
	public static void main(final String[] args)
	{
		Debug.appBoot();
		new IpLookupFrame().setVisible(true);
	}


	/**
	 * Creates a new convenient Lookup frame.
	 */
	public IpLookupFrame() throws HeadlessException
	{
		this.initComponents();

		// Accepting an address disposes the frame; registering a handler also enables the Accept
		// popup item.
		this.lookup.addAddressHandler(new IpAddressHandler()
		{
			public void acceptIpAddress()
			{
				dispose();
			}
		});

		pack();

		// Centred on screen; a finished lookup repacks and recentres it again.
		this.setLocationRelativeTo(null);

		// Clears the designer's placeholder rows and leaves the host field empty.
		this.lookup.setAddressToFind("");
	}


	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{
		this.lookup = new IpLookup();

		// Closing this frame ends the whole application.
		this.setDefaultCloseOperation(EXIT_ON_CLOSE);
		this.setDefaultImage(ImageName.Globe);
		this.setTitle(i18n.IPADDRESSLOOKUP.getUserString());
		final Container contentPane = this.getContentPane();
		contentPane.setLayout(new GridLayout(1, 1, 5, 5));
		contentPane.add(this.lookup);
	}


} // end class
