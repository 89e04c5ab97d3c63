/*
 * Turns a credentials string stored in an Intent extra into a Credentials object; a missing
 * string, too few parts or an unknown auth method all give null.
 */
package unnamed;

import android.content.Intent;

import com.elvavik.library.core.preference.Credentials;

public abstract class CredentialParser {

    /**
     * Removes every "Token " and each token=, auth_method= or auth_login= marker (with one or more
     * '='), then splits on comma-space. Example: "Token token=abc, auth_method=x, auth_login=me"
     * gives ["abc", "x", "me"].
     */
    public static String[] splitCredentials(String str) {
        return str.replace("Token ", "").replaceAll("(token|auth_method|auth_login)=+", "").split(", ");
    }

    public static Credentials parseFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        return parseCredentials(intent.getStringExtra("credentials_string"));
    }

    public static Credentials parseCredentials(String credentialsString) {
        if (credentialsString == null) {
            return null;
        }
        try {
            // Parts are read by position: token, then method, then login. Fewer than three parts,
            // or an unknown method, throws, and the catch below turns it into null.
            String[] split = splitCredentials(credentialsString);
            String authToken = split[0];
            String method = split[1];
            String login = split[2];
            Credentials.AuthMethod fromString = Credentials.AuthMethod.getFromJsonName(method);
            if (fromString != null) {
                return Credentials.create(fromString, login, authToken);
            }
            throw new RuntimeException("Invalid Auth method: " + method);
        } catch (Exception e) {
            Log2.reportExceptionIf(e, false);
            return null;
        }
    }

    public static void copyCredentials(Intent from, Intent to) {
        // Copies the raw extra, so a missing value is written as null.
        to.putExtra("credentials_string", from.getStringExtra("credentials_string"));
    }
}
