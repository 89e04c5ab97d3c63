/*
 * Stateless helpers for feed screens. They build a static map image URL, parse timestamps into a
 * Calendar or epoch millis, render ratings as symbols, map notification type strings to codes from
 * two tables, and test for blank text. parseTimeMillis builds on parseDate, and
 * notificationCodeForType uses notificationCodeFor when the code version is 1. Unknown types and
 * unparseable dates are reported through Log2 instead of being thrown.
 */
package unnamed;

import android.content.Context;

import com.elvavik.R;

import com.elvavik.library.core.model.feed.FeedItemInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public abstract class FeedUtils {
   /**
    * This tag goes to Log2.logTrace. It is public and non-final, so any code can reassign it.
    */
   public static String TAG = "un4";

   public static String buildStaticMapUrl(double latitude, double longitude, int width, int height) {
      // Values are inserted with %s, so doubles print in Double.toString form: for example, 59.9
      // and 10.75 give center=59.9,10.75. The zoom stays at 9.
      return String.format("https://maps.google.com/maps/api/staticmap?center=%s,%s&zoom=9&size=%sx%s&sensor=false&key=%s", latitude, longitude, width, height, MapsConfig.apiKey);
   }

   /**
    * Returns null for null input or when neither pattern parses. Otherwise the result is a
    * default-zone Calendar set to the parsed instant.
    */
   public static Calendar parseDate(String value) {
      if (value == null) {
         return null;
      } else {
         Calendar calendar = Calendar.getInstance();

         try {
            // The first attempt expects a numeric zone offset after the seconds. A new formatter
            // is built on every call, so no SimpleDateFormat instance is shared.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ", Locale.getDefault()).parse(value));
            return calendar;
         } catch (ParseException e) {
            // Fall back to a timestamp without a zone
            try {
               // Text without a zone is read in the default time zone.
               calendar.setTime(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(value));
               return calendar;
            } catch (ParseException fallbackError) {
               // Only the first parse error is reported, then the method returns null.
               Log2.reportException(e);
               return null;
            }
         }
      }
   }

   public static long parseTimeMillis(String value) {
      Calendar calendar = parseDate(value);
      // 0 covers both null and unparseable input, so it cannot be told apart from the epoch
      // itself.
      return calendar != null ? calendar.getTimeInMillis() : 0L;
   }

   public static String buildRatingStars(Context context, double rating) {
      String fullSymbol = context.getString(R.string.fullRatingSymbol);
      String halfSymbol = context.getString(R.string.halfRatingSymbol);
      StringBuilder builder = new StringBuilder();

      int i;
      // Appends one full symbol per whole unit: for example, 3.5 gives three full symbols. The
      // rating is logged on each pass.
      for(i = 1; (double)i <= Math.floor(rating); ++i) {
         Log2.logTrace(TAG, String.valueOf(rating));
         builder.append(fullSymbol);
      }

      // Any non-zero fraction adds a half symbol, so 3.2 also ends with a half symbol. A rating of
      // 0 gives an empty string.
      if (rating % 1.0 != 0.0) {
         builder.append(halfSymbol);
      }

      return builder.toString();
   }

   public static String buildRatingStarsForItem(Context context, FeedItemInterface item) {
      // The rating is read through getObject().getPost(), so a null at any step throws
      // NullPointerException.
      return buildRatingStars(context, item.getObject().getPost().getRating());
   }

   /**
    * Looks up the version-1 code table. An unknown type is reported and gives -1, and a null type
    * throws NullPointerException from the String switch.
    */
   public static int notificationCodeFor(String type) {
      switch(type) {
         case "artist_post":
            return 121;
         case "message_rsvps":
            return 119;
         case "invite":
            return 124;
         case "listen":
            return 112;
         case "artist_tracking":
            return 101;
         case "ask_rate":
            return 125;
         case "promote":
            return 120;
         case "like":
            return 104;
         case "rate":
            return 116;
         case "rsvp":
            return 102;
         case "user_post":
            return 118;
         case "post_trailer":
            return 123;
         case "event_announcement":
            return 103;
         case "request":
            return 113;
         case "watch_trailer":
            return 122;
         case "user_tracking":
            return 100;
         default:
            Log2.reportException(new Exception("did not recognize: " + type));
            return -1;
      }
   }

   /**
    * Uses notificationCodeFor when codeVersion is 1, and the second table for any other value: for
    * example, "like" gives 104 under version 1 and 204 otherwise.
    */
   public static int notificationCodeForType(String type, int codeVersion) {
      byte index = -1;
      if (codeVersion == 1) {
         return notificationCodeFor(type);
      } else {
         // Maps the type to a position first, then the position to a code. "commented" appears
         // only in this table, so under version 1 it is reported and gives -1.
         switch(type) {
            case "artist_post":
               index = 0;
               break;
            case "commented":
               index = 1;
               break;
            case "message_rsvps":
               index = 2;
               break;
            case "invite":
               index = 3;
               break;
            case "listen":
               index = 4;
               break;
            case "artist_tracking":
               index = 5;
               break;
            case "ask_rate":
               index = 6;
               break;
            case "promote":
               index = 7;
               break;
            case "like":
               index = 8;
               break;
            case "rate":
               index = 9;
               break;
            case "rsvp":
               index = 10;
               break;
            case "user_post":
               index = 11;
               break;
            case "post_trailer":
               index = 12;
               break;
            case "event_announcement":
               index = 13;
               break;
            case "request":
               index = 14;
               break;
            case "watch_trailer":
               index = 15;
               break;
            case "user_tracking":
               index = 16;
               break;
            default:
               index = -1;
               break;
         }

         switch(index) {
            case 0:
               return 221;
            case 1:
               return 227;
            case 2:
               return 219;
            case 3:
               return 226;
            case 4:
               return 212;
            case 5:
               return 201;
            case 6:
               return 228;
            case 7:
               return 220;
            case 8:
               return 204;
            case 9:
               return 216;
            case 10:
               return 202;
            case 11:
               return 218;
            case 12:
               return 223;
            case 13:
               return 203;
            case 14:
               return 213;
            case 15:
               return 222;
            case 16:
               return 200;
            default:
               Log2.reportException(new Exception("did not recognize: " + type));
               return -1;
         }
      }
   }

   /**
    * Returns false for null, empty or whitespace-only text, because trim removes leading and
    * trailing characters up to the space character.
    */
   public static boolean isNotBlank(String value) {
      boolean notBlank;
      if (value != null && value.trim().length() > 0) {
         notBlank = true;
      } else {
         notBlank = false;
      }

      return notBlank;
   }
}
