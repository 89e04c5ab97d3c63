/*
 * Two Android resource ids, kept as literal integer constants.
 */
package unnamed;

public abstract class ResourceIds2 {
    public static final int placeholderId = 2131165454;
    public static final int fallbackId = 2131165463;
}
