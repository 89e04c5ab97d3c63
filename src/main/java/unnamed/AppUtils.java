/*
 * Static helpers for string changes, date formatting and parsing, count and distance units, SQL
 * projections built by reflection, provider labels and email checks. Date strings flow through
 * parseDate or parseDateWithFormat into a Calendar, and compareDates, toEpochMillis,
 * toEpochSeconds and formatDateWithFormats all build on that path. When a parse fails, these
 * callers see 0 millis or a null string. The projection helpers emit "table.column AS
 * 'table#column'" aliases, the same '#' join that joinWithHash produces.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import com.elvavik.R;

import com.elvavik.library.core.preference.AppPreferences;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public abstract class AppUtils {

    /**
     * Shifts ASCII letters 13 places within their own case, so applying it twice gives back the
     * input. For example 'a' becomes 'n' and 'N' becomes 'A'. Digits, punctuation and non-ASCII
     * chars pass through unchanged.
     */
    public static String rot13(String value) {
        StringBuilder rotValue = new StringBuilder();

        for (int i = 0; i < value.length(); i++) {
            int ascii = value.charAt(i);
            if ((ascii >= 'a' && ascii <= 'm') || (ascii >= 'A' && ascii <= 'M'))
                ascii += 13;
            else if ((ascii >= 'n' && ascii <= 'z') || (ascii >= 'N' && ascii <= 'Z'))
                ascii -= 13;
            rotValue.append((char) ascii);
        }
        return rotValue.toString();
    }

    public static boolean isNotBlank(String s) {
        // Trimming first means a whitespace-only string counts as blank.
        return s != null && s.trim().length() > 0;
    }

    public static String formatIsoDateTime(long ms) {
        Date dateTime = new Date(ms);
        // Uses the device default time zone and has no zone suffix, so the text is ambiguous
        // across zones.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        return formatter.format(dateTime);
    }

    public static String formatIsoDateTimeWithZone(long ms) {
        Date dateTime = new Date(ms);
        // The ZZ pattern appends the numeric offset of the default zone, for example +0200.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ", Locale.getDefault());
        return formatter.format(dateTime);
    }

    public static String formatIsoDateTimeUtc(long ms) {
        Date dateTime = new Date(ms);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        // Setting the zone before format makes the output UTC whatever the device zone is.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(dateTime);
    }

    public static String formatCompactCountInt(int count) {
        return formatCompactCount(count);
    }

    public static String formatCompactCount(long count) {
        // Values below 1000, negatives included, come back as plain digits.
        if (count < 1000) return "" + count;
        // exp is the base-1000 exponent. For 1500, log(1500)/log(1000) is about 1.06, so exp is 1,
        // the scaled value is 1.5 and the suffix index is 0 ('k'), giving "1.5 k". Locale.US keeps
        // '.' as the decimal separator.
        int exp = (int) (Math.log(count) / Math.log(1000));
        return String.format(Locale.US, "%.1f %c", count / Math.pow(1000, exp), "kMGTPE".charAt(exp - 1));
    }

    public static String formatCalendarIso(Calendar calendar) {
        return formatIsoDateTime(calendar.getTimeInMillis());
    }

    /**
     * Splits on single spaces and skips the empty pieces that repeated spaces leave. Only the
     * first char of each word is upper-cased; the rest keep their case.
     */
    public static String capitalizeWords(String str){
        String[] words =str.split(" ");
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < words.length; i++){
            String word = words[i];
            if(word.length()==0)
                continue;
            builder.append(word.substring(0,1).toUpperCase());
            builder.append(word.substring(1));
            if(i != words.length - 1)
                builder.append(" ");
        }
        return builder.toString();
    }

    /**
     * Returns 1 when d1 is later, 2 when d2 is later and 0 when equal. A date that fails to parse
     * counts as epoch 0 through toEpochMillis.
     */
    public static int compareDates(String d1, String d2) {
        long t1 = toEpochMillis(d1);
        long t2 = toEpochMillis(d2);

        if (t1 > t2) return 1;
        if (t2 > t1) return 2;

        // if it got here, then they must be the same
        return 0;
    }

    public static Calendar parseDate(String dateStr, String sourceTimezone) {
        // The third argument is passed as null; a null result from DateFormatter becomes a null
        // Calendar.
        ParsedDate parsedDate = DateFormatter.parseDateTime(dateStr, sourceTimezone, null);
        if (parsedDate != null) {
            return parsedDate.toCalendar();
        }

        return null;
    }

    /**
     * With no explicit format this falls back to parseDate. With a format, sourceTimezone is
     * ignored and the format's own zone applies. A ParseException is reported through Log2 and
     * yields null.
     */
    public static Calendar parseDateWithFormat(String dateStr, SimpleDateFormat sourceDateFormat, String sourceTimezone) {
        if (sourceDateFormat == null)
            return parseDate(dateStr, sourceTimezone);

        if (dateStr != null) {
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(sourceDateFormat.parse(dateStr));
            } catch (ParseException e) {
                Log2.reportException(e);
                return null;
            }

            return calendar;
        }

        return null;
    }

    public static long toEpochMillis(String dateStr) {
        // Always parses with "UTC" as the source zone. Unparseable input gives 0 rather than an
        // error.
        Calendar calendar = parseDate(dateStr, "UTC");
        if (calendar != null) return calendar.getTimeInMillis();
        else return 0;
    }

    public static long toEpochSeconds(String dateStr) {
        // Integer division truncates, so 1999 ms gives 1 s.
        return toEpochMillis(dateStr) / 1000;
    }

    public static String formatDayOfMonth(Calendar calendar, SimpleDateFormat df) {
        String dateString = df.format(calendar.getTime());

        // only the "MMM d" pattern gets an ordinal suffix
        SimpleDateFormat enFormat = new SimpleDateFormat("MMM d", Locale.getDefault());
        // SimpleDateFormat.equals compares the pattern and the format symbols, so df gets the
        // suffix only if it uses "MMM d" with default-locale symbols. For the 22nd of a month it
        // returns "... 22nd".
        if (df.equals(enFormat)) {
            dateString += ordinalSuffix(calendar.get(Calendar.DAY_OF_MONTH));
        }

        return dateString;
    }

    public static String formatDateWithFormat(String sourceDate, String sourceTimezone, SimpleDateFormat destDateFormat) {
        return formatDateWithFormats(sourceDate, sourceTimezone, null, destDateFormat);
    }

    /**
     * Returns null when sourceDate is null or cannot be parsed. Otherwise the date is formatted
     * with destDateFormat, and the ordinal-suffix rule applies.
     */
    public static String formatDateWithFormats(String sourceDate, String sourceTimezone, SimpleDateFormat sourceDateFormat, SimpleDateFormat destDateFormat) {
        if (sourceDate != null) {
            Calendar calendar = parseDateWithFormat(sourceDate, sourceDateFormat, sourceTimezone);
            if (calendar != null) {
                return formatDayOfMonth(calendar, destDateFormat);
            }
        }

        return null;
    }

    public static String getAppVersionLabel(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            ApplicationInfo ai = context.getApplicationInfo();
            int stringId = ai.labelRes;
            // With a label resource the result is "<label> <versionName>". When labelRes is 0,
            // only nonLocalizedLabel is returned, without a version. Any exception along the way
            // prints a stack trace and gives null.
            return stringId == 0 ? ai.nonLocalizedLabel.toString() : context.getString(stringId) + " " + versionName;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String joinWithHash(String first, String second) {
        return first + "#" + second;
    }

    public static String makeAliasClause(String table, String column) {
        // For example ("user", "id") gives "user.id AS 'user#id'".
        return table + "." + column + " AS '" + table + "#" + column + "'";
    }

    public static String getProjection(Class cls) {
        return buildProjection(cls, null);
    }

    /**
     * Every public field of cls carrying ProjectionColumn is read with get(null), so these fields
     * and TABLE_NAME must be static. Each field becomes one alias clause, and the clauses are
     * joined by ", ". Any reflection failure is reported through Log2 and returns null.
     */
    public static String buildProjection(Class cls, String tableName) {
        try {
            StringBuilder projectionBuilder = new StringBuilder();
            if (tableName == null)
                tableName = (String) cls.getField("TABLE_NAME").get(null);

            Field[] fields = cls.getFields();
            for (Field field : fields) {
                if (field.isAnnotationPresent(ProjectionColumn.class)) {
                    String originalColumn = tableName + "." + field.get(null);
                    String newColumn = tableName + "#" + field.get(null);
                    projectionBuilder.append(originalColumn);
                    projectionBuilder.append(" AS '");
                    projectionBuilder.append(newColumn);
                    projectionBuilder.append("', ");
                }
            }

            // remove the last ", " from string
            projectionBuilder.delete(projectionBuilder.length() - 2, projectionBuilder.length());
            return projectionBuilder.toString();
        } catch (Exception e) {
            Log2.reportException(e);
            return null;
        }
    }

    public static String ordinalSuffix(int n) {

        // A value outside 1..31 is passed to ErrorReporter.fail and then null is returned.
        if (n<1 || n>31) {
            ErrorReporter.fail("n needs to be a real day of the month");
            return null;
        }

        // teens are irregular!
        if (n>=11 && n <=13)
            return "th";

        // Works from the last digit, with 11 to 13 already handled above. So 21 gives "st", 22
        // gives "nd", 23 gives "rd" and 12 gives "th".
        switch (n%10) {
            case 1: return "st";
            case 2: return "nd";
            case 3: return "rd";
            default: return "th";
        }
    }

    public static String getProviderName(Context context, String providerName) {
        // A switch on a String calls hashCode, so providerName must not be null. Several keys
        // share one label, and unknown keys fall through to be returned as they are.
        switch (providerName) {
            case "youtube":
                return context.getString(R.string.providerYoutube);
            case "twitter":
                return context.getString(R.string.providerTwitter);
            case "deezer":
                return context.getString(R.string.providerDeezer);
            case "pandora":
                return context.getString(R.string.providerPandora);
            case "last.fm":
                return context.getString(R.string.providerLastFm);
            case "rsvp":
                return context.getString(R.string.providerRsvp);
            case "likes":
            case "likes-bulk-import":
                return context.getString(R.string.providerLikes);
            case "listens":
                return context.getString(R.string.providerListens);
            case "spotify":
                return context.getString(R.string.providerSpotify);
            case "rdio":
                return context.getString(R.string.providerRdio);
            case "itunes":
                return context.getString(R.string.providerItunes);
            case "instagram":
                return context.getString(R.string.providerInstagram);
            case "amazon_music":
                return context.getString(R.string.providerAmazonMusic);
            case "android":
                return context.getString(R.string.providerAndroid);
            case "google_play":
                return context.getString(R.string.providerGooglePlay);
            case "email_signup":
            case "buy_tickets":
            case "manual":
            case "request_city":
            case "action_link":
                return context.getString(R.string.providerManual);
        }

        return providerName;
    }

    public static boolean isNotBlocked(Context context, String email, boolean isEmailProvider, boolean showToast) {
        // For email providers an invalid address is rejected at once, with no toast.
        if (isEmailProvider && !isValidEmail(email))
            return false;

        List<String> blockedDomains = (List<String>) AppPreferences.peekInstance().getBannedEmailDomains();
        for (String domain : blockedDomains) {
            // Plain substring matching, so the banned domain may appear anywhere in the address.
            // The toast naming the domain appears only when showToast is set and context is
            // non-null.
            if (email.contains(domain)) {
                if (showToast && context != null)
                    Toast.makeText(context, context.getString(R.string.bannedEmailDomain, domain), Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    public static boolean isNotUsLocale() {
        // The country check ignores case; an empty country counts as not US.
        return !Locale.getDefault().getCountry().equalsIgnoreCase("US");
    }

    public static boolean isSamsungDefaultLauncher(Context context) {
        // Builds a MAIN/HOME intent so the package manager resolves the launcher activity.
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        final ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        if (resolveInfo == null || resolveInfo.activityInfo == null)
            return false;

        Log2.logTrace("Launcher Package Name", resolveInfo.activityInfo.packageName);

        // Compares the home activity that resolveActivity picks; no home activity gives false.
        return resolveInfo.activityInfo.packageName.equals("com.sec.android.app.launcher");
    }

    public static boolean isValidEmail(String emailAddress) {
        if (emailAddress == null || emailAddress.length() == 0)
            return false;

        // The local part allows letters, digits and ._%+-, then comes a domain, then a 2 to 20
        // letter top-level part. matches() requires the whole string to fit.
        String emailPattern = "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,20}$";
        return emailAddress.matches(emailPattern);
    }

    public static int kilometersToMiles(int km) {
        // Truncates toward zero, so 10 km gives 6.21 and then 6.
        return (int) (km / 1.609344);
    }

    public static int milesToKilometers(int miles) {
        // Also truncates, so 10 miles gives 16.09 and then 16.
        return (int) (miles * 1.609344);
    }

    public static double milesToMeters(double miles) {
        return miles * 1.609344 * 1000.0;
    }

    /**
     * A null list gives "". Elements are appended through their string form, so a null element
     * shows as "null".
     */
    public static String joinList(List list) {
        StringBuilder stringBuilder = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0)
                    stringBuilder.append(", ");
                stringBuilder.append(list.get(i));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * parts and every element must be non-null, since toString is called on each one.
     */
    public static String joinArray(Object[] parts) {
        String s = "";
        for (int i = 0; i < parts.length; i++) {
            if (i > 0)
                s += ", ";
            s += parts[i].toString();
        }
        return s;
    }
}
