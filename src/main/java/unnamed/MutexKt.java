/*
 * Factory helpers that create Mutex instances backed by MutexImpl, plus two shared LockSymbol
 * markers.
 */
package unnamed;

public abstract class MutexKt {
    public static final LockSymbol ALREADY_LOCKED_BY_OWNER = new LockSymbol("ALREADY_LOCKED_BY_OWNER");
    public static final LockSymbol NO_OWNER = new LockSymbol("NO_OWNER");

    public static final LockSymbol getNO_OWNER() {
        return NO_OWNER;
    }

    public static final Mutex createMutex(boolean z) {
        return new MutexImpl(z);
    }

    public static Mutex createMutexWithDefaults(boolean z, int i, Object obj) {
        // Bit 0 of i marks z as defaulted, so i = 1 creates a mutex with z false whatever z was
        // passed.
        if ((i & 1) != 0) {
            z = false;
        }
        return createMutex(z);
    }
}
