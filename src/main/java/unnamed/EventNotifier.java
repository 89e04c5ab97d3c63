/*
 * Runnable that delivers one stored payload to emitter through zza. Any Throwable is caught and
 * passed to zzt.zzh().k with the tag "EventEmitter.notify" and to zze.zzb, so it never escapes
 * run().
 */
package unnamed;

import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.zzdio;

public final class EventNotifier implements Runnable {
    public final zzdio emitter;
    public final Object payload;

    public EventNotifier(zzdio emitter, Object payload) {
        this.emitter = emitter;
        this.payload = payload;
    }

    @Override
    public final void run() {
        zzdio emitter = this.emitter;
        Object payload = this.payload;
        try {
            emitter.zza(payload);
        } catch (Throwable err) {
            zzt.zzh().k(err, "EventEmitter.notify");
            zze.zzb("Event emitter exception.", err);
        }
    }
}
