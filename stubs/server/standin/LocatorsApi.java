package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Stand-in for the city API's locator calls: public toilets, ward offices and UHCs near a point
 * (m/gps-locators/map: type, Keyword, Latitude, Longitude, Distance in km), dustbins near a point
 * (m/gps-locators/dustbins/map) and the garbage trucks (garbage-trucks). Places come from
 * data/locators_places.json, data/locators_dustbins.json and data/locators_trucks.json.
 */
public class LocatorsApi {

    public static void register(StandInServer s) {
        s.get("m/gps-locators/map", req -> {
            String keyword = req.query("Keyword");
            JsonArray places = new JsonArray();
            for (JsonElement e : StandInServer.near(s.table("locators_places"), req)) {
                JsonObject place = e.getAsJsonObject();
                if (place.get("type").getAsString().equals(req.query("type")) && (keyword == null
                        || place.get("name").getAsString().toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT)))) {
                    places.add(place);
                }
            }
            return StandInServer.ok("", places);
        });
        s.get("m/gps-locators/dustbins/map", req -> StandInServer.ok("", StandInServer.near(s.table("locators_dustbins"), req)));
        s.get("garbage-trucks", req -> StandInServer.ok("", s.table("locators_trucks")));
    }
}
