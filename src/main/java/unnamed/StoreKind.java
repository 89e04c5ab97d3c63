package unnamed;

/**
 * Which client configuration a store is built with. Every kind gets the app's shared Retrofit.
 */
public enum StoreKind {
    DEFAULT
}
