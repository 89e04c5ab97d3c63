/*
 * Sets up the process at start: Hilt injects the worker factory and beacon monitor, and onCreate
 * registers the reviews table, installs the database and links foreground and background changes
 * to analytics. It then starts ANR watching and the app component, and runs the startup, module,
 * plugin and feature initializers in that order. WorkManager gets its configuration from a lazily
 * built Configuration that reads the injected factory.
 */
package com.elvavik

import android.content.Context
import androidx.hilt.work.HiltWorkerFactory
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import androidx.work.Configuration
import com.facebook.FacebookSdk
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

import com.elvavik.library.core.database.TablesComponent
import com.github.anrwatchdog.ANRError
import com.github.anrwatchdog.ANRWatchDog
import com.elvavik.screen.reviews.ReviewsTableCreator

import unnamed.Analytics
import unnamed.AppInitializer
import unnamed.BeaconMonitor
import unnamed.AppLog
import unnamed.DatabaseInstaller
import unnamed.FeatureInitializer
import unnamed.ImageLoader
import unnamed.Log2
import unnamed.ModuleInitializer
import unnamed.PluginInitializer
import unnamed.StartupInitializer
import unnamed.TablesDatabaseFactory
import unnamed.WorkerConfigurations
import unnamed.FirebaseEvents.setAppTypeProperty

@HiltAndroidApp
class ElvavikApplication : Hilt_ElvavikApplication(), Configuration.Provider {

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    /**
     * Built lazily so workerFactory is read on first use, after Hilt has injected it; reading it
     * earlier would throw for an uninitialized lateinit.
     */
    private val configuration: Configuration by lazy { WorkerConfigurations.create(workerFactory) }

    override val workManagerConfiguration: Configuration
        get() = configuration

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Asks ImageLoader to trim its memory when the system reports low memory.
        ImageLoader.trimMemory()
    }

    @Inject
    lateinit var beaconMonitor: BeaconMonitor

    override fun onCreate() {
        super.onCreate()
        // On a device the Facebook SDK's init provider (manifest) has set the SDK up from the app id
        // and client token before this; a host that starts no manifest providers (Robolectric) sets
        // it up here. It returns at once when the SDK is set up.
        FacebookSdk.sdkInitialize(this)

        // The reviews table is registered on the component before the database factory is created
        // from it.
        val tablesComponent: TablesComponent = TablesComponent.get().registerTable(ReviewsTableCreator())
        DatabaseInstaller.install(TablesDatabaseFactory.create(tablesComponent))
        setAppTypeProperty(this, false)
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                Analytics.getInstance().setProperty("Application State", "Foreground")
                // Runs on every move to the foreground, so beaconMonitor.start is called again
                // each time the app returns.
                beaconMonitor.start()
            }

            override fun onStop(owner: LifecycleOwner) {
                Analytics.getInstance().setProperty("Application State", "Background")
            }
        })
        // Watches the main thread and reports application-not-responding events
        ANRWatchDog().setReportMainThreadOnly().setANRListener(Companion::reportAnr).start()
        // AppComponent is initialized with the application before getInstance reads it on the next
        // line.
        AppComponent.initialize(this)
        val appComponent = AppComponent.getInstance()
        appComponent.start()
        AppLog.setEnabled(false)
        AppInitializer.setUp(this)

        StartupInitializer.initialize(this)
        ModuleInitializer.initialize(this)
        PluginInitializer.initialize(this)
        FeatureInitializer.initialize(this)
    }

    companion object {
        @JvmField
        val TAG: String = ElvavikApplication::class.java.simpleName

        private fun reportAnr(error: ANRError) {
            // The condition is fixed at true, so each ANR the watchdog detects is reported.
            Log2.reportErrorIf(true, "ANR", error)
        }
    }
}
