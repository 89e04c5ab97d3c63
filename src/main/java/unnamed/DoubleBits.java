/*
 * Returns the significand bits of a double from its raw IEEE 754 bits, after checking isNormal.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgtj;

public abstract class DoubleBits {

    public static long getSignificand(double value) {
        zzgtj.b(isNormal(value), "not a normal value");
        int exponent = Math.getExponent(value);
        long bits = Double.doubleToRawLongBits(value);
        bits &= (1L << 52) - 1;
        // Math.getExponent gives -1023 for zero and subnormals; those get no implicit bit and
        // shift left once, while others get bit 52 set.
        return (exponent == -1023) ? (bits << 1) : (bits | (1L << 52));
    }

    public static boolean isNormal(double value) {
        return Math.getExponent(value) <= 1023;
    }
}
