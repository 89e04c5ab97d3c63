/*
 * Resolves text through TextResolver, then replaces each %token% with a value from AppPreferences.
 * Each token becomes %s and every other percent is doubled, so String.format fills in the values
 * by position. Unknown tokens become empty strings, and text without tokens is returned after
 * resolving only.
 */
package unnamed;

import android.content.Context;

import com.elvavik.library.core.preference.AppPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class PlaceholderUtils {

    /**
     * The token is one or more non-space chars between two percents, for example "%user.name%".
     */
    public static Pattern placeholderPattern = Pattern.compile("%([^\\s]+)%");

    public static String resolvePlaceholders(Context context, String text) {
        if (text == null || context == null)
            return null;

        String resolvedText = TextResolver.resolve(context, text);

        List<String> positionalFormatArgs = new ArrayList<>();

        Matcher m = placeholderPattern.matcher(resolvedText);
        StringBuilder formatBuilder = new StringBuilder();
        int lastEnd = 0;
        while (m.find()) {
            // A null preference value is rendered as "null" by String.format.
            positionalFormatArgs.add(placeholderValue(m.group()));
            // Literal text between tokens has its '%' doubled so format does not read it as a
            // specifier. For example "Hi %user.name%, 5%" becomes "Hi %s, 5%%".
            formatBuilder.append(resolvedText.substring(lastEnd, m.start()).replace("%", "%%")).append("%s");
            lastEnd = m.end();
        }
        formatBuilder.append(resolvedText.substring(lastEnd).replace("%", "%%"));

        String finalText = formatBuilder.toString();

        return !positionalFormatArgs.isEmpty() ? String.format(finalText, positionalFormatArgs.toArray()) : resolvedText;
    }

    public static String placeholderValue(String placeholder) {
        switch (placeholder) {
            case "%user.city%":
            case "%user.location%":
                return AppPreferences.peekInstance().getLocation();
            case "%user.name%":
                return AppPreferences.peekInstance().getFirstName();
        }

        return "";
    }
}
