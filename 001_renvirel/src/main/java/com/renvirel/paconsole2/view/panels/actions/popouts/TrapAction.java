/*
 * Configures the action popout for an SNMP trap action. It shows trigger-device, delay, count and
 * interval fields, and supplies a clerk built on SnmpClerk that is also kept in the inherited
 * snmpClerk field. The clerk refuses an action with no linked contacts before deferring to
 * SnmpClerk's validation. In its sentence it names either all contacts, when the first linked
 * contact ID is 0, or that contact's name from the SNMP contacts table.
 */
package com.renvirel.paconsole2.view.panels.actions.popouts;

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

public class TrapAction extends SnmpAction
{
	//---------------------------------------------------------------------------------------------
	//	Construction
	//---------------------------------------------------------------------------------------------

	public TrapAction(@NotNull ActionPopout popout, @NotNull Feedback feedback,
			@NotNull ActionParamsController actionParamsController)
	{
		super(popout, feedback, actionParamsController, false);
	}

	//---------------------------------------------------------------------------------------------
	//	Overrides
	//---------------------------------------------------------------------------------------------

	@Override
	protected void enableActionParamsFeatures(
		@NotNull ActionParamsController actionParamsController)
	{
		// Count and interval spinners follow the delay, each with its own label and hint key. No
		// OID, data type or value field is shown, which is why validateChanges checks only the
		// links.
		actionParamsController.showTriggerDeviceColumn(i18n.SELECT_TRIGGERS_DEVICE);

		// the "Action Delay" Spinner

		actionParamsController.showActionDelayColumn(i18n.ACTION_DELAY_LABEL_TRAP,
			i18n.ACTION_DELAY_HINT_TRAP);

		// the "Count" Spinner

		actionParamsController.showActionCountColumn(i18n.ACTION_COUNT_LABEL_TRAP,
			i18n.ACTION_COUNT_HINT_TRAP);

		// the "Interval" Spinner

		actionParamsController.showIntervalColumn(i18n.ACTION_INTERVAL_LABEL_TRAP,
			i18n.ACTION_INTERVAL_HINT_TRAP);
	}

	@Override
	@NotNull
	public UpdatesClerk<?> createClerkImpl(
		int actionsTableRowID, ActionParamsController actionParamsController)
	{
		// Each call replaces the clerk held in snmpClerk with the newly built one before returning
		// it.
		return snmpClerk = new TrapClerk(actionParamsController, actionsController,
			actionsProperty, actionsTableRowID);
	}

	//
	//	The TrapClerk class
	//

	private class TrapClerk extends SnmpClerk
	{
		TrapClerk(@NotNull ActionParamsController actionParamsController,
			@NotNull ActionsController actionsController, @NotNull ActionsProperty actionsProperty,
			int actionsTableRowID)
		{
			super(actionParamsController, actionsController, actionsProperty, actionsTableRowID);
		}

		@Override
		public @Nullable InternationalMessage validateChanges()
		{
			// An empty link list fails first; SnmpClerk's validation runs only when at least one
			// link exists.
			if (linksList.isEmpty())
				return new Message(i18n.TRAP_ACTIONS_MUST_HAVE_TARGETS);

			return super.validateChanges();
		}

		@Override
		public InternationalMessage getActionPrefix()
		{
			return i18n.SENTENCE_PREFIX_SEND_A_TRAP;
		}

		@Override
		public @NotNull InternationalMessage getPrimaryOutput()
		{
			// The ID may be 0, which the branch below shows as the localized ALL text. For
			// example, ID 0 yields MSC_TO_SOMEONE with ALL, and ID 7 yields it with row 7's name.
			int contactID = linksList.getFirstContactID();

			String name;

			if (contactID == 0)	// zero?
				name = i18n.ALL.getUserString();
			else				// not zero
			{
				// Only a non-zero ID is looked up, by reading that row's name column from the
				// table returned by getValidSnmpContactsTable.
				SnmpContactsTable snmpContactsTable = TrapAction.this.actionsController.getValidSnmpContactsTable();

				name = snmpContactsTable.getCell(contactID, SnmpContactsTable.Col.name);
			}

			return new Message(i18n.MSC_TO_SOMEONE, name);
		}
	}
}
