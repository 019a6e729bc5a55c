/*
 * Registers the same map, record and list routes for plants and for animals, each reading its own
 * seed table. Map and list results are filtered by a case-insensitive name substring. The map also
 * filters by distance through StandInServer.near. The list is then sliced to page Page of PageSize
 * (defaults 1 and 10), so page 2 gives the 11th to 20th matches. Answers pass through absolute,
 * which turns "media/..." strings into URLs on this server.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

/**
 * Stand-in for the city API's plant and zoo calls: the paged, keyword-filtered lists
 * (m/botanies, m/animals), the records (m/.../{id}), the map calls (m/.../map: keyword and distance
 * from a point), and the beacon lookup (m/beacons/{id}: the record a beacon stands at). Records come
 * from data/botanies.json, data/animals.json and data/beacons.json; their pictures ("media/...")
 * are served from data/media.
 */
public class PlantsApi {

    public static void register(StandInServer s) {
        for (String[] kind : new String[][]{{"botanies", "botanies"}, {"animals", "animals"}}) {
            String table = kind[0];
            s.get("m/" + table + "/map", req -> {
                JsonArray items = new JsonArray();
                for (JsonElement e : StandInServer.near(s.table(table), req)) {
                    JsonObject o = e.getAsJsonObject();
                    if (matches(o, req.query("Keyword"))) {
                        items.add(pick(o, "id", "name", "avatarUrl", "latitude", "longitude"));
                    }
                }
                JsonObject data = new JsonObject();
                data.add(kind[1], absolute(s, items));
                return StandInServer.ok("", data);
            });
            s.get("m/" + table + "/{id}", req -> {
                JsonObject o = s.find(table, "id", req.path("id"));
                return o == null ? StandInServer.error(404, "No such record.") : StandInServer.ok("", absolute(s, o));
            });
            s.get("m/" + table, req -> {
                int page = StandInServer.number(req.query("Page"), 1);
                int size = StandInServer.number(req.query("PageSize"), 10);
                JsonArray found = new JsonArray();
                for (JsonElement e : s.table(table)) {
                    if (matches(e.getAsJsonObject(), req.query("Keyword"))) {
                        found.add(pick(e.getAsJsonObject(), "id", "name", "sciencetificName", "avatarUrl"));
                    }
                }
                JsonArray items = new JsonArray();
                for (int i = (page - 1) * size; i >= 0 && i < Math.min(page * size, found.size()); i++) {
                    items.add(found.get(i));
                }
                JsonObject data = new JsonObject();
                data.add(kind[1], absolute(s, items));
                data.addProperty("currentPage", page);
                return StandInServer.ok("", data);
            });
        }

        // a beacon stands at a heritage site, a plant or an animal: its id is "<id1>_<id2>_<id3>"
        s.get("m/beacons/{id}", req -> {
            JsonObject beacon = s.find("beacons", "id", req.path("id"));
            if (beacon == null) {
                return StandInServer.error(404, "No such beacon.");
            }
            String type = beacon.get("type").getAsString();
            JsonObject record = type.equals("heritage")
                    ? s.find("heritages", "heritageId", beacon.get("recordId").getAsString())
                    : s.find(type.equals("animal") ? "animals" : "botanies", "id", beacon.get("recordId").getAsString());
            if (record == null) {
                return StandInServer.error(404, "No such record.");
            }
            JsonObject data = new JsonObject();
            data.add("recordDetail", absolute(s, record));
            return StandInServer.ok("", data);
        });

        s.get("media/{name}", req -> {
            Path file = Paths.get("stubs", "server", "data", "media").resolve(req.path("name").replaceAll("[^A-Za-z0-9._-]", "_"));
            return Files.exists(file) ? StandInServer.Reply.raw(Files.readAllBytes(file), "image/png")
                    : StandInServer.error(404, "No such file.");
        });
    }

    private static boolean matches(JsonObject o, String keyword) {
        return keyword == null || o.get("name").getAsString().toLowerCase().contains(keyword.trim().toLowerCase());
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            out.add(key, o.get(key));
        }
        return out;
    }

    /** A copy in which the seed's "media/..." paths are URLs on this server. */
    private static JsonElement absolute(StandInServer s, JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("media/")) {
            return new JsonPrimitive(s.url() + e.getAsString());
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(absolute(s, item));
            }
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                out.add(entry.getKey(), absolute(s, entry.getValue()));
            }
            return out;
        }
        return e;
    }
}
