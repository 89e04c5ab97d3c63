/*
 * Records how long a JavaScript engine load took, logs it, then hands control back to the engine
 * after a delay read from a configuration flag.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.internal.util.zzs;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.zzbiq;
import com.google.android.gms.internal.ads.zzbso;
import com.google.android.gms.internal.ads.zzbsp;
import com.google.android.gms.internal.ads.zzbtt;
import com.google.android.gms.internal.ads.zzbtu;

import java.util.ArrayList;

public final class JavascriptEngineLoader implements zzbso {
    public final zzbtu engine;
    public final ArrayList latencies;
    public final long startTime;
    public final zzbtt listener;
    public final zzbsp callback;

    public JavascriptEngineLoader(zzbtu engine, ArrayList latencies, long startTime, zzbtt listener, zzbsp callback) {
        this.engine = engine;
        this.latencies = latencies;
        this.startTime = startTime;
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public final void zza() {
        // Elapsed milliseconds since startTime are appended, so the list keeps growing if earlier
        // stages already added entries.
        this.latencies.add(zzt.zzk().currentTimeMillis() - this.startTime);
        // Logs the first entry, which is this latency only when the list was empty before the add
        // above.
        zze.zza("LoadNewJavascriptEngine(onEngLoaded) latency is " + this.latencies.get(0) + " ms.");
        // The same list and startTime are passed on, so the engine's next step continues timing
        // from the original start.
        zzs.zza.postDelayed(() -> this.engine.f(this.listener, this.callback, this.latencies, this.startTime), ((Integer) zzba.zzc().d(zzbiq.d)).intValue());
    }
}
