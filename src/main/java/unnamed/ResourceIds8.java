/*
 * Holds a single compile-time int constant named themeResId.
 */
package unnamed;

public abstract class ResourceIds8 {

    public static final int themeResId = 2132084718;

}
