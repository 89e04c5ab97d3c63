/*
 * Ignores every event name and bundle it is given and only writes a fixed debug message through
 * the default CrashlyticsLogger.
 */
package unnamed;

import android.os.Bundle;

public class CrashlyticsAnalyticsLogger implements AnalyticsEventLogger {
    @Override
    public void logEvent(String name, Bundle params) {
        CrashlyticsLogger.getDefault().debug("Skipping logging Crashlytics event to Firebase, no Firebase Analytics");
    }
}
