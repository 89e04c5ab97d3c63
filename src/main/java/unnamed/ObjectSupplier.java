/*
 * Single-method interface returning an untyped Object without arguments.
 */
package unnamed;

public interface ObjectSupplier {
    Object get();
}
