package unnamed;

public final class SudProvider implements Provider3 {
    public final DependencyProvider provider;

    public SudProvider(DependencyProvider dependencyProvider) {
        this.provider = dependencyProvider;
    }

    public static Provider3 create(DependencyProvider dependencyProvider) {
        return new SudProvider(dependencyProvider);
    }

    /**
     * Each call builds a new NodConsumer from a new provider value. A non-NodSource value fails
     * the cast.
     */
    @Override
    public final Object get() {
        return new NodConsumer(
                (NodSource) this.provider.get());
    }
}
