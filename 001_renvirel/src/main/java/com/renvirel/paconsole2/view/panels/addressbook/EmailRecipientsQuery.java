/*
 * Loads email-recipient rows into a two-column grid of name and address, with one EmailProperty
 * per row id, and validates edits. Hints are registered per column during construction. After the
 * properties are added, the row count and a test-message hint are shown. Validation compares each
 * edited row with every property in the group, so duplicates are detected across the whole list.
 */
package com.renvirel.paconsole2.view.panels.addressbook;

import com.renvirel.paconsole2.model.edt.SmtpContactsTable;
import com.renvirel.paconsole2.model.property.NDDProperty;
import com.renvirel.paconsole2.model.property.Property;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.model.property.TableRowProperty;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.ColModel;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;
import com.renvirel.paconsole2.view.properties.core.PropertyValidationError;

import java.text.Collator;

import org.jetbrains.annotations.NotNull;

import static com.renvirel.paconsole2.resources.i18n.*;

class EmailRecipientsQuery extends PropertiesQuery<SmtpContactsTable.Col, SmtpContactsTable> {

	/**
	 * Duplicate checks use this default-locale Collator instead of String.equals, so matching
	 * follows the locale's collation rules.
	 */
	private final Collator collator = Collator.getInstance();

	@NotNull
	private final Feedback feedback;

	private final ColModel colModel;

	private final RowModel rowModel;

	EmailRecipientsQuery(@NotNull PropertyGridPanel pgp, @NotNull RowModel rowModel, @NotNull SmtpContactsTable smtpContactsTable, @NotNull Feedback feedback,
			@NotNull PropertySheetController psc) {
		super(pgp, smtpContactsTable, psc);
		this.feedback = feedback;
		// Column numbers are later looked up from these labels, so validation follows the grid's
		// own column order.
		this.colModel = pgp.defineColumns(NAME, EMAIL_ADDRESS);
		this.rowModel = rowModel;

		// configure feedback
		feedback.registerColumn(rowModel, NAME, EMAIL_USER_NAME_HINT);
		feedback.registerColumn(rowModel, EMAIL_ADDRESS, EMAIL_HINT);
	}

	@Override
	protected void createAndAddProperties(PropertyGroup<SmtpContactsTable.Col, SmtpContactsTable> group, int... sortedRowIds) {
		for(int rowID : sortedRowIds) {
			TableRowProperty<SmtpContactsTable.Col, SmtpContactsTable> property = new EmailProperty(rowID);
			group.addProperty(property, rowID);
			property.addField(SmtpContactsTable.Col.name);
			property.addField(SmtpContactsTable.Col.email);
		}

		feedback.showResultCount(group.getRowCount());
		feedback.showFeedback(EMAIL_TEST_MSG_FEEDBACK);
	}

	private class EmailProperty extends NDDProperty<SmtpContactsTable.Col, SmtpContactsTable> {

		EmailProperty(Integer rowID) {
			super(group, rowID);
		}

		@Override
		public PropertyValidationError validateChanges() {

			// Checks run in a fixed order and the first failure wins: empty name, empty address,
			// duplicates, then a missing @. The error carries the column index of the offending
			// field, and null means the row is valid. Values are trimmed first, so a name made
			// only of blanks counts as empty.
			int fn1 = colModel.getColNumber(NAME);
			String name = getCurrentValue(fn1).trim();
			if(name.isEmpty()) {
				return new PropertyValidationError(new Message(FILLINENAMEANDADDRESS, NAME, EMAIL_ADDRESS), fn1);
			}

			int fn2 = colModel.getColNumber(EMAIL_ADDRESS);
			String address = getCurrentValue(fn2).trim();
			if(address.isEmpty()) {
				return new PropertyValidationError(new Message(FILLINENAMEANDADDRESS, NAME, EMAIL_ADDRESS), fn2);
			}

			PropertyValidationError error = checkDuplicates(name, address, fn1, fn2);
			if(error != null) {
				return error;
			}

			// Only the presence of @ is tested, so "bob@" passes.
			if(!address.contains("@")) {
				return new PropertyValidationError(new Message(EMAILDOMAINMISSING, address, name), fn2);
			}

			return null;
		}

		private PropertyValidationError checkDuplicates(String name, String address, int fn1, int fn2) {
			int count = 0;
			for(Property property : group.getProperties()) {
				if(collator.equals(property.getCurrentValue(colModel.getColNumber(NAME)).trim(), name)) {
					++count;
				}
			}
			// The row being validated is in the group and matches itself, so one match is normal
			// and a second one means a duplicate. For example, "Ann" and " Ann " both trim to
			// "Ann" and give a count of 2.
			if(count > 1) {
				return new PropertyValidationError(new Message(DUPLICATEEMAILNAME, name), fn1);
			}

			count = 0;
			for(Property property : group.getProperties()) {
				if(collator.equals(property.getCurrentValue(colModel.getColNumber(EMAIL_ADDRESS)).trim(), address)) {
					++count;
				}
			}
			if(count > 1) {
				return new PropertyValidationError(new Message(DUPLICATEEMAILADDRESS, address), fn2);
			}
			return null;
		}
	}
}
