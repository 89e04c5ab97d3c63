package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.elvavik.AppComponent;
import com.elvavik.library.core.model.v3.device.AndroidDeviceInfo;
import com.elvavik.library.core.model.v3.device.Device;
import com.elvavik.library.core.model.v3.device.DeviceCarrier;
import com.elvavik.library.core.model.v3.device.DeviceLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's analytics: the properties sent with every event and the user they are sent for.
 * Nothing leaves the device.
 */
public final class Analytics {

    private static Analytics instance;

    private final Map<String, Object> properties = new ConcurrentHashMap<>();
    private final Tracker tracker = new Tracker();
    private final PushTracker pushTracker = new PushTracker();
    private final AnalyticsHelper analyticsHelper = new AnalyticsHelper();
    private final Experiments experiments = new Experiments();
    private volatile ActivityResultHandler activityResultHandler = (requestCode, resultCode, data) -> { };
    private final UserManager userManager = new UserManager(tracker);
    private final AccountsReporter accountsReporter = new AccountsReporter(this);
    private volatile AccountSyncListener syncedAccountsManager;

    private Analytics() {
    }

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    /**
     * This device as the web API knows it: its id, model, system and push token, and locale and
     * time zone.
     */
    public Device getDevice() {
        Context context = AppComponent.getInstance().context();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new Device(id != null ? id : Build.FINGERPRINT,
                AndroidDeviceInfo.Companion.create(BitPreferences.getExistingInstance().getDeviceNotificationToken(false)),
                new DeviceLocation(Locale.getDefault().toString(), TimeZone.getDefault().getID(), 0.0, 0.0, null, null, null),
                new DeviceCarrier(null, null));
    }

    /**
     * A null value removes the property.
     */
    public void setProperty(String name, Object value) {
        if (value == null) {
            properties.remove(name);
        } else {
            properties.put(name, value);
        }
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public Tracker getTracker() {
        return tracker;
    }

    public PushTracker getPushTracker() {
        return pushTracker;
    }

    /** Builds the intents of the app's routes (splash, login, home); the app sets it when it starts. */
    private volatile IntentProvider intentFactory;
    /** The app's remote settings and feature flags; the app sets them when it starts. */
    private volatile ArgumentsReader featureFlags;

    public IntentProvider getIntentFactory() {
        return intentFactory;
    }

    public void setIntentFactory(IntentProvider factory) {
        intentFactory = factory;
    }

    public ArgumentsReader getFeatureFlags() {
        return featureFlags;
    }

    public void setFeatureFlags(ArgumentsReader flags) {
        featureFlags = flags;
    }

    public Experiments getExperiments() {
        return experiments;
    }

    /** Where the login popup's similar-artists page gets its first artists; the app sets it when it starts. */
    private volatile ResourceFactory resourceFactory;

    public ResourceFactory getResourceFactory() {
        return resourceFactory;
    }

    public void setResourceFactory(ResourceFactory factory) {
        resourceFactory = factory;
    }

    public AnalyticsHelper getAnalyticsHelper() {
        return analyticsHelper;
    }

    /** Where the widget's events are logged. */
    public AnalyticsHelper getEventTracker() {
        return analyticsHelper;
    }

    /** What queues an update of the home-screen widget; the app sets it when it starts. */
    private volatile WidgetUpdater widgetUpdater;

    public WidgetUpdater getWidgetUpdater() {
        return widgetUpdater;
    }

    public void setWidgetUpdater(WidgetUpdater updater) {
        widgetUpdater = updater;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public AccountsReporter getAccountsReporter() {
        return accountsReporter;
    }

    /** What stores the linked accounts of a synced-accounts response; the app sets it when it starts. */
    public AccountSyncListener getSyncedAccountsManager() {
        return syncedAccountsManager;
    }

    public void setSyncedAccountsManager(AccountSyncListener manager) {
        syncedAccountsManager = manager;
    }

    public ActivityResultHandler getActivityResultHandler() {
        return activityResultHandler;
    }

    public void setActivityResultHandler(ActivityResultHandler handler) {
        activityResultHandler = handler;
    }

    public static final class Tracker {
        private volatile Object user;

        public void setUser(Object user) {
            this.user = user;
        }

        public Object getUser() {
            return user;
        }
    }

    /** The push token that analytics' messages would go to; like the rest, it stays on the device. */
    public static final class PushTracker {
        private volatile String token;

        public void registerToken(Context context, String token) {
            this.token = token;
        }
    }

    /** Keeps the names of the linked services that sync as a property sent with every event. */
    public static final class AccountsReporter {
        public static final String SYNCED_ACCOUNTS = "Synced Accounts";

        private final Analytics analytics;

        AccountsReporter(Analytics analytics) {
            this.analytics = analytics;
        }

        /** The names stand for all the linked services that sync now, as a sync has found them. */
        public void reportSyncedAccounts(Context context, List<String> serviceNames, boolean afterSync) {
            analytics.setProperty(SYNCED_ACCOUNTS, new ArrayList<>(serviceNames));
        }
    }

    /** Keeps the tracker's user in step with the signed-in user's profile. */
    public static final class UserManager {
        private final Tracker tracker;

        UserManager(Tracker tracker) {
            this.tracker = tracker;
        }

        public void onUserProfileSynced(Context context, int userId) {
            tracker.setUser(userId);
        }
    }
}
