/*
 * A schema lookup that reports no type as supported and throws if a schema is requested anyway.
 */
package unnamed;

/** A factory that supports no types. */
public final class UnsupportedSchemaProvider implements MessageSchemaLookup {

  @Override
  public final ClassSchema schemaFor(Class<?> type) {
    throw new IllegalStateException("This should never be called.");
  }

  @Override
  public final boolean supports(Class<?> type) {
    return false;
  }
}
