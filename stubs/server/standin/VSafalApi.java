package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Stand-in for the city API's skilled-worker directory (signed-in citizens only): skills
 * (m/v-safals/skills), locations (m/v-safals/locations) and the workers of a skill at a location
 * (m/v-safals/labours?SkillId&LocationId&Keyword&Page&PageSize), one page at a time. Seed data:
 * data/vsafal_*.json.
 */
public class VSafalApi {

    public static void register(StandInServer s) {
        s.get("m/v-safals/skills", req -> req.user() == null ? StandInServer.error(401, "Unauthorized.")
                : StandInServer.ok("", s.table("vsafal_skills")));

        s.get("m/v-safals/locations", req -> req.user() == null ? StandInServer.error(401, "Unauthorized.")
                : StandInServer.ok("", s.table("vsafal_locations")));

        s.get("m/v-safals/labours", req -> {
            if (req.user() == null) {
                return StandInServer.error(401, "Unauthorized.");
            }
            String keyword = req.query("Keyword") == null ? "" : req.query("Keyword").toLowerCase(Locale.ROOT);
            int page = req.query("Page") == null ? 1 : Integer.parseInt(req.query("Page"));
            int pageSize = req.query("PageSize") == null ? 20 : Integer.parseInt(req.query("PageSize"));
            JsonArray found = new JsonArray();
            for (JsonElement e : s.table("vsafal_labours")) {
                JsonObject labour = e.getAsJsonObject();
                if (matches(labour, "skillId", req.query("SkillId")) && matches(labour, "locationId", req.query("LocationId"))
                        && labour.get("name").getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                    found.add(labour);
                }
            }
            JsonArray labours = new JsonArray();
            for (int i = (page - 1) * pageSize; i < Math.min(found.size(), page * pageSize); i++) {
                labours.add(found.get(i));
            }
            JsonObject data = new JsonObject();
            data.add("labours", labours);
            data.addProperty("currentPage", page);
            data.addProperty("totalCount", found.size());
            return StandInServer.ok("", data);
        });
    }

    /** A filter left out (or empty) matches every record. */
    private static boolean matches(JsonObject record, String field, String value) {
        return value == null || value.isEmpty() || value.equals(record.get(field).getAsString());
    }
}
