/*
 * Holds two MapFieldSchema singletons: a lite one that is always built, and a full one created by
 * reflection.
 */
package unnamed;

public abstract class MapFieldSchemas {
  public static final MapFieldSchema FULL_SCHEMA = loadSchemaForFullRuntime();
  public static final MapFieldSchema LITE_SCHEMA = new MapFieldSchema();

  // Null when the full protobuf runtime is not on the classpath.
  private static MapFieldSchema loadSchemaForFullRuntime() {
    try {
      Class<?> clazz = Class.forName("com.google.protobuf.MapFieldSchemaFull");
      return (MapFieldSchema) clazz.getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      return null;
    }
  }

  public static MapFieldSchema getFullSchema() {
    return FULL_SCHEMA;
  }

  public static MapFieldSchema getLiteSchema() {
    return LITE_SCHEMA;
  }
}
