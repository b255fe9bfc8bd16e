/*
 * Offers the network preference categories as a selection list and opens the matching panel when
 * one is picked. onAgentType builds the choices from the agent's webcard flag and registers the
 * list as its own listener; handleListSelectionChanged then maps the chosen message key to the
 * factory of the panel to show.
 */
package com.renvirel.paconsole2.view.panels.preferences.network;

import com.renvirel.paconsole2.model.edt.EngineVersion;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.view.menus.selectionlist.SelectionList;
import com.renvirel.paconsole2.view.menus.selectionlist.SelectionListener;
import com.renvirel.paconsole2.view.panels.preferences.network.internet.DnsAndHostPrefs;
import com.renvirel.paconsole2.view.panels.preferences.network.internet.InternetPrefs;
import com.renvirel.paconsole2.view.panels.preferences.network.services.ServicePrefs;
import com.renvirel.paconsole2.view.panels.preferences.network.smtp.SmtpPrefs;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Selection list for Preferences -> Network panel type choice.
 */
public class NetworkPrefsSelectionList extends SelectionList implements SelectionListener {

    private static final FormattingLogger log = Debug.getLog(NetworkPrefsSelectionList.class);


    // ---- SelectionList method ----

    @Override
    protected void onAgentType(EngineVersion engineVersion, boolean isWebCard) {
        // Internet and DNS choices are only offered for webcards.

        List<i18n> list = GenericTypeFactory.newLL();

        // Services and SMTP come first for every agent, so an agent that isn't a webcard gets just
        // these two entries.
        list.add(i18n.SERVICES);
        list.add(i18n.SMTP);
        if (isWebCard) {
            list.add(i18n.INTERNET);
            list.add(i18n.DNS);
        }
        else {
            log.info(null, "Disabling webcard-only network prefs");
        }

        // The list listens to itself, and the listener is attached before setChoices, so if
        // setChoices raises a selection it already reaches handleListSelectionChanged.
        addSelectionListener(this);
        setChoices(list);
    }


    @Override
    public void handleListSelectionChanged(@NotNull InternationalMessage selection, @NotNull SelectionList source) {
        // reacts to selected panel type

        switch (selection.i18nKey()) {
        case SERVICES:
            showPanel(ServicePrefs.getFactory());
            break;
        case SMTP:
            showPanel(SmtpPrefs.getFactory());
            break;
        case INTERNET:
            showPanel(InternetPrefs.getFactory());
            break;
        case DNS:
            showPanel(DnsAndHostPrefs.getFactory());
            break;
        // Keys other than the four offered choices open no panel.
        default:
            break;
        }
    }

}
