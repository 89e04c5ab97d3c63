/*
 * raise throws a zziet carrying the message as an unchecked throw, so callers need no throws
 * clause.
 */
package unnamed;

import com.google.android.gms.internal.ads.zziet;

public final class SneakyThrows {
    public static void raise(String message) {
        try {
            throw new zziet(message);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        // T is erased, so this cast is not checked at run time and th is thrown as it is.
        throw (T) th;
    }
}
