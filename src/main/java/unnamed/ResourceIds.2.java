package unnamed;

/**
 * Three resource ids with consecutive values, each one more than the last.
 */
public abstract class ResourceIds {
    public static final int ID_FIRST = 2131755024;
    public static final int ID_SECOND = 2131755025;
    public static final int ID_THIRD = 2131755026;
}
