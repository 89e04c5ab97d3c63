/*
 * Iterates the bytes of a zzgx from index 0 up to the length reported by e(), reading each byte
 * through d().
 */
package unnamed;

import com.google.android.gms.internal.fido.zzgx;

public final class ByteIterator2 extends ByteIteratorBase {
    public final zzgx bytes;
    public int position;
    public final int limit;

    public ByteIterator2(zzgx bytes) {
        this.position = 0;
        this.bytes = bytes;
        // e() is read only here, so the limit stays fixed for the iterator's life.
        this.limit = bytes.e();
    }

    @Override
    public final boolean hasNext() {
        return this.position < this.limit;
    }

    @Override
    public final byte nextByte() {
        int position = this.position;
        // Once the limit is reached, no further byte is read and no-such-element is signalled
        // instead.
        if (position < this.limit) {
            this.position = position + 1;
            return this.bytes.d(position);
        }
        Errors.throwNoSuchElement();
        return (byte)0;
    }
}
