package unnamed;

public abstract class ResponseConverter implements Provider3 {
    public static DisconnectChatUseCase convert(ConnectivityMonitor connectivityMonitor) {
        // The module's result passes through Preconditions4.checkNotNull before it is returned.
        return (DisconnectChatUseCase) Preconditions4.checkNotNull(ChatUseCaseModule.INSTANCE.provideDisconnectChatUseCase(connectivityMonitor));
    }
}
