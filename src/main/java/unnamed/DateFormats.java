/*
 * Builds display strings for dates given in epoch milliseconds. On API 24 and later it picks
 * DateFormatters patterns, and below that it uses older fallbacks. formatSmartDate chooses a short
 * form for dates in the current year and a long form otherwise. formatRelativeDate wraps that text
 * in optional with-time, today or next templates.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class DateFormats {
    public static String formatRelativeDate(Context context, long date, boolean hasTime, boolean today, boolean next) {
        String simpleDate = formatSmartDate(date);
        if(hasTime) {
            // The time template is applied first, so a today or next template wraps the
            // date-with-time text rather than the bare date.
            simpleDate = String.format(context.getString(DateStrings.date_with_time), simpleDate);
        }
        // today wins over next: when both are true, only the today template is used.
        if(today) {
            return String.format(context.getString(DateStrings.date_today), simpleDate);
        }
        return next ? String.format(context.getString(DateStrings.date_next), simpleDate) : simpleDate;
    }

    public static String formatDate(long date) {
        return DateFormats.formatDateInLocale(date, Locale.getDefault());
    }

    public static String formatDateInLocale(long date, Locale locale) {
        if(Build.VERSION.SDK_INT >= 24) {
            return DateFormatters.mediumDateFormat(locale).format(new Date(date));
        }
        return DateFormatters.defaultDateFormat(locale).format(new Date(date));
    }

    public static String formatSmartDate(long date) {
        return DateFormats.isSameYear(date) ? DateFormats.formatDate(date) : DateFormats.formatDateLong(date);
    }

    public static String formatYear(Context context, int year) {
        // Field 1 is Calendar.YEAR, so a year equal to the current one takes the year_current
        // template and any other year takes year_other.
        int currentYear = DateFormatters.currentCalendar().get(1);
        return currentYear == year ? String.format(context.getString(DateStrings.year_current), year) : String.format(context.getString(DateStrings.year_other), year);
    }

    public static String formatDateTimeCompact(long date) {
        if(Build.VERSION.SDK_INT >= 24) {
            return DateFormatters.dateTimeFormat(Locale.getDefault()).format(new Date(date));
        }
        return DateUtils.formatDateTime(null, date, 0x2024);
    }

    public static String formatDateLong(long date) {
        return DateFormats.formatDateLongInLocale(date, Locale.getDefault());
    }

    public static String formatDateLongInLocale(long date, Locale locale) {
        if(Build.VERSION.SDK_INT >= 24) {
            return DateFormatters.longDateFormat(locale).format(new Date(date));
        }
        // Below API 24 the long form falls back to the same format as formatDate, so there dates
        // from other years look like current-year ones.
        return DateFormats.formatDateInLocale(date, locale);
    }

    public static boolean isSameYear(long date) {
        Calendar dateHolder = DateFormatters.currentCalendar();
        Calendar calendar = DateFormatters.newCalendar();
        calendar.setTimeInMillis(date);
        // Only the YEAR fields of now and of the given date are compared, so any two instants in
        // the same calendar year match.
        return dateHolder.get(Calendar.YEAR) == calendar.get(Calendar.YEAR);
    }
}
