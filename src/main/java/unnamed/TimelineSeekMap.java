/*
 * Wraps a zzaba through zzabc and keeps a zzbg table. zzb and zzc first turn an index through the
 * wrapped a() object's zzf or zzh, then look the result up in table through a.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzaba;
import com.google.android.gms.internal.ads.zzabc;
import com.google.android.gms.internal.ads.zzbg;
import com.google.android.gms.internal.ads.zzv;

public final class TimelineSeekMap extends zzabc {
    public final zzbg table;

    public TimelineSeekMap(zzaba wrapped, zzbg table) {
        super(wrapped);
        this.table = table;
    }

    /**
     * Equal only when the superclass agrees and both tables are equal; hashCode mixes both parts
     * with 31, so equal objects hash alike.
     */
    @Override
    public final boolean equals(Object obj) {
        if (super.equals(obj) && (obj instanceof TimelineSeekMap)) {
            return this.table.equals(((TimelineSeekMap) obj).table);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return (super.hashCode() * 31) + this.table.hashCode();
    }

    @Override
    public final zzbg zza() {
        return this.table;
    }

    @Override
    public final zzv zzb(int index) {
        int mappedIndex = a().zzf(index);
        return this.table.a(mappedIndex);
    }

    @Override
    public final zzv zzc() {
        int mappedIndex = a().zzh();
        return this.table.a(mappedIndex);
    }
}
