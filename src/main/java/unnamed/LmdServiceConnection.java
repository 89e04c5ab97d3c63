/*
 * Reports binder connection changes from the platform to a ConnectionManager. Each callback logs
 * the component name through the manager's logger, then posts a task to the manager. On connect
 * that is a ConnectedTask carrying this connection and the binder; on disconnect it is a
 * DisconnectedTask. Either way the manager handles the change when the task runs, not inside the
 * callback.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Objects;

public final class LmdServiceConnection implements ServiceConnection {
  public LmdServiceConnection(ConnectionManager connecitonManager, byte[] workSourceUtil) {
    Objects.requireNonNull(connecitonManager);
    this.connectionManager = connecitonManager;
  }

  public final ConnectionManager connectionManager;

  @Override
  public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
    // The component name goes in a one-element array to fill the single %s of the log format.
    Object[] objectValue = new Object[1];
    objectValue[0] = componentName;
    ConnectionManager connectionManager = this.connectionManager;
    Logger logger = connectionManager.getLogger();
    logger.log("LmdServiceConnectionManager.onServiceConnected(%s)", objectValue);
    connectionManager.post(new ConnectedTask(this, iBinder));
  }

  @Override
  public final void onServiceDisconnected(ComponentName componentName) {
    Object[] objectValue = new Object[1];
    objectValue[0] = componentName;
    ConnectionManager connectionManager = this.connectionManager;
    Logger logger = connectionManager.getLogger();
    logger.log("LmdServiceConnectionManager.onServiceDisconnected(%s)", objectValue);
    connectionManager.post(new DisconnectedTask(this));
  }
}
