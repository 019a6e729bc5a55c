/*
 * Answers the bus calls from StandInServer tables, starting each with a USERID and PASSWORD check
 * against bus_accounts and then picking the stop nearest the caller's LATITUDE and LONGITUDE. A
 * route counts only when the boarding stop comes before the destination in its stop list. When the
 * nearest stop has no such route, the caller is sent to the closest stop that has one. The buses
 * are sorted by the summed leg distance still to run.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the bus service (GetAllBusStops, GetApproachingBuses, GetRoutesAndBuses) and the
 * geocoder (maps/api/geocode/json). Stops, routes (stops in running order), buses (the stop each
 * last passed) and the service's account come from data/bus_stops.json, bus_routes.json,
 * buses.json and bus_accounts.json. A bus approaches the stops after its own on its route; its
 * distance is the length of the legs in between.
 */
public class BusApi {

    public static void register(StandInServer s) {
        s.post("GetAllBusStops", req -> {
            if (!signedIn(s, req)) {
                return StandInServer.error(401, "Invalid USERID or PASSWORD.");
            }
            JsonArray names = new JsonArray();
            for (JsonElement e : s.table("bus_stops")) {
                names.add(e.getAsJsonObject().get("name"));
            }
            JsonObject body = new JsonObject();
            body.add("BUSSTOPS", names);
            return StandInServer.Reply.json(200, body);
        });

        // the buses approaching the stop nearest the caller on a route to the chosen stop
        s.post("GetApproachingBuses", req -> {
            if (!signedIn(s, req)) {
                return StandInServer.error(401, "Invalid USERID or PASSWORD.");
            }
            JsonObject here = nearestStop(s, req);
            String destination = req.field("BUSSTOPNAME");
            if (here == null || s.find("bus_stops", "name", String.valueOf(destination)) == null) {
                return StandInServer.error(400, "LATITUDE, LONGITUDE and a known BUSSTOPNAME are required.");
            }
            JsonObject body = new JsonObject();
            String board = here.get("name").getAsString();
            if (routes(s, board, destination).isEmpty()) {
                // no direct route: the stop nearest the caller that has one
                JsonObject alternative = null;
                for (JsonElement e : s.table("bus_stops")) {
                    JsonObject stop = e.getAsJsonObject();
                    if (!routes(s, stop.get("name").getAsString(), destination).isEmpty()
                            && (alternative == null || km(here, stop) < km(here, alternative))) {
                        alternative = stop;
                    }
                }
                JsonObject status = new JsonObject();
                status.addProperty("NEARESTBUSSTOP", alternative == null ? "" : alternative.get("name").getAsString());
                status.addProperty("ROUTESTATUS", alternative == null ? "No bus goes to " + destination + "."
                        : String.format(Locale.US, "No direct bus from %s to %s. Board at %s, %.1f km away.",
                        board, destination, alternative.get("name").getAsString(), km(here, alternative)));
                body.add("STATUS", status);
                board = alternative == null ? board : alternative.get("name").getAsString();
            }
            List<Object[]> buses = new ArrayList<>();
            for (JsonObject route : routes(s, board, destination)) {
                buses.addAll(approaching(s, route, board));
            }
            buses.sort((a, b) -> Double.compare((Double) a[1], (Double) b[1]));
            JsonArray list = new JsonArray();
            for (Object[] bus : buses) {
                JsonObject item = new JsonObject();
                item.addProperty("BUS", (String) bus[0]);
                item.addProperty("ROUTE", (String) bus[2]);
                item.addProperty("DISTANCE", String.format(Locale.US, "%.1f", (Double) bus[1]));
                list.add(item);
            }
            body.add("BUSLIST", list);
            body.add("BUSSTOP", here.get("name"));
            return StandInServer.Reply.json(200, body);
        });

        // the routes from the chosen stop to the stop nearest the coordinates, with their buses
        s.post("GetRoutesAndBuses", req -> {
            if (!signedIn(s, req)) {
                return StandInServer.error(401, "Invalid USERID or PASSWORD.");
            }
            JsonObject to = nearestStop(s, req);
            if (to == null) {
                return StandInServer.error(400, "LATITUDE and LONGITUDE are required.");
            }
            String from = String.valueOf(req.field("BUSSTOPNAME"));
            JsonArray list = new JsonArray();
            for (JsonObject route : routes(s, from, to.get("name").getAsString())) {
                JsonArray buses = new JsonArray();
                for (Object[] bus : approaching(s, route, from)) {
                    buses.add((String) bus[0]);
                }
                JsonObject item = new JsonObject();
                item.add("ROUTE", route.get("route"));
                item.add("BUSLIST", buses);
                list.add(item);
            }
            JsonObject body = new JsonObject();
            body.add("LIST", list);
            return StandInServer.Reply.json(200, body);
        });

        // the geocoder: a stop's name, with or without the rest of the address after a comma
        s.get("maps/api/geocode/json", req -> {
            String address = String.valueOf(req.query("address"));
            JsonArray results = new JsonArray();
            for (JsonElement e : s.table("bus_stops")) {
                JsonObject stop = e.getAsJsonObject();
                if (stop.get("name").getAsString().equalsIgnoreCase(address.split(",")[0].trim())) {
                    JsonObject location = new JsonObject();
                    location.add("lat", stop.get("lat"));
                    location.add("lng", stop.get("lng"));
                    JsonObject geometry = new JsonObject();
                    geometry.add("location", location);
                    JsonObject result = new JsonObject();
                    result.addProperty("formatted_address", address);
                    result.add("geometry", geometry);
                    results.add(result);
                }
            }
            JsonObject body = new JsonObject();
            body.add("results", results);
            body.addProperty("status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
            return StandInServer.Reply.json(200, body);
        });
    }

    private static boolean signedIn(StandInServer s, StandInServer.Req req) {
        JsonObject account = s.find("bus_accounts", "USERID", String.valueOf(req.field("USERID")));
        return account != null && account.get("PASSWORD").getAsString().equals(req.field("PASSWORD"));
    }

    private static JsonObject nearestStop(StandInServer s, StandInServer.Req req) {
        JsonObject nearest = null;
        try {
            double lat = Double.parseDouble(req.field("LATITUDE"));
            double lng = Double.parseDouble(req.field("LONGITUDE"));
            double nearestKm = Double.MAX_VALUE;
            for (JsonElement e : s.table("bus_stops")) {
                JsonObject stop = e.getAsJsonObject();
                double km = StandInServer.km(lat, lng, stop.get("lat").getAsDouble(), stop.get("lng").getAsDouble());
                if (km < nearestKm) {
                    nearest = stop;
                    nearestKm = km;
                }
            }
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
        return nearest;
    }

    /** The routes that stop at from and later at to. */
    private static List<JsonObject> routes(StandInServer s, String from, String to) {
        List<JsonObject> routes = new ArrayList<>();
        for (JsonElement e : s.table("bus_routes")) {
            List<String> stops = stops(e.getAsJsonObject());
            if (stops.contains(from) && stops.indexOf(from) < stops.lastIndexOf(to)) {
                routes.add(e.getAsJsonObject());
            }
        }
        return routes;
    }

    /** {bus, km along the route to the stop, route} of each bus of the route before the stop. */
    private static List<Object[]> approaching(StandInServer s, JsonObject route, String stop) {
        List<String> stops = stops(route);
        List<Object[]> buses = new ArrayList<>();
        for (JsonElement e : s.table("buses")) {
            JsonObject bus = e.getAsJsonObject();
            int at = stops.indexOf(bus.get("at").getAsString());
            if (bus.get("route").equals(route.get("route")) && at >= 0 && at < stops.indexOf(stop)) {
                double km = 0;
                for (int i = at; i < stops.indexOf(stop); i++) {
                    km += km(s.find("bus_stops", "name", stops.get(i)), s.find("bus_stops", "name", stops.get(i + 1)));
                }
                buses.add(new Object[]{bus.get("bus").getAsString(), km, route.get("route").getAsString()});
            }
        }
        return buses;
    }

    private static List<String> stops(JsonObject route) {
        List<String> stops = new ArrayList<>();
        for (JsonElement e : route.getAsJsonArray("stops")) {
            stops.add(e.getAsString());
        }
        return stops;
    }

    private static double km(JsonObject a, JsonObject b) {
        return StandInServer.km(a.get("lat").getAsDouble(), a.get("lng").getAsDouble(),
                b.get("lat").getAsDouble(), b.get("lng").getAsDouble());
    }
}
