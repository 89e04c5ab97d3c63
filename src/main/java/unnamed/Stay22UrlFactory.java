/*
 * Builds Stay22 map embed URIs for events and festivals, each as a pair of a compact widget URI
 * and a full booking URI. eventBuilder and festivalBuilder set the common https scheme, path,
 * campaign, start time, styling and location parameters. The four public URL methods then add a
 * host plus either a fixed 390x600 size with hidden controls, or visible controls. The static
 * singleton instance is there only to call those two builder methods. Query parameters appear in
 * call order, since Uri.Builder appends them as given.
 */
package unnamed;

import android.net.Uri;

import com.elvavik.library.core.model.Event;
import com.elvavik.library.core.model.FestivalStub;
import com.elvavik.library.core.model.venue.Venue;

public final class Stay22UrlFactory {
    public static final Stay22UrlFactory instance = new Stay22UrlFactory();

    /**
     * The widget URI goes first in the pair and the booking URI second, and each call builds both
     * from scratch.
     */
    public static final UrlPair eventLinks(Event event) {
        return new UrlPair(eventWidgetUrl(event), eventBookingUrl(event));
    }

    public static final UrlPair festivalLinks(FestivalStub festival) {
        return new UrlPair(festivalWidgetUrl(festival), festivalBookingUrl(festival));
    }

    public static final Uri eventWidgetUrl(Event event) {
        // The host is set after the base builder's scheme and path, which Uri.Builder allows; the
        // widget variant fixes the frame size and hides every control panel.
        Uri build = instance.eventBuilder(event)
                .authority("static.stay22.com")
                .appendQueryParameter("height", "390")
                .appendQueryParameter("width", "600")
                .appendQueryParameter("hidecheckinout", "true")
                .appendQueryParameter("hidefilters", "true")
                .appendQueryParameter("hideguestpicker", "true")
                .appendQueryParameter("hidemappanels", "true")
                .appendQueryParameter("hidecurrency", "true")
                .appendQueryParameter("hidelanguage", "true")
                .appendQueryParameter("hidesettings", "true")
                .build();
        return build;
    }

    public static final Uri eventBookingUrl(Event event) {
        // The booking variant uses the main host, sends no size or currency, language and settings
        // flags, and explicitly shows check-in, filters, the guest picker and map panels.
        Uri build = instance.eventBuilder(event)
                .authority("www.stay22.com")
                .appendQueryParameter("hidecheckinout", "false")
                .appendQueryParameter("hidefilters", "false")
                .appendQueryParameter("hideguestpicker", "false")
                .appendQueryParameter("hidemappanels", "false")
                .build();
        return build;
    }

    public static final Uri festivalWidgetUrl(FestivalStub festival) {
        // Uses the same widget parameters as eventWidgetUrl, on top of the festival base.
        Uri build = instance.festivalBuilder(festival)
                .authority("static.stay22.com")
                .appendQueryParameter("height", "390")
                .appendQueryParameter("width", "600")
                .appendQueryParameter("hidecheckinout", "true")
                .appendQueryParameter("hidefilters", "true")
                .appendQueryParameter("hideguestpicker", "true")
                .appendQueryParameter("hidemappanels", "true")
                .appendQueryParameter("hidecurrency", "true")
                .appendQueryParameter("hidelanguage", "true")
                .appendQueryParameter("hidesettings", "true")
                .build();
        return build;
    }
    public static final Uri festivalBookingUrl(FestivalStub festival) {
        // Uses the same booking parameters as eventBookingUrl, on top of the festival base.
        Uri build = instance.festivalBuilder(festival)
                .authority("www.stay22.com")
                .appendQueryParameter("hidecheckinout", "false")
                .appendQueryParameter("hidefilters", "false")
                .appendQueryParameter("hideguestpicker", "false")
                .appendQueryParameter("hidemappanels", "false")
                .build();
        return build;
    }

    public final Uri.Builder eventBuilder(Event event) {
        // The venue is read once and may be null; that case passes null as the venue name and
        // leads to an empty address.
        Venue venue = event.getVenue();
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        builder.appendPath("embed");
        builder.appendPath("gm");
        builder.appendQueryParameter("aid", "YOUR_STAY22_AFFILIATE_ID");
        builder.appendQueryParameter("campaign", "event_page_android");
        builder.appendQueryParameter("disableautohover", "true");
        // The start time is converted by AppUtils.toEpochSeconds and written as a decimal string.
        builder.appendQueryParameter("eventstart", String.valueOf(AppUtils.toEpochSeconds(event.getStartsAt())));
        builder.appendQueryParameter("freezeviewport", "true");
        builder.appendQueryParameter("hidefooter", "true");
        builder.appendQueryParameter("hidemapattribution", "true");
        builder.appendQueryParameter("maincolor", "00b4b3");
        // The image id is inserted into the thumbnail template; String.format writes a null id as
        // the text null.
        builder.appendQueryParameter("markerimage", String.format("https://photos.concertapp.example/thumb/%s.jpeg", event.getImageId()));
        builder.appendQueryParameter("navimage", "https://assets.concertapp.example/images/fist.png");
        // openmenu is sent as the literal text null rather than left out.
        builder.appendQueryParameter("openmenu", "null");
        builder.appendQueryParameter("showsearchbar", "false");
        builder.appendQueryParameter("venue", venue != null ? venue.getName() : null);
        // Coordinates are used only when the venue reports itself valid; otherwise address
        // replaces lat and lng, so each URL carries one kind of location, never both.
        if (venue != null && venue.isValid()) {
            builder.appendQueryParameter("lat", String.valueOf(venue.getLatitude()));
            builder.appendQueryParameter("lng", String.valueOf(venue.getLongitude()));
        } else {
            // Without valid coordinates, fall back to the venue's address
            String streetAddress = venue != null ? venue.getStreetAddress() : null;
            String secondAddressLine = venue != null ? venue.getSecondAddressLine() : null;
            // Missing parts become empty strings before the space join, and trim drops the spare
            // space: a street of "1 Main St" with no second line gives "1 Main St", and no venue
            // gives an empty string.
            String address = (streetAddress != null ? streetAddress : "") + ' ' + (secondAddressLine != null ? secondAddressLine : "");
            builder.appendQueryParameter("address", kotlin.text.StringsKt.trim((CharSequence) address).toString());
        }
        return builder;
    }

    /**
     * Unlike eventBuilder, this always sends the festival's own name and coordinates, with no
     * validity check or address fallback.
     */
    public final Uri.Builder festivalBuilder(FestivalStub festival) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        builder.appendPath("embed");
        builder.appendPath("gm");
        builder.appendQueryParameter("aid", "YOUR_STAY22_AFFILIATE_ID");
        builder.appendQueryParameter("campaign", "festival_page_android");
        builder.appendQueryParameter("disableautohover", "true");
        // eventstart is computed the same way as for events, from the festival's start time.
        builder.appendQueryParameter("eventstart", String.valueOf(AppUtils.toEpochSeconds(festival.getStartsAt())));
        builder.appendQueryParameter("freezeviewport", "true");
        builder.appendQueryParameter("hidefooter", "true");
        builder.appendQueryParameter("hidemapattribution", "true");
        builder.appendQueryParameter("maincolor", "00b4b3");
        builder.appendQueryParameter("markerimage", String.format("https://photos.concertapp.example/thumb/%s.jpeg", festival.getImageId()));
        builder.appendQueryParameter("navimage", "https://assets.concertapp.example/images/fist.png");
        builder.appendQueryParameter("openmenu", "null");
        builder.appendQueryParameter("showsearchbar", "false");
        builder.appendQueryParameter("venue", festival.getName());
        builder.appendQueryParameter("lat", String.valueOf(festival.getLatitude()));
        builder.appendQueryParameter("lng", String.valueOf(festival.getLongitude()));
        return builder;
    }
}
