/*
 * Callback contract with seven methods: two event callbacks that end in a long time and an int,
 * one for a Bundle of extras, and four with no arguments.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.internal.ads.zzis;

public interface PlaybackListener2 {
    void onBufferEvent(int format, int videoCodec, int audioCodec, long presentationTimeUs, int processingTimeUs);

    void onExtras(Bundle bundle);

    void onFrameEvent(int startOffset, int endOffset, zzis format, long presentationTimeUs, int processingTimeUs);

    void zza();

    void zze();

    void zzf();

    void zzg();
}
