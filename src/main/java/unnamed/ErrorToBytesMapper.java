/*
 * Maps a Throwable to an empty byte array, passing it first to the reporter's d() together with
 * the code 15309.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgqh;
import com.google.android.gms.internal.ads.zzgta;

public final class ErrorToBytesMapper implements zzgta {
    public final zzgqh reporter;

    public ErrorToBytesMapper(zzgqh reporter) {
        this.reporter = reporter;
    }

    @Override
    public final Object apply(Object input) {
        Throwable e = (Throwable) input;

        this.reporter.d(15309, e);

        return new byte[0];
    }
}
