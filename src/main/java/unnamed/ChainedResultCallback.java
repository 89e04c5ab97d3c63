/*
 * Wraps a zzhbt delegate. On failure, zza forwards the throwable to the delegate before calling
 * loader.f(). On success, zzb takes list a from the zzcyb result and passes it, with the delegate,
 * to loader.e.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcyb;
import com.google.android.gms.internal.ads.zzcyi;
import com.google.android.gms.internal.ads.zzhbt;

import java.util.List;
import java.util.Objects;

public final class ChainedResultCallback implements zzhbt {
    public final zzhbt delegate;
    public final zzcyi loader;

    public ChainedResultCallback(zzcyi loader, zzhbt delegate) {
        this.delegate = delegate;
        Objects.requireNonNull(loader);
        this.loader = loader;
    }

    @Override
    public final void zza(Throwable th) {
        this.delegate.zza(th);
        this.loader.f();
    }

    @Override
    public final void zzb(Object obj) {
        List list = ((zzcyb) obj).a;
        this.loader.e(list, this.delegate);
    }
}
