/*
 * Reports no class as supported, and schemaFor throws IllegalStateException for any class it is
 * asked about.
 */
package unnamed;

public final class NoSchemaProvider implements SchemaProvider {
    @Override
    public final Schema schemaFor(Class cls) {
        throw new IllegalStateException("This should never be called.");
    }

    @Override
    public final boolean isSupported(Class cls) {
        return false;
    }
}
