/*
 * Unwraps an ExecutionException to its cause and passes that cause to zzhbw.c. When there is no
 * cause, it passes the exception itself.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzhbe;
import com.google.android.gms.internal.ads.zzhbw;

import java.util.concurrent.ExecutionException;

public final class ExecutionFailureMapper implements zzhbe {
    public static final ExecutionFailureMapper instance = new ExecutionFailureMapper();

    @Override // com.google.android.gms.internal.ads.zzhbe
    public final ListenableResult zza(Object obj) {
        // Any argument that isn't an ExecutionException fails here with ClassCastException.
        ExecutionException executionException = (ExecutionException) obj;
        Throwable cause = executionException.getCause();
        if (cause == null) {
            cause = executionException;
        }
        return zzhbw.c(cause);
    }
}
