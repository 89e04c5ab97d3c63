/*
 * Reads the advertising ID and the limit-ad-tracking flag from secure settings on each call, and
 * returns both together in a zzevk.
 */
package unnamed;

import android.content.ContentResolver;
import android.provider.Settings;

import com.google.android.gms.internal.ads.zzevk;

import java.util.concurrent.Callable;

public final class AdvertisingIdCallable implements Callable {
    public final ContentResolver contentResolver;

    public AdvertisingIdCallable(final ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        ContentResolver contentResolver = this.contentResolver;
        // The flag is true only when the stored integer is exactly 1; a missing setting falls back
        // to 0 and gives false.
        return new zzevk(Settings.Secure.getString(contentResolver, "advertising_id"), Settings.Secure.getInt(contentResolver, "limit_ad_tracking", 0) == 1);
    }
}
