/*
 * Drives the JVM version dialog. It compares the running version, read from the system property
 * named by JvmProperty.JAVA_VERSION, with the fixed minimum 1.6.0_10. It shows the dialog only
 * when that minimum is newer or the force.jvm.version.error property is true. Setup waits until
 * the dialog, message pane and button panel are all set. Links in the message open in the desktop
 * browser, and OK or closing the window disposes the dialog.
 */
package com.renvirel.paconsole2.util.jdk.version;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.model.constants.JvmProperty;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonEvent;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanel;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.OkButtonListener;
import com.renvirel.paconsole2.util.swing.html.HtmlPane;
import com.renvirel.paconsole2.util.swing.windows.StylableDialog;

import java.awt.Desktop;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Beans;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.jetbrains.annotations.NotNull;

class JvmVersionCheckController implements HyperlinkListener

{

	//////////
	//
	// constants

		private static final FormattingLogger log = Debug.getLog(JvmVersionCheckController.class);
		private static final String JDK_VERSION_ERROR = "JDK version error (%s, %s)";
		/**
		 * Minimum version; also the fallback when the version property is unset, so an unset
		 * property passes the check.
		 */
		private static final String REQ = "1.6.0_10";

	//
	// constants
	//////////




	//////////
	//
	// instance variables

		private final JvmVersion reqJavaVersion = new JvmVersion(REQ);
		private StylableDialog dlg;
		private JvmVersion curJavaVersion;
		private HtmlPane messageField;
		private ButtonPanel buttonPanel;

	//
	// instance variables
	//////////




	//////////
	//
	// custom methods

		public ButtonPanel getButtonPanel()
			{return buttonPanel;
			}


		public void setButtonPanel(ButtonPanel buttonPanel)
			{this.buttonPanel = buttonPanel;
			config();
			}


		public HtmlPane getMessageField()
			{return messageField;
			}


		public void setMessageField(HtmlPane messageField)
			{this.messageField = messageField;
			config();
			}


		public StylableDialog getDlg()
			{return dlg;
			}


		public void setDlg(StylableDialog dlg)
			{this.dlg = dlg;
			config();
			}


		public void showAsNecessary(@NotNull AppController appController)
			{dlg.pack();
			// At design time the dialog is packed but never shown; isNewer is false for equal
			// versions, so exactly 1.6.0_10 passes.
			if (!Beans.isDesignTime())
				{boolean forced = Boolean.valueOf(System.getProperty("force.jvm.version.error", "false"));
				if (forced || reqJavaVersion.isNewer(curJavaVersion))
					packAndShow(appController);
				}
			}

	//
	// custom methods
	//////////




	//////////
	//
	// private methods

		private void config()
			{if (dlg != null && messageField != null && buttonPanel != null)
				{String rawVersion = System.getProperty(JvmProperty.JAVA_VERSION.toString(), REQ);	// REQ when not initialized at runtime
				// Runs once dlg, messageField and buttonPanel are all non-null, from whichever
				// setter comes last; each later setter call adds another set of listeners.
				curJavaVersion = new JvmVersion(rawVersion);
				// The format string receives the required version, printed as 1.6.0_10, and then
				// the raw property value.
				String msg = String.format(i18n.REQUIREDVERSION.getUserString(), reqJavaVersion, rawVersion);
				messageField.setText(msg);
				messageField.addHyperlinkListener(this);
				buttonPanel.addOkButtonListener
					(new OkButtonListener()
						{public void buttonClicked(ButtonEvent evt)
							{dlg.dispose();
							}
						});
				dlg.addWindowListener
					(new WindowAdapter()
						{public void windowClosing(WindowEvent e)
							{dlg.dispose();
							}
						 });
				}
			}


		private void packAndShow(@NotNull AppController appController)
			{dlg.pack();
			dlg.setLocationRelativeTo(dlg.getOwner());
			// The dialog is modal, so this blocks until OK or closing disposes it; only then is
			// the fatal error logged.
			dlg.setVisible(true);
			log.forceFatal(appController, null, JDK_VERSION_ERROR, reqJavaVersion, curJavaVersion);
			}

	//
	// private methods
	//////////




	//////////
	//
	// interface HyperlinkListener implementation methods

		public void hyperlinkUpdate(HyperlinkEvent evt)
			{if (evt.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED))
				{try{Desktop.getDesktop().browse(evt.getURL().toURI());
					}
				 catch (Exception e)
					{log.unexpectedWarn(e);
					}
				}
			}

	//
	// interface HyperlinkListener implementation methods
	//////////

	}
