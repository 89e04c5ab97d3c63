/*
 * Callback invoked with a time, a zzahb value and a keyframe flag.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzahb;

public interface PacketListener
{
    void onPacket(long timeUs, zzahb seekMap, boolean keyframe);
}
