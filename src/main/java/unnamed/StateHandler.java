/*
 * Handler on the given looper that acts for a zabi: message 1 runs the StateMessage in obj against
 * it, message 2 rethrows the RuntimeException in obj on the looper's thread, and any other id is
 * logged as a warning under GACStateManager.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.api.internal.zabi;
import com.google.android.gms.internal.base.zau;

/**
 * Handler for state messages of zabi.
 */
public final class StateHandler extends zau {

  public final zabi stateManager;

  public StateHandler(zabi stateManager, Looper looper) {
    super(looper);
    this.stateManager = stateManager;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        ((StateMessage) msg.obj).execute(stateManager);
        break;
      case 2:
        throw (RuntimeException) msg.obj;
      default:
        Log.w("GACStateManager", "Unknown message id: " + msg.what);
    }
  }
}
