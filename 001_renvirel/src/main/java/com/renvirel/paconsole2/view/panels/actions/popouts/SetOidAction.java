/*
 * Configures the action popout for an SNMP action that sets an OID to a value. It shows
 * trigger-device, delay, data-type, OID and value fields, and supplies a clerk built on SnmpClerk
 * that is also kept in the inherited snmpClerk field. Before deferring to the superclass, the
 * clerk rejects an action that lacks an OID, a data type, a value or contact links. In the
 * action's sentence it names either all contacts or the first linked contact.
 */
package com.renvirel.paconsole2.view.panels.actions.popouts;

import com.renvirel.paconsole2.model.edt.ActionsTable;
import com.renvirel.paconsole2.model.edt.SnmpContactsTable;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsController;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsProperty;
import com.renvirel.paconsole2.view.panels.actions.lists.AddressBookLinksList;
import com.renvirel.paconsole2.view.panels.actions.params.ActionParamsController;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.ActionPopout;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.SnmpAction;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.UpdatesClerk;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SetOidAction extends SnmpAction
{
	//---------------------------------------------------------------------------------------------
	//	Construction
	//---------------------------------------------------------------------------------------------

	public SetOidAction(@NotNull ActionPopout popout, @NotNull Feedback feedback,
			@NotNull ActionParamsController actionParamsController)
	{
		// Passes false as the last argument to SnmpAction, as TrapAction does.
		super(popout, feedback, actionParamsController, false);
	}

	//---------------------------------------------------------------------------------------------
	//	Overrides
	//---------------------------------------------------------------------------------------------

	@Override
	protected void enableActionParamsFeatures(
		@NotNull ActionParamsController actionParamsController)
	{
		actionParamsController.showTriggerDeviceColumn(i18n.SELECT_TRIGGERS_DEVICE);

		// the "Action Delay" Spinner

		actionParamsController.showActionDelayColumn(i18n.ACTION_DELAY_LABEL_SET_OID,
			i18n.ACTION_DELAY_HINT_SET);

		// the "Data Type" chooser

		actionParamsController.showSnmpDataTypeChooser(i18n.ACTION_CHOOSER_LABEL_SNMP_DATATYPE,
			i18n.ACTION_CHOOSER_HINT_SNMP_DATATYPE);
			
		// the "OID" TextField

		actionParamsController.showOidColumn(i18n.ACTION_PATH_LABEL_OID, i18n.ACTION_PATH_HINT_OID);

		// the "Value" column

		actionParamsController.showOidValueColumn(i18n.ACTION_VALUE_LABEL_OID,
			i18n.ACTION_VALUE_HINT_OID);
	}

	//---------------------------------------------------------------------------------------------
	//	createClerk
	//---------------------------------------------------------------------------------------------

	@Override
	@NotNull
	public UpdatesClerk<?> createClerkImpl(
		int actionsTableRowID, ActionParamsController actionParamsController)
	{
		// The assignment keeps the newest clerk in the inherited snmpClerk field as well as
		// returning it, so each call replaces the clerk stored before.
		return snmpClerk = new SetOidClerk(actionParamsController, actionsController,
			actionsProperty, actionsTableRowID);
	}

	//
	//	The SetOidClerk class
	//

	private class SetOidClerk extends SnmpClerk
	{
		SetOidClerk(@NotNull ActionParamsController actionParamsController,
			@NotNull ActionsController actionsController, @NotNull ActionsProperty actionsProperty,
			int actionsTableRowID)
		{
			super(actionParamsController, actionsController, actionsProperty, actionsTableRowID);
		}

		@Override
		public @Nullable InternationalMessage validateChanges()
		{
			// Checks run in a fixed order and the first failure wins: OID (read from the path
			// column), then data type, then value, then links. For example, an action with an OID
			// but neither a data type nor a value reports only the missing data type.
			if (SetOidAction.this.actionsProperty.getCurrentValue(ActionsTable.Col.path).isEmpty())
				return new Message(i18n.SET_OID_ACTIONS_MUST_HAVE_OID);

			if (SetOidAction.this.actionsProperty.getCurrentValue(ActionsTable.Col.datatype).isEmpty())
				return new Message(i18n.SET_OID_ACTIONS_MUST_HAVE_DATA_TYPE);

			if (SetOidAction.this.actionsProperty.getCurrentValue(ActionsTable.Col.value).isEmpty())
				return new Message(i18n.SET_OID_ACTIONS_MUST_HAVE_VALUE);

			// An empty link list gets the same message about missing targets that trap actions
			// use.
			if (linksList.isEmpty())
				return new Message(i18n.TRAP_ACTIONS_MUST_HAVE_TARGETS);

			// SnmpClerk's own validation runs only after all four checks pass.
			return super.validateChanges();
		}

		@Override
		public InternationalMessage getActionPrefix()
		{
			return i18n.SENTENCE_PREFIX_SET_AN_OID;
		}

		@Override
		public @NotNull InternationalMessage getPrimaryOutput()
		{
			int contactID = linksList.getFirstContactID();	// could be
																					// zero

			String name;

			// A first contact ID of 0 is shown as the localized ALL text instead of being looked
			// up.
			if (contactID == 0)	// zero?
				name = i18n.ALL.getUserString();
			else				// not zero
			{
				// Any non-zero ID is read from the name column of the table returned by
				// getValidSnmpContactsTable. For example, ID 12 puts row 12's name into
				// MSC_TO_SOMEONE.
				SnmpContactsTable snmpContactsTable = SetOidAction.this.actionsController.getValidSnmpContactsTable();

				name = snmpContactsTable.getCell(contactID, SnmpContactsTable.Col.name);
			}

			return new Message(i18n.MSC_TO_SOMEONE, name);
		}
	}
}
