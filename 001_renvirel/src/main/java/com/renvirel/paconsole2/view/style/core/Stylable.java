package com.renvirel.paconsole2.view.style.core;

import com.renvirel.paconsole2.bd.Watermark;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Interface for the Zoot style- and watermark-aware components.
 * This interface provides methods to get and set the ZootStyle and the watermark,
 * and to get the component itself.
 */
public interface Stylable<T extends JComponent> {

	/**
	 * Returns the implementing component as T, so callers can use the JComponent API without a
	 * cast.
	 */
	@NotNull
	T asComponent();

	/**
	 * Set the ZOOT style for the component.
	 *
	 * @param zootStyle  the new ZOOT style or null
	 */
	void setZootStyle(@Nullable ZootStyle zootStyle);

	/**
	 * Get the current ZOOT style for the component.
	 *
	 * @return the ZOOT style, which will be null for unstylable parts
	 */
	@Nullable
	ZootStyle getZootStyle();

	/**
	 * Set the watermark.
	 *
	 * @param watermark  the watermark or null
	 */
	void setWatermark(Watermark watermark);

	/**
	 * Get the watermark.
	 *
	 * @return the watermark or null
	 */
	@Nullable
	Watermark getWatermark();
}
