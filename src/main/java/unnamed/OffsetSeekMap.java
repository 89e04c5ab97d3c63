/*
 * Seek map that asks delegate for seek points and returns them with the value from offsetProvider
 * added to the second field of both points. The first field of each point is left unchanged. The
 * superclass is given seekMap, while lookups use seekMap2.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzagn;
import com.google.android.gms.internal.ads.zzagz;
import com.google.android.gms.internal.ads.zzahb;
import com.google.android.gms.internal.ads.zzahc;
import com.google.android.gms.internal.ads.zzahi;

import java.util.Objects;

public final class OffsetSeekMap extends zzagn {
    public final zzahi offsetProvider;
    public final zzahb delegate;

    public OffsetSeekMap(zzahi offsetProvider, zzahb seekMap, zzahb seekMap2) {
        super(seekMap);
        delegate = seekMap2;
        Objects.requireNonNull(
                offsetProvider);
        this.offsetProvider = offsetProvider;
    }

    @Override
    public final zzagz a(long time) {
        // offsetProvider.a() is called once for each point, so the two points can get different
        // offsets if its value changes between the calls. Example: a point (1000, 500) with an
        // offset of 200 becomes (1000, 700).
        zzagz seekPoints = delegate.a(time);
        zzahc first = seekPoints.a;
        long firstTime = first.a;
        long firstPosition = first.b;
        long offset = offsetProvider.a();
        zzahc shiftedFirst = new zzahc(firstTime, firstPosition + offset);
        zzahc second = seekPoints.b;
        return new zzagz(shiftedFirst, new zzahc(second.a, second.b + offsetProvider.a()));
    }
}
