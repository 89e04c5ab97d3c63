package unnamed;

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
    private final AnalyticsHelper analyticsHelper = new AnalyticsHelper();
    private volatile ActivityResultHandler activityResultHandler = (requestCode, resultCode, data) -> { };

    private Analytics() {
    }

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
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

    public AnalyticsHelper getAnalyticsHelper() {
        return analyticsHelper;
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
}
