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
            for (JsonElement e : near(s.table("locators_places"), req)) {
                JsonObject place = e.getAsJsonObject();
                if (place.get("type").getAsString().equals(req.query("type")) && (keyword == null
                        || place.get("name").getAsString().toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT)))) {
                    places.add(place);
                }
            }
            return StandInServer.ok("", places);
        });
        s.get("m/gps-locators/dustbins/map", req -> StandInServer.ok("", near(s.table("locators_dustbins"), req)));
        s.get("garbage-trucks", req -> StandInServer.ok("", s.table("locators_trucks")));
    }

    /** The places within Distance km of Latitude/Longitude (all of them when the point is not sent). */
    static JsonArray near(JsonArray places, StandInServer.Req req) {
        if (req.query("Latitude") == null || req.query("Longitude") == null || req.query("Distance") == null) {
            return places;
        }
        double lat = Double.parseDouble(req.query("Latitude"));
        double lng = Double.parseDouble(req.query("Longitude"));
        double distance = Double.parseDouble(req.query("Distance"));
        JsonArray result = new JsonArray();
        for (JsonElement e : places) {
            JsonObject place = e.getAsJsonObject();
            if (km(lat, lng, place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble()) <= distance) {
                result.add(place);
            }
        }
        return result;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
