/*
 * Provides the behaviour behind an IP address popout cell: address-type selection, the instruction
 * hints and address validation. A subclass supplies six collaborators through the setters and
 * setPopoutImpl; each setter calls configure, which acts only when all six are non-null.
 * Validation hands the field's text to AppController.scheduleWork as an AddressValidator. The
 * validator resolves the text with InetAddress.getByName and posts the outcome back through
 * EventThreadAction. There it updates the indicator and, on success, feeds the address to
 * acceptEngineValueFromParent. addressType is volatile because both the chooser listener and the
 * validator's run method read or write it.
 */
package com.renvirel.paconsole2.util.swing.popout.ipaddress;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.controller.core.EventThreadAction;
import com.renvirel.paconsole2.model.constants.IpAddressType;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.util.swing.popout.base.PopoutGridCell;
import com.renvirel.paconsole2.view.style.core.ZootStyle;
import com.renvirel.paconsole2.view.style.properties.StylePropertyName;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.Beans;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IpAddressPopoutBase extends PopoutGridCell {
	private final AppController appController;
	/**
	 * Defaults to v6. It is reset from the chooser in configure and on each chooser action outside
	 * design time, and it selects both the hint text and the validation rule.
	 */
	private volatile IpAddressType addressType = IpAddressType.v6;
	private PopoutGridCell popoutImpl;
	private StylableLabel indicator;
	private JLabel instructionsField;
	private JTextField addressField;
	private JComboBox typeChooser;		// renders 'IpAddressType' instances
	private JButton validate;
	/**
	 * Set on the first non-empty value so that automatic validation starts only once; later values
	 * only replace the field text.
	 */
	private boolean firstTime;

	protected IpAddressPopoutBase() {
		assert Beans.isDesignTime();
		appController = AppController.get();
	}

	IpAddressPopoutBase(@NotNull Property property, int fieldNumber, @Nullable ZootStyle zootStyle) {
		super(property, fieldNumber, zootStyle);
		appController = AppController.get();
	}

	public JComboBox getTypeChooser() {
		return typeChooser;
	}

	public void setTypeChooser(JComboBox typeChooser) {
		this.typeChooser = typeChooser;
		configure();
	}

	public StylableLabel getIndicator() {
		return indicator;
	}

	public void setIndicator(StylableLabel indicator) {
		this.indicator = indicator;
		configure();
	}

	public JTextField getAddressField() {
		return addressField;
	}

	public void setAddressField(JTextField addressField) {
		this.addressField = addressField;
		configure();
	}

	public JLabel getInstructionsField() {
		return instructionsField;
	}

	public void setInstructionsField(JLabel instructionsField) {
		this.instructionsField = instructionsField;
		configure();
	}

	public JButton getValidate() {
		return validate;
	}

	public void setValidate(JButton validate) {
		this.validate = validate;
		configure();
	}

	@Override
	protected void acceptEngineValueFromParent(String text) {
		addressField.setText(text);
		// AddressValidator calls this method again on success. If the flag is still false at that
		// point, one more validation is scheduled; after that the flag stops any repeats.
		if (!firstTime && !text.isEmpty()) {
			firstTime = true;
			startValidationThread();
		}
	}

	@Override
	public void showPopupFromMouse() {
		if (isEnabled()) {		// it's possible for the cell to be not enabled, so check that before doing anything
			super.showPopupFromMouse();
		}
	}

	void setPopoutImpl(PopoutGridCell popoutImpl) {
		this.popoutImpl = popoutImpl;
		configure();
	}

	/**
	 * In IpAddressPopout the full set of collaborators is first reached at setPopoutImpl, so this
	 * body runs there. Each run that finds all six set adds the items and listeners again.
	 */
	private void configure() {
		// configure components once all of them have been set
		if (typeChooser != null &&
			popoutImpl != null &&
			indicator != null &&
			addressField != null &&
			instructionsField != null &&
			validate != null) {
			for (Object addressType : IpAddressType.values()) {
				typeChooser.addItem(addressType);
			}
			// This selection is made before AddressTypeListener is attached, so the listener does
			// not see it; addressType is read directly on the next line instead.
			typeChooser.setSelectedItem(IpAddressType.v6);
			if (!Beans.isDesignTime()) {
				addressType = (IpAddressType) typeChooser.getSelectedItem();
			}
			typeChooser.addActionListener(new AddressTypeListener());
			updateInstructions();
			typeChooser.revalidate();
			typeChooser.repaint();

			validate.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					startValidationThread();
				}
			});

			// Every typed key other than Enter pushes the current field text through
			// popoutImpl.updateTextFieldAndProperty on the event thread. Enter disposes the popup
			// dialog instead.
			addressField.addKeyListener(new KeyAdapter() {
				@Override
				public void keyTyped(KeyEvent e) {
					if (e.getKeyChar() != KeyEvent.VK_ENTER) {
						new EventThreadAction() {
							@Override
							protected void invokeImpl() {
								popoutImpl.updateTextFieldAndProperty(addressField.getText());
							}
						}.invoke();
					} else {
						getDlg().dispose();
					}
				}
			});
		}
	}

	/**
	 * Each type maps to its own hint, combined with the VALIDATE label text.
	 */
	private void updateInstructions() {		// normally invoked from the swing event thread
		Message msg = null;
		switch (addressType) {
			case v4:
				msg = new Message(i18n.IP4_VALIDATION_HINT, i18n.VALIDATE);
				break;
			case v6:
				msg = new Message(i18n.IP6_VALIDATION_HINT, i18n.VALIDATE);
				break;
			case hostName:
				msg = new Message(i18n.HOSTNAME_VALIDATION_HINT, i18n.VALIDATE);
				break;
			default:
				break;
		}
		instructionsField.setText(msg.getUserString());
	}

	/**
	 * Only a snapshot of the text is validated. The AddressValidator constructor runs here, on the
	 * calling thread, and shows the question mark and please-wait text before the work is queued.
	 */
	private void startValidationThread() {
		appController.scheduleWork(new AddressValidator(addressField.getText()));
	}

	class AddressTypeListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (!Beans.isDesignTime()) {
				addressType = (IpAddressType) typeChooser.getSelectedItem();
				updateInstructions();
			}
		}
	}

	private class AddressValidator implements Runnable {
		private final String address;

		AddressValidator(String address) {
			this.address = address;
			indicator.setImageName(StylePropertyName.defaultImg, ImageName.QuestionMark);
			setIndicatorText(i18n.PLEASE_WAIT_DOT_DOT_DOT.getUserString());
		}

		@Override
		public void run() {
			try {
				final InetAddress inetAddress;

				// Locking on the class serializes address resolution across all instances of this
				// cell.
				synchronized (AddressValidator.class) {
					switch (addressType) {
						case v4:
						case v6:
							// Only a literal is accepted; a resolved name yields null. The type is
							// checked below.
							InetAddress parsed = InetAddress.getByName(address);
							// InetAddress.toString prints "name/literal". For a parsed literal the
							// name part is empty, so the string starts with "/"; a name that was
							// looked up puts text before the slash and yields null.
							inetAddress = parsed.toString().startsWith("/") ? parsed : null;
							break;
						case hostName:
							inetAddress = InetAddress.getByName(address);
							break;
						default:
							inetAddress = null;
							break;
					}
				}

				new EventThreadAction() {
					@Override
					protected void invokeImpl() {
						boolean ok;

						// addressType is read again here, so if the chooser changed during
						// resolution, the newer type decides the result.
						switch (addressType) {
							case v4:
								ok = inetAddress instanceof Inet4Address;
								break;
							case v6:
								ok = inetAddress instanceof Inet6Address;
								break;
							case hostName:
								ok = inetAddress != null;
								break;
							default:
								ok = false;
								break;
						}

						if (ok) {
							indicator.setImageName(StylePropertyName.defaultImg, ImageName.OK);
							setIndicatorText(i18n.OK.getUserString());
							acceptEngineValueFromParent(address);
						} else {
							indicator.setImageName(StylePropertyName.defaultImg, ImageName.RedEx);
							setIndicatorText(String.format(i18n.VALIDATEIPERROR.getUserString(), addressType));
						}
					}
				}.invoke();
			} catch (UnknownHostException e) {
				// getByName throws this exception for input it cannot parse or resolve. Its
				// message is copied into a final local for the posted action.
				final String message = e.getMessage();
				new EventThreadAction() {
					@Override
					protected void invokeImpl() {
						setIndicatorText(String.format("%s: '%s'", i18n.UNKNOWNHOST.getUserString(), message));
						indicator.setImageName(StylePropertyName.defaultImg, ImageName.RedEx);
					}
				}.invoke();
			}
		}

		/**
		 * Packing after each text change resizes the popup to fit the new indicator text.
		 */
		private void setIndicatorText(String text) {
			indicator.setText(text);
			popoutImpl.packPopup();
		}
	}
}
