/*
 * Supplies the entries of the system preferences list and shows the matching panel when one is
 * picked. onAgentType builds the entry list from the engine's reported type, offering date/time
 * and watchdog only on a web card, then registers this object as its own selection listener.
 * handleListSelectionChanged maps each entry key to a panel factory, or, for date/time, to a
 * component taken from the application view's presenter.
 */
package com.renvirel.paconsole2.view.panels.preferences.system;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.model.edt.EngineVersion;
import com.renvirel.paconsole2.resources.InternationalMessage;
import com.renvirel.paconsole2.resources.i18n;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;
import com.renvirel.paconsole2.view.core.AppView;
import com.renvirel.paconsole2.view.menus.selectionlist.SelectionList;
import com.renvirel.paconsole2.view.menus.selectionlist.SelectionListener;
import com.renvirel.paconsole2.view.panels.preferences.system.applog.AppLoggingPrefs;
import com.renvirel.paconsole2.view.panels.preferences.system.misc.MiscPrefs;
import com.renvirel.paconsole2.view.panels.preferences.system.rotation.AccountingLoggingPrefs;
import com.renvirel.paconsole2.view.panels.preferences.system.rotation.DataLoggingPrefs;
import com.renvirel.paconsole2.view.panels.preferences.system.rotation.EventLoggingPrefs;
import com.renvirel.paconsole2.view.panels.preferences.system.syslog.RemoteSysLogPrefs;
import com.renvirel.paconsole2.view.panels.preferences.system.watchdog.WatchdogPrefs;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("WeakerAccess")
public class SystemPrefsSelectionList extends SelectionList implements SelectionListener
{
    private static final FormattingLogger log = Debug.getLog(SystemPrefsSelectionList.class);

    private final AppView appView;

    public SystemPrefsSelectionList() {
        // Fetched once here and reused for the date/time presenter on every selection.
        appView = AppController.get().getAppView();
    }

    @Override protected void onAgentType(EngineVersion engineVersion, boolean isWebCard) {
        List<i18n> choices = GenericTypeFactory.newLL();

        choices.add(i18n.MI_ACCOUNTING_LOGGING);
        choices.add(i18n.MI_APPLOGGING);
        choices.add(i18n.MI_DATALOGGING);
        choices.add(i18n.MI_EVENTLOGGING);
        choices.add(i18n.MI_REMOTESYSLOG);


        // Without a web card these two entries are never offered, so their cases below cannot be
        // reached from this list.
        if (isWebCard) {
            choices.add(i18n.MI_DATESLASHTIME);
            choices.add(i18n.MI_WATCHDOG);

        } else {
            log.info(null, "Disabling webcard-only system prefs");
        }

        // Added after the optional entries so it follows them in both cases.
        choices.add(i18n.MI_MISCELLANEOUS);

        // The list listens to itself, routing selections to handleListSelectionChanged below.
        addSelectionListener(this);
        setChoices(choices);
    }

    @Override
    public void handleListSelectionChanged(@NotNull InternationalMessage selection, @NotNull SelectionList source) {
        // Keys without a case here are ignored and leave the shown panel unchanged.
        switch (selection.i18nKey()) {
            case MI_ACCOUNTING_LOGGING:
                showPanel(AccountingLoggingPrefs.getFactory());
                break;
            case MI_APPLOGGING:
                showPanel(AppLoggingPrefs.getFactory());
                break;
            case MI_DATALOGGING:
                showPanel(DataLoggingPrefs.getFactory());
                break;
            case MI_EVENTLOGGING:
                showPanel(EventLoggingPrefs.getFactory());
                break;
            case MI_REMOTESYSLOG:
                showPanel(RemoteSysLogPrefs.getFactory());
                break;
            case MI_DATESLASHTIME:
                // The date/time page comes from a shared presenter, not a fresh factory-built
                // panel, so its validation state is reset before it is shown again.
                appView.getDateTimePrefsPresenter().resetValidation();
                showPanel(appView.getDateTimePrefsPresenter().getDisplay().asComponent());
                break;
            case MI_WATCHDOG:
                showPanel(WatchdogPrefs.getFactory());
                break;
            case MI_MISCELLANEOUS:
                showPanel(MiscPrefs.getFactory());
                break;
        }
    }
}
