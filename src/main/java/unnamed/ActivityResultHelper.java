/*
 * Wraps one AndroidX activity-result registration so each launch can name its own callback. The
 * constructor registers the contract once and sends every result through onResult to whichever
 * ResultCallback is current at that moment. Results that arrive with no callback set are dropped.
 * The factories differ only in defaults: createWithStartActivity uses StartActivityForResult, and
 * the two shorter ones leave the callback null.
 */
package unnamed;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

public class ActivityResultHelper {
  public final ActivityResultLauncher launcher;

  public ResultCallback callback;

  public interface ResultCallback {
    void onResult(Object result);
  }

  public static ActivityResultHelper createWithStartActivity(ActivityResultCaller activity) {
    return createWithContract(activity, new ActivityResultContracts.StartActivityForResult());
  }

  public static ActivityResultHelper createWithContract(
      ActivityResultCaller activity, ActivityResultContract contract) {
    return create(activity, contract, null);
  }

  public static ActivityResultHelper create(
      ActivityResultCaller activity, ActivityResultContract contract, ResultCallback callback) {
    return new ActivityResultHelper(activity, contract, callback);
  }

  public ActivityResultHelper(
      ActivityResultCaller activity, ActivityResultContract contract, ResultCallback callback) {
    this.callback = callback;

    ActivityResultCallback activityResultCallback =
        (result) -> {
          onResult(result);
        };

    // AndroidX allows this registration only before the caller reaches the STARTED state, so
    // create the helper during setup rather than when launching.
    this.launcher = activity.registerForActivityResult(contract, activityResultCallback);
  }

  public final void onResult(Object result) {
    if (this.callback != null) {
      callback.onResult(result);
    }
  }

  public void launch(Object input, ResultCallback callback) {
    // A null argument keeps the previous callback, so the result still goes to it.
    if (callback != null) {
      this.callback = callback;
    }

    this.launcher.launch(input);
  }
}
