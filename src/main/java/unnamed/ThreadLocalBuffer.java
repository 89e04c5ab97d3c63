/*
 * Gives each thread its own zzfm, created the first time that thread calls get.
 */
package unnamed;

import com.google.android.gms.internal.fido.zzfm;

public final class ThreadLocalBuffer extends ThreadLocal {
    public ThreadLocalBuffer() {
    }

    @Override
    public final Object initialValue() {
        return new zzfm();
    }
}
