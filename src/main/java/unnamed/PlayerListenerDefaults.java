/*
 * Static callbacks, one per player event name. Each takes a zzaz as its first argument and has an
 * empty body. Calling any of them has no effect and returns at once, so a caller that wants an
 * event handled must supply its own code. None of them reads or keeps its arguments.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzak;
import com.google.android.gms.internal.ads.zzan;
import com.google.android.gms.internal.ads.zzau;
import com.google.android.gms.internal.ads.zzav;
import com.google.android.gms.internal.ads.zzax;
import com.google.android.gms.internal.ads.zzaz;
import com.google.android.gms.internal.ads.zzba;
import com.google.android.gms.internal.ads.zzbf;
import com.google.android.gms.internal.ads.zzbn;
import com.google.android.gms.internal.ads.zzbv;

public abstract class PlayerListenerDefaults {
    public static void onMediaItemTransition(zzaz zzaZVar, zzbf zzbfVar, int i) {
    }

    /**
     * The zzak and the int are ignored, so an error passed here goes unhandled.
     */
    public static void onPlayerError(zzaz zzaZVar, zzak zzakVar, int i) {
    }

    public static void onTracksChanged(zzaz zzaZVar, zzbn zzbnVar) {
    }

    public static void onPlaybackParametersChanged(zzaz zzaZVar, zzan zzanVar) {
    }

    public static void onIsLoadingChanged(zzaz zzaZVar, boolean z) {
    }

    public static void onPlaybackSuppressionReasonChanged(zzaz zzaZVar, zzax zzaxVar) {
    }

    public static void onPlayWhenReadyChanged(zzaz zzaZVar, boolean z, int i) {
    }

    public static void onRepeatModeChanged(zzaz zzaZVar, int i) {
    }

    /**
     * A separate overload from onPlaybackStateChanged that also takes a boolean. Both ignore their
     * arguments.
     */
    public static void onPlaybackStateChangedWithReason(zzaz zzaZVar, boolean z, int i) {
    }

    public static void onPlaybackStateChanged(zzaz zzaZVar, int i) {
    }

    public static void onIsPlayingChanged(zzaz zzaZVar, boolean z) {
    }

    /**
     * The changed and cleared variants both take a zzau and discard it.
     */
    public static void onPlayerErrorChanged(zzaz zzaZVar, zzau zzauVar) {
    }

    public static void onPlayerErrorCleared(zzaz zzaZVar, zzau zzauVar) {
    }

    /**
     * Both zzba arguments and the int are discarded.
     */
    public static void onPositionDiscontinuity(zzaz zzaZVar, zzba zzbaVar, zzba zzbaVar2, int i) {
    }

    public static void onAvailableCommandsChanged(zzaz zzaZVar, zzav zzavVar) {
    }

    public static void onSeekBackIncrementChanged(zzaz zzaZVar, int i) {
    }

    public static void onVolumeChanged(zzaz zzaZVar, float f) {
    }

    public static void onSkipSilenceChanged(zzaz zzaZVar, boolean z) {
    }

    public static void onVideoSizeChanged(zzaz zzaZVar, zzbv zzbvVar) {
    }

    /**
     * Both int arguments are ignored.
     */
    public static void onSurfaceSizeChanged(zzaz zzaZVar, int i, int i2) {
    }
}
