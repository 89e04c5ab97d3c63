/*
 * Creates one Service2 when the class initializes, after reading MessageSchemaRegistry.INSTANCE,
 * and getService returns that same instance.
 */
package unnamed;

public abstract class ServiceLocator4 {
  public static final Service2 service;

  static {
    MessageSchemaRegistry registry = MessageSchemaRegistry.INSTANCE;
    service = new Service2();
  }

  public static Service2 getService() {
    return service;
  }
}
