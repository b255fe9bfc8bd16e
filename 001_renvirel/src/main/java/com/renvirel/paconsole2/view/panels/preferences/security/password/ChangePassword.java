/*
 * Shows the change-password form and sends a valid change to the engine. The constructor builds
 * the form, fills and locks the user name from the app data model, and wires the save and cancel
 * buttons. setFeedback puts the Feedback into the form and registers a hint for each field. onSave
 * checks the fields in a fixed order and stops at the first failure, reporting it through
 * setError. Only when all checks pass does sendNewPasswordToEngine send a PasswordRequest;
 * PasswordChangeVerifier then handles the engine's reply by storing the new password in the model
 * or reporting failure.
 */
package com.renvirel.paconsole2.view.panels.preferences.security.password;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.renvirel.paconsole2.controller.core.EventThreadAction;
import com.renvirel.paconsole2.controller.sql.DoNothingAdapter;
import com.renvirel.paconsole2.controller.sql.ResponseHandler;
import com.renvirel.paconsole2.controller.sql.ResponseType;
import com.renvirel.paconsole2.controller.sql.message.PasswordRequest;
import com.renvirel.paconsole2.model.core.AppDataModel;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.buttons.StylableLabel;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonEvent;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanel;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.ButtonPanelType;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.CancelButtonListener;
import com.renvirel.paconsole2.util.swing.buttons.buttonpanel.SaveButtonListener;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.core.TlPanelFactory;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;

import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

public class ChangePassword extends TlPanel {

	/**
	 * Set once in the constructor; it supplies the user name shown, the stored password that
	 * wrongNameOrPwd checks against and the target of replacePassword.
	 */
	private final AppDataModel appDataModel;
    private JTextField userName;
    private JPasswordField password;
    private JPasswordField newPassword;
    private JPasswordField confirmPassword;
    /**
     * Holds the Feedback added in setFeedback; its one-cell GridLayout makes that component fill
     * it.
     */
    private StylablePanel feedbackContainer;
    private ButtonPanel buttonPanel;

	public static TlPanelFactory<ChangePassword> getFactory() {
		return new TlPanelFactory<ChangePassword>() {
			@Override public ChangePassword createPanel() {
				return new ChangePassword();
			}
		};
	}

	ChangePassword() {
		// Must come first: it creates userName, buttonPanel and the other fields used below.
		initComponents();
		appDataModel = appController.getModel();
		userName.setText(appDataModel.getUserName());
		// Disabled, so the name check in wrongNameOrPwd compares the model's name with the text it
		// was just given.
		userName.setEnabled(false);
		buttonPanel.addSaveButtonListener(new SaveButtonListener() {
			@Override public void buttonClicked(ButtonEvent evt) {
				ChangePassword.this.onSave();
			}
		});
		buttonPanel.addCancelButtonListener(new CancelButtonListener() {
			@Override public void buttonClicked(ButtonEvent evt) {
				ChangePassword.this.onCancel();
			}
		});
	}

	@Override public void setFeedback(@NotNull Feedback feedback) {
		super.setFeedback(feedback);
		// The Feedback component goes into its slot beside the buttons before the field hints are
		// registered on it.
		feedbackContainer.add(feedback);
		feedback.registerComponent(userName,        i18n.ENTER_EXISTING_USERNAME);
		feedback.registerComponent(password,        i18n.ENTER_EXISTING_PASSWORD);
		feedback.registerComponent(newPassword,     i18n.ENTER_NEW_PASSWORD);
		feedback.registerComponent(confirmPassword, i18n.CONFIRM_PASSWORD);
		feedback.showFeedback(new Message(i18n.PASSWORD_CHG_INSTRUCTIONS,i18n.OK,i18n.CANCEL));
	}

    /**
     * Clears the three password fields but leaves the user name; also used after a successful
     * change.
     */
    private void onCancel() {
    	password.setText("");
    	newPassword.setText("");
    	confirmPassword.setText("");
    }

    private void onSave() {
		// collect 
		String oldPwd     = new String(password.getPassword());
		String newPwd     = new String(newPassword.getPassword());
		String confirm    = new String(confirmPassword.getPassword());

		// Checks run in this order and only the first failure is reported: wrong name or current
		// password, current password length, new password length, new equal to current, new not
		// matching confirmation. For example, a new password of 7 characters fails the third check
		// even if the confirmation differs too.
		if (wrongNameOrPwd (oldPwd      )) { 
			password.setText(""); 
			setError(userName, i18n.CORRECT_NAME_OR_PWD_ERROR, i18n.EMPTY_STRING);
		}
		else if (!pwdNameGrammaticallyValid (oldPwd    ))  setError(password,        i18n.CORRECT_INVALID_PASSWORD,           i18n.ENTER_EXISTING_PASSWORD);
		else if (!pwdNameGrammaticallyValid (newPwd    ))  setError(newPassword,     i18n.CORRECT_INVALID_PASSWORD,           i18n.ENTER_NEW_PASSWORD);
		else if ( collator.equals           (oldPwd,newPwd))  setError(newPassword,     i18n.CORRECT_INVALID_PASSWORD,           i18n.ENTER_DIFFERING_PASSWORDS);
		else if (!collator.equals           (newPwd,confirm)) {
			newPassword.setText(""); 
			confirmPassword.setText(""); 
			setError(newPassword, i18n.CORRECT_NON_MATCHING_PASSWORDS, i18n.EMPTY_STRING);
		}

		else {
			// can't return the error message yet 
			// because we must wait on the engine's response
			getFeedback().showFeedback(i18n.EMPTY_STRING);
			// The fields are not cleared here, because sendNewPasswordToEngine reads them again
			// and so does the success handler.
			sendNewPasswordToEngine();
		}
	}

	/**
	 * True if the user name text or the given old password differs from what the model holds, each
	 * compared with collator.equals.
	 */
	private boolean wrongNameOrPwd(String oldPwd) {
		String name = userName.getText();
		boolean badName = !collator.equals(name , appDataModel.getUserName());
		boolean badPwd = !collator.equals(oldPwd, appDataModel.getPassword());
		return badName || badPwd;
	}

	private void setError(final JComponent field, final i18n param1, final i18n param2) {
		// Focus moves to the field at fault before the error, built from the two keys, is shown
		// through an EventThreadAction.
		field.requestFocus();
		new EventThreadAction() {
			@Override protected void invokeImpl() {
				getFeedback().showError(new Message(param1, param2));
			}
		}.invoke();
	}

	private static boolean userNameGrammaticallyValid(String user) {
		return user.length() >= 8 && user.length() <= 32;
	}

	/**
	 * Checks length only, 8 to 32 characters inclusive: 8 and 32 pass, while 7 and 33 fail, and an
	 * empty string fails.
	 */
	private static boolean pwdNameGrammaticallyValid(String user) {
		return user.length() >= 8 && user.length() <= 32;
	}

	private void sendNewPasswordToEngine() {
		// Reads the three fields afresh as char arrays rather than reusing the strings built in
		// onSave.
		char[] pwd        = password       .getPassword();
		char[] newPwd     = newPassword    .getPassword();
		char[] confirmPwd = confirmPassword.getPassword();
		appDataModel.sendRequest(new PasswordRequest(pwd,newPwd,confirmPwd), new PasswordChangeVerifier());
	}


	/**
	 * Response handler for the PasswordRequest. It reads newPassword, so the fields must still
	 * hold the submitted values when the response arrives.
	 */
	class PasswordChangeVerifier extends DoNothingAdapter  {

		@Override public void handleEngineResponse(ResponseType responseType, ResponseHandler details) {
			switch (responseType) {
			case success: 
				// Must run before onCancel, which empties newPassword.
				appDataModel.replacePassword(new String(newPassword.getPassword()));
				onCancel();
				getFeedback().showFeedback(i18n.PASSWORDCHGSUCCEEDED); 
				// Moves keyboard focus on from the current component once the form is cleared.
				KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
				break;
			case failure:
				// On failure the fields keep their contents; response types other than success and
				// failure are ignored.
				getFeedback().showFeedback(i18n.PASSWORDCHGFAILED);
				break;
			}
		}
	}







	/**
	 * Lays out a six-row, two-column grid. Rows 0 to 3 each pair a right-anchored label with a
	 * left-anchored 40-column field, and row 4 holds a spacer that can grow vertically. Row 5
	 * spans both columns with a strip holding the growable feedback container and the fixed
	 * save/cancel ButtonPanel.
	 */
	private void initComponents() {
		StylableLabel userNameLabel = new StylableLabel();
		userName = new JTextField();
		StylableLabel passwordLabel = new StylableLabel();
		password = new JPasswordField();
		StylableLabel newPasswordLabel = new StylableLabel();
		newPassword = new JPasswordField();
		StylableLabel confirmPasswordLabel = new StylableLabel();
		confirmPassword = new JPasswordField();
		Spacer vSpacer = new Spacer();
		StylablePanel buttonsPanel = new StylablePanel();
		feedbackContainer = new StylablePanel();
		buttonPanel = new ButtonPanel();

		//---- this ----
		setHeading(i18n.CHANGEPASSWORD);
		this.setForeground(Color.black);
		// 20 pixels of inset above, 5 below, and a 5-pixel horizontal gap.
		setLayout(new GridLayoutManager(6, 2, new Insets(20, 0, 5, 0), 5, -1));

		//---- userNameLabel ----
		userNameLabel.setText(i18n.USER.getUserString());
		add(userNameLabel, new GridConstraints(0, 0, 1, 1,
				GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
				null, null, null));

		//---- userName ----
		userName.setColumns(40);
		add(userName, new GridConstraints(0, 1, 1, 1,
				GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
				null, null, null));

		//---- passwordLabel ----
		passwordLabel.setText(i18n.PASSWORD.getUserString());
		add(passwordLabel, new GridConstraints(1, 0, 1, 1,
				GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
				null, null, null));

		//---- password ----
		password.setColumns(40);
		add(password, new GridConstraints(1, 1, 1, 1,
				GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
				null, null, null));

		//---- newPasswordLabel ----
		newPasswordLabel.setText(i18n.NEWPASSWORD.getUserString());
		add(newPasswordLabel, new GridConstraints(2, 0, 1, 1,
				GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
				null, null, null));

		//---- newPassword ----
		newPassword.setColumns(40);
		add(newPassword, new GridConstraints(2, 1, 1, 1,
				GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
				null, null, null));

		//---- confirmPasswordLabel ----
		confirmPasswordLabel.setText(i18n.CONFIRMPASSWORD.getUserString());
		add(confirmPasswordLabel, new GridConstraints(3, 0, 1, 1,
				GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
				null, null, null));

		//---- confirmPassword ----
		confirmPassword.setColumns(40);
		add(confirmPassword, new GridConstraints(3, 1, 1, 1,
				GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
				null, null, null));
		// The spacer takes spare height so the button strip stays at the bottom.
		add(vSpacer, new GridConstraints(4, 1, 1, 1,
				GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
				GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
				null, null, null));

		//======== buttonsPanel ========
		buttonsPanel.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1));

		//======== feedbackContainer ========
		feedbackContainer.setLayout(new GridLayout(1, 1));
		buttonsPanel.add(feedbackContainer, new GridConstraints(0, 0, 1, 1,
				GridConstraints.ANCHOR_SOUTHWEST, GridConstraints.FILL_BOTH,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
				null, null, null));
		//---- buttonPanel ----
		buttonPanel.setPanelType(ButtonPanelType.savecancel);
		buttonsPanel.add(buttonPanel, new GridConstraints(0, 1, 1, 1,
				GridConstraints.ANCHOR_SOUTHEAST, GridConstraints.FILL_NONE,
				GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
				null, null, null));
		add(buttonsPanel, new GridConstraints(5, 0, 1, 2,
				GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
				GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
				null, null, null));
	}
}
