package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Stand-in for the city API's event calls: the list with its keyword search (m/events), one event
 * (m/events/{id}), adding an event (adm/events) and the admin's media upload (adm/files/media).
 * Events come from data/events.json; added ones join the list.
 */
public class EventsApi {

    public static void register(StandInServer s) {
        s.get("m/events", req -> {
            String keyword = req.query("keyword") == null ? "" : req.query("keyword").trim().toLowerCase(Locale.ROOT);
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("events")) {
                JsonObject event = e.getAsJsonObject();
                String text = (event.get("name").getAsString() + " " + event.get("address").getAsString() + " "
                        + event.get("description").getAsString()).toLowerCase(Locale.ROOT);
                if (text.contains(keyword)) {
                    list.add(event);
                }
            }
            return StandInServer.ok("", list);
        });

        s.get("m/events/{id}", req -> {
            JsonObject event = s.find("events", "id", req.path("id"));
            return event == null ? StandInServer.error(404, "Event not found.") : StandInServer.ok("", event);
        });

        s.post("adm/events", req -> {
            if (!req.isAdmin()) {
                return StandInServer.error(401, "Unauthorized.");
            }
            JsonObject event = req.json().getAsJsonObject();
            if (!event.has("name") || event.get("name").getAsString().trim().isEmpty()
                    || !event.has("dates") || event.getAsJsonArray("dates").size() == 0) {
                return StandInServer.error(400, "An event needs a name and a date.");
            }
            event.addProperty("id", s.newId());
            for (String key : new String[]{"description", "address"}) {
                if (!event.has(key)) {
                    event.addProperty(key, "");
                }
            }
            if (!event.has("mediaUrls")) {
                event.add("mediaUrls", new JsonArray());
            }
            s.table("events").add(event);
            return StandInServer.ok("Event added successfully.", event);
        });

        s.post("adm/files/media", req -> req.isAdmin() ? StandInServer.uploaded(req) : StandInServer.error(401, "Unauthorized."));
    }
}
