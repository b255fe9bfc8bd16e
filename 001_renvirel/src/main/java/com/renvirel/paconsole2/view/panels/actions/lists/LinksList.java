/*
 * Base for lists that link one action row to other records through the action links table.
 * Subclasses keep the desired and existing links and turn them into tentative rows through
 * createTentativeLink. queryForExistingLinks reads the action's stored links as a flat int array.
 * sendToAll and sendToAllActionRowID are package-visible state that subclasses set.
 */
package com.renvirel.paconsole2.view.panels.actions.lists;

import com.renvirel.paconsole2.model.edt.ActionLinksTable;
import com.renvirel.paconsole2.model.edt.ActionLinksTable.Col;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsController;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LinksList {

	private static final FormattingLogger log = Debug.getLog(LinksList.class);

	private final ActionsController actionsController;
	final int actionsTableRowID;

	private final ActionLinksTable actionLinksTable;

	boolean sendToAll;
	int sendToAllActionRowID;

	LinksList( @NotNull ActionsController actionsController, int actionsTableRowID ) {
		this.actionsController = actionsController;
		this.actionsTableRowID = actionsTableRowID;

		this.actionLinksTable = actionsController.getValidActionLinksTable();
	}

	public boolean isSendToAllContacts() {
		return sendToAll;
	}

	public abstract int getSize();

	public abstract List<Integer> createTentativeLinks( int newActionID, boolean partialUpdate );

	/**
	 * @return the ID of a tentative ActionLinksTable row
	 */
	int createTentativeLink( int linkIdValue, int actionIdValue, @Nullable String optionalValueField ) {
		// The tentative row is created first and then filled in. The value cell is written only
		// when the argument is non-null, so passing "" still writes an empty value.
		int rowID = actionLinksTable.createTentativeRow();
		actionLinksTable.setCell(rowID, Col.actionid, actionIdValue);
		actionLinksTable.setCell(rowID, Col.linkid, linkIdValue);
		if ( optionalValueField != null ) {
			actionLinksTable.setCell(rowID, Col.value, optionalValueField);
		}
		log.debug(null,
		          "createTentativeLink linkid=%d, actionid=%d, value=%s",
		          linkIdValue, actionIdValue, optionalValueField
		);
		return rowID;
	}

	/**
	 * The argument is handed to removeTentativeRow as a row ID, such as one returned by
	 * createTentativeLink.
	 */
	void removeTentativeLink( int linkIdValue ) {
		actionLinksTable.removeTentativeRow(linkIdValue);
	}

	/**
	 * Returns the id and linkid columns of every link for this action as one flat array, which
	 * subclasses read as pairs. For example, [12, 5, 13, 8] means link rows 12 and 13 pointing at
	 * records 5 and 8.
	 */
	int[] queryForExistingLinks() {
		return actionsController.getValidActionLinksTable().sql()
				.select(Col.id, Col.linkid).where(Col.actionid).isEqualTo(actionsTableRowID)
				.executeQuery().getIntegerResults(false);
	}

}
