/*
 * Calls a Callable when a() runs and returns its result cast to String; any exception goes to
 * Failures.handle and a() then returns null.
 */
package unnamed;

import com.google.android.gms.common.zzy;

import java.util.concurrent.Callable;

public final class CallableStringTask extends zzy {
    public final Callable callable;

    public CallableStringTask(Callable callable, byte[] actionBytes) {
        super(false, 1, 5, null, null, -1L, null);
        this.callable = callable;
    }

    @Override
    public final String a() {
        try {
            // The cast sits inside the try, so a non-String result also ends in Failures.handle
            // and null.
            return (String)this.callable.call();
        } catch (Exception exception) {
            Failures.handle(exception);
            return null;
        }
    }
}
