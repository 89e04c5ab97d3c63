/*
 * Backs a zzaj writer, made by zzaj.y, with a byte array of the requested size. Callers write
 * through getOutput and then call build, which returns the array as WrappedBytes when output.b()
 * returns 0 and otherwise calls StateChecks.fail.
 */
package unnamed;

import com.google.android.gms.internal.places.zzaj;
import com.google.android.gms.internal.places.zzw;

public final class BufferedProtoWriter {
    public final byte[] buffer;
    public final zzaj output;

    public BufferedProtoWriter(int i, AccessMarker marker) {
        this(i);
    }

    public BufferedProtoWriter(int i) {
        byte[] bytes = new byte[i];
        this.buffer = bytes;
        this.output = zzaj.y(bytes);
    }

    public final zzaj getOutput() {
        return this.output;
    }

    public final zzw build() {
        if (this.output.b() == 0) {
            return new WrappedBytes(this.buffer);
        }
        StateChecks.fail("Did not write as much data as expected.");
        return null;
    }
}
