package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.google.android.gms.stats.WakeLock;

/**
 * Holds a wakelock while wakeful intents are handled.
 */
public abstract class WakeLockManager {

    /**
     * 60 * 1000 ms, one minute.
     */
    public static final long timeoutMs = 60 * 1000L;

    public static final Object lock = new Object();
    public static WakeLock wakeLock;


    /**
     * Created once and then reused. All shown callers hold lock here.
     */
    public static void acquireWakeLock(Context context) {
        if (wakeLock == null) {
            wakeLock = new WakeLock(context, PowerManager.PARTIAL_WAKE_LOCK, "wake:com.google.firebase.iid.WakeLockHolder");
            wakeLock.d(true);
        }
    }

    public static void completeWakefulIntent(Intent intent) {
        synchronized (lock) {
            // The flag is cleared before c() is called, so completing the same intent twice calls
            // c() once.
            if (wakeLock != null && isWakefulIntent(intent)) {
                setWakefulIntent(intent, false /* isWakefulIntent */);
                wakeLock.c();
            }
        }
    }

    public static boolean isWakefulIntent(Intent intent) {
        return intent.getBooleanExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", false);
    }

    /**
     * Acquires the wakelock while {@code client} processes the intent, and then releases it
     * when the task completes.
     */
    public static void startWakefulTask(Context context, IntentProcessor client, Intent intent) {
        synchronized (lock) {
            acquireWakeLock(context);
            boolean isWakefulIntent = isWakefulIntent(intent);
            setWakefulIntent(intent, true /* isWakefulIntent */);

            // The timed call is made only when the intent was not already marked wakeful. An
            // intent passed in again does not trigger it twice.
            if (!isWakefulIntent) {
                wakeLock.a(timeoutMs);
            }

            // Runs on completion whether the task succeeds or fails.
            client.process(intent)
                    .addOnCompleteListener(task -> completeWakefulIntent(intent));
        }
    }

    public static void setWakefulIntent(Intent intent, boolean value) {
        intent.putExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", value);
    }

    /**
     * Starts a Service while holding the wakelock.
     *
     * @param context The Context
     * @param intent  Identifies the service to be started.
     * @return The name of the service component that will receive the intent, or null if it does
     * not exist.
     */
    public static ComponentName startWakefulService(Context context, Intent intent) {
        synchronized (lock) {
            acquireWakeLock(context);
            boolean isWakefulIntent = isWakefulIntent(intent);
            setWakefulIntent(intent, true /* isWakefulIntent */);
            ComponentName componentName = context.startService(intent);
            // When no service matches, the intent keeps its wakeful flag and no timed call is
            // made.
            if (componentName == null) {
                return null;
            }
            if (!isWakefulIntent) {
                wakeLock.a(timeoutMs);
            }
            return componentName;
        }
    }

}
