/*
 * Mutable holder of a packet's timeUs, zzahj header and size.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzahj;

public final class PacketInfo {
    public long timeUs;
    public zzahj header;
    public int size;
}
