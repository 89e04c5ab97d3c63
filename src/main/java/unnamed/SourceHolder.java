/*
 * Wraps a ConnectivityMonitor and exposes its ServerMessage state flow, reading it from the
 * monitor on every call.
 */
package unnamed;

import kotlinx.coroutines.flow.StateFlow;

public final class SourceHolder {
    public final ConnectivityMonitor source;

    public SourceHolder(ConnectivityMonitor source) {
        super();
        this.source = source;
    }

    public final StateFlow<ServerMessage> getCurrent() {
        return this.source.getState();
    }
}
