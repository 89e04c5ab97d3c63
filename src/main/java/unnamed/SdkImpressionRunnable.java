/*
 * Runnable that calls n0 on the held zzcku with the event name onSdkImpression and a new, empty
 * ArrayMap.
 */
package unnamed;

import androidx.collection.ArrayMap;

import com.google.android.gms.internal.ads.zzcku;

public final class SdkImpressionRunnable implements Runnable {
    public final zzcku ad;

    public SdkImpressionRunnable(zzcku ad) {
        this.ad = ad;
    }

    @Override
    public final void run() {
        ArrayMap ads = new ArrayMap();
        this.ad.n0("onSdkImpression", ads);
    }
}
