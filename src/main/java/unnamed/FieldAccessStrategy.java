/*
 * Abstract base for two shared strategies, UnsafeFieldAccess and SafeFieldAccess, created once at
 * class load and returned by the static getters; subclasses supply putLong and putObject.
 */
package unnamed;

public abstract class FieldAccessStrategy {
    public static final FieldAccessStrategy UNSAFE = new UnsafeFieldAccess(null);
    public static final FieldAccessStrategy SAFE = new SafeFieldAccess(null);

    public FieldAccessStrategy(AccessMarker marker) {
    }

    public static FieldAccessStrategy getUnsafeStrategy() {
        return UNSAFE;
    }

    public static FieldAccessStrategy getSafeStrategy() {
        return SAFE;
    }

    public abstract void putLong(Object obj, long j);

    public abstract void putObject(Object obj, Object obj2, long j);
}
