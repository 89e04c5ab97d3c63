package unnamed;

/**
 * Provides the WebSocketClient from the ServiceRegistry.
 */
public abstract class ProviderLocator implements WsClientProvider {
  /**
   * The result is cast to WebSocketClient; any other type throws ClassCastException.
   */
  public static WebSocketClient getProvider() {
    return (WebSocketClient) NullChecks.checkNotNull(ServiceRegistry.INSTANCE.provideClient());
  }
}
