package unnamed;

import com.google.android.gms.internal.ads.zzaxm;
import com.google.android.gms.internal.ads.zzght;
import com.google.android.gms.internal.ads.zzgix;
import com.google.android.gms.internal.ads.zzgqh;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

/**
 * zzgix subclass that fills three fields of a zzaxm signals object from the array returned by a
 * reflectively invoked Method.
 */
public final class StateLoader extends zzgix {
    public StateLoader(zzaxm signals, zzght reporter, zzgqh policy) {
        super("EX3s5CgykVWHs0pNTwHE120YyOO6kVwj6XxXcnDAUKRtpcEwHZ8iefuHYFjxhN+G",
                "iYfOB+UFjdSgOmvtOabB6aboS+drDofqdo6l56HlvdE=", signals, reporter, policy.a(114));
    }

    @Override  // com.google.android.gms.internal.ads.zzgix
    public final void a(Method method, zzaxm signals) throws IllegalAccessException, InvocationTargetException {
        // Placeholders are written first, so if the invocation throws, the signals keep "E", 0 and
        // "D".
        synchronized(signals) {
            signals.m0("E");
            signals.G(0);
            signals.e0("D");
        }

        Object[] result = (Object[])method.invoke("", null);
        Objects.requireNonNull(result);
        synchronized(signals) {
            // The result must be laid out as String, Long, String; another shape fails the casts.
            signals.m0(((String)result[0]));
            signals.G(((Long)result[1]));
            signals.e0(((String)result[2]));
        }
    }
}
