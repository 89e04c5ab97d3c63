/*
 * Builds a hotel-search link for an event that always carries an affiliate id. It adds a campaign
 * when the event has a venue, and adds the address and stay dates only when that venue also has a
 * location.
 */
package unnamed;

import com.elvavik.library.core.model.Event;
import com.elvavik.library.core.model.venue.Venue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class StayLinkBuilder {
    public static final StayLinkBuilder INSTANCE = new StayLinkBuilder();

    /**
     * When the venue has a location, the start time must be non-null, since it is unboxed with
     * longValue.
     */
    public final String buildStayUrl( Event event) {

        final Map querykeysMap  = kotlin.collections.MapsKt.mutableMapOf(kotlin.TuplesKt.to("aid", "YOUR_AFFILIATE_ID"));
        final Venue venue          = event.getVenue();

        if (venue != null) {

            // campaign is added for any venue, even one without a location.
            querykeysMap.put("campaign", "event_page_android");

            String addressString = venue.getLocation();

            if (addressString != null) {

                querykeysMap.put("address", addressString);

                // Dates are formatted in Locale.US but in the device's default time zone, so near
                // midnight a date may differ from the one at the venue.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
                String           checkin   = formatter.format(new Date(event.getStartsAtMillis().longValue()));

                querykeysMap.put("checkin",  checkin);

                Number endsAtMillis = event.getEndsAtMillis();

                long eventStartOrEndLong;

                // Check out the day after the event ends, or after it starts if no end is known
                if ((endsAtMillis != null) && (endsAtMillis.longValue() > 0L)) {
                    eventStartOrEndLong = endsAtMillis.longValue();
                } else {
                    eventStartOrEndLong = event.getStartsAtMillis().longValue();
                }

                Calendar calendar  = Calendar.getInstance();
                Date     eventDate = new Date(eventStartOrEndLong);

                calendar.setTime(eventDate);
                // Calendar.add rolls over month and year boundaries.
                calendar.add(Calendar.DATE, 1);

                String checkout = formatter.format(calendar.getTime());

                querykeysMap.put("checkout", checkout);
            }
        }

        String query = QueryBuilder.toQueryString(querykeysMap);

        return "https://www.stay22.com/allez/hotelscom" + "?" + query;
    }
}
