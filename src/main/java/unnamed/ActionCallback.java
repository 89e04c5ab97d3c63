/*
 * Holds a zznn and an index, and when zza is called with a listener, casts that listener to zznp
 * and passes both values to its a method.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzea;
import com.google.android.gms.internal.ads.zznn;
import com.google.android.gms.internal.ads.zznp;

public final class ActionCallback implements zzea {

    public final zznn target;
    public final int index;

    public ActionCallback(zznn target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public final void zza(Object listener) {
        ((zznp) listener).a(target, index);
    }
}
