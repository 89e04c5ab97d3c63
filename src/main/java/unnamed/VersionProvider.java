/*
 * Singleton supplier whose get returns the same constant version string on every call.
 */
package unnamed;

public final class VersionProvider implements ValueSupplier {
    public static final VersionProvider INSTANCE = new VersionProvider();

    @Override
    public final Object get() {
        return "a.1.5.2-google_20241009";
    }
}
