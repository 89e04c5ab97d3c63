/*
 * A single-method interface whose get yields an untyped Object.
 */
package unnamed;

public interface Supplier2 {
    Object get();
}
