package com.renvirel.paconsole2.view.panels.addressbook;

import com.renvirel.paconsole2.model.core.SqlStatement;
import com.renvirel.paconsole2.model.edt.SnmpContactsTable;
import com.renvirel.paconsole2.model.property.NDDProperty;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.grid.ColModel;
import com.renvirel.paconsole2.util.swing.grid.GridColumnDefinitions;
import com.renvirel.paconsole2.util.swing.grid.RowModel;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheetController;

import org.jetbrains.annotations.NotNull;

import static com.renvirel.paconsole2.resources.i18n.*;

/**
 * Grid over the SNMP contacts table, which holds v1, v2c and v3 destinations told apart by the
 * snmpprotocol column.
 */
class SnmpDestinationsQuery extends PropertiesQuery<SnmpContactsTable.Col, SnmpContactsTable> {

	private final ContactType contactType;

	@NotNull
	private final Feedback feedback;

	private final ColModel colModel;

	/**
	 *
	 * @param pgp An empty PropertiesGridPanel to be configured by this class
	 * @param snmpContactsTable The SnmpContacts table of the PDU's electronic data table
	 * @param contactType The same table is used for different types of contact
	 * @param feedback Validation errors, warnings and feedback messages are displayed for this panel
	 * @param psc The property sheet controller
	 */
	SnmpDestinationsQuery(@NotNull PropertyGridPanel pgp, @NotNull SnmpContactsTable snmpContactsTable, @NotNull ContactType contactType, @NotNull Feedback feedback, @NotNull PropertySheetController psc) {
		super(pgp, snmpContactsTable, psc);
		this.contactType = contactType;
		this.feedback = feedback;
		this.colModel = pgp.defineColumns(new SnmpContactsColModel(contactType));

		// configure feedback messages
		RowModel rowModel = pgp.getRowModel();
		feedback.registerColumn(rowModel, NAME, SNMP_USER_NAME_HINT);
		feedback.registerColumn(rowModel, HOST_LABEL, SNMP_HOST_HINT);
		feedback.registerColumn(rowModel, SNMPCOMMUNITY, SNMP_COMMUNITY_HINT);
		feedback.registerColumn(rowModel, V3_USER, V3_USER_HINT);
		feedback.registerColumn(rowModel, SNMP_PRIV_PASSWORD, PASSWORD_HINT);
		feedback.registerColumn(rowModel, PORT, SNMP_PORT_HINT);
		feedback.registerColumn(rowModel, PROTOCOL, SNMP_PROTOCOL_HINT);
		feedback.registerColumn(rowModel, V3_PASSWORD, V3_PASSWORD_HINT);
	}

	/**
	 * Create the WHERE clause of the row id query, restricted to this type of contact.
	 *
	 * @return SqlStatement filtered by the SNMP protocol of this type of contact
	 */
	@NotNull
	@Override
	protected SqlStatement<SnmpContactsTable.Col, SnmpContactsTable> createRowIdSqlStatement() {
		// The generic type shows v1 and v2c rows together; v3 rows are never included.
		if(contactType == ContactType.snmpGeneric) {
			return super.createRowIdSqlStatement()
					.where(SnmpContactsTable.Col.snmpprotocol)
					.isEqualToOneOf(
							ContactType.snmp1.getEngineEnum().getEngineValue(),
							ContactType.snmp2c.getEngineEnum().getEngineValue());
		}
		return super.createRowIdSqlStatement()
				.where(SnmpContactsTable.Col.snmpprotocol)
				.isEqualTo(contactType.getEngineEnum().getEngineValue());
	}

	/**
	 *
	 * @param sortedRowIds Property rows displayed in the PropertyGridPanel by this view
	 */
	@Override
	protected void createAndAddProperties(PropertyGroup<SnmpContactsTable.Col, SnmpContactsTable> group, int... sortedRowIds) {
		// For snmpGeneric this is the v1 value, so rows created in the generic view get v1 as
		// their protocol.
		String ctype = contactType.getEngineEnum().getEngineValue();
		for(int rowID : sortedRowIds) {
			SnmpTableRowProperty property = new SnmpTableRowProperty(rowID);
			group.addProperty(property, rowID);

			for(InternationalMessage key : colModel.getColNames()) {
				switch(key.i18nKey()) {
					case NAME:
						property.addField(SnmpContactsTable.Col.name);
						break;
					case HOST_LABEL:
						property.addField(SnmpContactsTable.Col.address);
						break;
					case PORT:
						// Port defaults to 162.
						property.addField(SnmpContactsTable.Col.port, String.valueOf(162));
						break;
					// The v3 user and the community share one column, both defaulting to "public".
					// The column model defines only one of the two keys.
					case SNMPCOMMUNITY:
					case V3_USER:
						property.addField(SnmpContactsTable.Col.community, "public");
						break;
					case SNMP_PRIV_PASSWORD:
						property.addField(SnmpContactsTable.Col.password);
						break;
					case V3_PASSWORD:
						property.addField(SnmpContactsTable.Col.v3authpassword);
						break;
					case PROTOCOL:
						property.addField(SnmpContactsTable.Col.snmpprotocol, ctype);
						break;
				}
			}
		}
		feedback.showResultCount(group.getRowCount());
	}

	private static class SnmpContactsColModel extends GridColumnDefinitions {
		SnmpContactsColModel(ContactType type) {
			addColumn(NAME, 1, 1.0);
			addColumn(HOST_LABEL, 1, 0);
			addColumn(PORT, 1, 0);
			// Only v3 gets user, privacy password and authentication password columns; every other
			// type has a community column instead.
			if(type == ContactType.snmp3) {
				addColumn(V3_USER, 1, 1.0);
				addColumn(SNMP_PRIV_PASSWORD, 1, 1.0);
				addColumn(V3_PASSWORD, 1, 1.0);
			}
			else {
				addColumn(SNMPCOMMUNITY, 1, 1.0);
			}
			// Hidden, yet still given a protocol field, so rows carry this view's protocol value.
			addInvisibleColumn(PROTOCOL);
		}
	}

	/**
	 * Overrides nothing, so validation is whatever NDDProperty provides; it is non-static so its
	 * constructor can pass the enclosing query's group.
	 */
	private class SnmpTableRowProperty extends NDDProperty<SnmpContactsTable.Col, SnmpContactsTable> {
		SnmpTableRowProperty(int rowID) {
			super(group, rowID);
		}
	}
}
