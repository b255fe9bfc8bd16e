/*
 * Kinds of action the engine can perform, each with a localized label and a zero-based engine
 * value taken from its position; helpers tell whether an action needs a target device and whether
 * it belongs in a menu. The placeholders broadcastIsObsolete, remoteShutdownIsNotImplemented and
 * unknown hold positions, and removing one would shift every later engine value.
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

public enum ActionType implements EngineEnum {
    unknown,    // 0
    broadcastIsObsolete,
    emailNotify,
    scriptExecute,
    osShutdown,
    deviceShutdown,
    snmpTrap,
    eventLog,
    loadControl,
    ramp,
    shed,
    snmpSet,
    controlExecute,
    remoteShutdownIsNotImplemented
    ;
    public static final EnumFactory<ActionType> FACTORY =
            new EnumFactory<ActionType>(ActionType.values(), unknown);

    /**
     * True only for the five device-affecting kinds: deviceShutdown, loadControl, ramp, shed and
     * controlExecute.
     */
    public boolean needsTargetDevice() {
        switch(this) {
            case deviceShutdown:
            case loadControl:
            case ramp:
            case shed:
            case controlExecute:
                return true;
            default:
                return false;
        }
    }

	/**
	 * Every constant has a case, so the trailing throw is reached only when a constant is added
	 * without one.
	 */
	@Override
	public i18n i18n() {
		switch(this){
			case emailNotify:
				return i18n.ACTIONTYPE_EMAIL;
			case scriptExecute:
				return i18n.ACTIONTYPE_SCRIPT;
			case osShutdown:
				return i18n.ACTIONTYPE_OS_SHUTDOWN;
			case deviceShutdown:
				return i18n.ACTIONTYPE_DEVICE_SHUTDOWN;
			case snmpTrap:
				return i18n.ACTIONTYPE_SNMP_TRAP;
			case eventLog:
				return i18n.ACTIONTYPE_EVENT_LOG;
			case loadControl:
				return i18n.ACTIONTYPE_LOAD;
			case ramp:
				return i18n.ACTIONTYPE_RAMP;
			case shed:
				return i18n.ACTIONTYPE_SHED;
			case snmpSet:
				return i18n.ACTIONTYPE_SNMP_SET;
			case controlExecute:
				return i18n.ACTIONTYPE_CONTROL_EXECUTE;

           case broadcastIsObsolete:
           case remoteShutdownIsNotImplemented:
           case unknown:
            	return i18n.UNKNOWN;
		}
        throw new IllegalArgumentException();
	}

    /**
     * eventLog and the three placeholder constants are excluded; all others, including any newly
     * added constant, return true.
     */
    public boolean isMenuAppropriate(){
        switch(this){
            case eventLog:
            case broadcastIsObsolete:
            case remoteShutdownIsNotImplemented:
            case unknown:
                return false;
            default:
                return true;
        }
    }

    /**
     * Position equals engine value, for example loadControl is "8" and controlExecute is "12".
     */
    @Override
    public @NotNull String getEngineValue() {
        return String.valueOf(ordinal());
    }
}
