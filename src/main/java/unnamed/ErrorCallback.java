package unnamed;

/**
 * Extra work that an ErrorConsumer runs before it reports an error.
 */
public interface ErrorCallback {
    void onError();
}
