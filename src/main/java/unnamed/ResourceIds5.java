/*
 * Holds a single compile-time int constant named resourceId.
 */
package unnamed;

public abstract class ResourceIds5 {
    public static final int resourceId = 2130969468;
}
