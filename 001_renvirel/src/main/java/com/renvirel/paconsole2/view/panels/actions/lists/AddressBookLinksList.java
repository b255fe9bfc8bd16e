package com.renvirel.paconsole2.view.panels.actions.lists;

import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsController;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class AddressBookLinksList extends LinksList {

	/**
	 * Contacts to link, keyed by contact ID. While sending to all, the only key is 0.
	 */
	private final Map<Integer, LinkInfo> desiredContactsByContactID = GenericTypeFactory.newHM(8);
	/**
	 * Links loaded from the database. Partial updates use these to skip links that already exist.
	 */
	private final Map<Integer, LinkInfo> existingContactsByContactID = GenericTypeFactory.newHM(8);

	/**
	 * Lowest desired contact ID. MAX_VALUE means none has been chosen.
	 */
	private int firstContactID = Integer.MAX_VALUE;

	/**
	 * Queries the database for existing links and stores values locally to represent them until later queried. Mutable.
	 */
	public AddressBookLinksList(@NotNull ActionsController actionsController,
	                            int actionsTableRowID) {
		super(actionsController, actionsTableRowID);
		int[] results = queryForExistingLinks();
		// If the first loaded pair has contact ID 0, the action sends to all contacts, and that
		// pair's links row ID is kept.
		this.sendToAll = results.length > 1 && results[1] == 0;
		if (sendToAll) {
			this.sendToAllActionRowID = results[0];
		}
		loadFromQuery(results);
	}

	@Override
	public int getSize() {
		return desiredContactsByContactID.size();
	}

	public int getFirstContactID() {
		// 0 stands for either send-to-all or no contact.
		if ( sendToAll || desiredContactsByContactID.isEmpty() ) {
			return 0;
		} else {
			return this.firstContactID;
		}
	}

	/**
	 * Return the current LinkInfo collection. May be empty if the user has not chosen any entries.
	 */
	public Collection<LinkInfo> getDesiredAddressBookInfo() {
		return Collections.unmodifiableCollection(desiredContactsByContactID.values());
	}

	public void setDesiredAddressBookInfo(Set<Integer> contactIDs) {
		firstContactID = Integer.MAX_VALUE;
		desiredContactsByContactID.clear();
		for ( int contactID : contactIDs ) {
			firstContactID = Math.min(firstContactID, contactID);
			LinkInfo existingInfo = existingContactsByContactID.get(contactID);
			int linksRowID = existingInfo != null ? existingInfo.linksRowID : -1;
			// About linksRowID: -1 means it wasn't loaded from the database and would need
			// to be inserted as a new row; otherwise, it was loaded from the database.
			desiredContactsByContactID.put(contactID, new LinkInfo(contactID,linksRowID));
		}
	}

	@Override
	public List<Integer> createTentativeLinks(int newActionID, boolean partialUpdate) {

		if ( partialUpdate ) {
			// Partial updates link only contacts whose LinkInfo differs from every loaded one.
			// Equality compares both IDs.
			Set<LinkInfo> desiredContacts = GenericTypeFactory.newHS(desiredContactsByContactID.values());
			desiredContacts.removeAll(existingContactsByContactID.values());
			return createTentativeLinks(desiredContacts, newActionID);
		} else {
			return createTentativeLinks(desiredContactsByContactID.values(), newActionID);
		}
	}

	private List<Integer> createTentativeLinks(Collection<LinkInfo> contactInfos, int newActionID) {
		List<Integer> linkIDs = GenericTypeFactory.newLL();
		for ( LinkInfo contactInfo : contactInfos ) {
			// Only links without a row (row ID -1) may reach this point.
			assert contactInfo.linksRowID < 0 :
					String.format("What's an existing contact link ID (%d) doing in newActionID %d?",
					              contactInfo.linksRowID, newActionID);
			linkIDs.add(createTentativeLink(contactInfo.linkedDataTableRowID, newActionID, null));
		}
		return linkIDs;
	}

	public boolean isEmpty() {
		return !sendToAll && desiredContactsByContactID.isEmpty();
	}

	public void selectAllContacts(boolean selected) {
		sendToAll = selected;
		if ( sendToAll ) {
			this.firstContactID = 0;
			desiredContactsByContactID.clear();
			// The send-to-all link row (contact 0, empty value) is created only once and reused on
			// later selections.
			if ( sendToAllActionRowID == 0 ) {
				sendToAllActionRowID = createTentativeLink(0, actionsTableRowID, "");
			}
			// desiredContactsByContactID expects that linksRowID matches sendToAllActionRowID when sendToAll.
			desiredContactsByContactID.put(0, new LinkInfo(0,sendToAllActionRowID));
		} else if ( sendToAllActionRowID < 0 ) {
			removeTentativeLink(sendToAllActionRowID);
			sendToAllActionRowID = 0;
			this.firstContactID = Integer.MAX_VALUE;
			desiredContactsByContactID.clear();
			int[] results = queryForExistingLinks();
			loadFromQuery(results);
		}
	}

	/**
	 * results holds (links row ID, contact ID) pairs, so it must have an even length.
	 */
	private void loadFromQuery(int[] results) {
		// Reads pairs in the order (links row ID, contact ID). For example, {7, 3, 9, 5} gives
		// contact 3 via row 7 and contact 5 via row 9, with firstContactID 3.
		for ( int i = 0; i < results.length; i += 2) {
			int linksRowID = results[i];
			int contactID = results[i+1];
			this.firstContactID = Math.min(firstContactID, contactID);
			desiredContactsByContactID.put(contactID, new LinkInfo(contactID, linksRowID));
			existingContactsByContactID.putAll(desiredContactsByContactID);
		}
	}

}
