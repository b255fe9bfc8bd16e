package com.renvirel.paconsole2.model.constants.devicevariables;

import com.renvirel.paconsole2.model.constants.DeviceVariableKey;
import com.renvirel.paconsole2.model.constants.EngineEnum;
import com.renvirel.paconsole2.model.constants.EnumFactory;
import com.renvirel.paconsole2.resources.i18n;

import org.jetbrains.annotations.NotNull;

/**
 입력 라인 감도(sensitivity)를 설정합니다. <br>
 <ul>
 <li>Normal (0) : 유저 인터페이스에 표시 : 일반, 값 : 0
 <li>Reduced (1) : 유저 인터페이스에 표시 : 감소됨, 값 : 1
 <li>Fully Reduced (2) : 유저 인터페이스에 표시 : 완전히 감소됨, 값 : 2
 </ul>
 */
public enum line_sensitivity implements EngineEnum {
	
	/**
	 * Each step reduces sensitivity further. Engine values "0" to "2" follow declaration order, so
	 * ordinal matches the code.
	 */
	Normal(i18n._ENNORMAL,"0"),
	Reduced(i18n._ENREDUCED,"1"),
	FullyReduced(i18n._ENFULLYREDUCED,"2"),
	;

	/**
	 * Normal, engine value "0", is the constant given to the factory.
	 */
	public static final EnumFactory<line_sensitivity> FACTORY = new EnumFactory<>(values(), line_sensitivity.Normal);

	static {
		EnumFinder.get().add(FACTORY, DeviceVariableKey.line_sensitivity);
	}

	@NotNull
	private final i18n key;
	@NotNull
	private final String engineValue;

	line_sensitivity(@NotNull final i18n key, @NotNull final String engineValue) {
		this.key = key;
		this.engineValue = engineValue;
	}

	@NotNull
	@Override
	public i18n i18n() { return this.key; }
	@NotNull
	@Override
	public String getEngineValue() {
		return this.engineValue;
	}
}
