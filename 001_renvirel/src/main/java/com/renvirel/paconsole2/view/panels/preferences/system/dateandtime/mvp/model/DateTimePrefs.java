/*
 * Holds the date and time preferences form as a bean whose setters tell registered
 * PropertyChangeListeners about changes. Each setter for a form value saves the old value, stores
 * the new one, then fires an event named after the field through one shared PropertyChangeSupport.
 * The three id setters store their value without firing anything. Listeners must be added through
 * addPropertyChangeListener before a change to receive its event.
 */
package com.renvirel.paconsole2.view.panels.preferences.system.dateandtime.mvp.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Bean for date and time preferences panel
 */
public class DateTimePrefs {

    /**
     * One support object with this bean as the event source; every firing setter and both listener
     * methods go through it, so a listener added here hears every named property.
     */
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    /**
     * rtcSelection and ntpSelection are separate flags: setting one never changes the other, so
     * nothing here keeps them mutually exclusive.
     */
    private boolean rtcSelection;
    private boolean ntpSelection;
    private boolean useDSTCheckBox;
    private int interval;
    private String nTPSourcePrimary;
    private int nTPPortPrimary;
    private String nTPSourceSecondary;
    private int nTPPortSecondary;
    private String timeZoneOffset;
    private String dSTStart;
    private String dSTEnd;
    private long timeSettingsId;
    private long sntpSettingsId;
    private long rtcSettingsId;

    public boolean isRtcSelection() {
        return rtcSelection;
    }

    public void setRtcSelection(boolean newRtcSelection) {
        // The old value is read before the assignment so the event can carry both values; the
        // boolean overload fires nothing when they are equal, so calling setRtcSelection(true)
        // twice notifies only once.
        boolean oldValue = this.rtcSelection;
        this.rtcSelection = newRtcSelection;
        // The event name is this literal string, not taken from the field, so a listener matching
        // on names sees exactly "rtcSelection".
        changeSupport.firePropertyChange("rtcSelection", oldValue,
                newRtcSelection);
    }

    public boolean isUseDSTCheckBox() {
        return useDSTCheckBox;
    }

    public void setUseDSTCheckBox(boolean newValue) {
        boolean oldValue = this.useDSTCheckBox;
        this.useDSTCheckBox = newValue;
        // Same pattern as the other flags: an unchanged value, such as false to false, produces no
        // event.
        changeSupport.firePropertyChange("useDSTCheckBox", oldValue,
                newValue);
    }

    public boolean isNtpSelection() {
        return ntpSelection;
    }

    public void setNtpSelection(boolean ntpSelection) {
        boolean oldValue = this.ntpSelection;
        this.ntpSelection = ntpSelection;
        changeSupport.firePropertyChange("ntpSelection", oldValue,
                ntpSelection);
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        int oldValue = this.interval;
        this.interval = interval;
        // The int overload also skips equal values, so setting 30 when the interval is already 30
        // sends nothing.
        changeSupport.firePropertyChange("interval", oldValue, interval);
    }

    public String getnTPSourcePrimary() {
        return nTPSourcePrimary;
    }

    public void setnTPSourcePrimary(String nTPSourcePrimary) {
        String oldValue = this.nTPSourcePrimary;
        this.nTPSourcePrimary = nTPSourcePrimary;
        // The Object overload skips the event only when old and new are equal and non-null, so "a"
        // to "a" is silent while null to null still fires.
        changeSupport.firePropertyChange("nTPSourcePrimary", oldValue, nTPSourcePrimary);
    }

    public int getnTPPortPrimary() {
        return nTPPortPrimary;
    }

    public void setnTPPortPrimary(int nTPPortPrimary) {
        int oldValue = this.nTPPortPrimary;
        this.nTPPortPrimary = nTPPortPrimary;
        // Port changes use the int overload, so the same port set again is not reported.
        changeSupport.firePropertyChange("nTPPortPrimary", oldValue, nTPPortPrimary);
    }

    public String getnTPSourceSecondary() {
        return nTPSourceSecondary;
    }

    public void setnTPSourceSecondary(String nTPSourceSecondary) {
        String oldValue = this.nTPSourceSecondary;
        this.nTPSourceSecondary = nTPSourceSecondary;
        changeSupport.firePropertyChange("nTPSourceSecondary", oldValue, nTPSourceSecondary);
    }

    public int getnTPPortSecondary() {
        return nTPPortSecondary;
    }

    public void setnTPPortSecondary(int nTPPortSecondary) {
        int oldValue = this.nTPPortSecondary;
        this.nTPPortSecondary = nTPPortSecondary;
        changeSupport.firePropertyChange("nTPPortSecondary", oldValue, nTPPortSecondary);
    }

    public String getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public void setTimeZoneOffset(String timeZoneOffset) {
        String oldValue = this.timeZoneOffset;
        this.timeZoneOffset = timeZoneOffset;
        // The offset is kept as a String with no parsing or range check here, so any text,
        // including null, is stored and passed on.
        changeSupport.firePropertyChange("timeZoneOffset", oldValue, timeZoneOffset);
    }

    public String getdSTStart() {
        return dSTStart;
    }

    public void setdSTStart(String dSTStart) {
        String oldValue = this.dSTStart;
        this.dSTStart = dSTStart;
        // Start and end are independent strings; no check ties dSTStart to dSTEnd or to
        // useDSTCheckBox.
        changeSupport.firePropertyChange("dSTStart", oldValue, dSTStart);
    }

    public String getdSTEnd() {
        return dSTEnd;
    }

    public void setdSTEnd(String dSTEnd) {
        String oldValue = this.dSTEnd;
        this.dSTEnd = dSTEnd;
        changeSupport.firePropertyChange("dSTEnd", oldValue, dSTEnd);
    }

    public long getTimeSettingsId() {
        return timeSettingsId;
    }

    /**
     * The id setters fire no event, so listeners are never told when timeSettingsId,
     * sntpSettingsId or rtcSettingsId change.
     */
    public void setTimeSettingsId(long timeSettingsId) {
        this.timeSettingsId = timeSettingsId;
    }

    public long getSntpSettingsId() {
        return sntpSettingsId;
    }

    public void setSntpSettingsId(long sntpSettingsId) {
        this.sntpSettingsId = sntpSettingsId;
    }

    public long getRtcSettingsId() {
        return rtcSettingsId;
    }

    public void setRtcSettingsId(long rtcSettingsId) {
        this.rtcSettingsId = rtcSettingsId;
    }

    /**
     * The listener is registered for all properties, not one name, so it must filter on
     * getPropertyName itself.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        this.changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        this.changeSupport.removePropertyChangeListener(listener);
    }
}
