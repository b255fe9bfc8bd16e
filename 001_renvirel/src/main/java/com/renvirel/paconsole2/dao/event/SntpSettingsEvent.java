/*
 * Carries SntpSettingsDao rows over the event bus. Handlers registered under the static TYPE token
 * receive it when dispatch calls onSntpSettingsEvent.
 */
package com.renvirel.paconsole2.dao.event;

import com.renvirel.paconsole2.dao.SntpSettingsDao;
import com.renvirel.paconsole2.view.eventbus.Event;

import java.util.List;

public class SntpSettingsEvent extends Event<SntpSettingsEventHandler> {
	public static final Event.Type<SntpSettingsEventHandler> TYPE = new Event.Type<SntpSettingsEventHandler>();
	private List<SntpSettingsDao> sntpSettingsList;
	
	/**
	 * The no-argument form leaves sntpSettingsList null until setSntpSettingsList is called.
	 */
	public SntpSettingsEvent() {}
	public SntpSettingsEvent(List<SntpSettingsDao> sntpSettingsList) {
		this.sntpSettingsList = sntpSettingsList;
	}

	@Override
	public com.renvirel.paconsole2.view.eventbus.Event.Type<SntpSettingsEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(SntpSettingsEventHandler handler) {
		handler.onSntpSettingsEvent(this);
	}
	/**
	 * Returns the stored reference, not a copy. It is null for events built with the no-argument
	 * constructor and never set.
	 */
	public List<SntpSettingsDao> getSntpSettingsList() {
		return sntpSettingsList;
	}
	public void setSntpSettingsList(List<SntpSettingsDao> sntpSettingsList) {
		this.sntpSettingsList = sntpSettingsList;
	}

}
