/*
 * Handler bound to a given Looper that routes messages for a zabe client. A message with what 1
 * calls zabe.v and what 2 calls zabe.u. Any other id is logged as a warning under the
 * GoogleApiClientImpl tag and otherwise dropped.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.api.internal.zabe;
import com.google.android.gms.internal.base.zau;

public final class GoogleApiClientHandler extends zau {
    public final zabe client;

    public GoogleApiClientHandler(zabe client, Looper looper) {
        super(looper);
        this.client = client;
    }

    @Override
    public final void handleMessage(Message message) {
        int i = message.what;
        if (i != 1) {
            if (i != 2) {
                Log.w("GoogleApiClientImpl", "Unknown message id: " + i);
            } else {
                zabe.u(this.client);
            }
        } else {
            zabe.v(this.client);
        }
    }
}
