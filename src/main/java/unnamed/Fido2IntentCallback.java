/*
 * Completes a caller-supplied TaskCompletionSource from a zzl callback: x wraps the received
 * PendingIntent in a zzi and passes it to TaskUtil.b with the Status and the stored source.
 */
package unnamed;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.fido.fido2.Fido2PrivilegedApiClient;
import com.google.android.gms.internal.fido.zzi;
import com.google.android.gms.internal.fido.zzl;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class Fido2IntentCallback extends zzl {
    /**
     * Set once at construction; this class never creates its own Task.
     */
    public final TaskCompletionSource completionSource;

    public Fido2IntentCallback(Fido2PrivilegedApiClient api, TaskCompletionSource source) {
        super();
        completionSource = source;
    }

    @Override
    public final void x(Status status, PendingIntent intent) {
        TaskUtil.b(status, new zzi(intent), completionSource);
    }
}
