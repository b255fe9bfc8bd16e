/*
 * Configures the Guice injector by mapping interfaces to implementations and registering concrete
 * classes, every one in singleton scope, so each type resolves to one instance shared by all
 * classes that inject it. The bindings cover the event bus, data access objects, utility and
 * scheduling services, response handlers, the scheduling and date/time preference presenters with
 * their views and models, formatting and validation helpers, and PalMain. Guice calls configure
 * while building the injector.
 */
package com.renvirel.paconsole2.guice;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;
import com.renvirel.paconsole2.controller.startup.PalMain;
import com.renvirel.paconsole2.dao.Controls;
import com.renvirel.paconsole2.dao.ControlsDao;
import com.renvirel.paconsole2.dao.Loads;
import com.renvirel.paconsole2.dao.LoadsDao;
import com.renvirel.paconsole2.dao.LocalUsers;
import com.renvirel.paconsole2.dao.LocalUsersDao;
import com.renvirel.paconsole2.dao.RtcSettings;
import com.renvirel.paconsole2.dao.RtcSettingsDao;
import com.renvirel.paconsole2.dao.SchedulesData;
import com.renvirel.paconsole2.dao.SchedulesDataDao;
import com.renvirel.paconsole2.dao.SntpSettings;
import com.renvirel.paconsole2.dao.SntpSettingsDao;
import com.renvirel.paconsole2.dao.TimeSettings;
import com.renvirel.paconsole2.dao.TimeSettingsDao;
import com.renvirel.paconsole2.dao.handler.RtcSettingsResponseHandler;
import com.renvirel.paconsole2.dao.handler.SchedulesDataResponseHandler;
import com.renvirel.paconsole2.dao.handler.SntpSettingsResponseHandler;
import com.renvirel.paconsole2.dao.handler.TimeSettingsResponseHandler;
import com.renvirel.paconsole2.dao.util.DaoBinding;
import com.renvirel.paconsole2.model.util.DateTimeFormatter;
import com.renvirel.paconsole2.service.DateTimePrefs.DateTimePrefsService;
import com.renvirel.paconsole2.service.DateTimePrefs.DateTimePrefsServiceImpl;
import com.renvirel.paconsole2.service.Scheduling.SchedulingService;
import com.renvirel.paconsole2.service.Scheduling.SchedulingServiceImpl;
import com.renvirel.paconsole2.service.Scheduling.SchedulingServiceResponseHandler;
import com.renvirel.paconsole2.service.UtilService;
import com.renvirel.paconsole2.service.UtilServiceImpl;
import com.renvirel.paconsole2.service.UtilServiceResponseHandler;
import com.renvirel.paconsole2.view.eventbus.EventBus;
import com.renvirel.paconsole2.view.panels.addressbook.AddressBookController;
import com.renvirel.paconsole2.view.panels.preferences.system.dateandtime.mvp.model.DateTimePrefs;
import com.renvirel.paconsole2.view.panels.preferences.system.dateandtime.mvp.presenter.DateTimePrefsPresenter;
import com.renvirel.paconsole2.view.panels.preferences.system.dateandtime.mvp.view.DateTimePrefsView;
import com.renvirel.paconsole2.view.panels.scheduling.SchedulingController2;
import com.renvirel.paconsole2.view.panels.scheduling.mvp.model.Schedule;
import com.renvirel.paconsole2.view.panels.scheduling.mvp.presenter.SchedulingPresenter;
import com.renvirel.paconsole2.view.panels.scheduling.mvp.view.SchedulingView;

// Guice module for the starting panel of the application (PalMain)
public final class PalModule extends AbstractModule {
    @Override
    protected void configure() {
        // The provider makes a new bus on every call, but the Singleton scope means Guice calls it
        // once per injector, so every presenter and handler shares one bus; without the scope each
        // consumer would get its own bus and events would not reach listeners on the others.
        bind(EventBus.class).toProvider(EventBusProvider.class).in(Singleton.class);

        // Consumers depend on the Dao interfaces while Guice constructs the concrete classes;
        // DaoBinding is bound to itself, so it is built through its own injectable constructor and
        // then reused.
        bind(DaoBinding.class).in(Singleton.class);
        bind(ControlsDao.class).to(Controls.class).in(Singleton.class);
        bind(TimeSettingsDao.class).to(TimeSettings.class).in(Singleton.class);
        bind(SntpSettingsDao.class).to(SntpSettings.class).in(Singleton.class);
        bind(RtcSettingsDao.class).to(RtcSettings.class).in(Singleton.class);
        bind(LoadsDao.class).to(Loads.class).in(Singleton.class);
        bind(SchedulesDataDao.class).to(SchedulesData.class).in(Singleton.class);
        bind(LocalUsersDao.class).to(LocalUsers.class).in(Singleton.class);

        bind(UtilService.class).to(UtilServiceImpl.class).in(Singleton.class);

        // Binding the presenter's Display interface to the view lets the presenter receive the
        // view by injection; with everything singleton-scoped, the presenter and any other
        // consumer see the same view and the same Schedule model.
        bind(SchedulingPresenter.Display.class).to(SchedulingView.class).in(Singleton.class);
        bind(Schedule.class).in(Singleton.class);
        bind(SchedulingPresenter.class).in(Singleton.class);
        bind(SchedulingController2.class).in(Singleton.class);
        bind(SchedulingService.class).to(SchedulingServiceImpl.class).in(Singleton.class);
        bind(SchedulingServiceResponseHandler.class).in(Singleton.class);
        bind(RtcSettingsResponseHandler.class).in(Singleton.class);

        // The date and time preferences follow the same pattern: Display to view, presenter and
        // model as singletons, service interface to its implementation.
        bind(DateTimePrefsPresenter.Display.class).to(DateTimePrefsView.class).in(Singleton.class);
        bind(DateTimePrefsPresenter.class).in(Singleton.class);
        bind(DateTimePrefsService.class).to(DateTimePrefsServiceImpl.class).in(Singleton.class);
        bind(DateTimePrefs.class).in(Singleton.class);
        bind(TimeSettingsResponseHandler.class).in(Singleton.class);
        bind(SntpSettingsResponseHandler.class).in(Singleton.class);
        bind(SchedulesDataResponseHandler.class).in(Singleton.class);

        bind(DateTimeFormatter.class).in(Singleton.class);
        // One JGoodies validation result model and one ValidationResult are shared, so state set
        // through one injected reference is seen through all the others.
        bind(ValidationResultModel.class).to(DefaultValidationResultModel.class).in(Singleton.class);
        bind(ValidationResult.class).in(Singleton.class);

        bind(PalMain.class).in(Singleton.class);
        bind(UtilServiceResponseHandler.class).in(Singleton.class);
        bind(AddressBookController.class).in(Singleton.class);
    }
}
