package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a token for sending: Base64 of its UTF-8 bytes, on one line.
 */
public final class TokenEncoder {

    private TokenEncoder() {
    }

    public static String encode(String token) {
        if (token == null) {
            return null;
        }
        return Base64.encodeToString(token.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
