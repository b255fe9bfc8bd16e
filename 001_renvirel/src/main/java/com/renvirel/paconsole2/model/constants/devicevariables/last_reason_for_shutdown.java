package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

/**
 * 지난번 종료 이유(last_reason_for_shutdown) 설정 (Enum)
 */
@SuppressWarnings({"unused", "SameParameterValue", "FieldCanBeLocal", "Reformat"})
public enum last_reason_for_shutdown implements EngineEnum {
	
    // Constants are ordered by engine value as text ("0", "1", "10" ... "19", "2", "20" ...), not
    // numerically, so ordinal does not equal the code. For example, AverageVbattlessthanLVC has
    // code "2" but is ordinal 12. Neither ordinal nor position can substitute for the code.
    NoneSinceLastReset(i18n._ENNONESINCELASTRESET, "0"),                     //!< 0: 리셋 이후 없음
    OnOffButtonPressed(i18n._ENONOFFBUTTONPRESSED, "1"),                     //!< 1: ON/OFF 버튼 터치
	SDIssuedWithAutoRestartEnabled(i18n._ENSDISSUEDWITHAUTORESTARTENABLED, "10"),                                  //!< 10: SD 명령, autorestart enabled
	SDIssuedWithoutAutoRestartEnabled(i18n._ENSDISSUEDWITHOUTAUTORESTARTENABLED, "11"),                            //!< 11: SD 명령, autorestart not enabled
	LineConnectRelayFault(i18n._ENLINECONNECTRELAYFAULT, "12"),                                                    //!< 12: Line Connect Relay Fault
	EPOinvertmode(i18n._ENEPOINVERTMODE, "13"),                                                                    //!< 13: EPO 모드 invert
	EPOrebootmode(i18n._ENEPOREBOOTMODE, "14"),                                                                    //!< 14: EPO 모드 Reboot
	InvalidLinestandbymode(i18n._ENINVALIDLINESTANDBYMODE, "15"),                                                  //!< 15: line의 유효하지 않은 대기모드
	ChargerLimitbatteryvoltagelessthanminimum(i18n._ENCHARGERLIMITBATTERYVOLTAGELESSTHANMINIMUM, "16"),            //!< 16: 배터리 전압이 최소값 보다 작음
	ChargerLimitbatteryvoltagegreaterthanmaximum(i18n._ENCHARGERLIMITBATTERYVOLTAGEGREATERTHANMAXIMUM, "17"),      //!< 17: 배터리 전압이 최대값 보다 큼
	InvalidLineDelayedWakeupautorestartenabled(i18n._ENINVALIDLINEDELAYEDWAKEUPAUTORESTARTENABLED, "18"),          //!< 18: 지연된 wakeup에 대한 line 전압이 허용되지 않음, autorestart enabled
	InvalidLineDelayedWakeupautorestartnotenabled(i18n._ENINVALIDLINEDELAYEDWAKEUPAUTORESTARTNOTENABLED, "19"),    //!< 19: 지연된 wakeup에 대한 line 전압이 허용되지 않음, autorestart not enabled
    AverageVbattlessthanLVC(i18n._ENAVERAGEVBATTLESSTHANLVC, "2"),           //!< 2: Vbatt 평균값이 LVC 보다 작음
	MinBatteryVoltageautorestartenabled(i18n._ENMINBATTERYVOLTAGEAUTORESTARTENABLED, "20"),                         //!< 20: 최소 배터리 전압, autorestart enabled
	MinBatteryVoltageautorestartnotenabled(i18n._ENMINBATTERYVOLTAGEAUTORESTARTNOTENABLED, "21"),                   //!< 21: 최소 배터리 전압, autorestart not enabled
	LVCShutdownautorestartenabled(i18n._ENLVCSHUTDOWNAUTORESTARTENABLED, "22"),                                     //!< 22: low-voltage shutdown (LVC), autorestart enabled
	LVCShutdownautorestartnotenabled(i18n._ENLVCSHUTDOWNAUTORESTARTNOTENABLED, "23"),                               //!< 23: low-voltage shutdown (LVC), autorestart not enabled
	OverloadShutdownautorestartenabled(i18n._ENOVERLOADSHUTDOWNAUTORESTARTENABLED, "24"),                           //!< 24: 과부하 shutdown, autorestart enabled
	OverloadShutdownautorestartnotenabled(i18n._ENOVERLOADSHUTDOWNAUTORESTARTNOTENABLED, "25"),                     //!< 25: 과부하 shutdown, autorestart not enabled
	OvertempShutdownautorestartenabled(i18n._ENOVERTEMPSHUTDOWNAUTORESTARTENABLED, "26"),                           //!< 26: 과열온도 shutdown, autorestart enabled
	OvertempShutdownautorestartnotenabled(i18n._ENOVERTEMPSHUTDOWNAUTORESTARTNOTENABLED, "27"),                     //!< 27: 과열온도 shutdown, autorestart not enabled
	OnOffButtonShutdownautorestartenabled(i18n._ENONOFFBUTTONSHUTDOWNAUTORESTARTENABLED, "28"),                     //!< 28: ON/OFF 버튼 종료, autorestart enabled
	OnOffButtonShutdownautorestartnotenabled(i18n._ENONOFFBUTTONSHUTDOWNAUTORESTARTNOTENABLED, "29"),               //!< 29: ON/OFF 버튼 종료, autorestart not enabled
    Lessthan8VInvertMode(i18n._ENLESSTHAN8VINVERTMODE, "3"),                 //!< 3: 배터리 전압이 8V 이하 - 인버터모드
    AverageCurrentLimit(i18n._ENAVERAGECURRENTLIMIT, "4"),                   //!< 4: 평균 전류 한도
    FastCurrentLimit(i18n._ENFASTCURRENTLIMIT, "5"),                         //!< 5: 급속(Fast) 전류 한도
    HeavyLoadThermalTimeLimit(i18n._ENHEAVYLOADTHERMALTIMELIMIT, "6"),       //!< 6: 부하가 큰 경우의 열 한도 시간
    FixedInvertModeTimeLimit(i18n._ENFIXEDINVERTMODETIMELIMIT, "7"),         //!< 7: Inverting 모드 한도 시간
    HighBatteryVoltageFault(i18n._ENHIGHBATTERYVOLTAGEFAULT, "8"),           //!< 8: 배터리 전압이 너무 높음
    Lessthan8VAllModes(i18n._ENLESSTHAN8VALLMODES, "9"),                     //!< 9: 배터리 전압이 8V 이하 - 모든 모드
	;

	// NoneSinceLastReset, code "0", is handed to the factory.
	public static final EnumFactory<last_reason_for_shutdown> FACTORY = new EnumFactory<>(values(), last_reason_for_shutdown.NoneSinceLastReset);

	static {
		// This must remain below FACTORY, since static initializers run in order of appearance.
		EnumFinder.get().add(FACTORY, DeviceVariableKey.last_reason_for_shutdown);
	}

	@NotNull
	private final i18n key;
	@NotNull
	private final String engineValue;

	last_reason_for_shutdown(@NotNull final i18n key, @NotNull final String engineValue) {
		this.key = key;
		this.engineValue = engineValue;
	}

	@NotNull
	@Override
	public i18n i18n() {
		return this.key;
	}
	@NotNull
	@Override
	public String getEngineValue() {
		return this.engineValue;
	}

}
