/*
 * Builds the protocol choices for an address-book selection list from the engine version and the
 * web-card flag. It also records each label's ContactType in a map, so getContactType can turn a
 * chosen label back into its type. Choices appear in ContactType declaration order, because both
 * builders iterate values().
 */
package com.renvirel.paconsole2.view.panels.addressbook;

import com.renvirel.paconsole2.model.edt.EngineVersion;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.view.menus.selectionlist.SelectionList;

import java.util.List;
import java.util.Map;

public class AddressBookSelectionList extends SelectionList {

	private final Map<i18n, ContactType> types = GenericTypeFactory.newHM(4);

	@Override
	protected void onAgentType(EngineVersion engineVersion, boolean isWebCard) {
		final List<i18n> list = GenericTypeFactory.newLL();
		// Example: a web card whose engine isNewerThen the fixed version gets separate SNMP v1,
		// v2c and v3 entries. A web card whose engine is not newer gets a single generic SNMP
		// entry instead.
		boolean supportV3 = engineVersion.isNewerThen(new EngineVersion("12.06.0062"));
		if(isWebCard && !supportV3) {
			addWebCardPre061(list);
		} else {
			add(list);
		}
		setChoices(list);
	}

	private void addWebCardPre061(List<i18n> list) {
		for(ContactType item: ContactType.values()) {
			switch(item) {
				case email:
					this.addChoice(list, i18n.EMAIL, item);
					break;
				case snmpGeneric:
					this.addChoice(list, i18n.SNMP, item);
					break;
				case http:
					this.addChoice(list, i18n.HTTP, item);
					break;
				case https:
					this.addChoice(list, i18n.HTTPS, item);
					break;
			}
		}
	}

	private void add(List<i18n> list) {
		for(ContactType item: ContactType.values()) {
			switch(item) {
				case snmp1:
					this.addChoice(list, i18n.SNMP_V1_TEXT, item);
					break;
				case snmp2c:
					this.addChoice(list, i18n.SNMP_V2C_TEXT, item);
					break;
				case snmp3:
					this.addChoice(list, i18n.SNMP_V3_TEXT, item);
					break;
				case email:
					this.addChoice(list, i18n.EMAIL, item);
					break;
				case http:
					this.addChoice(list, i18n.HTTP, item);
					break;
				case https:
					this.addChoice(list, i18n.HTTPS, item);
					break;
			}
		}
	}

	public ContactType getContactType(i18n selection) {
		// Returns null for any label that addChoice never stored. Entries are not cleared between
		// onAgentType calls.
		return types.get(selection);
	}

	private void addChoice(List<i18n> choices, i18n i18nText, ContactType contactType) {
		types.put(i18nText, contactType);
		choices.add(i18nText);
	}
}
