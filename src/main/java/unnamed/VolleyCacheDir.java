/*
 * Resolves a "volley" subdirectory of the app's cache directory on first use and returns the same
 * File afterwards.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.zzatz;

import java.io.File;

public final class VolleyCacheDir implements zzatz {
    public File cacheDir;
    public final Context context;

    public VolleyCacheDir(Context context) {
        this.context = context;
        this.cacheDir = null;
    }

    @Override
    public final File zza() {
        // This only builds the File path and doesn't create the directory on disk.
        if (this.cacheDir == null) {
            Context context = this.context;
            this.cacheDir = new File(context.getCacheDir(), "volley");
        }
        return this.cacheDir;
    }
}
