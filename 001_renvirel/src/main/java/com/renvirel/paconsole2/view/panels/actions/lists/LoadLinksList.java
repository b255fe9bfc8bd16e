/*
 * Tracks the loads an action links to. The constructor reads the existing links for the action row
 * into both the desired and existing maps, setDesiredLoadInfo replaces the desired set with
 * unsaved entries, and createTentativeLinks turns desired entries into tentative rows in the
 * action links table. A partial update leaves out loads that already had links, while a full
 * update uses every desired load.
 */
package com.renvirel.paconsole2.view.panels.actions.lists;

import com.renvirel.paconsole2.model.edt.ActionLinksTable.Col;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.view.panels.actions.core.ActionsController;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class LoadLinksList extends LinksList {

	private final Map<Integer, LoadLinkInfo> desiredLoadsByLoadID = GenericTypeFactory.newHM(8);
	private final Map<Integer, LoadLinkInfo> existingLoadsByLoadID = GenericTypeFactory.newHM(8);

	private int firstLoadID = Integer.MAX_VALUE;

	public LoadLinksList( ActionsController actionsController, int actionsTableRowID) {
		super(actionsController, actionsTableRowID);

		int[] results = actionsController.getValidActionLinksTable().sql()
				.select(Col.id, Col.linkid).where(Col.actionid).isEqualTo(actionsTableRowID)
				.executeQuery().getIntegerResults(false);

		for ( int i = 0; i < results.length; i+=2 ) {
			int linksRowID = results[i];
			int loadID = results[i+1];
			this.firstLoadID = Math.min(firstLoadID, loadID);
			desiredLoadsByLoadID.put(loadID, new LoadLinkInfo(loadID, linksRowID));
			// putAll copies the whole desired map on each pass, so when the loop ends the existing
			// map holds every loaded link.
			existingLoadsByLoadID.putAll(desiredLoadsByLoadID);
		}
	}

	public int getFirstLoadID() {
		// With no desired loads this returns 0 instead of the Integer.MAX_VALUE sentinel.
		if ( desiredLoadsByLoadID.isEmpty() ) {
			return 0;
		} else {
			return this.firstLoadID;
		}
	}

	@Override
	public int getSize() {
		return desiredLoadsByLoadID.size();
	}

	public static class LoadLinkInfo extends LinkInfo {
		LoadLinkInfo( int loadID, int linksRowID) {
			super( loadID, linksRowID);
		}
		public int getLoadID() {
			return linkedDataTableRowID;
		}
	}

	public Set<LoadLinkInfo> getDesiredLoadInfo() {
		// The TreeSet orders entries by load ID through compareTo and is a fresh copy, so callers
		// cannot change the map through it.
		return new TreeSet<LoadLinkInfo>(desiredLoadsByLoadID.values());
	}

	public void setDesiredLoadInfo(Set<Integer> loadIDs) {
		firstLoadID = Integer.MAX_VALUE;
		desiredLoadsByLoadID.clear();
		for ( int loadID : loadIDs ) {
			firstLoadID = Math.min(firstLoadID, loadID);
			// -1 marks a load that has no links row yet.
			desiredLoadsByLoadID.put(loadID, new LoadLinkInfo(loadID,-1));
		}
	}

	@Override
	public List<Integer> createTentativeLinks( int newActionID, boolean partialUpdate) {
		if ( partialUpdate ) {
			// Existing loads are removed from the copy by load ID rather than by equality, because
			// desired entries carry -1 while existing ones carry real row IDs. For example, with
			// existing {3, 7} and desired {7, 9}, only 9 gets a tentative link.
			Set<LoadLinkInfo> desiredLoads = GenericTypeFactory.newTS(desiredLoadsByLoadID.values());
			for ( Integer loadID : existingLoadsByLoadID.keySet() ) {
				LoadLinkInfo desiredInfo = desiredLoadsByLoadID.get(loadID);
				if ( desiredInfo != null ) {
					desiredLoads.remove(desiredInfo);
				}
			}
			return createTentativeLinks(desiredLoads, newActionID);
		} else {
			return createTentativeLinks(desiredLoadsByLoadID.values(), newActionID);
		}
	}

	private List<Integer> createTentativeLinks(Collection<LoadLinkInfo> loadInfos, int newActionID) {
		List<Integer> linkIDs = GenericTypeFactory.newLL();
		for ( LoadLinkInfo loadInfo : loadInfos ) {
			// Each entry passed in must have no links row (linksRowID below 0); this is checked
			// only when assertions are enabled.
			assert loadInfo.linksRowID < 0 : "What's an existing link ID doing here?";
			linkIDs.add(createTentativeLink(loadInfo.getLoadID(), newActionID, null));
		}
		return linkIDs;
	}
}
