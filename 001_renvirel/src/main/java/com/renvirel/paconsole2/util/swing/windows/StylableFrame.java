/*
 * Swing frame that hands default-image handling to a WindowSupport created in its constructors. It
 * exposes the menu bar under a second accessor pair, getMenu and setMenu.
 */
package com.renvirel.paconsole2.util.swing.windows;

import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.view.style.support.WindowSupport;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

public class StylableFrame extends JFrame {
	private final WindowSupport support;

    /**
     * getMenu and setMenu only alias the JMenuBar accessors and add no behaviour.
     */
    public JMenuBar getMenu() {
        return getJMenuBar ();
    }

    public void setMenu( JMenuBar menubar ) {
        setJMenuBar( menubar );
    }

	/**
	 * The no-argument form delegates with an empty title, so the support object is always created.
	 */
	public StylableFrame() {
		this( "" );
	}

	public StylableFrame( String title ) {
		super( title );
		this.support = new WindowSupport(this);
	}

	public ImageName getDefaultImage() {
		return this.support.getDefaultImage();
	}

	public void setDefaultImage(ImageName defaultImage) {
		this.support.setDefaultImage(defaultImage);
	}
}
