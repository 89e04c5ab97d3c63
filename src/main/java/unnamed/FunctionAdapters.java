/*
 * Static adapters that wrap one functional object in another interface and forward each call
 * unchanged, plus a shared DEFAULT holder; fromMapper forwards every map call to the wrapped
 * mapper's get.
 */
package unnamed;

public abstract class FunctionAdapters {
    public static final NoOpHolder DEFAULT = new NoOpHolder();

    public static Supplier2 fromProvider(final Provider2 provider) {
        return new Supplier2() {
            @Override
            public Object get() {
                return provider.get();
            }
        };
    }

    public static Mapper fromMapper(final Mapper mapper) {
        return new MapperAdapter() {
            @Override
            public Object map(Object container) {
                return mapper.get(container);
            }
        };
    }
}
