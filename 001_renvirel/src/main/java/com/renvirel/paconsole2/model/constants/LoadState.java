/*
 * Load states as an engine enum that also supplies an image and a text colour. The engine value is
 * the ordinal, so mixed is sent as "3". The image depends on both the style and whether the
 * control is enabled.
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;

// contains imageName and color methods
public enum LoadState implements GraphicEngineEnum {
	unknown,
	off,
	on,
	mixed;

	@Override
	public i18n i18n() {
		switch (this){
			case unknown:			return i18n.UNKNOWN;
			case off:				return i18n.OFF;
			case on:				return i18n.ON;
			case mixed:				return i18n.MIXED;
			default:				throw new IllegalArgumentException();
		}
	}
	@Override
	@NotNull
	public String getEngineValue() {
			return String.valueOf(ordinal());
	}
	@Override
	public ImageName getImageName(final ZootStyle zs, final boolean enabled){
		if(zs == ZootStyle.largeIconLamp){
				switch(this){
					case unknown:			return ImageName.LampGray;
					case off:				return enabled? ImageName.LampGreenOff : ImageName.LampGreenOffDisabled;
					case on:				return enabled? ImageName.LampGreenOn : ImageName.LampGreenOnDisabled;
					case mixed:				return enabled? ImageName.LampYellowOn : ImageName.LampYellowOnDisabled;
					default:				break;
				}
		}else{
				// In this branch enabled is true, so off, on and mixed each take their enabled box
				// picture.
				if(enabled){
					switch(this){
						case unknown:			return ImageName.IndicatorBoxGray;
						case off:				return enabled? ImageName.IndicatorBoxGreenOff : ImageName.IndicatorBoxGreenOffDisabled;
						case on:				return enabled? ImageName.IndicatorBoxGreenOn : ImageName.IndicatorBoxGreenOnDisabled;
						case mixed:				return enabled? ImageName.IndicatorBoxYellowOn : ImageName.IndicatorBoxYellowOnDisabled;
						default:				break;
					}
				}else{		// not enabled
					// With enabled false, off and on get unswitchable pictures on both sides of
					// the ternary, and mixed gets its disabled yellow picture.
					switch(this){
						case unknown:			return ImageName.IndicatorBoxGrayOffUnswitchable;
						case off:				return enabled? ImageName.IndicatorBoxGreenOffUnswitchable : ImageName.IndicatorBoxGreenOffUnswitchable;
						case on:				return enabled? ImageName.IndicatorBoxGreenOnUnswitchable : ImageName.IndicatorBoxGreenOnUnswitchable;
						case mixed:				return enabled? ImageName.IndicatorBoxYellowOn : ImageName.IndicatorBoxYellowOnDisabled;
						default:				break;
					}
				}
		}
		// Fallback picture for a state that no switch names.
		return ImageName.IndicatorBoxGray;
	}
	@Override
	public Color getColor() {
		// Unknown and mixed share dark gray; off and on are parsed from hex RGB strings by
		// Color.decode.
		switch(this){
			case unknown:
			case mixed:	return Color.darkGray;
			case off:	return Color.decode("#ff0000");
			case on:	return Color.decode("#000000");
			default:	return Color.gray;
		}
	}

	public static final EnumFactory<LoadState> FACTORY = new EnumFactory<>(LoadState.values(), LoadState.unknown);
}
