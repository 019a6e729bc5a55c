package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers the app calls and that can't be had here: the city API (m/..., adm/...),
 * the share-happiness API, the air-quality service, the bus service, the geocoder and the weather
 * service. All of them answer on one loopback port, the app's "api.base.url" setting.
 *
 * Records come from the seed files in stubs/server/data (one JSON array per file); writes change the
 * in-memory copy of this server, so later reads show them. Answers use the envelope the app reads:
 * {"message": .., "data": ..}, errors {"message": ..} with a non-2xx code. A call sent with an
 * Authorization header gets 401 unless the token was issued by this server.
 *
 * Each area of the API is one class with a static register(StandInServer) method, listed in
 * registerAll(); the helpers several areas use (distance, lenient numbers, the upload answer, whose
 * token it is) are here.
 */
public class StandInServer {
    public static final int DEFAULT_PORT = 8642;
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A route's handler. */
    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    private final HttpServer http;
    private final List<Object[]> routes = new ArrayList<>();
    private final Map<String, JsonArray> tables = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Path dataDir;
    private int nextId = 1000;

    private StandInServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        get("files/{name}", req -> {
            byte[] bytes = files.get(req.path("name"));
            return bytes == null ? error(404, "No such file.") : Reply.raw(bytes, "application/octet-stream");
        });
        registerAll();
    }

    private void registerAll() {
        AccountApi.register(this);
        EventsApi.register(this);
        LibraryApi.register(this);
        LocatorsApi.register(this);
        AirWeatherApi.register(this);
        MeetingsApi.register(this);
        HappinessApi.register(this);
        BusApi.register(this);
        FoodApi.register(this);
        EmergencyApi.register(this);
        VSafalApi.register(this);
        HeritagesApi.register(this);
        PlantsApi.register(this);
        FeedApi.register(this);
        CivicApi.register(this);
        HomeApi.register(this);
    }

    /** Starts a server on the port (0 = a free one), seeded from stubs/server/data. */
    public static StandInServer start(int port) throws IOException {
        Path data = Paths.get("stubs", "server", "data");
        StandInServer server = new StandInServer(port, data);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Stand-in server on " + server.url());
    }

    /** The base URL the app's setting takes, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Back to the seed data: drops every write, token and uploaded file. */
    public synchronized void reset() {
        tables.clear();
        tokens.clear();
        files.clear();
        nextId = 1000;
    }

    // ---- routes

    public void get(String pattern, Handler handler) {
        routes.add(new Object[]{"GET", pattern.split("/"), handler});
    }

    public void post(String pattern, Handler handler) {
        routes.add(new Object[]{"POST", pattern.split("/"), handler});
    }

    public void put(String pattern, Handler handler) {
        routes.add(new Object[]{"PUT", pattern.split("/"), handler});
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(500, "Server error: " + e);
        }
        byte[] body = reply.bytes != null ? reply.bytes : GSON.toJson(reply.json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Reply dispatch(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getRawPath().replaceAll("^/+", "");
        String[] parts = path.split("/");
        for (Object[] route : routes) {
            if (!route[0].equals(ex.getRequestMethod())) {
                continue;
            }
            Map<String, String> params = match((String[]) route[1], parts);
            if (params == null) {
                continue;
            }
            Req req = new Req(this, ex, params);
            String auth = req.header("Authorization");
            if (auth != null && userOf(auth) == null) {
                return error(401, "Unauthorized.");
            }
            return ((Handler) route[2]).handle(req);
        }
        return error(404, "No such call: " + ex.getRequestMethod() + " " + path);
    }

    private static Map<String, String> match(String[] pattern, String[] parts) throws IOException {
        if (pattern.length != parts.length) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < parts.length; i++) {
            String value = URLDecoder.decode(parts[i], "UTF-8");
            if (pattern[i].startsWith("{")) {
                params.put(pattern[i].substring(1, pattern[i].length() - 1), value);
            } else if (!pattern[i].equals(value)) {
                return null;
            }
        }
        return params;
    }

    // ---- answers

    /** A JSON or raw answer. */
    public static class Reply {
        final int status;
        final JsonElement json;
        final byte[] bytes;
        final String contentType;

        Reply(int status, JsonElement json, byte[] bytes, String contentType) {
            this.status = status;
            this.json = json;
            this.bytes = bytes;
            this.contentType = contentType;
        }

        public static Reply json(int status, JsonElement json) {
            return new Reply(status, json, null, "application/json; charset=utf-8");
        }

        public static Reply raw(byte[] bytes, String contentType) {
            return new Reply(200, null, bytes, contentType);
        }
    }

    /** {"message": message, "data": data}; a null data leaves the key out. */
    public static Reply ok(String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return Reply.json(200, o);
    }

    public static Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return Reply.json(status, o);
    }

    // ---- data

    /** The in-memory table seeded from data/<name>.json (an array); writes to it stay. */
    public synchronized JsonArray table(String name) {
        return tables.computeIfAbsent(name, n -> {
            try {
                Path file = dataDir.resolve(n + ".json");
                return Files.exists(file)
                        ? JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonArray()
                        : new JsonArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The record of the table whose field has the value (compared as text), or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    // ---- sign-in

    /** Issues a token for the subject (a phone, or "admin:" + an admin's email). */
    public synchronized String issueToken(String subject) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, subject);
        return token;
    }

    /** The subject of an Authorization value ("Bearer <token>" or the bare token), or null. */
    public synchronized String userOf(String authorization) {
        if (authorization == null) {
            return null;
        }
        String[] words = authorization.trim().split("\\s+");
        return tokens.get(words[words.length - 1]);
    }

    // ---- files

    /** Stores an uploaded file and returns the absolute URL it is served at. */
    public synchronized String storeFile(String fileName, byte[] bytes) {
        String name = newId() + "-" + (fileName == null || fileName.isEmpty() ? "file" : fileName.replaceAll("[^A-Za-z0-9._-]", "_"));
        files.put(name, bytes);
        return url() + "files/" + name;
    }

    /** Stores the request's files and answers with the first one's size and URLs; 400 without a file. */
    static Reply uploaded(Req req) {
        Map<String, String> urls = req.storeFiles();
        if (urls.isEmpty()) {
            return error(400, "No file.");
        }
        String url = urls.values().iterator().next();
        JsonObject data = new JsonObject();
        data.addProperty("size", req.fileSize());
        data.addProperty("absoluteUrl", url);
        data.addProperty("relativeUrl", url.substring(req.server.url().length() - 1));
        return ok("Uploaded.", data);
    }

    // ---- helpers

    /** Great-circle distance in km. */
    public static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** The places (with latitude/longitude) within Distance km of the request's Latitude/Longitude; all without them. */
    static JsonArray near(JsonArray places, Req req) {
        if (req.query("Latitude") == null || req.query("Longitude") == null || req.query("Distance") == null) {
            return places;
        }
        double lat = Double.parseDouble(req.query("Latitude"));
        double lon = Double.parseDouble(req.query("Longitude"));
        double distance = Double.parseDouble(req.query("Distance"));
        JsonArray result = new JsonArray();
        for (JsonElement e : places) {
            JsonObject place = e.getAsJsonObject();
            if (km(lat, lon, place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble()) <= distance) {
                result.add(place);
            }
        }
        return result;
    }

    /** The whole number in the text ("3" or "3.0"); otherwise when null, empty or no number. */
    public static int number(String text, int otherwise) {
        try {
            return text == null ? otherwise : (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    // ---- a request

    /** One request: path parameters, query, JSON or form body, uploaded files. */
    public static class Req {
        public final StandInServer server;
        private final HttpExchange ex;
        private final Map<String, String> pathParams;
        private final Map<String, String> query = new LinkedHashMap<>();
        private final Map<String, String> form = new LinkedHashMap<>();
        private final Map<String, String> fileNames = new LinkedHashMap<>();
        private final Map<String, byte[]> fileBytes = new LinkedHashMap<>();
        private final byte[] body;

        Req(StandInServer server, HttpExchange ex, Map<String, String> pathParams) throws IOException {
            this.server = server;
            this.ex = ex;
            this.pathParams = pathParams;
            parseForm(ex.getRequestURI().getRawQuery(), query);
            body = readAll(ex.getRequestBody());
            String type = header("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), form);
            }
        }

        public String path(String name) {
            return pathParams.get(name);
        }

        /** A query parameter, matched without regard to case ("page" and "Page" alike). */
        public String query(String name) {
            for (Map.Entry<String, String> e : query.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return null;
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** The subject the request's token was issued to, or null without a token. */
        public String user() {
            return server.userOf(header("Authorization"));
        }

        /** Whether the token is an admin's. */
        public boolean isAdmin() {
            return user() != null && user().startsWith("admin:");
        }

        /** The phone of a citizen's token, or null (no token, or an admin's). */
        public String citizen() {
            return isAdmin() ? null : user();
        }

        /** The body as JSON (an empty object when there is none). */
        public JsonElement json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
        }

        /** A field of a JSON object body, or a form or multipart field. */
        public String field(String name) {
            if (form.containsKey(name)) {
                return form.get(name);
            }
            JsonElement json = form.isEmpty() && fileBytes.isEmpty() ? json() : null;
            if (json != null && json.isJsonObject() && json.getAsJsonObject().has(name)
                    && !json.getAsJsonObject().get(name).isJsonNull()) {
                JsonElement value = json.getAsJsonObject().get(name);
                return value.isJsonPrimitive() ? value.getAsString() : value.toString();
            }
            return null;
        }

        /** The uploaded files: part name (may be empty) to the stored file's URL. */
        public Map<String, String> storeFiles() {
            Map<String, String> urls = new LinkedHashMap<>();
            for (Map.Entry<String, byte[]> e : fileBytes.entrySet()) {
                urls.put(e.getKey(), server.storeFile(fileNames.get(e.getKey()), e.getValue()));
            }
            return urls;
        }

        /** The size in bytes of the first uploaded file (0 without one). */
        public int fileSize() {
            return fileBytes.isEmpty() ? 0 : fileBytes.values().iterator().next().length;
        }

        private static void parseForm(String text, Map<String, String> into) throws IOException {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void parseMultipart(String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headersStart = start + delimiter.length + 2;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                int next = indexOf(body, delimiter, headersStart);
                if (headersEnd < 0 || next < 0) {
                    return;
                }
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                if (headers.contains("filename=")) {
                    String key = fileBytes.containsKey(name) ? name + fileBytes.size() : name;
                    fileNames.put(key, headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                    fileBytes.put(key, content);
                } else {
                    form.put(name, new String(content, StandardCharsets.UTF_8));
                }
                start = next;
            }
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
