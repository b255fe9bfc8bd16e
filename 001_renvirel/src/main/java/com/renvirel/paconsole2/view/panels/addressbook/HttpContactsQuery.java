/*
 * Shows HTTP or HTTPS contacts from one shared table, selecting rows by the protocol value of the
 * given ContactType. The constructor defines the columns and registers hints.
 * createRowIdSqlStatement limits which row ids load, and createAndAddProperties builds one
 * property per row with a field for each defined column. Each row's hidden protocol field gets the
 * same engine value the query filters on. Edits are validated by HttpContactsProperty, which
 * requires the URI to start with a slash.
 */
package com.renvirel.paconsole2.view.panels.addressbook;

import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.core.SqlStatement;
import com.renvirel.paconsole2.model.edt.HttpContactsTable;
import com.renvirel.paconsole2.model.property.NDDProperty;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.ColModel;
import com.renvirel.paconsole2.util.swing.grid.GridColumnDefinitions;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;
import com.renvirel.paconsole2.view.properties.core.PropertyValidationError;

import org.jetbrains.annotations.NotNull;

import static com.renvirel.paconsole2.resources.i18n.*;

class HttpContactsQuery extends PropertiesQuery<HttpContactsTable.Col, HttpContactsTable> {

	/**
	 * Expected to be http or https; none and email throw from getEngineEnum when the row-id query
	 * or the properties are built.
	 */
	private final ContactType contactType;
	private final Feedback feedback;
	private final ColModel colModel;

	HttpContactsQuery(@NotNull PropertyGridPanel pgp, @NotNull HttpContactsTable httpContactsTable, @NotNull ContactType contactType, @NotNull Feedback feedback, @NotNull PropertySheetController psc) {
		super(pgp, httpContactsTable, psc);
		this.contactType = contactType;
		this.feedback = feedback;
		this.colModel = pgp.defineColumns(new HttpRecipientsColDefs());

		// configure feedback messages
		RowModel rowModel = pgp.getRowModel();
		feedback.registerColumn(rowModel, NAME, HTTP_CONTACT_NAME_HINT);
		feedback.registerColumn(rowModel, ADDRESS, HTTP_ADDRESS_HINT);
		feedback.registerColumn(rowModel, PORT, HTTP_POST_PORT_HINT);
		feedback.registerColumn(rowModel, URI, HTTP_CONTACT_URI_HINT);
		feedback.registerColumn(rowModel, i18n.USER, HTTP_CONTACT_USER_HINT);
		feedback.registerColumn(rowModel, PASSWORD, HTTP_CONTACT_PASSWORD_HINT);
	}

	/**
	 * Create the WHERE clause of the row id query, restricted to this type of contact.
	 *
	 * @return SqlStatement filtered by the protocol of this type of contact
	 */
	@NotNull
	@Override
	protected SqlStatement<HttpContactsTable.Col, HttpContactsTable> createRowIdSqlStatement() {
		// Both HTTP types share the table, so this filter keeps an https view from listing http
		// rows and the reverse.
		return super.createRowIdSqlStatement()
				.where(HttpContactsTable.Col.protocol)
				.isEqualTo(contactType.getEngineEnum().getEngineValue());
	}

	@Override
	protected void createAndAddProperties(PropertyGroup<HttpContactsTable.Col, HttpContactsTable> group, int... sortedRowIds) {
		for(int rowID : sortedRowIds) {
			HttpContactsProperty property = new HttpContactsProperty(group, rowID);
			group.addProperty(property, rowID);
			// Maps each defined column label to its table column; a label with no case here would
			// get no field.
			for(InternationalMessage key : colModel.getColNames()) {
				switch(key.i18nKey()) {
					case ID:
						property.addField(HttpContactsTable.Col.id);
						break;
					case NAME:
						property.addField(HttpContactsTable.Col.name);
						break;
					case ADDRESS:
						property.addField(HttpContactsTable.Col.address);
						break;
					case PORT:
						// Port is an integer cell. http passes "80", and any other type, in
						// practice https, passes "443".
						if(contactType == ContactType.http) {
							property.addField(HttpContactsTable.Col.port, CellDataType.integerType, "80");
						}
						else {
							property.addField(HttpContactsTable.Col.port, CellDataType.integerType, "443");
						}
						break;
					case URI:
						property.addField(HttpContactsTable.Col.uri);
						break;
					case USER:
						property.addField(HttpContactsTable.Col.user);
						break;
					case PASSWORD:
						property.addField(HttpContactsTable.Col.password);
						break;
					case PROTOCOL:
						// Hidden column whose value comes from contactType, not from the user, and
						// equals the value createRowIdSqlStatement filters on.
						property.addField(HttpContactsTable.Col.protocol, contactType.getEngineEnum().getEngineValue());
				}
			}
		}
		feedback.showFeedback(HTTP_TEST_MSG_FEEDBACK);
	}

	private static class HttpRecipientsColDefs extends GridColumnDefinitions {
		HttpRecipientsColDefs() {
			addColumn(ID, 1, 0);
			addColumn(NAME, 1, 1.0);
			addColumn(ADDRESS, 1, 0);
			addColumn(PORT, 1, 0);
			addColumn(URI, 1, 1.0);
			addColumn(i18n.USER, 1, 1.0);
			addColumn(PASSWORD, 1, 1.0);
			// PROTOCOL is defined but invisible, so each row still gets a protocol field that the
			// user cannot see.
			addInvisibleColumn(i18n.PROTOCOL);
		}
	}

	/**
	 * Static, unlike the email property, so the group is passed in explicitly rather than read
	 * from the enclosing query.
	 */
	private static class HttpContactsProperty extends NDDProperty<HttpContactsTable.Col, HttpContactsTable> {

		HttpContactsProperty(PropertyGroup<HttpContactsTable.Col, HttpContactsTable> group, int rowID) {
			super(group, rowID);
		}

		/**
		 * Test that the URI starts with a slash, then apply the inherited validation
		 * @return the validation error if the URI does not start with a slash,
		 * 			otherwise the result of the inherited validation
		 */
		@Override
		public PropertyValidationError validateChanges() {
			int fieldNumber = getFieldNumber(HttpContactsTable.Col.uri);
			// An empty URI fails too, since "".startsWith("/") is false. For example, "status"
			// fails and "/status" passes on to the inherited checks.
			if(!getCurrentValue(fieldNumber).startsWith("/")) {
				return new PropertyValidationError(URI_MUST_START_WITH_SLASH, fieldNumber);
			}
			return super.validateChanges();
		}
	}
}
