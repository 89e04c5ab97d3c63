/*
 * Two trivial helpers: one returns its argument unchanged, and the other always returns null.
 */
package unnamed;

public abstract class Values {
    public static Object identity(Object t) {
        return t;
    }

    public static Object nullValue() {
        return null;
    }
}
