/*
 * Sends tracking pixels through ApiHelper.pixel. Each public method builds a JSON object with the
 * stored user id, source "mobile_app" and logtype "impression", then adds the ids for its screen
 * and a nested "custom" object that describes the action. Each also adds a random nonce before
 * handing the object to sendPixel. sendPixel adds the stored came-from code when it is positive
 * and sends the request. The methods share no state apart from the Preferences singleton.
 */
package com.elvavik.util;

import com.elvavik.net.ApiHelper;
import com.elvavik.net.VolleyContext;
import com.elvavik.object.Ticket;
import com.elvavik.preferences.Preferences;
import com.google.gson.JsonObject;

import org.apache.commons.lang3.RandomUtils;

public class BitPixelTracker {

    public static void trackAppOpen(VolleyContext context)
    {
        // Same as the two-argument form without a page code, so came_from_code is left out.
        trackAppOpen(context, null);
    }

    public static void trackAppOpen(VolleyContext context, String pageCode)
    {
        JsonObject params = new JsonObject();
        params.addProperty("user_id", Preferences.getInstance().getUserId());
        params.addProperty("source", "mobile_app");
        params.addProperty("logtype", "impression");
        if(pageCode != null)
            params.addProperty("came_from_code", pageCode);
        JsonObject custom = new JsonObject();
        custom.addProperty("action","open_app");
        params.add("custom", custom);
        // RandomUtils.nextInt excludes its upper bound, so the nonce falls in 10000..999998, for
        // example 48213. It makes two otherwise identical pixels usually carry different payloads.
        int random = RandomUtils.nextInt(10000, 999999);
        params.addProperty("nonce", random);
        sendPixel(context, params);
    }

    public static void trackEventView(VolleyContext context, int eventId, int artistId) {
        JsonObject params = new JsonObject();
        params.addProperty("user_id", Preferences.getInstance().getUserId());
        params.addProperty("source", "mobile_app");
        params.addProperty("logtype", "impression");
        // Both ids are sent even when they are zero or negative, unlike in
        // trackNotificationReceived and trackTicketClick.
        params.addProperty("artist_event_id", eventId);
        params.addProperty("artist_id", artistId);
        JsonObject custom = new JsonObject();
        custom.addProperty("screen_type","event");
        params.add("custom", custom);
        int random = RandomUtils.nextInt(10000, 999999);
        params.addProperty("nonce", random);
        sendPixel(context, params);
    }

    public static void trackArtistView(VolleyContext context, int artistId) {
        JsonObject params = new JsonObject();
        params.addProperty("user_id", Preferences.getInstance().getUserId());
        params.addProperty("source", "mobile_app");
        params.addProperty("logtype", "impression");
        params.addProperty("artist_id", artistId);
        JsonObject custom = new JsonObject();
        custom.addProperty("screen_type","artist");
        params.add("custom", custom);
        int random = RandomUtils.nextInt(10000, 999999);
        params.addProperty("nonce", random);
        sendPixel(context, params);
    }

    public static void trackNotificationReceived(VolleyContext context, int eventId, int artistId, String viewType, int messageId, boolean isClick) {
        JsonObject params = new JsonObject();
        params.addProperty("user_id", Preferences.getInstance().getUserId());
        params.addProperty("source", "mobile_app");
        params.addProperty("logtype", "impression");
        // Ids that are zero or negative are left out. For example, eventId 0 with artistId 12
        // sends only artist_id 12.
        if(artistId > 0)
            params.addProperty("artist_id", artistId);
        if(eventId > 0)
            params.addProperty("artist_event_id", eventId);
        JsonObject custom = new JsonObject();
        // The custom object always carries the action, the notification type and the message id,
        // even when viewType is null.
        custom.addProperty("action", isClick ? "click" : "view");
        custom.addProperty("notification_type", viewType);
        custom.addProperty("message_id", messageId);
        params.add("custom", custom);
        int random = RandomUtils.nextInt(10000, 999999);
        params.addProperty("nonce", random);
        sendPixel(context, params);
    }

    public static void trackTicketClick(VolleyContext context, int artistId, int eventId, Ticket ticket){
        JsonObject params = new JsonObject();
        params.addProperty("user_id", Preferences.getInstance().getUserId());
        params.addProperty("source", "mobile_app");
        params.addProperty("logtype", "impression");
        if(artistId > 0)
            params.addProperty("artist_id", artistId);
        if(eventId > 0)
            params.addProperty("artist_event_id", eventId);
        JsonObject custom = new JsonObject();
        custom.addProperty("action", "click");
        // ticket must not be null, because its seller name and type are read unconditionally.
        custom.addProperty("ticket_seller_host", ticket.getTicketSellerName());
        custom.addProperty("ticket_type", ticket.getTicketType());
        // The seller id is added only when it is positive.
        if (ticket.getId() > 0) {
            custom.addProperty("ticket_seller_id", ticket.getId());
        }
        params.add("custom", custom);
        int random = RandomUtils.nextInt(10000, 999999);
        params.addProperty("nonce", random);
        sendPixel(context, params);
    }

	private static void sendPixel(VolleyContext context, final JsonObject json){
        // came_from is added as a top-level field to every pixel, but only when the stored code is
        // above 0. The caller's JSON object is changed in place.
        int cameFrom = Preferences.getInstance().getCameFromCode();
        if (cameFrom > 0) {
            json.addProperty("came_from", cameFrom);
        }
		ApiHelper apiHelper = new ApiHelper(context);
		apiHelper.pixel(json);
	}
}
