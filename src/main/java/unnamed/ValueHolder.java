/*
 * Adds one getValue accessor, returning Object, to what ValueBase declares.
 */
package unnamed;

public interface ValueHolder extends ValueBase {
    Object getValue();
}
