/*
 * IllegalStateException that keeps its cause in a public, reassignable field and reports that
 * field from getCause.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ChainedStateException extends IllegalStateException {

    public Throwable cause;

    public ChainedStateException(@NonNull String msg, Throwable cause) {
        super(msg);
        this.cause = cause;
    }

    @Override
    @Nullable
    public Throwable getCause() {
        return this.cause;
    }
}
