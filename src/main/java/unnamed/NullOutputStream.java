/*
 * Output stream that keeps nothing written to it. Array writes call getClass, so a null array
 * fails at once, and the ranged write also passes off, off + len and the array length to zzgtj.o.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgtj;

import java.io.OutputStream;

public final class NullOutputStream extends OutputStream {
    @Override
    public final void write(byte[] b) {
        b.getClass();
    }

    @Override
    public final void write(byte[] b, int off, int len) {
        b.getClass();
        zzgtj.o(off, off + len, b.length);
    }

    @Override
    public final String toString() {
        return "ByteStreams.nullOutputStream()";
    }

    @Override
    public final void write(int b) {
    }
}
