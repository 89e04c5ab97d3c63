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

    /**
     * Null attribution or campaign name gives null; otherwise "~~~" is prefixed, e.g. "spring"
     * gives "~~~spring".
     */
    public static final String buildAttributionParam(Attribution attribution) {
        String prefix;
        var campaignName = (attribution != null ? attribution.getCampaignName() : null);

        if (campaignName == null) prefix = null;
        else prefix = "~~~".concat(campaignName);
        return prefix;
    }

    /**
     * Fills ${came_from}, ${event_id}, ${ticket_id}, ${app_id}, ${user_id} and ${click_id}, in
     * that order.
     */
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
        String withCameFrom = Base64Codec.replace(
                url,
                "${came_from}",
                cameFrom,
                false,
                4,
                null);
        // A missing event id is written as 0.
        Integer eventId = ticket.getEventId();
        String withEventId = Base64Codec.replace(
                withCameFrom,
                "${event_id}",
                String.valueOf(eventId != null ? eventId.intValue() : 0),
                false,
                4,
                null);
        String withTicketId = Base64Codec.replace(
                withEventId,
                "${ticket_id}",
                String.valueOf(ticket.getId()),
                false,
                4,
                null);
        java.util.Objects.requireNonNull(appId);
        var withAppId = Base64Codec.replace(
                withTicketId,
                "${app_id}",
                appId,
                false,
                4,
                null);
        var userId = String.valueOf(com.elvavik.library.core.preference.AppPreferences.peekInstance().getUserId());
        var withUserId = Base64Codec.replace(
                withAppId,
                "${user_id}",
                userId,
                false,
                4,
                null);
        // A null clickId replaces its placeholder with an empty string.
        String result = Base64Codec.replace(withUserId,
                "${click_id}",
                clickId != null ? clickId : "",
                false,
                4,
                null);
        // subId2 is added only when the url has "subId1" and "&subId3" and there is a campaign.
        // Example: "&subId1=x&subId3=y" with campaign "c" becomes
        // "&subId1=x&subId2=~~~c&subId3=y".
        if (StringUtils2.contains(
                result,
                "subId1",
                false,
                2,
                null)) {
            String param = buildAttributionParam(attribution);
            String subId2 = param != null ? "&subId2=".concat(param) : null;
            if (subId2 != null && StringUtils2.contains(result, "&subId3", false, 2, null)) {
                return Base64Codec.replace(result, "&subId3", subId2.concat("&subId3"), false, 4, null);
            }
        }
        return result;
    }

    /**
     * Null unless the ticket url contains "{click_id}"; otherwise a fresh random id. The 16 bytes
     * encode to 22 URL-safe characters without padding.
     */
    public static final String generateClickId(Ticket ticket) {
        String clickId;

        java.util.Objects.requireNonNull(ticket);
        var ticketUrl = ticket.getUrl();
        if (ticketUrl == null) clickId = null;
        else {
            if (!StringUtils2.contains(
                    ticketUrl,
                    "{click_id}",
                    false,
                    2,
                    null)) {
                clickId = null;
            } else {
                // The UUID's hex digits, taken two at a time, become the bytes of the id.
                var hexPairs = StringChunker.chunked(Base64Codec.replace(
                        UUID.randomUUID()
                                .toString(),
                        "-",
                        "",
                        false,
                        4,
                        null), 2);

                Collection bytes = new ArrayList(CollectionSizes.sizeOrDefault(
                        hexPairs,
                        10));

                var iterator = hexPairs.iterator();
                while (iterator.hasNext()) {
                    String token = (String) iterator.next();
                    // Each pair is 0 to 255 and is narrowed to a signed byte with its bits kept,
                    // e.g. "ff" gives -1.
                    var value = Integer.parseInt(token, Radix.checkRadix(16));
                    bytes.add((byte) value);
                }
                var byteArray = CollectionUtils2.toByteArray(
                        bytes);
                // java.util.Base64 exists only from API 26. Flags 9 are URL_SAFE | NO_PADDING,
                // which gives the same output; 22 characters never reach the line-wrap length.
                if (Build.VERSION.SDK_INT >= 26) {
                    var encoder = Base64.getUrlEncoder().withoutPadding();
                    clickId = encoder.encodeToString(byteArray);
                } else {
                    clickId = android.util.Base64.encodeToString(byteArray, 9);
                }
            }
        }
        return clickId;
    }
}
