package unnamed;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

public abstract class Asn1Codec extends Asn1Object {

    public static final TypeTag TYPE = new TypeTag(Asn1Codec.class, 13) {};

    /// Checks that value, from offset on, consists of dot-separated decimal components,
    /// each non-empty and without a leading zero unless it is a single digit.
    public static boolean isValidOidComponents(String value, int offset) {
        // Scans backwards from the end. end marks one past the last digit of the current
        // component.
        int end = value.length();
        int digitCount = 0;

        while (true) {
            int i = end - 1;
            if (i < offset) {
                break;
            }
            char ch = value.charAt(i);
            if (ch == '.') {
                // Empty component, or a multi-digit component starting with zero.
                if (digitCount == 0 || digitCount > 1 && value.charAt(end) == '0') {
                    return false;
                }
                digitCount = 0;
            } else {
                if ('0' > ch || ch > '9') {
                    return false;
                }
                digitCount++;
            }
            end = i;
        }

        // The loop ends on the first component, which is checked here. E.g. "1.2" is valid, but
        // "1..2", "01.2" and "" are not.
        return digitCount != 0 && (digitCount <= 1 || value.charAt(end) != '0');
    }

    /**
     * Writes the value as base-128 digits, most significant first, with the high bit set on all
     * but the last byte.
     *
     * @param x the byte buffer.
     * @param l the value to append.
     */
    public static void writeVarLong (ByteArrayOutputStream x, long l) {
        // 7 bit at a time, * 9
        byte[] buf = new byte[9];
        int i = 8;

        // The last byte holds the low 7 bits with the high bit clear. E.g. 300 is written as 0x82
        // 0x2C.
        buf[i] = (byte) (((int) l) & 0x7f);

        while (l >= 0x80L) {
            l >>= 7;
            buf[--i] = (byte) (0x80 | ((int) l));
        }

        x.write(buf, i, buf.length - i);
    }

    /**
     *
     * @param x the byte buffer.
     * @param i the value to write.
     */
    public static void writeVarBigInteger(ByteArrayOutputStream x, BigInteger i) {

        // Number of 7-bit groups, rounded up. Zero has bitLength 0 and is written as a single 0
        // byte.
        int count = (i.bitLength() + 6) / 7;

        if (count == 0) {
            x.write(0);
            return;
        }

        byte[] buf = new byte[count];
        int off = count - 1;

        for (int k = off; k >= 0; k--) {
            buf[k] = (byte) (0x80 | i.intValue());

            i = i.shiftRight(7);
        }

        // Clears the continuation bit on the final byte. E.g. 128 is written as 0x81 0x00.
        buf[off] &= 0x7f;

        x.write(buf, 0, buf.length);
    }

}
