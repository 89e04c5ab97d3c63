/*
 * Holds a fixed table of 40 short arrays, one per pattern name, and resolves a name to its array
 * by exact, case-sensitive string comparison. lookupProfile returns the shared static array
 * itself, so a caller that writes into it changes what every later lookup returns; final on the
 * fields stops only reassignment. swapBytes is a separate helper that exchanges the two bytes of a
 * 16-bit value.
 */
package unnamed;

public abstract class SignatureProfiles {
    /**
     * Field names are "profile" plus the lookup key, except the six keys ending in "+hfs", whose
     * fields drop the plus and write Hfs, such as "NXnoidh+hfs" to profileNXnoidhHfs.
     */
    public static final short[] profileN = {1282, 2, 4};
    public static final short[] profileK = {1287, 2, 4, 6};
    public static final short[] profileX = {1283, 2, 4, 1, 6};
    public static final short[] profileNN = {514, 2, 255, 2, 3};
    public static final short[] profileNK = {1794, 2, 4, 255, 2, 3};
    public static final short[] profileNX = {770, 2, 255, 2, 3, 1, 4};
    public static final short[] profileXN = {515, 2, 255, 2, 3, 255, 1, 5};
    public static final short[] profileXK = {1795, 2, 4, 255, 2, 3, 255, 1, 5};
    public static final short[] profileXX = {771, 2, 255, 2, 3, 1, 4, 255, 1, 5};
    public static final short[] profileKN = {519, 2, 255, 2, 3, 5};
    public static final short[] profileKK = {1799, 2, 4, 6, 255, 2, 3, 5};
    public static final short[] profileKX = {775, 2, 255, 2, 3, 5, 1, 4};
    public static final short[] profileIN = {515, 2, 1, 255, 2, 3, 5};
    public static final short[] profileIK = {1795, 2, 4, 1, 6, 255, 2, 3, 5};
    public static final short[] profileIX = {771, 2, 1, 255, 2, 3, 5, 1, 4};
    public static final short[] profileXXfallback = {2819, 2, 3, 1, 5, 255, 1, 4};
    public static final short[] profileXnoidh = {1283, 2, 1, 4, 6};
    public static final short[] profileNXnoidh = {770, 2, 255, 2, 1, 3, 4};
    public static final short[] profileXXnoidh = {771, 2, 255, 2, 1, 3, 4, 255, 1, 5};
    public static final short[] profileKXnoidh = {775, 2, 255, 2, 1, 3, 5, 4};
    public static final short[] profileIKnoidh = {1795, 2, 1, 4, 6, 255, 2, 3, 5};
    public static final short[] profileIXnoidh = {771, 2, 1, 255, 2, 1, 3, 5, 4};
    public static final short[] profileNNhfs = {4626, 2, 7, 255, 2, 7, 3, 8};
    public static final short[] profileNKhfs = {5906, 2, 7, 4, 255, 2, 7, 3, 8};
    public static final short[] profileNXhfs = {4882, 2, 7, 255, 2, 7, 3, 8, 1, 4};
    public static final short[] profileXNhfs = {4627, 2, 7, 255, 2, 7, 3, 8, 255, 1, 5};
    public static final short[] profileXKhfs = {5907, 2, 7, 4, 255, 2, 7, 3, 8, 255, 1, 5};
    public static final short[] profileXXhfs = {4883, 2, 7, 255, 2, 7, 3, 8, 1, 4, 255, 1, 5};
    public static final short[] profileKNhfs = {4631, 2, 7, 255, 2, 7, 3, 8, 5};
    public static final short[] profileKKhfs = {5911, 2, 7, 4, 6, 255, 2, 7, 3, 8, 5};
    public static final short[] profileKXhfs = {4887, 2, 7, 255, 2, 7, 3, 8, 5, 1, 4};
    public static final short[] profileINhfs = {4627, 2, 7, 1, 255, 2, 7, 3, 8, 5};
    public static final short[] profileIKhfs = {5907, 2, 7, 4, 1, 6, 255, 2, 7, 3, 8, 5};
    public static final short[] profileIXhfs = {4883, 2, 7, 1, 255, 2, 7, 3, 8, 5, 1, 4};
    public static final short[] profileXXfallbackHfs = {15123, 2, 7, 3, 8, 1, 5, 255, 1, 4};
    public static final short[] profileNXnoidhHfs = {4882, 2, 7, 255, 2, 7, 1, 3, 8, 4};
    public static final short[] profileXXnoidhHfs = {4883, 2, 7, 255, 2, 7, 1, 3, 8, 4, 255, 1, 5};
    public static final short[] profileKXnoidhHfs = {4887, 2, 7, 255, 2, 7, 1, 3, 8, 5, 4};
    public static final short[] profileIKnoidhHfs = {5907, 2, 7, 1, 4, 6, 255, 2, 7, 3, 8, 5};
    public static final short[] profileIXnoidhHfs = {4883, 2, 7, 1, 255, 2, 7, 1, 3, 8, 5, 4};

    /**
     * Tests the keys one by one with equals, so a null pattern throws NullPointerException at the
     * first test, and each of the 40 arrays is returned for exactly one key.
     */
    public static short[] lookupProfile(String pattern) {
        if (pattern.equals("N")) {
            return profileN;
        } else if (pattern.equals("K")) {
            return profileK;
        } else if (pattern.equals("X")) {
            return profileX;
        } else if (pattern.equals("NN")) {
            return profileNN;
        } else if (pattern.equals("NK")) {
            return profileNK;
        } else if (pattern.equals("NX")) {
            return profileNX;
        } else if (pattern.equals("XN")) {
            return profileXN;
        } else if (pattern.equals("XK")) {
            return profileXK;
        } else if (pattern.equals("XX")) {
            return profileXX;
        } else if (pattern.equals("KN")) {
            return profileKN;
        } else if (pattern.equals("KK")) {
            return profileKK;
        } else if (pattern.equals("KX")) {
            return profileKX;
        } else if (pattern.equals("IN")) {
            return profileIN;
        } else if (pattern.equals("IK")) {
            return profileIK;
        } else if (pattern.equals("IX")) {
            return profileIX;
        } else if (pattern.equals("XXfallback")) {
            return profileXXfallback;
        } else if (pattern.equals("Xnoidh")) {
            return profileXnoidh;
        } else if (pattern.equals("NXnoidh")) {
            return profileNXnoidh;
        } else if (pattern.equals("XXnoidh")) {
            return profileXXnoidh;
        } else if (pattern.equals("KXnoidh")) {
            return profileKXnoidh;
        } else if (pattern.equals("IKnoidh")) {
            return profileIKnoidh;
        } else if (pattern.equals("IXnoidh")) {
            return profileIXnoidh;
        } else if (pattern.equals("NNhfs")) {
            return profileNNhfs;
        } else if (pattern.equals("NKhfs")) {
            return profileNKhfs;
        } else if (pattern.equals("NXhfs")) {
            return profileNXhfs;
        } else if (pattern.equals("XNhfs")) {
            return profileXNhfs;
        } else if (pattern.equals("XKhfs")) {
            return profileXKhfs;
        } else if (pattern.equals("XXhfs")) {
            return profileXXhfs;
        } else if (pattern.equals("KNhfs")) {
            return profileKNhfs;
        } else if (pattern.equals("KKhfs")) {
            return profileKKhfs;
        } else if (pattern.equals("KXhfs")) {
            return profileKXhfs;
        } else if (pattern.equals("INhfs")) {
            return profileINhfs;
        } else if (pattern.equals("IKhfs")) {
            return profileIKhfs;
        } else if (pattern.equals("IXhfs")) {
            return profileIXhfs;
        } else if (pattern.equals("XXfallback+hfs")) {
            return profileXXfallbackHfs;
        } else if (pattern.equals("NXnoidh+hfs")) {
            return profileNXnoidhHfs;
        } else if (pattern.equals("XXnoidh+hfs")) {
            return profileXXnoidhHfs;
        } else if (pattern.equals("KXnoidh+hfs")) {
            return profileKXnoidhHfs;
        } else if (pattern.equals("IKnoidh+hfs")) {
            return profileIKnoidhHfs;
        } else if (pattern.equals("IXnoidh+hfs")) {
            return profileIXnoidhHfs;
        } else {
            // Reached for any unknown key, including the empty string and case variants such as
            // "nn", so callers must handle null.
            return null;
        }
    }

    /**
     * Exchanges the high and low byte of a 16-bit value.
     */
    public static short swapBytes(short value) {
        // The masks are long, so the sum is computed in long and then cut to 16 bits. For example,
        // 0x1234 becomes 0x3400 | 0x12 = 0x3412. The 255 mask drops the sign bits copied in by >>:
        // (short)0x80FF gives 0xFF00 | 0x80 = 0xFF80, which is -128.
        return (short) ((value << 8 & 65280L) | (value >> 8 & 255L));
    }
}
