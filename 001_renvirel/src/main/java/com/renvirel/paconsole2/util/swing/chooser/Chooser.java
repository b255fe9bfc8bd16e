/*
 * Contract for a widget that holds ChooserValues, selects one by engine value or clears the
 * selection, and accepts choice and mouse listener registrations.
 */
package com.renvirel.paconsole2.util.swing.chooser;

import java.awt.event.MouseListener;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Chooser{
	void removeAllChoices();
	void addChoice(ChooserValue value);
	void setSelectedChoice(@NotNull String engineValue);
	void addChoiceListener(ChoiceListener listener);
	void clearSelectedChoice();
	
	/**
	 * Never null, unlike the single getSelectedChoice.
	 */
	public @NotNull List<ChooserValue>getSelectedChoices();
	@Nullable ChooserValue getSelectedChoice();
	void addMouseListener(MouseListener listener);
	void removeMouseListener(MouseListener listener);

}
