/*
 * Seek table built from two parallel arrays of running sums. create starts timesUs at startUs and
 * positionsUs at 0, then for each entry of the stream's e array adds c + e[i-1] to the first array
 * and d + f[i-1] to the second. getSeekPoints clamps the request to [0, durationUs], converts it
 * with zzfl.Q, finds it in positionsUs and interpolates the matching timesUs value. toMillis works
 * the other way, from timesUs to positionsUs, and then converts the result through zzfl.R.
 */
package unnamed;

import android.util.Pair;

import com.google.android.gms.internal.ads.zzagz;
import com.google.android.gms.internal.ads.zzahc;
import com.google.android.gms.internal.ads.zzajr;
import com.google.android.gms.internal.ads.zzfl;

public final class SeekMap implements Seeker {
    public final long durationUs;
    public final long[] positionsUs;
    public final long[] timesUs;

    public SeekMap(long[] timesUs, long[] positionsUs, long durationUs) {
        this.timesUs = timesUs;
        this.positionsUs = positionsUs;
        // -9223372036854775807 is Long.MIN_VALUE + 1 and means the duration is unset; in that case
        // the duration comes from the last positionsUs entry, so positionsUs must not be empty.
        this.durationUs = durationUs == -9223372036854775807L ? zzfl.R(positionsUs[positionsUs.length - 1]) : durationUs;
    }

    public static SeekMap create(long startUs, zzajr sonicStream, long durationUs) {
        int i;
        // The table has one more point than e has entries, and f must be at least as long as e.
        int deviationCount = sonicStream.e.length;
        int pointCount = deviationCount + 1;
        long[] timesUs = new long[pointCount];
        long[] positionsUs = new long[pointCount];
        timesUs[0] = startUs;
        long nowSamples = 0;
        positionsUs[0] = 0;
        // For example, startUs 1000, c 500, d 200, e {10, -10} and f {0, 5} give timesUs {1000,
        // 1510, 2000} and positionsUs {0, 200, 405}.
        for (i = 1; i <= deviationCount; i++) {
            long offsetUs = startUs;
            startUs = offsetUs + ((long) (sonicStream.c + sonicStream.e[i - 1]));
            nowSamples += (long) (sonicStream.d + sonicStream.f[i - 1]);
            timesUs[i] = startUs;
            positionsUs[i] = nowSamples;
        }
        return new SeekMap(timesUs, positionsUs, durationUs);
    }

    public static Pair interpolate(long us, long[] x, long[] y) {
        int index = zzfl.N(x, us, true, true);
        long u0 = x[index];
        long f0 = y[index];
        // At the last entry there is no upper neighbour, so that entry's own pair is returned and
        // us is ignored.
        if (index == x.length - 1) {
            return Pair.create(u0, f0);
        } else {
            long u1 = x[index + 1];
            long f1 = y[index + 1];
            // Equal neighbours give a ratio of 0 so there is no division by zero. For example,
            // with index 0, x {0, 200}, y {1000, 1510} and us 100, the ratio is 0.5 and the result
            // is 1000 + 255 = 1255.
            double ratio = u1 == u0 ? 0.0d : ((double) us - u0) / (u1 - u0);
            return Pair.create(us, (long) (ratio * ((double) (f1 - f0))) + f0);
        }
    }

    @Override
    public final zzagz getSeekPoints(long us) {
        Pair pair = interpolate(zzfl.Q(Math.max(0L, Math.min(us, durationUs))), positionsUs, timesUs);
        // The same single point is used for both entries of the returned zzagz.
        zzahc zza = new zzahc(zzfl.R(((Long) pair.first).longValue()), ((Long) pair.second).longValue());
        return new zzagz(zza, zza);
    }

    @Override
    public final boolean zzb() {
        return true;
    }

    @Override
    public final long toMillis(long x) {
        long us = ((Long) interpolate(x, timesUs, positionsUs).second).longValue();
        return zzfl.R(us);
    }

    @Override
    public final long zza() {
        return durationUs;
    }

    @Override
    public final long zzg() {
        return -1;
    }

    @Override
    public final int zzh() {
        return -2147483647;
    }
}
