package com.elvavik;

import android.app.Application;
import android.content.Context;

import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.work.ListenableWorker;

import com.elvavik.activity.onboarding.OnboardingFlowNavigator;
import com.elvavik.activity.onboarding.OnboardingFlowViewModel;
import com.elvavik.activity.onboarding.OnboardingNavActivity;
import com.elvavik.library.concierge.data.repository.ChatRepositoryImpl;
import com.elvavik.library.core.database.DatabaseCleaner;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.widget.UpdateWidgetService;

import org.altbeacon.beacon.BeaconManager;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.internal.Preconditions;

import unnamed.Analytics;
import unnamed.BeaconHandler;
import unnamed.BeaconMonitor;
import unnamed.BitApiClient;
import unnamed.ConnectedAccountsSyncer;
import unnamed.DefaultReportListener;
import unnamed.DefaultResourceFactory;
import unnamed.GsonProvider;
import unnamed.Log2;
import unnamed.WebSocketClient;
import unnamed.RemoteConfigWrapper;

/**
 * The application's component, written in the form that Dagger generates for @HiltAndroidApp
 * (the build runs no annotation processor): it holds the app-wide objects and injects the
 * Application. initialize/getInstance give the code outside injection the one instance that the
 * Application built; start() sets up what the graph must have before the first screen.
 */
public final class AppComponent implements GeneratedComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        BitApiClient.AppComponent,
        OnboardingNavActivity.NavComponent,
        unnamed.ApplicationInjector {

    private static AppComponent instance;

    private final ApplicationContextModule applicationContextModule;

    private volatile BeaconMonitor beaconMonitor;

    private volatile BitApiClient client;

    private volatile ChatRepositoryImpl chatRepository;

    private AppComponent(ApplicationContextModule applicationContextModule) {
        this.applicationContextModule = applicationContextModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static void initialize(Application application) {
        instance = (AppComponent) ((GeneratedComponentManagerHolder) application).generatedComponent();
    }

    public static AppComponent getInstance() {
        return Preconditions.checkNotNull(instance, "AppComponent.initialize has not run");
    }

    public void start() {
        // The intents of the app's routes (splash, login, home, deep-link onboarding).
        Analytics.getInstance().setIntentFactory(new unnamed.LaunchIntentFactory(
                com.elvavik.library.core.preference.AppPreferences.getInstance(context())));
        Log2.reportListener = new DefaultReportListener();
        // A synced-accounts response hands its accounts on to this syncer, which stores them.
        Analytics.getInstance().setSyncedAccountsManager(new ConnectedAccountsSyncer());
        // The feature flags that screens read (remote config, with its defaults until a fetch).
        Analytics.getInstance().setFeatureFlags(new RemoteConfigWrapper(context(), false, null));
        // The widget's tabs queue its update through this.
        Analytics.getInstance().setWidgetUpdater(UpdateWidgetService::requestUpdate);
        // The first artists of the login popup's similar-artists page.
        Analytics.getInstance().setResourceFactory(new DefaultResourceFactory());
    }

    /** No module turns the fragment getContext() fix off, so Hilt fragments keep it on. */
    @Override
    public java.util.Set<Boolean> getDisableFragmentGetContextFix() {
        return java.util.Collections.emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return ActivityComponents.retainedComponentBuilder();
    }

    public Context context() {
        return ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
    }

    @Override
    public void inject(ElvavikApplication application) {
        application.workerFactory = hiltWorkerFactory();
        application.beaconMonitor = beaconMonitor();
    }

    /**
     * The one web API client of the app, built on the shared network the first time a screen asks
     * for it (BitApiClient.fromContext).
     */
    @Override
    public BitApiClient getClient() {
        if (client == null) {
            synchronized (this) {
                if (client == null) {
                    client = BitApiClient.create(context(), BitApiClient.getSharedNetwork(), GsonProvider.getGson(),
                            AppPreferences.peekInstance());
                }
            }
        }
        return client;
    }

    /**
     * The onboarding flow's view model (OnboardingNavActivity), with a navigator for the flow
     * options it is created with.
     */
    @Override
    public OnboardingFlowViewModel.OnboardingFlowViewModelFactory getViewModelFactory() {
        return options -> new OnboardingFlowViewModel(options,
                flowOptions -> new OnboardingFlowNavigator(flowOptions, AppPreferences.peekInstance(),
                        Analytics.getInstance().getFeatureFlags()));
    }

    /** The concierge chat's one socket connection, shared by the screens that talk to it. */
    public ChatRepositoryImpl chatRepository() {
        if (chatRepository == null) {
            synchronized (this) {
                if (chatRepository == null) {
                    Context context = context();
                    chatRepository = new ChatRepositoryImpl(context, new WebSocketClient(), GsonProvider.getGson(),
                            DatabaseHelper.getInstance(context));
                }
            }
        }
        return chatRepository;
    }

    /** Deletes the database's expired rows (the developer options' "Clean Database"). */
    public DatabaseCleaner getDatabaseCleaner() {
        return context -> DatabaseHelper.getInstance(context).deleteExpiredData();
    }

    private HiltWorkerFactory hiltWorkerFactory() {
        // The workers whose constructors take more than WorkManager's two arguments.
        WorkerAssistedFactory<? extends ListenableWorker> ppvAccesses = (context, params) -> new com.elvavik.library.core.ppv.GetPpvAccessesTask(
                context, params, new com.elvavik.library.core.CoroutineDispatchers(),
                BitApiClient.getSharedRetrofit().create(com.elvavik.library.core.net.ApiHelper.class),
                new db.PpvAccessDao(DatabaseHelper.getInstance(context)));
        Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> workers = Collections.singletonMap(
                com.elvavik.library.core.ppv.GetPpvAccessesTask.class.getName(), () -> ppvAccesses);
        return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(workers);
    }

    public BeaconMonitor beaconMonitor() {
        if (beaconMonitor == null) {
            synchronized (this) {
                if (beaconMonitor == null) {
                    Context context = context();
                    beaconMonitor = new BeaconMonitor(BeaconManager.getInstanceForApplication(context),
                            new BeaconHandler((venueId, continuation) -> DatabaseHelper.getInstance(context).getVenueStub(venueId),
                                    new com.elvavik.screen.beacon.AppBeaconActions(new unnamed.SettingsStore(context, false))), context);
                }
            }
        }
        return beaconMonitor;
    }

    public static final class Builder {
        private ApplicationContextModule applicationContextModule;

        private Builder() {
        }

        public Builder applicationModule(ApplicationContextModule applicationContextModule) {
            this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
            return this;
        }

        public AppComponent build() {
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
            return new AppComponent(applicationContextModule);
        }
    }
}
