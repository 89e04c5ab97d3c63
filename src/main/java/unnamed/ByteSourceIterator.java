/*
 * Iterates the bytes of a zzpm from index 0 up to a limit read once from source.e() at
 * construction, fetching each byte with source.d, so later size changes in the source are not
 * seen.
 */
package unnamed;

import com.google.android.gms.internal.consent_sdk.zzpm;

import java.util.Objects;

public final class ByteSourceIterator extends AbstractByteIterator {

    public final zzpm source;

    public int position;

    public final int limit;

    public ByteSourceIterator(zzpm source) {
        Objects.requireNonNull(source);
        this.source = source;
        this.position = 0;
        this.limit = source.e();
    }

    @Override
    public final boolean hasNext() {
        return this.position < this.limit;
    }

    @Override
    public final byte nextByte() {
        int i = this.position;
        if (i < this.limit) {
            this.position = i + 1;
            return this.source.d(i);
        } else {
            // Past the limit, 0 is returned only if noSuchElement returns normally.
            IteratorErrors.noSuchElement();
            return 0;
        }
    }
}
