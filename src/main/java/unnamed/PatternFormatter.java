package unnamed;

import java.util.Calendar;
import java.util.Locale;

/**
 * Gives the SimpleDateFormat pattern to show a calendar with in a zone and locale.
 */
public final class PatternFormatter {

    public static final PatternFormatter INSTANCE = new PatternFormatter();

    private PatternFormatter() {
    }

    /**
     * The given pattern already names every field to show, so it is used as it is.
     */
    public String format(Calendar calendar, String timeZoneId, Locale locale, String pattern) {
        return pattern;
    }
}
