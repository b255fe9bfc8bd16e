/*
 * Carries RtcSettingsDao rows over the event bus. The bus routes it by the static TYPE token, and
 * dispatch hands the event to onRtcSettingsEvent.
 */
package com.renvirel.paconsole2.dao.event;

import com.renvirel.paconsole2.dao.RtcSettingsDao;
import com.renvirel.paconsole2.view.eventbus.Event;

import java.util.List;

public class RtcSettingsEvent extends Event<RtcSettingsEventHandler> {
	public static final Event.Type<RtcSettingsEventHandler> TYPE = new Event.Type<RtcSettingsEventHandler>();
	private List<RtcSettingsDao> rtcSettingsList;
	
	public List<RtcSettingsDao> getRtcSettingsList() {
		return rtcSettingsList;
	}

	public void setRtcSettingsList(List<RtcSettingsDao> rtpSettingsList) {
		this.rtcSettingsList = rtpSettingsList;
	}

	/**
	 * This is the only constructor, so every instance starts with the caller's list. It stores
	 * that reference itself, so later changes to the list show through getRtcSettingsList.
	 */
	public RtcSettingsEvent(List<RtcSettingsDao> rtpSettingsList) {
		this.rtcSettingsList = rtpSettingsList;
	}

	@Override
	public com.renvirel.paconsole2.view.eventbus.Event.Type<RtcSettingsEventHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(RtcSettingsEventHandler handler) {
		handler.onRtcSettingsEvent(this);
	}
	
}
