/*
 * Builds JSON tracking payloads for app events and sends each one as a pixel through BitApiClient.
 * Every track method first fills a nested custom object with its action or screen type. Where
 * relevant it adds attribution fields through addAttribution, then attaches the object under
 * "custom". It calls addCommonProperties last, which adds user, device and app fields and then
 * performs the send. That order matters because addCommonProperties merges the advertising id into
 * the custom object already on the payload. Artist and event views are also logged to
 * FirebaseEvents.
 */
package unnamed;

import android.content.Context;

import com.elvavik.library.core.analytics.Attribution;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.NotificationPayload;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.screen.search.model.Tile;
import com.google.gson.JsonObject;

import java.util.concurrent.ThreadLocalRandom;

public abstract class AnalyticsTracker {

    public static final String TAG = "vx0";

    /**
     * UTM source, campaign and medium are each written only when non-null. app_id is written on
     * both branches, coming from the session attribution or, without one, a fixed string.
     * campaign_name is written only when the Attribution has one.
     */
    public static void addAttribution(JsonObject customPayload, SessionSourceAttribution sessionSourceAttribution, Attribution attribution) {
        if (sessionSourceAttribution != null) {
            UtmData utmData = sessionSourceAttribution.getUtmData();
            if (utmData != null) {
                if (utmData.getSource() != null) { customPayload.addProperty("utm_source", utmData.getSource()); }
                if (utmData.getCampaign() != null) { customPayload.addProperty("utm_campaign", utmData.getCampaign()); }
                if (utmData.getMedium() != null) { customPayload.addProperty("utm_medium", utmData.getMedium()); }
            }
            customPayload.addProperty("app_id", sessionSourceAttribution.getAppIdOrDefault());
        } else {
            customPayload.addProperty("app_id", "EXAMPLE_APP_ID");
        }
        if (attribution != null && attribution.getBitCampaignName() != null) {
            customPayload.addProperty("campaign_name", attribution.getBitCampaignName());
        }
    }

    /**
     * Adds the fields shared by every pixel and then sends the payload, so callers must finish
     * building it before this call.
     */
    public static void addCommonProperties(Context context, JsonObject payload) {
        int userId = AppPreferences.peekInstance().getUserId();

        // A stored id of zero or below leaves user_id out entirely.
        if (userId > 0) {
            payload.addProperty("user_id", userId);
        }
        payload.addProperty("source", "mobile_app");
        payload.addProperty("logtype", "impression");
        // nextInt excludes its upper bound, so the nonce ranges from 10000 to 999999 inclusive.
        payload.addProperty("nonce", ThreadLocalRandom.current().nextInt(10000, 1000000));
        payload.addProperty("property", "android_fan_app");
        payload.addProperty("device_name", "android");
        // Written as the string "true" or "false", not as a JSON boolean.
        payload.addProperty("instant_app", Boolean.valueOf(InstantAppUtils.isInstantApp(context)).toString());
        payload.addProperty("app_name", AppUtils.getAppVersionLabel(context));
        payload.addProperty("came_from", AppPreferences.peekInstance().getMaxFileNameLength(260));

        String advertisingId = AppPreferences.peekInstance().getAdvertisingId();
        if (advertisingId != null) {
            JsonObject customPayload;
            // An existing custom object is reused, so the AAID joins the caller's fields.
            // Otherwise a new object holds only the AAID and is attached under "custom".
            if (payload.has("custom")) { customPayload = payload.getAsJsonObject("custom"); }
            else { customPayload = new JsonObject(); }
            customPayload.addProperty("AAID", advertisingId);
            payload.add("custom", customPayload);
        }

        // The client is built from the application context rather than from the context passed in.
        BitApiClient.fromContext(context.getApplicationContext()).sendPixel(payload);
    }

    /**
     * Passes no session attribution, so app_id takes the fallback string.
     */
    public static void trackOpenAppLocation(Context context, LatLng2 location) {
        trackOpenApp(context, null, location);
    }

    public static void trackOpenApp(Context context, SessionSourceAttribution sessionSourceAttribution, LatLng2 location) {
        JsonObject payload = new JsonObject();
        JsonObject customPayload = new JsonObject();

        customPayload.addProperty("action", "open_app");
        // first_time is stored as a string, like instant_app.
        customPayload.addProperty("first_time", Boolean.valueOf(BitPreferences.getExistingInstance().isFirstLaunch()).toString());

        // Coordinates are added only when a location is known.
        if (location != null) {
            customPayload.addProperty("lat", location.getLatitude());
            customPayload.addProperty("long", location.getLongitude());
        }
        // No Attribution is passed, so app-open events never carry campaign_name.
        addAttribution(customPayload, sessionSourceAttribution, null);
        payload.add("custom", customPayload);

        addCommonProperties(context, payload);
    }

    public static void trackOpenAppWithAttribution(Context context, SessionSourceAttribution sessionSourceAttribution, LatLng2 location) {
        trackOpenApp(context, sessionSourceAttribution, location);
    }

    /**
     * The artist id sits at the top level of the payload, while screen type and attribution go
     * under custom.
     */
    public static void trackArtistView(BaseActivity baseActivity, int artistId, Attribution attribution) {
        JsonObject payload = new JsonObject();
        payload.addProperty("artist_id", artistId);
        JsonObject customPayload = new JsonObject();
        customPayload.addProperty("screen_type", "artist");
        addAttribution(customPayload, null, attribution);
        payload.add("custom", customPayload);

        addCommonProperties(baseActivity, payload);

        // The artist view is logged to FirebaseEvents as well, after the pixel is sent.
        FirebaseEvents.logViewArtist(baseActivity, artistId, attribution);
    }

    /**
     * Carries both the event id and its artist id at the top level, and afterwards mirrors the
     * view to FirebaseEvents.
     */
    public static void trackEventView(Context context, int eventId, int artistId, Attribution attribution) {
        JsonObject payload = new JsonObject();
        payload.addProperty("artist_event_id", eventId);
        payload.addProperty("artist_id", artistId);
        JsonObject customPayload = new JsonObject();
        customPayload.addProperty("screen_type", "event");
        addAttribution(customPayload, null, attribution);
        payload.add("custom", customPayload);

        addCommonProperties(context, payload);

        FirebaseEvents.logViewEvent(context, eventId, artistId, attribution);
    }

    /**
     * Unlike artist and event views, festival views are sent only as a pixel.
     */
    public static void trackFestivalView(Context context, int festivalId, Attribution attribution) {
        JsonObject payload = new JsonObject();
        payload.addProperty("festival_id", festivalId);
        JsonObject customPayload = new JsonObject();
        customPayload.addProperty("screen_type", "festival");

        addAttribution(customPayload, null, attribution);
        payload.add("custom", customPayload);
        addCommonProperties(context, payload);
    }

    /**
     * Takes both attribution sources, so UTM fields, app_id and campaign_name can all appear
     * together.
     */
    public static void trackInstantAppConversion(Context context, SessionSourceAttribution sessionSourceAttribution, Attribution attribution) {
        JsonObject payload = new JsonObject();
        JsonObject customPayload = new JsonObject();
        customPayload.addProperty("action", "instant_app_conversion");
        addAttribution(customPayload, sessionSourceAttribution, attribution);
        payload.add("custom", customPayload);
        addCommonProperties(context, payload);
    }

    /**
     * No attribution is added, so the custom object holds only the action, plus the AAID if one is
     * stored.
     */
    public static void trackInstantAppDownload(Context context) {
        JsonObject payload = new JsonObject();
        JsonObject customPayload = new JsonObject();
        customPayload.addProperty("action", "downloaded_app_from_instant_app");
        payload.add("custom", customPayload);
        addCommonProperties(context, payload);
    }

    public static void trackLogin(Context context, SessionSourceAttribution sessionSourceAttribution, Attribution attribution) {
        JsonObject payload = new JsonObject();
        JsonObject customPayload = new JsonObject();
        customPayload.addProperty("action", "login");
        addAttribution(customPayload, sessionSourceAttribution, attribution);
        payload.add("custom", customPayload);
        addCommonProperties(context, payload);
    }

    /**
     * A missing event or artist stub becomes id 0, which addNotificationProperties then omits
     * because it writes only positive ids.
     */
    public static void trackNotificationClick(Context context, NotificationPayload payload) {
        addNotificationProperties(context,
                payload.getEventStub() != null ? payload.getEventStub().getId() : 0,
                payload.getArtistStub() != null ? payload.getArtistStub().getId() : 0,
                payload.getAction(),
                payload.getActionSubtype(),
                payload.getMessageId(),
                payload.getPromoterPushId(),
                payload.getPromoterOrderId(),
                true);
    }

    /**
     * The click flag picks the action "click" or "view". notification_type prefers the subtype and
     * falls back to the action when the subtype is null. message_id is always written, even when
     * zero, while each promoter id is written only when non-zero.
     */
    public static void addNotificationProperties(Context context, int eventId, int artistId, String action, String actionSubType, long messageId, long promoterPushId, long promoterOrderId, boolean click) {
        JsonObject payload = new JsonObject();
        if (artistId > 0) { payload.addProperty("artist_id", artistId); }
        if (eventId > 0) { payload.addProperty("artist_event_id", eventId); }
        JsonObject customPayload = new JsonObject();
        customPayload.addProperty("action", click ? "click" : "view");
        customPayload.addProperty("notification_type", actionSubType != null ? actionSubType : action);
        customPayload.addProperty("message_id", messageId);
        if (promoterPushId != 0) { customPayload.addProperty("promoter_push_id", promoterPushId); }
        if (promoterOrderId != 0) { customPayload.addProperty("promoter_order_id", promoterOrderId); }
        payload.add("custom", customPayload);
        addCommonProperties(context, payload);
    }

    /**
     * Same mapping as trackNotificationClick but with click false, so the action sent is "view".
     */
    public static void trackNotificationView(Context context, NotificationPayload payload) {
        addNotificationProperties(context,
                payload.getEventStub() != null ? payload.getEventStub().getId() : 0,
                payload.getArtistStub() != null ? payload.getArtistStub().getId() : 0,
                payload.getAction(),
                payload.getActionSubtype(),
                payload.getMessageId(),
                payload.getPromoterPushId(),
                payload.getPromoterOrderId(),
                false);
    }

    /**
     * On click, only tiles with a campaign name are tracked; a tag alone is not enough, unlike
     * trackTileView.
     */
    public static void trackTileClick(Context context, Tile tile, String tag) {
        if (tile.getCampaignName() != null) {
            JsonObject payload = new JsonObject();

            JsonObject customPayload = new JsonObject();
            customPayload.addProperty("action", "click_tile");
            addAttribution(customPayload, null, Attribution.fromTile(tile, tag));
            payload.add("custom", customPayload);
            addCommonProperties(context, payload);
        }
    }

    public static void trackTileView(Context context, Tile tile, String tag) {
        // A view is tracked when either a campaign name or a tag is present.
        if (tile.getCampaignName() != null || tag != null) {
            // The tile's title and campaign are logged at warning level before the pixel is built.
            Log2.logWarning(TAG, "trackTileView", tile.getUnformattedTitle(), tile.getCampaignName());

            JsonObject payload = new JsonObject();
            JsonObject customPayload = new JsonObject();
            customPayload.addProperty("action", "view_tile");
            addAttribution(customPayload, null, Attribution.fromTile(tile, tag));
            payload.add("custom", customPayload);
            addCommonProperties(context, payload);
        }
    }
}
