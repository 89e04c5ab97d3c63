/*
 * A single-method interface whose response returns an untyped Object.
 */
package unnamed;

public interface ResponseSupplier {
    Object response();
}
