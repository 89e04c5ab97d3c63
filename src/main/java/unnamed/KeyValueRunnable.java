/*
 * Deferred task that passes a stored key and value to target.H().c when it runs.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcgr;

public final class KeyValueRunnable implements Runnable {
    public final String key;
    public final String value;
    public final zzcgr target;

    @Override
    public final void run() {
        zzcgr current = target;
        boolean hasHandler = current.H() != null;
        // When H() returns null the pair is dropped without error.
        if (hasHandler) {
            String str = key;
            String str2 = value;
            current.H().c(str, str2);
        }
    }

    public KeyValueRunnable(zzcgr target, String key, String value) {
        this.key = key;
        this.value = value;
        // throw null raises a NullPointerException, so a null target fails at construction.
        if (target == null) {
            throw null;
        }
        this.target = target;
    }
}
