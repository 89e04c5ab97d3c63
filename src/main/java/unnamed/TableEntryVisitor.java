/*
 * Callback that casts each object passed to zza to zzxv and calls D with 0, the table's b value
 * and the stored listener.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzdt;
import com.google.android.gms.internal.ads.zzxg;
import com.google.android.gms.internal.ads.zzxk;
import com.google.android.gms.internal.ads.zzxu;
import com.google.android.gms.internal.ads.zzxv;

public final class TableEntryVisitor implements zzdt {
    public final zzxu table;
    public final zzxg listener;

    public TableEntryVisitor(zzxu tableHolder, zzxg listener) {
        this.table = tableHolder;
        this.listener = listener;
    }

    @Override
    public final void zza(Object obj) {
        // Read on every call rather than once in the constructor, so a later change to the table's
        // b value is picked up.
        zzxk key = this.table.b;
        ((zzxv) obj).D(0, key, this.listener);
    }
}
