/*
 * Turns a byte sequence into C-style escaped text. Named escapes cover common control characters,
 * quotes and backslash, printable ASCII is copied as is, and every other byte becomes a
 * three-digit octal escape.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzlh;

public abstract class EscapeUtils {

    /**
     * Escapes the given bytes as a C-style string literal body; bytes outside the
     * printable ASCII range are written as three-digit octal escapes.
     *
     * @param input bytes to be escaped
     * @return An escaped string representation.
     */
    public static String toEscapedString(zzlh input) {
        // The capacity equals the input length, the smallest possible output, since each byte
        // yields at least one char.
        StringBuilder builder = new StringBuilder(input.e());

        for (int i = 0; i < input.e(); i++) {
            byte b = input.c(i);

            switch (b) {
                case 07:
                    builder.append("\\a");
                    break;
                case '\b':
                    builder.append("\\b");
                    break;
                case '\f':
                    builder.append("\\f");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                case '\t':
                    builder.append("\\t");
                    break;
                case 0x0B:
                    builder.append("\\v");
                    break;
                case '"':
                    builder.append("\\\"");
                    break;
                case '\'':
                    builder.append("\\\'");
                    break;
                case '\\':
                    builder.append("\\\\");
                    break;
                default:
                    // Bytes are signed, so 0x80–0xFF arrive negative and fail this test, ending up
                    // in the octal branch like control bytes.
                    if (b >= 0x20 && b <= 0x7e) {
                        builder.append((char) b);
                    } else {
                        builder.append('\\');
                        // Masking each digit makes the sign-extended int harmless: byte 0xFF (-1)
                        // gives digits 3, 7, 7, so the output is \377; byte 0x1F gives \037.
                        builder.append((char) ('0' + ((b >>> 6) & 3)));
                        builder.append((char) ('0' + ((b >>> 3) & 7)));
                        builder.append((char) ('0' + (b & 7)));
                    }
                    break;
            }
        }

        return builder.toString();
    }
}
