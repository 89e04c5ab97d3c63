/*
 * Abstract base with two hooks: one maps a value to a result and one consumes a value.
 */
package unnamed;

public abstract class ValueTransform {
    public abstract Object transform(Object value);

    public abstract void accept(Object value);
}
