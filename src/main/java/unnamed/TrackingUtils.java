/*
 * Builds outbound ticket URLs that carry tracking data. buildTrackingUrl fills the ${...}
 * placeholders in a URL template from the ticket, stored preferences, an app id and an optional
 * click id. When a campaign exists, it can also splice the campaign into a subId2 query parameter.
 * generateClickId creates a fresh random id only for ticket URLs that contain a click id
 * placeholder. buildAttributionParam formats the campaign name used for subId2.
 */
package unnamed;

import android.os.Build;

import com.elvavik.library.core.analytics.Attribution;
import com.elvavik.library.core.model.Ticket;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.UUID;

public final class TrackingUtils {

    public static final TrackingUtils INSTANCE = new TrackingUtils();

    public static final String buildAttributionParam(Attribution attribution) {
        String prefix;
        // A null attribution or campaign name yields null, which leaves the URL unchanged;
        // otherwise "~~~" goes in front, so "spring" gives "~~~spring".
        var campaignName = (attribution != null ? attribution.getBitCampaignName() : null);

        if (campaignName == null) prefix = null;
        else prefix = "~~~".concat(campaignName);
        return prefix;
    }

    public static final String buildTrackingUrl(
            String url,
            Ticket ticket,
            Attribution attribution,
            String clickId) {
        java.util.Objects.requireNonNull(url);
        java.util.Objects.requireNonNull(ticket);
        String appId = AppUtils.rot13("YOUR_APP_ID");
        var cameFrom = String.valueOf(com.elvavik.library.core.preference.AppPreferences.peekInstance().getMaxFileNameLength(
                260));
        String withCameFrom = url.replace("${came_from}", cameFrom);
        Integer eventId = ticket.getEventId();
        // A ticket without an event id puts 0 in ${event_id}.
        String withEventId = withCameFrom.replace("${event_id}", String.valueOf(eventId != null ? eventId.intValue() : 0));
        String withTicketId = withEventId.replace("${ticket_id}", String.valueOf(ticket.getId()));
        java.util.Objects.requireNonNull(appId);
        var withAppId = withTicketId.replace("${app_id}", appId);
        var userId = String.valueOf(com.elvavik.library.core.preference.AppPreferences.peekInstance().getUserId());
        var withUserId = withAppId.replace("${user_id}", userId);
        // Without a click id the placeholder becomes empty, so "&cid=${click_id}" turns into
        // "&cid=".
        String result = withUserId.replace("${click_id}", clickId != null ? clickId : "");
        // subId2 is inserted only when the URL contains subId1 and an &subId3 to insert before,
        // and a campaign exists. For example, "?subId1=a&subId3=c" with campaign "x" becomes
        // "?subId1=a&subId2=~~~x&subId3=c".
        if (result.contains("subId1")) {
            String param = buildAttributionParam(attribution);
            String subId2 = param != null ? "&subId2=".concat(param) : null;
            if (subId2 != null && result.contains("&subId3")) {
                return result.replace("&subId3", subId2.concat("&subId3"));
            }
        }
        return result;
    }

    public static final String generateClickId(Ticket ticket) {
        String clickId;

        java.util.Objects.requireNonNull(ticket);
        var ticketUrl = ticket.getUrl();
        if (ticketUrl == null) clickId = null;
        else {
            // Only ticket URLs containing {click_id} get an id; the rest get null, which
            // buildTrackingUrl turns into an empty value.
            if (!ticketUrl.contains("{click_id}")) {
                clickId = null;
            } else {
                // The UUID's hex digits, taken two at a time, become the bytes of the id.
                var hexPairs = kotlin.text.StringsKt.chunked(UUID.randomUUID()
                                .toString().replace("-", ""), 2);

                Collection bytes = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(
                        hexPairs,
                        10));

                var iterator = hexPairs.iterator();
                while (iterator.hasNext()) {
                    String token = iterator.next();
                    // Each pair is parsed in base 16 and narrowed to a byte, so "ff" becomes -1;
                    // the 32 hex digits give 16 bytes.
                    var value = Integer.parseInt(token, kotlin.text.CharsKt.checkRadix(16));
                    bytes.add((byte) value);
                }
                var byteArray = kotlin.collections.CollectionsKt.toByteArray(
                        bytes);
                // java.util.Base64 exists only from API 26. URL_SAFE | NO_PADDING gives the
                // same output; 22 characters never reach the line-wrap length.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    var encoder = Base64.getUrlEncoder().withoutPadding();
                    clickId = encoder.encodeToString(byteArray);
                } else {
                    clickId = android.util.Base64.encodeToString(byteArray, android.util.Base64.URL_SAFE | android.util.Base64.NO_PADDING);
                }
            }
        }
        return clickId;
    }
}
