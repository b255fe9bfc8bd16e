/*
 * Extends the engine enum contract with a colour and a picture, where the picture is chosen by
 * style and by enabled state.
 */
package com.renvirel.paconsole2.model.constants;

import com.renvirel.paconsole2.resources.ImageName;
import com.renvirel.paconsole2.view.style.core.ZootStyle;

import java.awt.Color;

import org.jetbrains.annotations.Nullable;

public interface GraphicEngineEnum extends EngineEnum{
	ImageName getImageName(@Nullable final ZootStyle zs, final boolean enabled);
	Color getColor();
}
