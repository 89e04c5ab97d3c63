package com.elvavik;

import android.app.Application;
import android.content.Context;

import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.work.ListenableWorker;

import com.elvavik.library.core.database.DatabaseHelper;

import org.altbeacon.beacon.BeaconManager;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.internal.Preconditions;

import unnamed.BeaconHandler;
import unnamed.BeaconMonitor;
import unnamed.DefaultReportListener;
import unnamed.Log2;

/**
 * The application's component, written in the form that Dagger generates for @HiltAndroidApp
 * (the build runs no annotation processor): it holds the app-wide objects and injects the
 * Application. initialize/getInstance give the code outside injection the one instance that the
 * Application built; start() sets up what the graph must have before the first screen.
 */
public final class AppComponent implements GeneratedComponent,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {

    private static AppComponent instance;

    private final ApplicationContextModule applicationContextModule;

    private volatile BeaconMonitor beaconMonitor;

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
        Log2.reportListener = new DefaultReportListener();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return ActivityComponents.retainedComponentBuilder();
    }

    public Context context() {
        return ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
    }

    public void inject(ElvavikApplication application) {
        application.workerFactory = hiltWorkerFactory();
        application.beaconMonitor = beaconMonitor();
    }

    private HiltWorkerFactory hiltWorkerFactory() {
        Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> workers = Collections.emptyMap();
        return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(workers);
    }

    private BeaconMonitor beaconMonitor() {
        if (beaconMonitor == null) {
            synchronized (this) {
                if (beaconMonitor == null) {
                    Context context = context();
                    beaconMonitor = new BeaconMonitor(BeaconManager.getInstanceForApplication(context),
                            new BeaconHandler((venueId, continuation) -> DatabaseHelper.getInstance(context).getVenueStub(venueId),
                                    (ctx, venue) -> { }), context);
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
