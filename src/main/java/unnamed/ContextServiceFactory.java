/*
 * Builds a ContextService from a Context and two RawResult values, each taken from its own
 * DependencyProvider. create and the constructor only store the three providers; get pulls fresh
 * values and passes them to provide, which can also be called directly with values already at
 * hand.
 */
package unnamed;

import android.content.Context;

public final class ContextServiceFactory implements Provider2 {
  public final DependencyProvider contextProvider;
  public final DependencyProvider firstProvider;
  public final DependencyProvider secondProvider;

  public ContextServiceFactory(
      DependencyProvider contextProvider,
      DependencyProvider firstProvider,
      DependencyProvider secondProvider) {
    this.contextProvider = contextProvider;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static ContextServiceFactory create(
      DependencyProvider contextProvider,
      DependencyProvider firstProvider,
      DependencyProvider secondProvider) {
    return new ContextServiceFactory(contextProvider, firstProvider, secondProvider);
  }

  public static ContextService provide(
      Context context, RawResult a, RawResult b) {
    return new ContextService(context, a, b);
  }

  @Override
  public ContextService get() {
    // Each call builds a new ContextService; a provider yielding a value of another type makes its
    // cast throw ClassCastException.
    return provide((Context) contextProvider.get(), (RawResult) firstProvider.get(), (RawResult) secondProvider.get());
  }
}
