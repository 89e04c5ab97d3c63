package com.elvavik.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.elvavik.R;
import com.elvavik.constant.Constants;
import com.elvavik.object.ActivityFeedItem;
import com.elvavik.receiver.WidgetReceiver;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.apache.commons.io.IOUtils;

/**
 * Static helpers for API datetimes, unit conversion, reflection, bitmaps, toolbar views and
 * intents. The class holds no state.
 */
public class HelpBot {
    /**
     * Prints input objects as comma separated list of their toString()'s.
     *
     * @return String comma separated strings.
     */
    public static String printCommaSeparatedArray(Object[] array) {
        String outString = "";

        // An empty array gives an empty string. A null element throws NullPointerException from
        // toString().
        for (int i = 0; i < array.length; i++) {
            if (i > 0) outString += ", ";
            outString += array[i].toString();
        }

        return outString;
    }

    /**
     * Prints the list items as a comma separated string.
     */
    public static String printArrayListAsString(ArrayList arrayList) {
        StringBuilder returnString = new StringBuilder();

        // StringBuilder.append(Object) writes a null element as the text "null" rather than
        // throwing.
        for (int i = 0; i < arrayList.size(); i++) {
            if (i > 0) returnString.append(", ");
            returnString.append(arrayList.get(i));
        }

        return returnString.toString();
    }

    /**
     * Formats datetime from API into desired format. If format is set as DATE_FORMAT_MONTH_ABV_WITH_DAY,
     * will append the word "st", "nd", "rd", or "th" to the end of the date.
     */
    public static String formatDatetime(String originalDatetime, SimpleDateFormat desiredDateFormat) {
        String newDateString = null;

        // A null input returns null. Otherwise the string must parse with one of the two API
        // formats, or calendar is null here.
        if (originalDatetime != null) {
            Calendar calendar = convertDatetimeToCalendar(originalDatetime);
            newDateString = desiredDateFormat.format(calendar.getTime());

            // This is a reference comparison: the suffix is added only when the shared Constants
            // instance itself is passed, not an equal formatter.
            if (desiredDateFormat == Constants.DATE_FORMAT_MONTH_ABV_WITH_DAY) {
                // Append "st", "nd", "rd", or "th"
                newDateString += getDayOfMonthSuffix(calendar.get(Calendar.DAY_OF_MONTH));
            }
        }

        return newDateString;
    }

    /**
     * Converts a datetime string from API to Calendar object.
     */
    public static Calendar convertDatetimeToCalendar(String originalDatetime) {
        Calendar calendar = null;

        if (originalDatetime != null) {
            calendar = Calendar.getInstance();
            // Tries the format with a timezone first, then the plain API format. Only when both
            // fail does this return null.
            try {
                calendar.setTime(Constants.DATE_FORMAT_ELVAVIK_API_WITH_TIMEZONE.parse(originalDatetime));
            } catch (ParseException e) {
                try {
                    calendar.setTime(Constants.DATE_FORMAT_ELVAVIK_API.parse(originalDatetime));
                } catch (ParseException e1) {
                    // This logs the exception from the first parse attempt.
                    Print.exception(e);
                    calendar = null;
                }
            }
        }

        return calendar;
    }

    /**
     * Gets the proper suffix to append to date. (1st, 2nd, ... 31st)
     * Returns "st", "nd", "rd", or "th" depending on the day number.
     */
    public static String getDayOfMonthSuffix(int n) {
        // Only 1 to 31 is accepted. Whether the day exists in a given month is not checked.
        if (n < 1 || n > 31) throw new IllegalArgumentException("n needs to be a real day of the month");
        // Days 11, 12 and 13 end in 1 to 3 but take "th", so they are checked before the
        // last-digit switch. For example, 21 gives "st", 12 gives "th" and 23 gives "rd".
        if (n >= 11 && n <= 13) {
            return "th";
        }
        switch (n % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /**
     * Converts a datetime string from the API to # of milliseconds.
     */
    public static long convertDatetimeToMillis(String originalDatetime) {
        Calendar calendar = convertDatetimeToCalendar(originalDatetime);

        // A null or unparseable datetime yields 0, the epoch, so it orders before any real date.
        if (calendar != null) {
            return calendar.getTimeInMillis();
        } else {
            return 0;
        }
    }

    /**
     * Converts the timestamp in # of milliseconds to the API datetime format.
     */
    public static String timestampToDatetime(long timestamp) {
        Date date = new Date(timestamp);
        return Constants.DATE_FORMAT_ELVAVIK_API.format(date);
    }

    /**
     * Converts the timestamp in # of milliseconds to the API datetime format with timezone.
     */
    public static String timestampToDatetimeWithTimezone(long timestamp) {
        Date date = new Date(timestamp);
        return Constants.DATE_FORMAT_ELVAVIK_API_WITH_TIMEZONE.format(date);
    }

    /**
     * Converts a timestamp to the calendar day format.
     */
    public static String timestampToDatetimeCalendarDay(long timestamp) {
        Date date = new Date(timestamp);
        return Constants.DATE_FORMAT_CALENDAR_DAY.format(date);
    }

    /**
     * Checks if two API string datetimes are for the same day.
     */
    public static boolean isSameDay(String ISO8601DatetimeOne, String ISO8601DatetimeTwo) {
        // Both calendars use the device's default time zone. Only the plain API format is accepted
        // here, and a parse failure becomes an IllegalArgumentException.
        Calendar calOne = Calendar.getInstance();
        Calendar calTwo = Calendar.getInstance();

        try {
            calOne.setTime(Constants.DATE_FORMAT_ELVAVIK_API.parse(ISO8601DatetimeOne));
            calTwo.setTime(Constants.DATE_FORMAT_ELVAVIK_API.parse(ISO8601DatetimeTwo));
            return calOne.get(Calendar.YEAR) == calTwo.get(Calendar.YEAR) &&
                    calOne.get(Calendar.DAY_OF_YEAR) == calTwo.get(Calendar.DAY_OF_YEAR);
        } catch (ParseException e) {
            Print.exception(e);
            throw new IllegalArgumentException("parser didn't work");
        }
    }

    /**
     * Compares two datetimes and returns:
     * <ul>
     * <li>0 if equal,
     * <li>1 if the 1st is after 2nd, and
     * <li>2 if the 2nd is after 1st.
     * </ul>
     */
    public static int compareDatetimes(String datetime1, String datetime2) {
        // Convert datetimes to milliseconds since epoch for easy comparison
        long timeInMillis1 = convertDatetimeToMillis(datetime1);
        long timeInMillis2 = convertDatetimeToMillis(datetime2);

        // The return values are 1, 2 and 0, not the negative/positive convention of Comparator.
        // Two unparseable strings both become 0 and compare as equal.
        if (timeInMillis1 > timeInMillis2) {
            return 1;
        } else if (timeInMillis2 > timeInMillis1) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Checks whether the datetime string has passed by checking it against System.currentTimeMillis().
     */
    public static boolean checkIfDatetimeHasPassed(String datetime) {
        long datetimeInMillis = convertDatetimeToMillis(datetime);
        // An unparseable or null datetime becomes 0, so it counts as passed.
        return datetimeInMillis < System.currentTimeMillis();
    }

    /**
     * Checks if an app is installed on the device.
     */
    public static boolean isAppInstalled(Context context, String uri) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed = false;
        // The argument is used as a package name. Any exception from the lookup means not
        // installed.
        try {
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (Exception e) {
        }

        Print.log("Is installed?", uri, installed);
        return installed;
    }

    public static boolean isValidEmail(String email) {

        boolean isValid = false;

        // Null and empty input return false before the regex runs.
        if (email == null || email.length() == 0) return isValid;

        String expression = "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,6}$";

        if (email.matches(expression)) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Searches for the Field in the Class with a specific serialized name.
     * @param theClass - the Class object to search
     * @param serializedName - the name to search for
     * @param getFieldFromSuper - whether or not the found Field must come from the super of the Class
     * @return - the field to search for or null if it can't be found
     */
    public static Field getFieldFromSerializedName(Class<?> theClass, String serializedName, boolean getFieldFromSuper) {
        Field[] fields;
        // Only one level is searched: the class itself or its direct superclass, never both.
        // getFieldFromSuper therefore requires theClass to have a superclass.
        if (getFieldFromSuper)
            fields = theClass.getSuperclass().getDeclaredFields();
        else
            fields = theClass.getDeclaredFields();
        for (Field f : fields) {
            // setAccessible runs on every field scanned, so a returned private field can be read
            // directly.
            f.setAccessible(true);
            SerializedName serializedNameAnnotation = f.getAnnotation(SerializedName.class);
            if (serializedNameAnnotation != null && serializedNameAnnotation.value().equals(serializedName))
                return f;
        }
        return null;
    }

    /**
     * Decides if the user's locale uses the metric system. Only the US is treated as non-metric.
     */
    public static boolean isMetric() {
        // Only the default locale's country is checked, so an empty country code counts as metric.
        return !Locale.getDefault().getCountry().equalsIgnoreCase("US");
    }

    /**
     * Converts miles to kilometers.
     */
    public static int milesToKilometers(int miles) {
        final double KILOMETERS_PER_MILE = 1.609344;
        // The result is truncated toward zero: 10 miles is 16.09 km, which becomes 16.
        return (int) (miles * KILOMETERS_PER_MILE);
    }

    /**
     * Converts kilometers to miles.
     */
    public static int kilometersToMiles(int kilometers) {
        final double KILOMETERS_PER_MILE = 1.609344;
        // The result is truncated toward zero: 10 km is 6.21 miles, which becomes 6.
        return (int) (kilometers / KILOMETERS_PER_MILE);
    }

    /**
     * Converts meters to miles.
     */
    public static double metersToMiles(float meters) {
        final double KILOMETERS_PER_MILE = 1.609344;
        // The result is not truncated: 1609.344 m gives 1.0 mile.
        return (meters / 1000) / KILOMETERS_PER_MILE;
    }

    /**
     * Retrieves comma separated list of columns that must be selected in query() method of
     * Content Provider.
     * <p>Each column is aliased as the table name, a '#' and the column name, so joined tables
     * with the same column names can be told apart.</p>
     * <p>NOTE: The table class must have a public field called TABLE_NAME.
     */
    public static String getColumnsForQuery(Class<?> tableClass) {
        return getColumnsForQuery(tableClass, null);
    }

    /**
     * Same as above, but uses the given alias instead of the table name. For example,
     * <p>this will generate one long string:</p>
     * {@code getColumnsForQuery(Artists.class, "a"); }<br>
     * {@code returns: a.name AS 'a#name', a.id AS 'a#id', ...
     */
    public static String getColumnsForQuery(Class<?> tableClass, String coalescedTablenames) {
        String columns = null;

        try {
            StringBuilder columnsBuilder = new StringBuilder();
            String tableName;
            if (coalescedTablenames != null) {
                tableName = coalescedTablenames;
            } else {
                // TABLE_NAME is read as a static field, hence get(null).
                tableName = (String) tableClass.getField("TABLE_NAME").get(null);
            }

            // getFields() includes inherited public fields, in no guaranteed order. Every public
            // field except TABLE_NAME and names starting with CONTENT must be a static column
            // name.
            for (Field f : tableClass.getFields()) {
                String fieldName = f.getName();
                if (fieldName.equals("TABLE_NAME") || fieldName.startsWith("CONTENT")) {
                    continue;
                }
                // For example, table "artists" and column "name" give artists.name AS
                // 'artists#name'.
                String columnName = tableName + "." + f.get(null);
                String columnAlias = tableName + "#" + f.get(null);
                columnsBuilder.append(columnName).append(" AS '").append(columnAlias).append("', ");
            }

            // This drops the trailing ", ". With no column fields the delete throws, and the catch
            // below returns null.
            columnsBuilder.delete(columnsBuilder.length() - 2, columnsBuilder.length());

            columns = columnsBuilder.toString();

        } catch (Exception e) {
            Print.exception(e);
        }

        return columns;
    }

    /**
     * Resizes bitmap and centers the top part of image at the top of the view, unlike centerInside which
     * centers from middle of image.
     */
    public static Bitmap resizeBitmapCenterTop(Bitmap bitmap, int newWidth, int newHeight) {
        // Get new height and width
        final float bitmapWidth = bitmap.getWidth();
        final float bitmapHeight = bitmap.getHeight();
        final float widthRatio = newWidth / bitmapWidth;
        final float heightRatio = newHeight / bitmapHeight;
        // The larger ratio is used so the target is fully covered and the overflow is cropped. For
        // example, 200x400 into 100x100 gives ratios 0.5 and 0.25; at scale 0.5 the image is
        // 100x200 and the bottom 100 pixels are cut.
        float scale = Math.max(widthRatio, heightRatio);

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        // Re-center image if ratios are not equal.
        if (widthRatio < heightRatio) {
            float dx = ((bitmapWidth * scale) - newWidth) / 2;
            matrix.postTranslate(-dx, 0);
        }

        Bitmap centerCroppedBitmap;
        try {
            // A bitmap with no config is drawn into ARGB_8888. Any exception while creating or
            // drawing returns null.
            centerCroppedBitmap = Bitmap.createBitmap(newWidth, newHeight, bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(centerCroppedBitmap);
            canvas.drawBitmap(bitmap, matrix, new Paint());
        } catch (Exception e) {
            centerCroppedBitmap = null;
        }

        return centerCroppedBitmap;
    }

    /**
     * Gets nice location from a geocoded address in the form:
     * <pre>
     * Calgary, AB
     * </pre>
     */
    public static String getFormattedLocationFromAddress(Address address) {
        String location = null;

        // Returns null when the address is null or has neither a country code nor a locality. US
        // and CA addresses use the admin area; other countries use the country code. A null
        // locality is formatted as the text "null".
        if (address != null && (address.getCountryCode() != null || address.getLocality() != null)) {
            if (address.getCountryCode() != null) {
                boolean includeAdmin = address.getCountryCode().equals("US") || address.getCountryCode().equals("CA");
                location = String.format("%s, %s", address.getLocality(), includeAdmin ? address.getAdminArea() : address.getCountryCode());
            } else {
                location = address.getLocality();
            }
        }

        return location;
    }

    /**
     * Generates a tracking source name from the tracking source code passed in.
     * Returns null for unknown codes.
     */
    public static String getSourceNameFromCode(Context context, String sourceCode) {
        String sourceName;

        // The string switch is case-sensitive, and a null code throws NullPointerException.
        // Several codes share one display name.
        switch (sourceCode) {
            case "pandora":
                sourceName = context.getString(R.string.tracking_source_pandora);
                break;
            case "spotify":
                sourceName = context.getString(R.string.tracking_source_spotify);
                break;
            case "rdio":
                sourceName = context.getString(R.string.tracking_source_rdio);
                break;
            case "itunes":
                sourceName = context.getString(R.string.tracking_source_itunes);
                break;
            case "last.fm":
                sourceName = context.getString(R.string.tracking_source_last_fm);
                break;
            case "deezer":
                sourceName = context.getString(R.string.deezer);
                break;
            case "likes":
            case "likes-bulk-import":
                sourceName = context.getString(R.string.tracking_source_facebook_likes);
                break;
            case "rsvp":
                sourceName = context.getString(R.string.tracking_source_rsvp);
                break;
            case "listens":
                sourceName = context.getString(R.string.tracking_source_listens);
                break;
            case "email_signup":
            case "action_link":
            case "manual":
            case "buy_tickets":
                sourceName = context.getString(R.string.tracking_source_elvavik);
                break;
            case "google_play":
                sourceName = context.getString(R.string.tracking_source_google_play);
                break;
            case "android":
                sourceName = context.getString(R.string.tracking_source_android);
                break;
            default:
                sourceName = null;
        }

        return sourceName;
    }

    /**
     * Converts a content or file scheme uri into a file object. If content scheme is passed in,
     * will store it into a temp folder.
     */
    public static File getFileFromUri(Context context, Uri originalFileUri) throws IOException {
        File file = null;

        // Scheme matching is case-sensitive. Content-uri errors are logged and give null rather
        // than an exception.
        if (originalFileUri.getScheme().equals("file")) {
            file = new File(originalFileUri.getPath());
        } else if (originalFileUri.getScheme().equals("content")) {
            try {
                InputStream fileIO = context.getContentResolver().openInputStream(originalFileUri);
                MimeTypeMap mrMime = MimeTypeMap.getSingleton();
                String fileExtension = mrMime.getExtensionFromMimeType(context.getContentResolver().getType(originalFileUri));
                file = getTempFileFromIO(context, fileIO, fileExtension);
            } catch (Exception e) {
                Print.exception(e);
            }
        } else {
            throw new IllegalArgumentException("uri is neither content or file scheme");
        }

        return file;
    }

    /**
     * Creates a temp file with random name and the given file extension, and copies the data,
     * from the InputStream into the temp file.
     * NOTE: Also closes the InputStream.
     */
    public static File getTempFileFromIO(Context context, InputStream inputStream, String fileExtension) throws IOException {
        File tempFileDir = new File(context.getFilesDir(), "temp");
        // When the folder already exists, mkdir returns false, and that result is ignored.
        tempFileDir.mkdir();

        // The UUID prefix keeps names distinct across calls. createTempFile adds its own random
        // part as well.
        File tempFile = File.createTempFile(UUID.randomUUID().toString(), "." + fileExtension, tempFileDir);

        FileOutputStream fos = new FileOutputStream(tempFile);
        IOUtils.copy(inputStream, fos);
        // The caller's stream is owned and closed here after copying.
        inputStream.close();
        fos.close();

        return tempFile;
    }

    /**
     * Generates a # of star characters based on the rating of a review.
     */
    public static String getStars(Context context, ActivityFeedItem activityFeedItem) {
        String fullStar = context.getString(R.string.star_icon);
        String halfStar = context.getString(R.string.half_character);

        StringBuilder stringBuilder = new StringBuilder();
        // Each whole unit of rating adds a full star, and any fraction adds one half star. So 3.5
        // gives three full stars and a half, and 3.2 also gets a half.
        for (int i = 1; i <= activityFeedItem.getObject().getPost().getRating(); i++) {
            stringBuilder.append(fullStar);
        }

        if (activityFeedItem.getObject().getPost().getRating() % 1 != 0) {
            stringBuilder.append(halfStar);
        }

        return stringBuilder.toString();
    }

    /**
     * Translates a string verb into an integer activity type. Returns -1 for unknown verbs.
     */
    public static int getTypeFromVerb(ActivityFeedItem activityFeedItem) {
        int type = -1;

        // Type codes are not contiguous. Unknown verbs are logged and give -1, and a null verb
        // throws from the string switch.
        switch (activityFeedItem.getVerb()) {
            case "user_tracking":
                type = 100;
                break;
            case "artist_tracking":
                type = 101;
                break;
            case "rsvp":
                type = 102;
                break;
            case "like":
                type = 104;
                break;
            case "listen":
                type = 112;
                break;
            case "request":
                type = 113;
                break;
            case "rate":
                type = 116;
                break;
            case "user_post":
                type = 118;
                break;
            case "event_announcement":
                type = 103;
                break;
            case "message_rsvps":
                type = 119;
                break;
            case "promote":
                type = 120;
                break;
            case "artist_post":
                type = 121;
                break;
            case "watch_trailer":
                type = 122;
                break;
            case "post_trailer":
                type = 123;
                break;
            default:
                Print.exception(new Exception("did not recognize: " + activityFeedItem.getVerb()));
                break;
        }

        return type;
    }

    public static boolean isServiceRunning(Activity activity, String serviceClass) {
        ActivityManager manager = (ActivityManager) (activity).getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Compares fully qualified class names, so serviceClass must be in that form.
            if (serviceClass.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the navigation icon view on the Toolbar by its content description. The Toolbar does not
     * provide a method to directly access this view.
     */
    public static View getToolbarNavigationIcon(Toolbar toolbar) {
        //check if contentDescription previously was set
        boolean hadContentDescription = TextUtils.isEmpty(toolbar.getNavigationContentDescription());
        // Despite its name, hadContentDescription is true when no description was set. In that
        // case a temporary one is used for the search.
        String contentDescription = !hadContentDescription ? (String) toolbar.getNavigationContentDescription() : "navigationIcon";
        toolbar.setNavigationContentDescription(contentDescription);
        final ArrayList<View> potentialViews = new ArrayList<View>();
        //find the view based on it's content description, set programmatically or with android:contentDescription
        toolbar.findViewsWithText(potentialViews, contentDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View navIcon = null;
        if (potentialViews.size() > 0) {
            // Only the first matching view is returned. Null means no view carried the
            // description.
            navIcon = potentialViews.get(0);
        }
        //Clear content description if not previously present
        if (hadContentDescription)
            toolbar.setNavigationContentDescription(null);
        return navIcon;
    }

    /**
     * Finds the overflow icon view on the Toolbar by its content description.
     */
    public static View getToolbarOverflowIcon(Toolbar toolbar) {
        String description = toolbar.getContext().getString(R.string.accessibility_overflow);
        final ArrayList<View> potentialViews = new ArrayList<>();
        // This relies on the overflow button's content description equaling this string resource.
        toolbar.findViewsWithText(potentialViews, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View navIcon = null;
        if (potentialViews.size() > 0) {
            navIcon = potentialViews.get(0);
        }
        return navIcon;
    }

    /**
     * Disables the widget when the launcher is TouchWiz, enables it otherwise.
     */
    public static void disableWidgetForSamsungDevices(AppCompatActivity activity) {
        // Any launcher other than TouchWiz enables the widget, so a launcher change is reflected
        // on the next call.
        if (isUsingTouchWizLauncher(activity)) {
            setWidgetAvailable(activity, false);
        } else {
            setWidgetAvailable(activity, true);
        }
    }

    public static boolean isUsingTouchWizLauncher(AppCompatActivity activity) {
        boolean touchwiz = false;

        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        final ResolveInfo res = activity.getPackageManager().resolveActivity(intent, 0);

        if (res.activityInfo != null) {
            Print.log("Launcher Package Name", res.activityInfo.packageName);
            // Compares the default home app's package with the TouchWiz launcher package.
            touchwiz = res.activityInfo.packageName.equals("com.sec.android.app.launcher");
        }

        return touchwiz;
    }

    /**
     * Sets the widget to be available or unavailable.
     */
    public static void setWidgetAvailable(AppCompatActivity activity, boolean isAvailable) {
        // DONT_KILL_APP keeps the app's process running while the receiver's state changes.
        activity.getPackageManager().setComponentEnabledSetting(
                new ComponentName(activity, WidgetReceiver.class), isAvailable ?
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Gets string for each of the values in a bundle.
     */
    public static String intentToString(Intent intent) {
        Bundle bundle = intent.getExtras();
        StringBuilder stringBuilder = new StringBuilder();

        // Without extras the result is empty, even if an action is set. Null-valued extras are
        // skipped.
        if (bundle != null) {
            if (intent.getAction() != null) {
                stringBuilder.append(intent.getAction()).append("\n");
            }

            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value != null) {
                    stringBuilder.append(String.format("%s %s (%s)", key, value.toString(), value.getClass().getName())).append("\n");
                }
            }
        }

        return stringBuilder.toString();
    }
}
