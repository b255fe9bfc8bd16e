/*
 * Callback that a SelectionList calls with the chosen message and itself, at registration and on
 * each non-null selection.
 */
package com.renvirel.paconsole2.view.menus.selectionlist;

import com.renvirel.paconsole2.resources.InternationalMessage;

import org.jetbrains.annotations.NotNull;

public interface SelectionListener {

    void handleListSelectionChanged(@NotNull InternationalMessage key, @NotNull SelectionList source);

}
