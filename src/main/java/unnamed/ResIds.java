/*
 * Holds a single compile-time int constant, which javac inlines into every class that uses it.
 */
package unnamed;

public abstract class ResIds {
    public static final int resId = 2131624498;
}
