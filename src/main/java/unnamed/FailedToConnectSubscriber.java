package unnamed;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Logs an opt-in that failed to connect; the login goes on.
 */
public class FailedToConnectSubscriber implements Consumer<Throwable> {
    private final String tag;

    public FailedToConnectSubscriber(String tag) {
        this.tag = tag;
    }

    @Override
    public void accept(Throwable throwable) {
        Log2.logWarning(tag, "failed to connect optin service", throwable);
    }
}
