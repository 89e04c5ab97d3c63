/*
 * Immutable record of a sample's start and end, a key-frame flag and its zzhs data; the
 * constructor stores the values without checking them.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzhs;

public final class SampleRecord {
    public final long start;
    public final long end;
    public final boolean keyFrame;
    public final zzhs data;

    public SampleRecord(final long start, final long end, final boolean keyFrame, final zzhs data) {
        this.start = start;
        this.end = end;
        this.keyFrame = keyFrame;
        this.data = data;
    }
}
