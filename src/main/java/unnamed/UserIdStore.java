/*
 * Loads a user id string from the default shared preferences once and serves it under a read-write
 * lock. initStoreAsync schedules that load on a background executor. getUserId loads it on the
 * caller's thread if the load has not happened yet, and logs a warning when it does. loadUserId
 * checks the volatile flag both before and after taking the write lock, so the preferences are
 * read only once even when threads race. A missing preference leaves userId null but still marks
 * the store as initialized.
 */
package unnamed;

import android.preference.PreferenceManager;
import android.util.Log;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class UserIdStore {
    public static final UserIdStore INSTANCE = new UserIdStore();
    public static final String TAG = UserIdStore.class.getSimpleName();
    public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public static String userId;
    /**
     * Set only after userId is written, under the write lock, so seeing true means the value is
     * ready.
     */
    public static volatile boolean initialized;

    public static void init() {
        INSTANCE.loadUserId();
    }

    public static final String getUserId() {
        if (!initialized) {
            Log.w(TAG, "initStore should have been called before calling setUserID");
            INSTANCE.loadUserId();
        }
        lock.readLock().lock();
        try {
            return userId;
        } finally {
            ReentrantReadWriteLock reentrantReadWriteLock = lock;
            reentrantReadWriteLock.readLock().unlock();
        }
    }

    public static final void initStoreAsync() {
        // Returns early when the load is done. A load that is already queued but not finished can
        // still be queued again, and loadUserId's checks make the second run do nothing.
        if (initialized) {
            return;
        }
        BackgroundExecutors.INSTANCE.getExecutor().execute(UserIdStore::init);
    }

    public final void loadUserId() {
        if (initialized) {
            return;
        }
        lock.writeLock().lock();
        try {
            if (!initialized) {
                userId = PreferenceManager.getDefaultSharedPreferences(com.facebook.c.l()).getString("com.facebook.appevents.AnalyticsUserIDStore.userID", null);
                initialized = true;
            }
        } finally {
            ReentrantReadWriteLock reentrantReadWriteLock = lock;
            reentrantReadWriteLock.writeLock().unlock();
        }
    }
}
