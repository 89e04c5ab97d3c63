/*
 * Callback contract for an Ignite service connection. It reports connection with the binder,
 * connection or authentication failure messages, authentication success, and lack of ODT support.
 */
package unnamed;

import android.content.ComponentName;
import android.os.IBinder;

public interface IgniteServiceListener {

    void onIgniteServiceConnected(ComponentName componentName, IBinder iBinder);

    void onIgniteServiceConnectionFailed(String error);

    void onOdtUnsupported();

    void onIgniteServiceAuthenticationFailed(String error);

    void onIgniteServiceAuthenticated(String success);
}
