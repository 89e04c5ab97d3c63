/*
 * Supplies the app's dependencies through one shared provider object. Each provide method returns
 * a new default implementation, hands back an object it was given, or wires one up from its
 * arguments. Only provideDatabaseHelper goes through a static entry point: it initialises
 * DatabaseHelper and then returns DatabaseHelper.get(). The two methods that take a
 * UserSessionManager return that same manager under two interfaces.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.elvavik.R;
import com.elvavik.library.core.database.ContentResolverInterface;
import com.elvavik.library.core.database.DatabaseCleaner;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.SqlElvavikDao;
import com.elvavik.library.core.preference.AppPreferences;

public interface AppModule {
    /**
     * All providers are reached through this constant; interface fields are implicitly static and
     * final.
     */
    AppModuleProviders providers = AppModuleProviders.INSTANCE;

    final class AppModuleProviders {
        public static final AppModuleProviders INSTANCE = new AppModuleProviders();

        public final AnalyticsHelper provideTracker(
                final Application application) {
            // The tracker is configured from the global_tracker XML resource.
            return new TrackerAnalyticsHelper(application, R.xml.global_tracker);
        }
        
        public final ResourceFactory provideStore(
                ) {
            return new DefaultResourceFactory();
        }

        public final TaskRunner provideTaskRunner(
        ) {
            return new PlaybackIntentProvider();
        }

        public final Log2.ReportListener provideRequestFactory(
                ) {
            return new DefaultReportListener();
        }

        public final DatabaseCleaner provideDatabaseCleaner(
        ) {
            return new DefaultDatabaseCleaner();
        }

        public final DatabaseHelper provideDatabaseHelper(
                final ContentResolverInterface cri) {
            // init gets two factories: one that maps any Context to the given resolver, and one
            // that builds the DAO from a resolver. get() is called only after init, and each call
            // of this provider runs init again.
            DatabaseHelper.init(context -> passThroughResolver(cri, context), contentResolverInterface -> SqlElvavikDao.createInstance(
                    contentResolverInterface));
            return DatabaseHelper.get();
        }
        
        public final ArgumentsReader provideSessionManager(final Context context,
                final AnalyticsHelper analytics) {
            // The second argument is passed as false; the callback ignores its flag and turns
            // analytics on through initTracker.
            return new RemoteConfigWrapper(context,
                    false, enabled -> initTracker(analytics, context, enabled));
        }

        public final IntentProvider provideAccountStore(final AppPreferences preferences) {
            return new LaunchIntentFactory(preferences);
        }

        public final LocalCache provideLocalCache(
        ) {
            return new DefaultLocalCache();
        }

        public final AccountSyncListener provideDateFormatter(
        ) {
            return new ConnectedAccountsSyncer();
        }

        /**
         * The same manager object serves as UserSession here and as EventSink in provideEventSink.
         */
        public final UserSession provideEventBus(
                final UserSessionManager manager) {
            return manager;
        }

        public final NetworkMonitor provideNetworkMonitor(
        ) {
            return new DefaultNetworkMonitor();
        }

        public final EventSink provideEventSink(
                final UserSessionManager manager) {
            return manager;
        }
        
        /**
         * isDebugBuild is unused: the switch is always enabled before the tracker is initialised
         * with the context.
         */
        public static void initTracker(final AnalyticsHelper analytics, final Context context, final boolean isDebugBuild) {
            AnalyticsSwitch.setEnabled(true);
            analytics.init(context);
        }
        
        public static ContentResolverInterface passThroughResolver(
                final ContentResolverInterface cri, final Context context) {
            return cri;
        }
    }
}
