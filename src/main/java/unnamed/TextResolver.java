package unnamed;

import android.content.Context;

/**
 * Resolves a text from the server for display: a text that names one of the app's string
 * resources ("@string/name") becomes that string; any other text is shown as it came.
 */
public final class TextResolver {
    private static final String STRING_PREFIX = "@string/";

    private TextResolver() {
    }

    public static String resolve(Context context, String text) {
        if (text != null && text.startsWith(STRING_PREFIX)) {
            int id = context.getResources().getIdentifier(text.substring(STRING_PREFIX.length()), "string", context.getPackageName());
            if (id != 0) {
                return context.getString(id);
            }
        }
        return text;
    }
}
