package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Stand-in for the city API's heritage calls: the sites, all or those matching a keyword in their
 * name, address or description (m/heritages), and one site with its media (m/heritages/{id}).
 * Sites come from data/heritages.json.
 */
public class HeritagesApi {

    public static void register(StandInServer s) {
        s.get("m/heritages", req -> {
            String keyword = req.query("keyword") == null ? "" : req.query("keyword").trim().toLowerCase(Locale.ROOT);
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("heritages")) {
                JsonObject site = e.getAsJsonObject();
                String text = (site.get("heritageName").getAsString() + " " + site.get("address").getAsString() + " "
                        + site.get("description").getAsString()).toLowerCase(Locale.ROOT);
                if (text.contains(keyword)) {
                    list.add(site);
                }
            }
            return StandInServer.ok("", list);
        });

        s.get("m/heritages/{id}", req -> {
            JsonObject site = s.find("heritages", "heritageId", req.path("id"));
            return site == null ? StandInServer.error(404, "Heritage site not found.") : StandInServer.ok("", site);
        });
    }
}
