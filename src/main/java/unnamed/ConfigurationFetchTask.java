/*
 * Task built on zzgix whose override a produces a long and stores it on the given zzaxm through Z,
 * holding that object's monitor. The constructor hands two fixed strings, the zzaxm, the zzght and
 * the value of zzgqh.a(120) to the superclass, and keeps the context and the map of named futures
 * for a.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.internal.ads.zzaxm;
import com.google.android.gms.internal.ads.zzaym;
import com.google.android.gms.internal.ads.zzght;
import com.google.android.gms.internal.ads.zzgix;
import com.google.android.gms.internal.ads.zzgqh;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

// On API 30+ the value comes from the reflected method, otherwise from the finished "gs" future.
public final class ConfigurationFetchTask extends zzgix {
    public final Context context;
    public final Map futures;

    public ConfigurationFetchTask(zzaxm zzaxmVar, zzght zzghtVar, Map map, Context context, zzgqh zzgqhVar) {
        super(
                "LdJAK+tGLa5RtfoE4Vj1lf7WBx7tLt5NokheHxJZ8WRPF5i3vkHONYq7jawQpmfE",
                "i59R9TSjiUVrKRVh1QlIoomNztzQtHmvvEjkodMX8Xo=",
                zzaxmVar,
                zzghtVar,
                zzgqhVar.a(120)
        );
        this.context = context;
        this.futures = map;
    }

    @Override
    public final void a(Method method, zzaxm zzaxmVar) {
        try {
            // Stays -1 when the gs future is absent or not yet done, or when waiting on it is
            // interrupted or fails.
            long result = -1;
            try {
                if (Build.VERSION.SDK_INT >= 30) {
                    // Called with an empty-string receiver and the context as its only argument; a
                    // null return throws NullPointerException through throw null, which reaches
                    // the outer catch.
                    Long l = (Long) method.invoke("", new Object[]{this.context});
                    if (l == null) throw null;
                    result = l;
                } else {
                    // The map entry must be a ResultFuture; any other type raises
                    // ClassCastException, which the outer handler rethrows.
                    Future future = (ResultFuture) this.futures.get("gs");
                    // Checking isDone first means get never blocks here.
                    if (future != null && future.isDone()) {
                        result = ((zzaym) future.get()).d1();
                    }
                }
            } catch (InterruptedException | ExecutionException unused) {}
            synchronized (zzaxmVar) {
                zzaxmVar.Z(result);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked reflection exceptions unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable, checked or not, leaves a without
        // wrapping and without a throws clause.
        throw (T) thrown;
    }
}
