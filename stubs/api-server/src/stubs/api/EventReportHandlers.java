/*
 * Part of the stand-in API server (stubs/api-server): a user's report of a problem with an event
 * (wrong venue, date or lineup, no such event, other), kept on the event for support.
 */
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubs.api.ApiServer.Fail;

final class EventReportHandlers {

    private EventReportHandlers() {
    }

    static void register(ApiServer api) {
        Store s = api.store;

        // {"flag_type": the problem's code, "message": what the user wrote}; an empty message is refused.
        api.on("POST", "events/{id}/report", req -> {
            JsonObject user = req.user();
            JsonObject event = Store.find(s.events, req.intParam("id"), "event");
            JsonObject report = req.bodyObject().deepCopy();
            if (Store.str(report, "message") == null || Store.str(report, "message").isEmpty()) throw new Fail(422, "empty report");
            report.addProperty("id", s.nextId());
            report.addProperty("user_id", user.get("id").getAsInt());
            if (!event.has("reports")) event.add("reports", new JsonArray());
            event.getAsJsonArray("reports").add(report);
            JsonObject out = new JsonObject();
            out.add("report", report);
            return out;
        });
    }
}
