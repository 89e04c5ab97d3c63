/*
 * Function that casts its input to Throwable, reports it to the held zzgqh under code 15309, and
 * then returns a new empty byte array; an input that is not a Throwable fails with
 * ClassCastException.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgqh;
import com.google.android.gms.internal.ads.zzgta;

public final class ExceptionLoggingFunction implements zzgta {


    public final zzgqh reporter;

    public ExceptionLoggingFunction(zzgqh exceptionReporter) {
        this.reporter = exceptionReporter;
    }

    @Override
    public final Object apply(Object obj) {
        reporter.d(15309, (Throwable) obj);
        return new byte[0];
    }
}
