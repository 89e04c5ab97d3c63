/*
 * Binder status callback that completes a task. On K2 it passes the received Status, a null result
 * and the stored TaskCompletionSource to TaskUtil.c.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.common.moduleinstall.internal.zay;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StatusTaskCallback4 extends IStatusCallback.Stub {

    public final TaskCompletionSource taskSource;

    public StatusTaskCallback4(zay client, TaskCompletionSource taskSource2) {
        taskSource = taskSource2;
    }

    @Override
    public final void K2(Status status) {
        TaskUtil.c(status, null, taskSource);
    }
}
