/*
 * When run, builds a new zzeed with the argument 3 and passes it to the stored zzhbt callback, a
 * fresh one on each run.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzeed;
import com.google.android.gms.internal.ads.zzhbt;

public final class CallbackRunnable implements Runnable {
    public final zzhbt callback;

    public CallbackRunnable(zzhbt callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        zzeed result = new zzeed(3);
        callback.zza(result);
    }
}
