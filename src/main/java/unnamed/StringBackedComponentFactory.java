/*
 * Provider that builds a new StringBackedComponent on every get from the value of the wrapped
 * DependencyProvider; a non-String value throws ClassCastException.
 */
package unnamed;

import javax.inject.Provider;

public final class StringBackedComponentFactory implements Provider {
  public final DependencyProvider provider;

  public StringBackedComponentFactory(DependencyProvider provider) {
    this.provider = provider;
  }

  public static Provider create(final DependencyProvider provider) {
    return new StringBackedComponentFactory(provider);
  }

  @Override
  public final Object get() {
    return new StringBackedComponent((String) provider.get());
  }
}
