package com.renvirel.paconsole2.controller.laf;

import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.view.style.core.Zoot1;

import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.synth.SynthLookAndFeel;

/**
 * Loads our preferred LaF for a nicer looking UI.
 */

public class LookAndFeelManager {
	private static final FormattingLogger log = Debug.getLog( LookAndFeelManager.class);

	/**
	 * Determine whether the currently enabled LAF has the name "Nimbus".
	 * @return true if the current LAF has the name "Nimbus".
	 */

	public static boolean isNimbus() {
		return UIManager.getLookAndFeel().getName().equals( "Nimbus");
	}

	/**
	 * Try to load the Nimbus LAF. If it is not available, the current LAF is kept.
	 */

	public static void loadPreferredLookAndFeel() {
		assert Debug.isLoaded();
		assert log != null;

		if( Beans.isDesignTime()) {
			// We are inside a visual designer (like NetBeans).
			if( isNimbus())
				Zoot1.applyPostLafStyles();

			return;
		}

		final String PREF_LAF = "Nimbus";
		UIManager.LookAndFeelInfo laf;

		if( isNimbus())
			return;

		for( UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
			if( PREF_LAF.equals( info.getName())) {
				laf = info;
				Zoot1.applyPrefLafStyles();

				// The post-LAF styles are applied once the LAF change is announced.
				try {
					UIManager.addPropertyChangeListener( new PropertyChangeListener() {

						@Override
						public void propertyChange( PropertyChangeEvent evt) {
							UIManager.removePropertyChangeListener( this);
							LookAndFeel lf = UIManager.getLookAndFeel();

							if( lf instanceof SynthLookAndFeel)
								Zoot1.applyPostLafStyles();
						}
					});

					if( !Beans.isDesignTime())
						log.info( null, "Switching LAF to %s from %s", PREF_LAF, UIManager.getLookAndFeel().getName());

					UIManager.setLookAndFeel( laf.getClassName());
				} catch( Exception e) {
					log.unexpectedError( e);
				}

				break;
			}
		}
	}
}
