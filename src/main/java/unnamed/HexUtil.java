/*
 * Converts between hex strings and byte arrays, two hex digits per byte, parsing digits in either
 * case and printing them in lowercase.
 */
package unnamed;

public abstract class HexUtil {

    /**
     * An odd length or any non-hex digit is reported through ErrorReporter and returns null
     * instead of a partial array. For example, "0aFf" gives the bytes 0x0A and 0xFF.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            ErrorReporter.report("Expected a string of even length");
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high == -1 || low == -1) {
                ErrorReporter.report("input is not hexadecimal");
                return null;
            }
            bytes[i] = (byte) (high * 16 + low);
        }

        return bytes;
    }

    public static String bytesToHex(byte[] b) {
        char[] hexChars = new char[b.length * 2];

        for (int j = 0; j < b.length; j++) {
            // Masking to 0..255 keeps a negative byte from producing a negative index into the
            // digit string; byte -1 gives v = 255, which prints as "ff".
            int v = b[j] & 0xFF;
            hexChars[j * 2] = "0123456789abcdef".charAt(v / 16);
            hexChars[j * 2 + 1] = "0123456789abcdef".charAt(v % 16);
        }

        return new String(hexChars);
    }
}
