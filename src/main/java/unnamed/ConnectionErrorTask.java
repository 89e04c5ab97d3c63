/*
 * Deferred message that, when executed, passes its stored ConnectionResult and the owner's
 * connectingState to zaaw.B. The lifecycle fragment is handed to StateMessage.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.zaaw;
import com.google.android.gms.common.api.internal.zabf;

public final class ConnectionErrorTask extends StateMessage {
    public final ConnectionResult connectionResult;
    public final ConnectingStateHolder owner;

    public ConnectionErrorTask(ConnectingStateHolder owner, zabf lifecycleFragment, ConnectionResult connectionResult) {
        super(lifecycleFragment);
        this.owner = owner;
        this.connectionResult = connectionResult;
    }

    @Override
    public final void execute() {
        zaaw.B(this.owner.connectingState, this.connectionResult);
    }
}
