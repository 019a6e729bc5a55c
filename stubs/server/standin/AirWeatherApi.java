package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the air-quality and weather services: the city API's device list and readings
 * (m/air/devices, m/air/devices/{id}), the air-quality service (no-auth sign-in, dashboard/devices,
 * dashboard/lastData/{custId}, dashboard/aqi) and the weather service (data/2.5/weather,
 * data/2.5/forecast, icons under img/w/). Devices and their readings come from
 * data/air_devices.json, the air service's accounts from data/air_users.json, weather stations
 * from data/weather.json (in Celsius: the app asks with units=metric). The AQI is computed from
 * the latest reading with the national breakpoints (a sub-index per pollutant, the highest wins).
 */
public class AirWeatherApi {
    private static final String[] PARAMETERS = {"temp", "rh", "pm25", "pm10", "co", "so2", "no2", "o3"};
    private static final double[] INDEX = {0, 50, 100, 200, 300, 400, 500};
    private static final Map<String, double[]> BREAKPOINTS = new LinkedHashMap<>();
    private static final String[] COLORS = {"#00B050", "#92D050", "#FFFF00", "#FF9900", "#FF0000", "#C00000"};
    private static final String[] REMARKS = {"Good", "Satisfactory", "Moderate", "Poor", "Very Poor", "Severe"};
    /** The air service's field names (as the app asks for them) and the keys it answers with. */
    private static final Map<String, String> FIELDS = new LinkedHashMap<>();

    static {
        // concentration at the top of each band: ug/m3, CO in mg/m3
        BREAKPOINTS.put("pm25", new double[]{0, 30, 60, 90, 120, 250, 380});
        BREAKPOINTS.put("pm10", new double[]{0, 50, 100, 250, 350, 430, 510});
        BREAKPOINTS.put("co", new double[]{0, 1, 2, 10, 17, 34, 50});
        BREAKPOINTS.put("so2", new double[]{0, 40, 80, 380, 800, 1600, 2100});
        BREAKPOINTS.put("no2", new double[]{0, 40, 80, 180, 280, 400, 520});
        BREAKPOINTS.put("o3", new double[]{0, 50, 100, 168, 208, 748, 1000});
        for (String key : new String[]{"deviceName", "modelNo", "operationArea", "location", "operationalStatus",
                "installationType"}) {
            FIELDS.put(Character.toUpperCase(key.charAt(0)) + key.substring(1), key);
        }
        FIELDS.put("CustomerId", "custId");
    }

    public static void register(StandInServer s) {
        // ---- city API
        s.get("m/air/devices", req -> {
            JsonArray devices = new JsonArray();
            for (JsonElement e : s.table("air_devices")) {
                JsonObject device = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                for (String key : new String[]{"devid", "deviceName", "dateProvisioned", "dateActivated", "assignedTo",
                        "assigneeName"}) {
                    item.add(key, device.get(key));
                }
                devices.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalDevice", devices.size());
            data.add("devices", devices);
            return StandInServer.ok("", data);
        });

        s.get("m/air/devices/{id}", req -> {
            JsonObject device = device(s, "devid", req.path("id"));
            return device == null ? StandInServer.error(404, "No such device.") : StandInServer.ok("", dashboard(device));
        });

        // ---- air-quality service: errors as {"error": ..}
        s.post("no-auth", req -> {
            JsonObject user = s.find("air_users", "userName", String.valueOf(req.field("userName")));
            if (user == null || !user.get("password").getAsString().equals(req.field("password"))) {
                return airError(401, "Invalid user name or password.");
            }
            JsonObject body = new JsonObject();
            body.addProperty("token", s.issueToken("air:" + user.get("userName").getAsString()));
            body.add("firstTimeLogin", user.get("firstTimeLogin"));
            body.addProperty("expiry", String.valueOf(System.currentTimeMillis() + 86400000L));
            return StandInServer.Reply.json(200, body);
        });

        s.post("dashboard/devices", req -> {
            if (!isAirUser(req)) {
                return airError(401, "Token required.");
            }
            if (!req.json().isJsonArray()) {
                return airError(400, "The body must be a list of field names.");
            }
            JsonArray devices = new JsonArray();
            for (JsonElement e : s.table("air_devices")) {
                JsonObject item = new JsonObject();
                for (JsonElement field : req.json().getAsJsonArray()) {
                    String key = FIELDS.get(field.getAsString());
                    if (key != null) {
                        item.add(key, e.getAsJsonObject().get(key));
                    }
                }
                devices.add(item);
            }
            JsonObject body = new JsonObject();
            body.add("devices", devices);
            return StandInServer.Reply.json(200, body);
        });

        s.get("dashboard/lastData/{custId}", req -> {
            if (!isAirUser(req)) {
                return airError(401, "Token required.");
            }
            JsonObject device = device(s, "custId", req.path("custId"));
            return device == null ? airError(404, "Unknown device.") : StandInServer.Reply.json(200, dashboard(device));
        });

        s.get("dashboard/aqi", req -> {
            if (!isAirUser(req)) {
                return airError(401, "Token required.");
            }
            if (!"devId".equals(req.query("type"))) {
                return airError(400, "Unsupported type.");
            }
            JsonObject device = device(s, "custId", req.query("in1"));
            JsonObject reading = device == null ? null : latest(device);
            if (reading == null) {
                return airError(404, device == null ? "Unknown device." : "No data for this device.");
            }
            JsonArray breakup = new JsonArray();
            double aqi = 0;
            for (String param : BREAKPOINTS.keySet()) {
                double index = subIndex(param, reading.get(param).getAsDouble());
                aqi = Math.max(aqi, index);
                JsonObject item = new JsonObject();
                item.addProperty("param", param);
                item.addProperty("conc", reading.get(param).getAsString());
                item.addProperty("aqi", String.valueOf(Math.round(index)));
                item.addProperty("color", COLORS[band(index)]);
                breakup.add(item);
            }
            JsonObject body = new JsonObject();
            body.addProperty("value", String.valueOf(Math.round(aqi)));
            body.addProperty("remark", REMARKS[band(aqi)]);
            body.add("breakup", breakup);
            return StandInServer.Reply.json(200, body);
        });

        // ---- weather service: the station nearest the lat/lon sent, within 50 km
        s.get("data/2.5/weather", req -> {
            // The OpenWeatherMap current-weather call answers for any coordinates. This stub
            // answers only when a station in data/weather.json lies within 50 km of the lat/lon
            // sent, and replies 404 "city not found" otherwise.
            JsonObject station = station(s, req);
            if (station == null) {
                return weatherError(req);
            }
            JsonObject current = station.getAsJsonObject("current");
            JsonObject main = new JsonObject();
            main.add("temp", current.get("temp"));
            main.add("humidity", current.get("humidity"));
            JsonObject wind = new JsonObject();
            wind.add("speed", current.get("wind"));
            JsonObject sys = new JsonObject();
            sys.add("sunrise", station.get("sunrise"));
            sys.add("sunset", station.get("sunset"));
            // The body has only weather, main, wind, sys and name, without the coord, dt and cod
            // fields the real service also sends. The units query parameter is ignored, so
            // temperatures are whatever the station file holds rather than converted.
            JsonObject body = new JsonObject();
            body.add("weather", condition(current));
            body.add("main", main);
            body.add("wind", wind);
            body.add("sys", sys);
            body.add("name", station.get("name"));
            return StandInServer.Reply.json(200, body);
        });

        s.get("data/2.5/forecast", req -> {
            JsonObject station = station(s, req);
            if (station == null) {
                return weatherError(req);
            }
            // every 3 hours of each day, the lowest temperature at 06:00, the highest at 15:00
            JsonArray list = new JsonArray();
            for (JsonElement e : station.getAsJsonArray("days")) {
                JsonObject day = e.getAsJsonObject();
                double min = day.get("min").getAsDouble();
                double max = day.get("max").getAsDouble();
                for (int hour = 0; hour < 24; hour += 3) {
                    double h = hour < 6 ? hour + 24 : hour;
                    double share = h <= 15 ? (1 - Math.cos(Math.PI * (h - 6) / 9)) / 2 : (1 + Math.cos(Math.PI * (h - 15) / 15)) / 2;
                    double temp = Math.round((min + (max - min) * share) * 100) / 100.0;
                    JsonObject main = new JsonObject();
                    main.addProperty("temp", temp);
                    main.addProperty("temp_min", temp);
                    main.addProperty("temp_max", temp);
                    JsonObject entry = new JsonObject();
                    entry.add("main", main);
                    entry.add("weather", condition(day));
                    entry.addProperty("dt_txt", day.get("date").getAsString() + String.format(" %02d:00:00", hour));
                    list.add(entry);
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("cnt", list.size());
            body.add("list", list);
            return StandInServer.Reply.json(200, body);
        });

        s.get("img/w/{file}", req -> {
            Path icon = Paths.get("stubs", "server", "data", "weather-icons", req.path("file"));
            // Icons come only from the local weather-icons folder, and a file name missing there
            // gets 404 instead of the service's icon.
            return req.path("file").matches("\\w+\\.png") && Files.exists(icon)
                    ? StandInServer.Reply.raw(Files.readAllBytes(icon), "image/png") : StandInServer.error(404, "No such icon.");
        });
    }

    private static JsonObject device(StandInServer s, String key, String id) {
        return id == null || id.isEmpty() ? null : s.find("air_devices", key, id);
    }

    /** The reading with the latest time, or null when the device has none. */
    private static JsonObject latest(JsonObject device) {
        JsonObject latest = null;
        for (JsonElement e : device.getAsJsonArray("readings")) {
            JsonObject reading = e.getAsJsonObject();
            if (latest == null || reading.get("time").getAsLong() > latest.get("time").getAsLong()) {
                latest = reading;
            }
        }
        return latest;
    }

    /** {time, aqi: {value, color}, parameters: [{name, value}]} of the latest reading; no reading: no parameters. */
    private static JsonObject dashboard(JsonObject device) {
        JsonObject data = new JsonObject();
        JsonArray parameters = new JsonArray();
        JsonObject reading = latest(device);
        if (reading != null) {
            double aqi = 0;
            for (String name : PARAMETERS) {
                JsonObject parameter = new JsonObject();
                parameter.addProperty("name", name);
                parameter.addProperty("value", reading.get(name).getAsString());
                parameters.add(parameter);
                if (BREAKPOINTS.containsKey(name)) {
                    aqi = Math.max(aqi, subIndex(name, reading.get(name).getAsDouble()));
                }
            }
            JsonObject index = new JsonObject();
            index.addProperty("value", String.valueOf(Math.round(aqi)));
            index.addProperty("color", COLORS[band(aqi)]);
            data.add("time", reading.get("time"));
            data.add("aqi", index);
        }
        data.add("parameters", parameters);
        return data;
    }

    /** Linear within the band the concentration falls in; above the last band 500. */
    static double subIndex(String param, double conc) {
        double[] bp = BREAKPOINTS.get(param);
        for (int k = 1; k < bp.length; k++) {
            if (conc <= bp[k]) {
                return INDEX[k - 1] + (conc - bp[k - 1]) * (INDEX[k] - INDEX[k - 1]) / (bp[k] - bp[k - 1]);
            }
        }
        return 500;
    }

    private static int band(double index) {
        for (int k = 1; k < INDEX.length - 1; k++) {
            if (Math.round(index) <= INDEX[k]) {
                return k - 1;
            }
        }
        return INDEX.length - 2;
    }

    private static boolean isAirUser(StandInServer.Req req) {
        return req.user() != null && req.user().startsWith("air:");
    }

    private static StandInServer.Reply airError(int status, String error) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        return StandInServer.Reply.json(status, body);
    }

    private static JsonObject station(StandInServer s, StandInServer.Req req) {
        if (req.query("lat") == null || req.query("lon") == null) {
            return null;
        }
        double lat = Double.parseDouble(req.query("lat"));
        double lon = Double.parseDouble(req.query("lon"));
        JsonObject nearest = null;
        double nearestKm = 50;
        for (JsonElement e : s.table("weather")) {
            JsonObject station = e.getAsJsonObject();
            double km = StandInServer.km(lat, lon, station.get("lat").getAsDouble(), station.get("lon").getAsDouble());
            if (km <= nearestKm) {
                nearest = station;
                nearestKm = km;
            }
        }
        return nearest;
    }

    private static StandInServer.Reply weatherError(StandInServer.Req req) {
        JsonObject body = new JsonObject();
        boolean noPlace = req.query("lat") == null || req.query("lon") == null;
        body.addProperty("cod", noPlace ? "400" : "404");
        body.addProperty("message", noPlace ? "Nothing to geocode" : "city not found");
        return StandInServer.Reply.json(noPlace ? 400 : 404, body);
    }

    private static JsonArray condition(JsonObject source) {
        JsonObject weather = new JsonObject();
        weather.add("main", source.get("main"));
        weather.add("icon", source.get("icon"));
        JsonArray list = new JsonArray();
        list.add(weather);
        return list;
    }
}
