/*
 * Completes a Task from a save-password callback. E3 passes the Status and SavePasswordResult to
 * TaskUtil, which sets the result on the stored TaskCompletionSource or fails it with an
 * ApiException.
 */
package unnamed;

import com.google.android.gms.auth.api.identity.SavePasswordResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.internal.auth_api.zbaj;
import com.google.android.gms.internal.auth_api.zbt;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class SavePasswordResultCallback extends zbt {
  public final TaskCompletionSource completionSource;

  public SavePasswordResultCallback(zbaj client, TaskCompletionSource buildTask) {
    // The client argument is not kept; only the completion source is stored.
    completionSource = buildTask;
  }


  @Override
  public final void E3(Status status, SavePasswordResult result) {
    TaskUtil.setResultOrApiException(status, result, completionSource);
  }
}
