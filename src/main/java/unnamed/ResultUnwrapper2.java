/*
 * Builds a ConnectionWaiter from a ConnectivityMonitor through ConnectionWaiterModule.INSTANCE,
 * failing via Preconditions4.checkNotNull if the module returns null.
 */
package unnamed;

import javax.inject.Provider;

public abstract class ResultUnwrapper2 implements Provider {

    public static ConnectionWaiter resolve(ConnectivityMonitor connectivityMonitor) {
        return (ConnectionWaiter) Preconditions4.checkNotNull(ConnectionWaiterModule.INSTANCE.provide(connectivityMonitor));
    }
}
