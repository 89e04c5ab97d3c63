package unnamed;

import android.os.Environment;

import java.util.concurrent.Callable;

/**
 * Checks if the primary "external storage" device is available.
 */
public final class ExternalStorageCheck implements Callable<Boolean> {

    /**
     * The class is stateless, so one shared instance serves all callers.
     */
    public static final  ExternalStorageCheck INSTANCE = new ExternalStorageCheck();

    /**
     * Checks if the primary "external storage" device is available.
     *
     * @return  true if the external storage device is available.
     */
    @Override
    public final Boolean call() {
        // Only the fully mounted state counts. A read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
