/*
 * Builds an AssembledService from five dependency providers, either by pulling each dependency on
 * get() or, through the static create, from dependencies the caller already holds. The static of
 * method is a shorthand for the constructor.
 */
package unnamed;

public final class AssembledServiceFactory implements Factory {
  public final DependencyProvider settingsProvider;
  public final DependencyProvider installationIdProvider;
  public final DependencyProvider transportProvider;
  public final DependencyProvider storeProvider;
  public final DependencyProvider trackerProvider;

  public AssembledServiceFactory(DependencyProvider settingsProvider, DependencyProvider installationIdProvider, DependencyProvider transportProvider, DependencyProvider storeProvider, DependencyProvider trackerProvider) {
    this.settingsProvider = settingsProvider;
    this.installationIdProvider = installationIdProvider;
    this.transportProvider = transportProvider;
    this.storeProvider = storeProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public AssembledService get() {
    // Each call asks every provider again and builds a new service. The casts follow the
    // constructor's argument order, so a provider wired to the wrong slot fails here with a
    // ClassCastException rather than at construction.
    return create((ServiceSettings) settingsProvider.get(), (InstallationIdSource) installationIdProvider.get(), (ServiceTransport) transportProvider.get(), (ServiceStore) storeProvider.get(), (ServiceTracker) trackerProvider.get());
  }

  public static AssembledServiceFactory of(DependencyProvider settingsProvider, DependencyProvider installationIdProvider, DependencyProvider transportProvider, DependencyProvider storeProvider, DependencyProvider trackerProvider) {
    return new AssembledServiceFactory(settingsProvider, installationIdProvider, transportProvider, storeProvider, trackerProvider);
  }

  /**
   * get() builds its service through this method, and callers that already hold the dependencies
   * can call it directly to bypass the providers.
   */
  public static AssembledService create(ServiceSettings settings, InstallationIdSource installationIdSource, ServiceTransport transport, ServiceStore store, ServiceTracker tracker) {
    return new AssembledService(settings, installationIdSource, transport, store, tracker);
  }
}
