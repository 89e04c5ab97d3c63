/*
 * Receives a Status through IStatusCallback and passes it, together with Boolean.TRUE and the
 * stored TaskCompletionSource, to TaskUtil.c.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.common.moduleinstall.internal.zay;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StatusTaskCallback3 extends IStatusCallback.Stub {
  public final TaskCompletionSource<Boolean> completionSource;
  
  /**
   * The zay client argument is not stored; only the completion source is kept for K2.
   */
  public StatusTaskCallback3(zay client, TaskCompletionSource<Boolean> completionSource) {
    super();
    this.completionSource = completionSource;
  }
  
  @Override
  public final void K2(Status status) {
    TaskUtil.c(status, Boolean.TRUE, this.completionSource);
  }
}
