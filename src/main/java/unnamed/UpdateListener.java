package unnamed;

/**
 * Takes requests for an update: the api call, and whether the cached value is sent first.
 */
public interface UpdateListener {
    void fetch(Object apiCall, boolean fetchAfterSend);
}
