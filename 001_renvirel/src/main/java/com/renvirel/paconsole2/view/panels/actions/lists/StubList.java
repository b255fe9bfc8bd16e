/*
 * A LinksList that holds nothing: it reports a size of zero and creates no tentative links,
 * returning an empty list whatever action ID or update flag it is given, so callers can use it in
 * place of a real list.
 */
package com.renvirel.paconsole2.view.panels.actions.lists;

import com.renvirel.paconsole2.view.panels.actions.core.ActionsController;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A LinksList that never holds any links.
 */
public class StubList extends LinksList {
//==============================================================================================================================
    public StubList(@NotNull ActionsController actionsController) {
        // Passes a fixed row ID of -1 because this list belongs to no actions-table row.
        super(actionsController, -1);
    }
//==============================================================================================================================
    @Override public List<Integer> createTentativeLinks(int newActionID, boolean update) {
        return Collections.emptyList();
    }
    @Override public int getSize() { return 0; }
//==============================================================================================================================

}
