// Stand-in for the tour API server: serves the sample tours in stubs/data/tours.json on a loopback port.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Routes under /api (form bodies are application/x-www-form-urlencoded):
 * GET  /tours/{lat}/{lng}/{miles}/v2            {"tours":[...]} within the radius, nearest first, distance_in_mi set
 * GET  /organization/tours/{organizationId}     {"tours":[...]}
 * GET  /tour/{id}[/{password}]                  {"tour":{...}}; 404 unknown, 403 private without its password
 * POST /authenticate  form passcode, tour_id    200 {"success":true} or 401 {"success":false,...}; 404 unknown tour
 * POST /initial       any form (logged)         {"uuid_id":"N"}, N = 1, 2, 3 ... per registration
 * POST /subscribe/{tourId}  form name, email, zip               {"success":true}; 400 without a valid email
 * GET  /viewed/{placeId}/{uuid}, /visited/{placeId}/{seconds}/{uuid}   {"success":true}; visited counts visit_count
 * GET  /click/{web|email|phone}/{tourId}/{itemId}/{base64}/{historyId} {"success":true,"type":..,"value":decoded}
 * POST /log/{tourId}  form timeStarted, timeFinished, visitedCount, placeCount, path, beaconCount, tourMode
 * GET  /donate/{tourId}                         text/html page
 * and GET /media/{file} (outside /api): stubs/data/media; name_large.png / name_tiny.png give name.png.
 * Private tours are listed without places or beacons. Every request is added to {@link #log}.
 */
public class StubApiServer {

    public static final String DATA_DIR = "stubs/data/";
    public static final int DEFAULT_PORT = 18765;

    /** One "METHOD path" line per request, with " body" appended when the body is not empty. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    private final HttpServer server;
    private final List<JsonObject> tours = new ArrayList<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final AtomicInteger nextDeviceId = new AtomicInteger(1);
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private StubApiServer(int port) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(DATA_DIR + "tours.json")), StandardCharsets.UTF_8);
        JsonObject data = JsonParser.parseString(text.replace("http://localhost:" + DEFAULT_PORT, "http://localhost:" + port)).getAsJsonObject();
        JsonObject defaults = data.getAsJsonObject("defaults");
        for (JsonElement element : data.getAsJsonArray("tours")) {
            JsonObject tour = element.getAsJsonObject();
            if (tour.has("password")) passwords.put(tour.get("id").getAsString(), tour.remove("password").getAsString());
            fill(tour, defaults.getAsJsonObject("tour"));
            for (JsonElement p : tour.getAsJsonArray("places")) {
                JsonObject place = p.getAsJsonObject();
                if (!place.has("organization_id")) place.add("organization_id", tour.get("organization_id"));
                fill(place, defaults.getAsJsonObject("place"));
                fill(place.getAsJsonObject("image"), defaults.getAsJsonObject("image"));
                for (JsonElement image : place.getAsJsonArray("images")) fill(image.getAsJsonObject(), defaults.getAsJsonObject("image"));
            }
            tours.add(tour);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubApiServer start(int port) {
        try {
            return new StubApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        // The server's dispatcher thread keeps the JVM running.
        System.out.println("Stub tour API server on http://localhost:" + port + "/api");
    }

    private static void fill(JsonObject target, JsonObject defaults) {
        for (Map.Entry<String, JsonElement> entry : defaults.entrySet()) {
            if (!target.has(entry.getKey())) target.add(entry.getKey(), entry.getValue().deepCopy());
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        log.add(method + " " + path + (body.isEmpty() ? "" : " " + body));
        try {
            if (path.startsWith("/media/") && method.equals("GET")) {
                media(exchange, path.substring("/media/".length()));
                return;
            }
            String[] p = path.startsWith("/api/") ? path.substring("/api/".length()).split("/") : new String[] {""};
            for (int i = 0; i < p.length; i++) p[i] = URLDecoder.decode(p[i].replace("+", "%2B"), StandardCharsets.UTF_8);
            Map<String, String> form = parseForm(body);
            JsonObject tour;
            switch (method + " " + p[0]) {
                case "GET tours":
                    nearbyTours(exchange, Double.parseDouble(p[1]), Double.parseDouble(p[2]), Double.parseDouble(p[3]));
                    break;
                case "GET organization":
                    if (!p[1].equals("tours")) throw new IllegalArgumentException();
                    JsonArray list = new JsonArray();
                    for (JsonObject t : tours) {
                        if (t.get("organization_id").getAsString().equals(String.valueOf(Integer.parseInt(p[2])))) list.add(listed(t));
                    }
                    sendJson(exchange, 200, wrap("tours", list));
                    break;
                case "GET tour":
                    tour = findTour(p[1]);
                    if (tour == null) sendError(exchange, 404, "Tour not found");
                    else if (passwords.containsKey(p[1]) && (p.length < 3 || !passwords.get(p[1]).equals(p[2]))) sendError(exchange, 403, "Invalid password");
                    else sendJson(exchange, 200, wrap("tour", tour));
                    break;
                case "POST authenticate":
                    String tourId = form.getOrDefault("tour_id", "");
                    if (findTour(tourId) == null) sendError(exchange, 404, "Tour not found");
                    else if (passwords.containsKey(tourId) && !passwords.get(tourId).equals(form.get("passcode"))) sendError(exchange, 401, "Invalid passcode");
                    else sendSuccess(exchange);
                    break;
                case "POST initial":
                    JsonObject device = new JsonObject();
                    device.addProperty("uuid_id", String.valueOf(nextDeviceId.getAndIncrement()));
                    sendJson(exchange, 200, device);
                    break;
                case "POST subscribe":
                    if (findTour(p[1]) == null) sendError(exchange, 404, "Tour not found");
                    else if (!form.getOrDefault("email", "").contains("@")) sendError(exchange, 400, "A valid email is required");
                    else sendSuccess(exchange);
                    break;
                case "GET viewed":
                case "GET visited":
                    JsonObject place = findPlace(p[1]);
                    if (place == null) {
                        sendError(exchange, 404, "Place not found");
                        break;
                    }
                    if (p[0].equals("visited")) {
                        Long.parseLong(p[2]);
                        synchronized (this) {
                            place.addProperty("visit_count", String.valueOf(Integer.parseInt(place.get("visit_count").getAsString()) + 1));
                        }
                    }
                    sendSuccess(exchange);
                    break;
                case "GET click":
                    if (!p[1].matches("web|email|phone")) throw new IllegalArgumentException();
                    if (findTour(p[2]) == null) {
                        sendError(exchange, 404, "Tour not found");
                        break;
                    }
                    // The Base64 value comes percent-encoded in its one segment.
                    String encoded = p[4];
                    JsonObject click = new JsonObject();
                    click.addProperty("success", true);
                    click.addProperty("type", p[1]);
                    click.addProperty("value", new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8));
                    sendJson(exchange, 200, click);
                    break;
                case "POST log":
                    if (findTour(p[1]) == null) sendError(exchange, 404, "Tour not found");
                    else sendSuccess(exchange);
                    break;
                case "GET donate":
                    tour = findTour(p[1]);
                    String html = tour == null ? "<html><body><h1>Tour not found</h1></body></html>"
                            : "<html><body><h1>Support " + tour.get("name").getAsString() + "</h1><p>Thank you for taking this tour. "
                            + "Donations are received by " + tour.get("donations_email").getAsString() + ".</p></body></html>";
                    send(exchange, tour == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                    break;
                default:
                    sendError(exchange, 404, "Not found");
            }
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            // NumberFormatException and Base64's errors are IllegalArgumentExceptions.
            sendError(exchange, 400, "Bad request");
        }
    }

    private void nearbyTours(HttpExchange exchange, double latitude, double longitude, double miles) throws IOException {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject tour : tours) {
            double distance = haversineMiles(latitude, longitude, tour.get("lat").getAsDouble(), tour.get("lng").getAsDouble());
            if (distance <= miles) {
                JsonObject copy = listed(tour);
                copy.addProperty("distance_in_mi", String.format(Locale.US, "%.2f", distance));
                found.add(copy);
            }
        }
        found.sort(Comparator.comparingDouble(t -> t.get("distance_in_mi").getAsDouble()));
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        sendJson(exchange, 200, wrap("tours", list));
    }

    static double haversineMiles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A copy for the lists; a private tour's places and beacons stay behind its password. */
    private JsonObject listed(JsonObject tour) {
        JsonObject copy = tour.deepCopy();
        if (passwords.containsKey(tour.get("id").getAsString())) {
            copy.add("places", new JsonArray());
            copy.add("beacons", new JsonArray());
        }
        return copy;
    }

    private JsonObject findTour(String id) {
        for (JsonObject tour : tours) {
            if (tour.get("id").getAsString().equals(id)) return tour;
        }
        return null;
    }

    private JsonObject findPlace(String id) {
        for (JsonObject tour : tours) {
            for (JsonElement place : tour.getAsJsonArray("places")) {
                if (place.getAsJsonObject().get("id").getAsString().equals(id)) return place.getAsJsonObject();
            }
        }
        return null;
    }

    private void media(HttpExchange exchange, String name) throws IOException {
        Path file = null;
        if (name.matches("[A-Za-z0-9_-]+\\.[a-z0-9]+")) {
            file = Paths.get(DATA_DIR + "media", name);
            // The app asks for sized copies (name_large.png, name_tiny.png); each size is the one placeholder.
            if (!Files.isRegularFile(file)) file = Paths.get(DATA_DIR + "media", name.replaceFirst("_(large|tiny)\\.", "."));
        }
        if (file == null || !Files.isRegularFile(file)) {
            sendError(exchange, 404, "No such file");
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".wav") ? "audio/wav" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private void sendSuccess(HttpExchange exchange) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        sendJson(exchange, 200, reply);
    }

    private void sendError(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("error", message);
        sendJson(exchange, status, reply);
    }

    private void sendJson(HttpExchange exchange, int status, JsonObject reply) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
