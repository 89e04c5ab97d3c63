/*
 * Provides the lite and full list-field schemas as static singletons set up when the class loads.
 * The full schema is found by reflection, and FULL_SCHEMA is null when the lite runtime is assumed
 * or that class cannot be instantiated. Callers of getFullSchema must handle null.
 */
package unnamed;

public abstract class ListFieldSchemaProvider {
    public static final ListSchema LITE_SCHEMA = new LiteListSchema();
    public static final ListSchema FULL_SCHEMA = loadFullSchema();

    public static ListSchema getFullSchema() {
        return FULL_SCHEMA;
    }

    public static ListSchema getLiteSchema() {
        return LITE_SCHEMA;
    }

    // The full schema is absent in lite-only builds.
    public static ListSchema loadFullSchema() {
        if (ProtoRuntime.assumeLiteRuntime) {
            return null;
        }
        // Any exception, such as the class being absent or its constructor failing, gives null
        // instead of failing class initialization.
        try {
            Class<?> schemaClass = Class.forName("com.google.crypto.tink.shaded.protobuf.ListFieldSchemaFull");
            return (ListSchema) schemaClass.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception e) {
            return null;
        }
    }
}
