/*
 * Gets a DisconnectChatUseCase from ChatUseCaseModule for the given monitor and rejects a null
 * result.
 */
package unnamed;

import javax.inject.Provider;

public abstract class ResponseConverter implements Provider {
    public static DisconnectChatUseCase convert(ConnectivityMonitor connectivityMonitor) {
        return (DisconnectChatUseCase) Preconditions4.checkNotNull(ChatUseCaseModule.INSTANCE.provideDisconnectChatUseCase(connectivityMonitor));
    }
}
