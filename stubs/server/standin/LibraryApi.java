package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the city API's library and city-information calls: the digital library
 * (m/digital-libraries), city info (m/city-infos), the online services of a category
 * (m/online-services?cat=) and the pages kept by key (m/web-contents/{key}, e.g. the city at a
 * glance). Seed data: data/library*.json.
 */
public class LibraryApi {

    public static void register(StandInServer s) {
        s.get("m/digital-libraries", req -> StandInServer.ok("", s.table("library")));

        s.get("m/city-infos", req -> StandInServer.ok("", s.table("library_city_infos")));

        s.get("m/online-services", req -> {
            String cat = req.query("cat");
            JsonArray services = new JsonArray();
            for (JsonElement e : s.table("library_online_services")) {
                if (cat == null || cat.equals(e.getAsJsonObject().get("cat").getAsString())) {
                    services.add(e);
                }
            }
            return StandInServer.ok("", services);
        });

        s.get("m/web-contents/{key}", req -> {
            JsonObject page = s.find("library_web_contents", "key", req.path("key"));
            return page == null ? StandInServer.error(404, "No such page.") : StandInServer.ok("", page);
        });
    }
}
