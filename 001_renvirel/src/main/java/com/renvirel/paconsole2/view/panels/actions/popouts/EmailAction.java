/*
 * Builds the popout for an email action, where the user picks which address-book contacts get the
 * email or ticks one box to send to all of them. `createQuery` returns an `EmailQuery`, which
 * fills the primary grid with one row per active SMTP contact. Each row has a name button and a
 * boolean field whose `ContactSelectListener` pushes changes into `EmailClerk`. The clerk keeps
 * the chosen contact IDs and writes them to its `AddressBookLinksList`. The checkbox listener and
 * the grid callbacks all reach the clerk through the `emailClerk` field, so `createClerkImpl` has
 * to run before either of them fires.
 */
package com.renvirel.paconsole2.view.panels.actions.popouts;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.renvirel.paconsole2.model.constants.CellDataType;
import com.renvirel.paconsole2.model.constants.RowStatus;
import com.renvirel.paconsole2.model.core.SqlStatement;
import com.renvirel.paconsole2.model.core.TableName;
import com.renvirel.paconsole2.model.edt.SmtpContactsTable;
import com.renvirel.paconsole2.model.property.NDDProperty;
import com.renvirel.paconsole2.model.property.PropertyGroup;
import com.renvirel.paconsole2.model.property.PropertyValueListener;
import com.renvirel.paconsole2.model.util.SqlTools;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.Message;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.util.swing.feedback.Feedback;
import com.renvirel.paconsole2.util.swing.panel.StylablePanel;
import com.renvirel.paconsole2.view.core.TlPanel;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsController;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsProperty;
import com.renvirel.paconsole2.view.panels.actions.core.AddressBookRedirector;
import com.renvirel.paconsole2.view.panels.actions.core.PopoutStatus;
import com.renvirel.paconsole2.view.panels.actions.lists.AddressBookLinksList;
import com.renvirel.paconsole2.view.panels.actions.lists.LinkInfo;
import com.renvirel.paconsole2.view.panels.actions.params.ActionParamsController;
import com.renvirel.paconsole2.view.panels.actions.params.ActionParamsLayout;
import com.renvirel.paconsole2.view.panels.actions.params.ActionParamsPanel;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.ActionPopout;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.TargetSelectCellFactory;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.Targets;
import com.renvirel.paconsole2.view.panels.actions.popouts.core.UpdatesClerk;
import com.renvirel.paconsole2.view.properties.core.AbstractPropertySheet;
import com.renvirel.paconsole2.view.properties.core.PropertiesQuery;
import com.renvirel.paconsole2.view.properties.core.PropertyGridPanel;
import com.renvirel.paconsole2.view.properties.core.PropertySheet2;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmailAction extends Targets
{
	private static final FormattingLogger log = Debug.getLog(EmailAction.class);

	/**
	 * Cell factory taken from the popout; `addButton` uses it to turn each row's contact name into
	 * that row's button.
	 */
	private final TargetSelectCellFactory contactsRowCellFactory;
	/**
	 * "Send to all contacts" checkbox; while it is selected the contact grid is hidden, by
	 * `selectAllContacts` and again in `onGridPopulated`.
	 */
	private final JCheckBox toAllContactsButton;

	private final SmtpContactsTable smtpContactsTable;

	/**
	 * Set in `createAndAddProperties`; `onGridPopulated` reads it later to map contact IDs to grid
	 * row numbers.
	 */
	private PropertyGroup<SmtpContactsTable.Col,SmtpContactsTable> propertyGroup;
	/**
	 * Set in `configureSheetImpl`; the `EmailQuery` constructor passes it to its superclass, so it
	 * is still null if the query is built before the sheet is configured.
	 */
	private PropertyGridPanel pgp;
	/**
	 * Assigned only by `createClerkImpl`; the checkbox listener, `ContactSelectListener` and
	 * `onGridPopulated` all dereference it.
	 */
	private EmailClerk emailClerk;

	public EmailAction(@NotNull ActionPopout popout, @NotNull Feedback feedback, @NotNull ActionParamsController actionParamsController)
	{
		super(popout, feedback, actionParamsController, false);
		contactsRowCellFactory = popout.getTargetsCellFactory();
		// The model hands tables back under a general type, so the contacts table is cast to reach
		// its `Col` cells.
		this.smtpContactsTable = (SmtpContactsTable)appController.getModel().get(TableName.smtpcontacts);
		this.toAllContactsButton = new JCheckBox(i18n.SEND_TO_ALL_CONTACTS.getUserString());
		this.toAllContactsButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Sends the checkbox's new state to the clerk, which updates the links list, the
				// summary and the grid's visibility.
				emailClerk.selectAllContacts(toAllContactsButton.isSelected());
			}
		});

		popout.setParamsLayout(new EmailActionLayout());  // Has custom layout
	}

	@Override
	protected void enableActionParamsFeatures(@NotNull ActionParamsController actionParamsController)
	{
		// Turns on the trigger-device, delay, count and interval columns, giving each
		// email-specific label and hint texts.
		actionParamsController.showTriggerDeviceColumn(i18n.SELECT_TRIGGERS_DEVICE);
		actionParamsController.showActionDelayColumn(i18n.ACTION_DELAY_LABEL_EMAIL, i18n.ACTION_DELAY_HINT_EMAIL);
		actionParamsController.showActionCountColumn(i18n.ACTION_COUNT_LABEL_EMAIL, i18n.ACTION_COUNT_HINT_EMAIL);
		actionParamsController.showIntervalColumn(i18n.ACTION_INTERVAL_LABEL_EMAIL, i18n.ACTION_INTERVAL_HINT_EMAIL);
	}

	/** Configures the primary property sheet, passed here. */
	@Override
	protected boolean configureSheetImpl(@NotNull AbstractPropertySheet psc, @NotNull Feedback feedback)
	{
		// Takes over the primary grid with a single "contact" column sized for five rows;
		// returning true lets this sheet take part.
		pgp = getPrimaryPgp();
		pgp.defineColumns(i18n.CONTACT);
		pgp.setPreferredRowCount(5);
		return true;
	}

	@Override @Nullable
	protected PropertiesQuery<?,?> createQuery()
	{
		return new EmailQuery(this);
	}

	private class EmailQuery extends PropertiesQuery<SmtpContactsTable.Col, SmtpContactsTable>
	{
		EmailQuery(@NotNull EmailAction psc)
		{
			super(pgp, smtpContactsTable, psc, i18n.SELECT_EMAIL_DESTINATIONS);
		}

		@Override @NotNull
		protected SqlStatement<SmtpContactsTable.Col,SmtpContactsTable>createRowIdSqlStatement()
		{
			// Narrows the base row-ID query to contacts whose row status equals the engine value
			// for active, so inactive contacts get no row.
			return super.createRowIdSqlStatement()
					.where(SmtpContactsTable.Col.rowstatus).isEqualTo(RowStatus.active.getEngineValue())
					;
		}

		@Override
		protected void createAndAddProperties(PropertyGroup<SmtpContactsTable.Col,SmtpContactsTable> pg, int ... sortedRowIds)
		{
			// Kept so that `onGridPopulated` can look up row numbers for this same group.
			propertyGroup = pg;
			for (int contactID : sortedRowIds)
			{
				// For each sorted contact ID, such as 3 and 7, adds a property keyed by that ID
				// and attaches a select listener to its field 0. `addButton` then supplies the
				// name button and the boolean field.
				EmailProperty property = new EmailProperty(pg, contactID);
				pg.addProperty(property, contactID);
				addTargetSelectListener(new ContactSelectListener(contactID), property, 0);
				property.addButton(SmtpContactsTable.Col.name);
			}
		}

		@Override
		protected void onGridPopulated()
		{
			// Restores the checkbox from the clerk, where editing is allowed only outside a
			// read-only popout, and hides the grid when sending to all.
			boolean editable = !isReadOnlyPopout();
			toAllContactsButton.setEnabled(editable);
			toAllContactsButton.setSelected(emailClerk.isSendToAllContacts());
			pgp.setVisible(!toAllContactsButton.isSelected());

			// Ticks the row button for each contact the clerk already holds. A stored ID with no
			// row, such as one the active-only query left out, is logged and skipped.
			for (int contactID : emailClerk.getDesiredContactIDs())
			{
				Integer rowNumber = propertyGroup.getRowNumber(contactID);
				if (rowNumber == null)
				{
					log.error(null, "EmailAction grid does not have a row with contactID=%d", contactID);
					continue;
				}
				// Column 0 of each row is assumed to render as a button, which is why the cast is
				// made.
				AbstractButton button = (AbstractButton) rowModel.get(rowNumber,0).asComponent();
				button.setSelected(true);
			}
		}
	}

	private class ContactSelectListener implements PropertyValueListener
	{
		private final int contactID;

		ContactSelectListener(int contactID)
		{
			this.contactID = contactID;
		}

		@Override
		public void handlePropertyValueChange(String currentValue)
		{
			// Turns the field's SQL boolean string into a flag, adds or removes this contact in
			// the clerk, then refreshes the action summary.
			emailClerk.updateDesiredContacts(SqlTools.sqlBool(currentValue), contactID);
			actionsProperty.fireSummaryUpdate();
		}
	}

	private class EmailProperty extends NDDProperty<SmtpContactsTable.Col,SmtpContactsTable>
	{
		private final int contactID;

		EmailProperty(PropertyGroup<SmtpContactsTable.Col,SmtpContactsTable> pg, int contactID)
		{
			super(pg, contactID);
			this.contactID = contactID;
		}

		@Override
		protected boolean isUserEditableEx(int fieldNumber)
		{
			// Only field 0, the selection field, can be edited, and only while the popout is not
			// read-only.
			return !isReadOnlyPopout() && fieldNumber == 0;
		}

		/** E.g. addButton(SmtpContactsTable.Col.name) */
		void addButton(SmtpContactsTable.Col colName)
		{
			// The row button shows the contact's `name` cell from the SMTP table; the boolean
			// field that follows starts at "0".
			contactsRowCellFactory.defineButton(this, smtpContactsTable.getCell(contactID, colName));
			addSimpleField("0", CellDataType.sqlBooleanType, true);
		}
	}

	//============================================================
	// Clerk
	//============================================================

	@Override @NotNull
	public UpdatesClerk<?> createClerkImpl(int actionsTableRowID, ActionParamsController actionParamsController)
	{
		// Kept in a field as well as returned, because the listeners and the query callbacks reach
		// the clerk through it.
		emailClerk = new EmailClerk(actionParamsController, actionsController, actionsProperty, actionsTableRowID);
		return emailClerk;
	}

	private class EmailClerk extends UpdatesClerk<AddressBookLinksList>
	{
		/**
		 * Working copy of the chosen contact IDs, seeded from the links list; every change is
		 * written back to that list in full.
		 */
		private final Set<Integer> selectedContactIDs;

		EmailClerk(@NotNull ActionParamsController actionParamsController, @NotNull ActionsController actionsController, @NotNull ActionsProperty actionsProperty, int actionsTableRowID)
		{
			super(actionParamsController, getFeedback(), actionsController, actionsProperty, actionsTableRowID, new AddressBookLinksList(actionsController, actionsTableRowID));
			this.selectedContactIDs = GenericTypeFactory.newHS(8);

			for (LinkInfo info : linksList.getDesiredAddressBookInfo())
			{
				selectedContactIDs.add(info.getContactID());
			}
		}

		@Override @Nullable
		public InternationalMessage validateChanges()
		{
			// An empty destination list is rejected with the "select destinations" message before
			// the base checks run.
			if (areDesiredOutputsEmpty())
				return i18n.SELECT_EMAIL_DESTINATIONS;

			return super.validateChanges();
		}

		@Override @Nullable
		public PopoutStatus areClerkPrerequisitesMet()
		{
			// If there is no valid contact, it returns a status that sends the user to the address
			// book; null means the prerequisites are met.
			if (actionsController.getValidSmtpContactsTable().isEmpty())
				return new AddressBookRedirector(i18n.ADDRESS_BOOK_HAS_NO_EMAILS_CLICK_TO_EDIT);
			return null;
		}

		@Override
		public boolean areDesiredOutputsEmpty()
		{
			return linksList.isEmpty();
		}

		@Override @NotNull
		public InternationalMessage createPleaseSelectOutputsMsg()
		{
			return i18n.SELECT_EMAIL_DESTINATIONS;
		}

		public Set<Integer> getDesiredContactIDs()
		{
			// A read-only view over the live set, so callers see later changes but cannot make
			// them.
			return Collections.unmodifiableSet(selectedContactIDs);
		}

		void updateDesiredContacts(boolean selected, int contactID)
		{
			if (selected)
				selectedContactIDs.add(contactID);
			else
				selectedContactIDs.remove(contactID);

			// Marks the clerk dirty and replaces the links list's desired contacts with the whole
			// current set.
			hasChanged = true;
			linksList.setDesiredAddressBookInfo(selectedContactIDs);
		}

		@Override
		public InternationalMessage getActionPrefix()
		{
			return i18n.SENTENCE_PREFIX_SEND_EMAIL;
		}

		@Override @NotNull
		public InternationalMessage getPrimaryOutput()
		{
			// A first contact ID of 0 is shown as "all"; otherwise the contact's name is looked
			// up. For example, ID 12 with name "Ops" gives `MSC_TO_SOMEONE` with "Ops".
			int rowID = linksList.getFirstContactID();
			final String n;
			if (rowID == 0)
			{
				n = i18n.ALL.getUserString();
			}
			else
			{
				SmtpContactsTable smtpContactsTable = actionsController.getValidSmtpContactsTable();
				n = smtpContactsTable.getCell(rowID, SmtpContactsTable.Col.name);
			}
			return new Message(i18n.MSC_TO_SOMEONE, n);
		}

		@Override
		public boolean isPopoutShowing()
		{
			return popout.isPopoutShowing();
		}

		void selectAllContacts(boolean b)
		{
			// Marks the clerk dirty, sets all-contacts mode on the list, refreshes the summary,
			// tells the supervisor about the target change, and shows the grid only when the mode
			// is off.
			hasChanged = true;
			linksList.selectAllContacts(b);
			actionsProperty.fireSummaryUpdate();
			supervisor.onTargetSelectEvent();
			pgp.setVisible(!b);
		}

		boolean isSendToAllContacts()
		{
			return linksList.isSendToAllContacts();
		}
	}


	/**
	 * Lays the container out two by two. Top left holds the all-contacts checkbox above the
	 * targets sheet, bottom left the params panel, and the triggers sheet spans both rows on the
	 * right. The class is not static because it reads `toAllContactsButton`.
	 */
	class EmailActionLayout implements ActionParamsLayout
	{
		@Override
		public void doActionParamsLayout(TlPanel container, PropertySheet2 targetsSheet, ActionParamsPanel actionParamsPanel, PropertySheet2 triggersSheet)
		{
			container.removeAll();
			container.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 5, 5), 10, 10));

			StylablePanel p = new StylablePanel(new GridLayoutManager(2, 1), true);
			p.add(toAllContactsButton, new GridConstraints(0, 0, 1, 1, 0, GridConstraints.FILL_VERTICAL, 0, 0, null, null, null));
			p.add(targetsSheet, new GridConstraints(1, 0, 1, 1, 0, GridConstraints.FILL_VERTICAL, 0, GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
			container.add(p, new GridConstraints(0, 0, 1, 1, 9, 0, 0, 0, null, null, null));

			container.add(actionParamsPanel, new GridConstraints(1, 0, 1, 1, 2, 1, 0, 0, null, null, null));
			container.add(triggersSheet, new GridConstraints(0, 1, 2, 1, 0, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		}
	}
}
