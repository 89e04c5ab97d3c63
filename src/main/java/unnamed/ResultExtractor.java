/*
 * Gets a SendMessageUseCase for a monitor from ProviderModule.INSTANCE, passed through
 * Preconditions4.requireNonNull.
 */
package unnamed;

import javax.inject.Provider;

public abstract class ResultExtractor implements Provider {
    public static SendMessageUseCase resolve(ConnectivityMonitor monitor) {
        return (SendMessageUseCase) Preconditions4.requireNonNull(ProviderModule.INSTANCE.provide(monitor));
    }
}
