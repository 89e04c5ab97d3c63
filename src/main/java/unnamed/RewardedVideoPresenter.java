/*
 * Shows a rewarded video in a: it takes the zzflw held in rewardedAd.b, passes muted to x and then
 * calls r. A zzflf raised there is logged and rethrown as a zzdnn built from that failure's cause.
 * zzb returns the zzfkf given at construction.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.internal.ads.zzdde;
import com.google.android.gms.internal.ads.zzdnn;
import com.google.android.gms.internal.ads.zzdno;
import com.google.android.gms.internal.ads.zzelv;
import com.google.android.gms.internal.ads.zzeql;
import com.google.android.gms.internal.ads.zzfkf;
import com.google.android.gms.internal.ads.zzflf;
import com.google.android.gms.internal.ads.zzflw;

import java.util.Objects;

public final class RewardedVideoPresenter implements zzdno {

    public final zzelv rewardedAd;
    public final zzfkf rewardedSignal;

    public RewardedVideoPresenter(final zzeql rewardedRequest, final zzelv rewardedAd, final zzfkf rewardedSignal) {
        this.rewardedAd = rewardedAd;

        this.rewardedSignal = rewardedSignal;

        // rewardedRequest is only null-checked here and is not stored.
        Objects.requireNonNull(rewardedRequest);
    }

    /**
     * Shows the rewarded video.
     *
     * @throws zzdnn if the video cannot be shown.
     */
    @Override
    public final void a(boolean muted, final Context context, final zzdde rewardItem) throws zzdnn {
        try {
            // The cast needs rewardedAd.b to hold a zzflw; only zzflf is caught below, so a
            // ClassCastException propagates unchanged.
            final zzflw rewardedVideo = (zzflw) rewardedAd.b;
            rewardedVideo.x(muted);

            rewardedVideo.r();

            return;
        } catch (zzflf ex) {
            int logTag = com.google.android.gms.ads.internal.util.zze.zza;
            zzo.zzj("Cannot show rewarded video.", ex);

            // The zzdnn is built from ex.getCause(), not from ex itself.
            throw new zzdnn(ex.getCause());
        }
    }

    @Override
    public final zzfkf zzb() {
        return rewardedSignal;
    }
}
