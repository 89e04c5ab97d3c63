/*
 * Iterator base whose next() returns the subclass's zza() and whose remove() always throws
 * UnsupportedOperationException.
 */
package unnamed;

import com.google.android.gms.internal.icing.zzcb;

public abstract class ReadOnlyIterator implements zzcb {
    @Override
    public final Object next() {
        return zza();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
