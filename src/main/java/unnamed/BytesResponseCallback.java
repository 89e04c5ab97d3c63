/*
 * Relays a block store bytes result: when L2 is called with a Status and a RetrieveBytesResponse,
 * it hands both to TaskUtil.b together with the TaskCompletionSource stored at construction, the
 * only state kept.
 */
package unnamed;

import com.google.android.gms.auth.blockstore.RetrieveBytesResponse;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.internal.auth_blockstore.zzaa;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class BytesResponseCallback extends com.google.android.gms.internal.auth_blockstore.zze {
    public final TaskCompletionSource taskSource;

    public BytesResponseCallback(zzaa stub, TaskCompletionSource taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    public final void L2(Status status, RetrieveBytesResponse response) {
        TaskUtil.b(status, response, this.taskSource);
    }
}
