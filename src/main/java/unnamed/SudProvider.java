/*
 * Provider whose get builds a new NodConsumer on every call, around the NodSource taken from the
 * wrapped DependencyProvider. create is a static factory for it.
 */
package unnamed;

import javax.inject.Provider;

public final class SudProvider implements Provider {
    public final DependencyProvider provider;

    public SudProvider(DependencyProvider dependencyProvider) {
        this.provider = dependencyProvider;
    }

    public static Provider create(DependencyProvider dependencyProvider) {
        return new SudProvider(dependencyProvider);
    }

    @Override
    public final Object get() {
        return new NodConsumer(
                (NodSource) this.provider.get());
    }
}
