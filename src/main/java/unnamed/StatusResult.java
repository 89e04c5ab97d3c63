/*
 * Carries a Status as a zzaq result, returning the value given at construction from getStatus.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.contextmanager.zzaq;
import com.google.android.gms.internal.contextmanager.zzch;

public final class StatusResult implements zzaq {

    public final Status status;

    public StatusResult(zzch zzch, Status status) {

        this.status = status;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }
}
