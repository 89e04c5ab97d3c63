package unnamed;

public abstract class ResultUnwrapper2 implements Provider3 {

    public static ConnectionWaiter resolve(ConnectivityMonitor connectivityMonitor) {
        return (ConnectionWaiter) Preconditions4.checkNotNull(ConnectionWaiterModule.INSTANCE.provide(connectivityMonitor));
    }
}
