/*
 * Reports whether a string is non-empty and has no space character: "ab" gives true, "a b" false,
 * and null or "" false.
 */
package unnamed;

public final class SpaceChecker {
    public static final SpaceChecker INSTANCE = new SpaceChecker();

    public static final boolean hasNoSpaces(String str) {
        boolean z = true;
        if (!(str == null || str.length() == 0)) {
            // Only the ' ' character is searched, so tabs or newlines do not make the result
            // false.
            if (StringSplitUtil.indexOf(str, ' ', 0, false, 6, null) >= 0) {
                z = false;
            }
            return z;
        }
        return false;
    }
}
