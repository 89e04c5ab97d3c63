/*
 * Two dimension resource ids, for large and small spacing, as int constants.
 */
package unnamed;

public abstract class DimenResIds {
    public static final int SPACING_LARGE = 2131166342;
    public static final int SPACING_SMALL = 2131166341;
}
