/*
 * Adapts a zzdrq to the zzblr interface by forwarding touches, conditional clicks and two JSON
 * snapshots to it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.ViewGroup;

import com.google.android.gms.internal.ads.zzblr;
import com.google.android.gms.internal.ads.zzdqo;
import com.google.android.gms.internal.ads.zzdrq;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class AdViewInteractionHandler implements zzblr {
    public final zzdrq NativeContentAdView;
    /**
     * The view passed to zzdrq.onClick whenever zza decides a click applies.
     */
    public final ViewGroup listener;

    public AdViewInteractionHandler(zzdrq NativeContentAdViewVar, ViewGroup viewGroup) {
        this.NativeContentAdView = NativeContentAdViewVar;
        this.listener = viewGroup;
    }

    /**
     * Touches are forwarded with a null view, so zzdrq gets only the event itself.
     */
    @Override // com.google.android.gms.internal.ads.zzblr
    public final void a(MotionEvent motionEvent) {
        this.NativeContentAdView.onTouch(null, motionEvent);
    }

    /**
     * Clicks the stored view only if zzj() returns a map and at least one key in zzdqo.o maps to a
     * non-null value there; a null map does nothing.
     */
    @Override // com.google.android.gms.internal.ads.zzblr
    public final void zza() {
        List list = zzdqo.o;
        zzdrq NativeContentAdViewVar = this.NativeContentAdView;
        Map map = NativeContentAdViewVar.zzj();
        if (map != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // Returning at the first non-null hit means onClick runs at most once per call.
                if (map.get((String) list.get(i)) != null) {
                    NativeContentAdViewVar.onClick(this.listener);
                    return;
                }
            }
        }
    }

    @Override // com.google.android.gms.internal.ads.zzblr
    public final JSONObject zzc() {
        return this.NativeContentAdView.zzo();
    }

    @Override // com.google.android.gms.internal.ads.zzblr
    public final JSONObject zzd() {
        return this.NativeContentAdView.zzp();
    }
}
