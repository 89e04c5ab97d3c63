package unnamed;

/**
 * Abstraction for classes that read/write fields of an owner object at a given field offset.
 */
public abstract class FieldAccessor {
    /**
     * Shared instances. The null argument only selects the marker constructor.
     */
    public static final FieldAccessor unsafeAccessor = new DirectFieldAccessor(null);

    public static final FieldAccessor safeAccessor = new ListFieldMerger(null);

    public FieldAccessor() {}

    public static FieldAccessor getUnsafeAccessor() {
        return unsafeAccessor;
    }

    public static FieldAccessor getSafeAccessor() {
        return safeAccessor;
    }

    /**
     * The marker is ignored, so this behaves like the no-argument constructor.
     */
    public FieldAccessor(AccessorMarker marker) {
        this();
    }

    public abstract void putFieldValue(Object target, Object value, long offset);

    public abstract void clearField(Object target, long offset);
}
