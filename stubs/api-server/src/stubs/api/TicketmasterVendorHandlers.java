/*
 * Part of the stand-in API server (stubs/api-server): the app's own checkout API for Ticketmaster
 * events (TicketmasterCheckoutApi): vendor/ticketmaster/events/{id} gives the event's information
 * and the Ticketmaster vendor (data.json's "ticketmaster" section) for the app event whose ticket
 * has external_event_id "ticketmaster_<id>", or 404. The tickets themselves are sold by the
 * Ticketmaster stand-in (TicketmasterServer).
 */
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import stubs.api.ApiServer.Fail;

final class TicketmasterVendorHandlers {

    private TicketmasterVendorHandlers() {
    }

    static void register(ApiServer api) {
        Store s = api.store;
        JsonObject vendor = vendor();

        api.on("GET", "vendor/ticketmaster/events/{id}", req -> {
            String id = req.params.get("id");
            for (JsonObject e : s.events.values()) {
                JsonArray tickets = e.getAsJsonArray("tickets");
                if (tickets == null) continue;
                for (JsonElement t : tickets) {
                    if (("ticketmaster_" + id).equals(Store.str(t.getAsJsonObject(), "external_event_id"))) {
                        JsonObject out = new JsonObject();
                        out.add("event", eventInformation(s, e, id));
                        out.add("vendor", vendor.deepCopy());
                        return out;
                    }
                }
            }
            throw new Fail(404, "no Ticketmaster event " + id);
        });
    }

    private static JsonObject vendor() {
        try (FileReader in = new FileReader(new java.io.File(ApiServer.home(), "data.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("ticketmaster").getAsJsonObject("vendor");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonObject eventInformation(Store s, JsonObject e, String id) {
        JsonObject artist = s.artists.get(Store.num(e, "artist_id"));
        JsonObject venue = s.venues.get(Store.num(e, "venue_id"));
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        info.add("universal_id", null);
        info.addProperty("title", Store.str(e, "title"));
        info.addProperty("description", Store.str(e, "description"));
        info.addProperty("datetime", Store.format(s.startsAt(e)));
        JsonArray artists = new JsonArray();
        if (artist != null) artists.add(Store.str(artist, "name"));
        info.add("artists", artists);
        info.add("image_url", null);
        info.add("banner_image_url", null);
        if (venue != null) {
            JsonObject v = new JsonObject();
            v.addProperty("name", Store.str(venue, "name"));
            v.addProperty("address", Store.str(venue, "street_address"));
            v.addProperty("city", Store.str(venue, "city"));
            v.addProperty("region", Store.str(venue, "region"));
            v.addProperty("country", Store.str(venue, "country"));
            v.add("seating_map_url", null);
            v.add("notes", new JsonArray());
            info.add("venue", v);
        }
        return info;
    }
}
