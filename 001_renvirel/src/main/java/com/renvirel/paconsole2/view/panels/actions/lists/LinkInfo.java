package com.renvirel.paconsole2.view.panels.actions.lists;

import com.renvirel.paconsole2.util.debug.Misc;

// This generic LinkInfo class can be used anywhere we need reference to what's in the LinksTable
// but we don't want to have to hit the database to get it. It has equals() and can be used in a TreeSet.
public class LinkInfo implements Comparable<LinkInfo> {
	// The ID of the linked row (e.g. a contact or a load)
	final int linkedDataTableRowID;
	// -1 if it was not loaded from the LinksTable, or the LinksTable row ID otherwise.
	final int linksRowID;

	LinkInfo( int linkedDataTableRowID, int linksRowID ) {
		this.linkedDataTableRowID = linkedDataTableRowID;
		this.linksRowID = linksRowID;
	}

	public int getContactID() {
		return linkedDataTableRowID;
	}

	@Override
	public boolean equals( Object o ) {
		if ( this == o ) return true;
		// Requires an exact class match, so a LoadLinkInfo never equals a plain LinkInfo.
		if ( o == null || getClass() != o.getClass() ) return false;

		final LinkInfo basicLinkInfo = (LinkInfo) o;

		return linksRowID == basicLinkInfo.linksRowID && linkedDataTableRowID == basicLinkInfo.linkedDataTableRowID;
	}

	@Override
	public int hashCode() {
		return 31 * linkedDataTableRowID + linksRowID;
	}

	@Override
	public String toString() {
		return String.format("%s: linkid=%d, links table rowID=%d",
		                     Misc.getSimpleClassName(this),
		                     linkedDataTableRowID,
		                     linksRowID
		);
	}

	@Override
	public int compareTo( LinkInfo o ) {
		// Orders by linked row ID only. Two infos that differ only in links row ID compare as 0,
		// so a TreeSet keeps just one of them.
		return Integer.valueOf(this.linkedDataTableRowID).compareTo(o.linkedDataTableRowID);
	}

}
