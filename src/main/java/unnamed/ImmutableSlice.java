/*
 * Immutable list view over an array whose elements sit in pairs, starting at offset; get(i)
 * returns the first slot of pair i.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgtj;
import com.google.android.gms.internal.ads.zzgwm;

import java.util.Objects;

public final class ImmutableSlice extends zzgwm {
    public final transient Object[] elements;
    public final transient int length;
    public final transient int offset;

    public ImmutableSlice(Object[] elements, int offset, int length) {
        this.elements = elements;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object get(int i) {
        // The index is checked against length before the array is read.
        zzgtj.m(i, this.length, "index");
        // Reads every second slot: with offset 1, i = 2 reads elements[5], so the array needs at
        // least offset + 2 * length - 1 slots.
        Object obj = this.elements[i + i + this.offset];
        // A null slot throws NullPointerException instead of being returned.
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final boolean h() {
        return true;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
