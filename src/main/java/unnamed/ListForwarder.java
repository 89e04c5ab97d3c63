/*
 * Forwards each list received through zzb to the delegate's c method; the delegate must be
 * non-null at construction.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbrv;
import com.google.android.gms.internal.ads.zzecm;

import java.util.List;
import java.util.Objects;

public final class ListForwarder extends zzbrv {
    public final zzecm delegate;

    public ListForwarder(zzecm delegate) {
        this.delegate = (zzecm) Objects.requireNonNull(delegate);
    }

    @Override
    public final void zzb(List list) {
        delegate.c(list);
    }
}
