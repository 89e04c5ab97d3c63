package unnamed;

import com.google.android.gms.internal.ads.f0;

import java.util.Set;

/**
 * Both overrides lock on the passed state, so h and i change atomically with respect to other code
 * that locks it.
 */
public final class RefCountTracker extends FieldProcessor {
    public RefCountTracker(byte[] bytes) {
        super(null);
    }

    // Stores the new set only while none has been stored yet
    @Override
    public final void apply(f0 state, Set oldSet, Set newSet) {
        synchronized (state) {
            if (state.h == null) {
                state.h = newSet;
            }
        }
    }

    // Decrements the remaining count and returns the new value
    @Override
    public final int measure(f0 state) {
        synchronized (state) {
            return --state.i;
        }
    }
}
