/*
 * Runs as a zzgiw task that copies two values from an asynchronously produced zzaym onto a shared
 * zzaxm target. call delegates to fetchAndApply. That method looks up the future stored under the
 * "gs" key, waits for it no longer than the configured timeout, and writes both values while
 * holding the target's monitor. A missing future or a null result leaves the target untouched.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzaxm;
import com.google.android.gms.internal.ads.zzaym;
import com.google.android.gms.internal.ads.zzgdf;
import com.google.android.gms.internal.ads.zzgiw;
import com.google.android.gms.internal.ads.zzgqf;
import com.google.android.gms.internal.ads.zzgqh;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class DeferredSignalUpdater implements zzgiw {
    public final Map futures;
    public final zzaxm target;
    public final zzgqf tracer;
    public final long timeoutMillis;

    public DeferredSignalUpdater(zzaxm target, Map futures, zzgdf settings, zzgqh policy) {
        this.futures = futures;
        this.target = target;
        this.tracer = policy.a(112);
        // The timeout is read once at construction, so later changes to the settings do not affect
        // this instance's wait.
        this.timeoutMillis = settings.z0();
    }

    @Override
    public final Object call() {
        return this.fetchAndApply();
    }

    /**
     * Waits for the "gs" future and applies its result to the target. Cast, interruption,
     * execution and timeout failures are reported to the tracer.
     */
    public final Void fetchAndApply() {
        try {
            try {
                this.tracer.a();
                Future signalFuture = (ExecutorContext) this.futures.get("gs");
                if (signalFuture != null) {
                    zzaym signal = (zzaym) signalFuture.get(this.timeoutMillis, TimeUnit.MILLISECONDS);
                    if (signal != null) {
                        // Both writes happen under the target's lock, so other code that
                        // synchronizes on the target never sees one value updated without the
                        // other.
                        synchronized (this.target) {
                            this.target.q0(signal.f1());
                            this.target.U(signal.c1());
                        }
                    }
                }
            } catch (ClassCastException | InterruptedException | ExecutionException | TimeoutException e) {
                this.tracer.b(e);
            }
        } finally {
            // This runs after success, after a caught failure and after an early skip alike.
            this.tracer.c();
        }
        return null;
    }
}
