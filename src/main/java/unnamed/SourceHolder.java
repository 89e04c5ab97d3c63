package unnamed;

public final class SourceHolder {
    public final ConnectivityMonitor source;

    public SourceHolder(ConnectivityMonitor source) {
        super();
        this.source = source;
    }

    /**
     * Asks the source for its flow on every call; nothing is cached here.
     */
    public final SourceFlow getCurrent() {
        return this.source.getFlow();
    }
}
