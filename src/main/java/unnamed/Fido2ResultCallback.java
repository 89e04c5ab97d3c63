/*
 * Bridges a FIDO2 result callback to a Tasks completion source. x receives a Status and a
 * PendingIntent, wraps the intent in zzi and passes both to TaskUtil.b together with the
 * TaskCompletionSource stored at construction.
 */
package unnamed;

import android.app.PendingIntent;

import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.fido.fido2.Fido2ApiClient;
import com.google.android.gms.internal.fido.zzi;
import com.google.android.gms.internal.fido.zzq;

public final class Fido2ResultCallback extends zzq {

    public final com.google.android.gms.tasks.TaskCompletionSource taskSource;

    public Fido2ResultCallback(Fido2ApiClient client, com.google.android.gms.tasks.TaskCompletionSource taskSource) {
        super();
        this.taskSource = taskSource;
    }

    @Override
    public final void x(com.google.android.gms.common.api.Status status, PendingIntent pendingIntent) {
        TaskUtil.b(status, new zzi(pendingIntent), taskSource);
    }
}
