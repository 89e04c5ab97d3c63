/*
 * Static hooks taking a zzna. getTimeout returns 1000000 when zze() is 1 and j() or l() is true,
 * and 10000 otherwise. The remaining hooks do nothing or return false.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzna;

public abstract class LoadControlDefaults {

    public static long getTimeout(zzna player, long playbackPositionUs, long totalBufferedDurationUs) {
        if (player.zze() == 1) {
            if (player.j() || player.l()) {
                return 1000000L;
            }
        }
        return 10000L;
    }

    public static boolean shouldSkip(zzna player, long timeoutUs) {
        return false;
    }

    public static void onVolumeChanged(zzna player, float from, float to) {

    }

    public static void onRelease(zzna player) {

    }

}
