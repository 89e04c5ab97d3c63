/*
 * Creates a main dispatcher from a factory and turns any failure into an error that is thrown
 * again. createDispatched asks the factory for a dispatcher and, on any throwable, hands it to
 * throwIfNotNull. throwIfNotNull throws it again unchecked, or, when the cause is null, throws an
 * IllegalStateException that says the main dispatcher module is missing.
 */
package unnamed;

import java.util.List;

public abstract class DispatcherUtils {

    /**
     * Bit 0 of i sets e to null and bit 1 sets startMessage to null before delegating; e.g. i = 3
     * clears both, which ends in the missing-dispatcher exception.
     */
    public static ru7 throwIfNotNull$default(Throwable e, String startMessage, int i, Object obj) {
        if ((i & 1) != 0) {
            e = null;
        }
        if ((i & 2) != 0) {
            startMessage = null;
        }
        throwIfNotNull(e, startMessage);
        return null;
    }

    /**
     * Calls getImmediate, discards its result and always returns false.
     */
    public static final boolean cancelAndReturnFalse(MainDispatcher dispatcher) {
        dispatcher.getImmediate();
        return false;
    }

    public static final Void missingMainDispatcher() {
        throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
    }

    /**
     * Never returns normally: a null cause leads to the IllegalStateException from
     * missingMainDispatcher, which the catch throws again, and any other cause is thrown as is
     * through sneakyThrow.
     */
    public static final ru7 throwIfNotNull(Throwable cause, String suffix) {
        try {
            if (cause == null) {
                missingMainDispatcher();
                throw new MissingDispatcherException();
            }
            throw cause;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final MainDispatcher createDispatched(db7 factory, List list) {
        try {
            MainDispatcher created = factory.c(list);
            return created;
        } catch (Throwable cause) {
            // throwIfNotNull always throws, so this method either returns the factory's dispatcher
            // or throws.
            throwIfNotNull(cause, factory.b());
            return null;
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
