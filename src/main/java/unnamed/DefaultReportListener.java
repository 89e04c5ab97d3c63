package unnamed;

import android.util.Log;

/**
 * Log2's report listener: reported messages and exceptions go to the device log.
 */
public final class DefaultReportListener implements Log2.ReportListener {

    private static final String TAG = "Report";

    @Override
    public void onLogMessage(String str) {
        Log.i(TAG, str);
    }

    @Override
    public void onException(Throwable ex) {
        Log.e(TAG, "Reported exception", ex);
    }
}
