package unnamed;

/**
 * The registry is created once, after MessageSchemaRegistry has been initialized.
 */
public abstract class SharedRegistryHolder {
   public static final Registry INSTANCE;

   static {
      // Reading the field makes sure MessageSchemaRegistry is initialized first.
      MessageSchemaRegistry schemaRegistry = MessageSchemaRegistry.INSTANCE;
      INSTANCE = new Registry();
   }

   public static Registry getInstance() {
      return INSTANCE;
   }
}
