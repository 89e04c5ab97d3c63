/*
 * Holds four spacing dimension resource ids as int constants, from small to extra large.
 */
package unnamed;

public abstract class DimenIds {
    public static final int spacingSmall = 2131166393;
    public static final int spacingMedium = 2131166395;
    public static final int spacingLarge = 2131166397;
    public static final int spacingXLarge = 2131166398;
}
