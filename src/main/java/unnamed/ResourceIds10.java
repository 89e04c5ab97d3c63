/*
 * Holds three fixed integer constants, assigned once in the static initializer.
 */
package unnamed;

public abstract class ResourceIds10 {
    public static final int firstResId;
    public static final int secondResId;
    public static final int thirdResId;

    static {
        firstResId = 2131100665;
        secondResId = 2131100752;
        thirdResId = 2131100835;
    }
}
