/*
 * Iterates the bytes of a zzcf by index, from 0 up to the bound read once from e() at
 * construction; each nextByte returns d(index) and then advances.
 */
package unnamed;

import com.google.android.gms.internal.icing.zzcf;

public final class ByteIterator extends ReadOnlyIterator {
    public final zzcf bytes;
    public int index = 0;
    public final int size;

    public ByteIterator(zzcf array) {
        super();
        this.bytes = array;
        this.size = array.e();
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final byte nextByte() {
        int i = this.index;
        if (i < this.size) {
            this.index = i + 1;
            return this.bytes.d(i);
        }
        // Past the end this call is expected to throw; the return of 0 is reached only if it
        // returns.
        Errors.throwNoSuchElement();
        return 0;
    }
}
