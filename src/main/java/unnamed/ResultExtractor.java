package unnamed;

public abstract class ResultExtractor implements Provider3 {
    public static SendMessageUseCase resolve(ConnectivityMonitor monitor) {
        // The cast throws ClassCastException if the provided object is not a SendMessageUseCase.
        return (SendMessageUseCase) Preconditions4.requireNonNull(ProviderModule.INSTANCE.provide(monitor));
    }
}
