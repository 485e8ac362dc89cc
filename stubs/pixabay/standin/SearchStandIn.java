/*
 * Serves a Pixabay-like video search from a local JSON file over HTTP.
 */
package pixabay.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the Pixabay video search API (https://pixabay.com/api/videos/) for runs and tests
 * here. It answers GET <base>?key=..&q=..&video_type=..&category=..&page=..&per_page=..
 * &editors_choice=..&order=.. with {total, totalHits, hits} computed from its data file: the path in
 * the system property "pixabay.standin.data", by default stubs/pixabay/standin/videos.json.
 */
public class SearchStandIn {

    public static final String PATH = "/api/videos/";

    private static HttpServer server;
    private static List<JsonObject> videos;

    /** Starts on 127.0.0.1 (port 0 = a free port) and returns the base URL. */
    public static synchronized String start(int port) throws IOException {
        String file = System.getProperty("pixabay.standin.data", "stubs/pixabay/standin/videos.json");
        videos = new ArrayList<>();
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            for (JsonElement e : new Gson().fromJson(reader, JsonArray.class)) {
                videos.add(e.getAsJsonObject());
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, SearchStandIn::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        // Any non-empty key is accepted here, while Pixabay rejects keys it does not know.
        if (params.getOrDefault("key", "").isEmpty()) {
            send(exchange, 400, "text/plain", "[ERROR 400] \"key\" is required.");
            return;
        }
        String q = params.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        String category = params.getOrDefault("category", "").toLowerCase(Locale.ROOT);
        String type = params.getOrDefault("video_type", "").toLowerCase(Locale.ROOT);
        boolean editorsChoice = "true".equalsIgnoreCase(params.get("editors_choice"));
        String order = params.getOrDefault("order", "");
        int page = Math.max(1, number(params.get("page"), 1));
        int perPage = Math.min(200, Math.max(3, number(params.get("per_page"), 20)));

        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject hit : videos) {
            List<String> tagWords = List.of(hit.get("tags").getAsString().toLowerCase(Locale.ROOT).split("[,\\s]+"));
            boolean ok = q.isEmpty() || tagWords.containsAll(List.of(q.split("\\s+")));
            ok &= category.isEmpty() || category.equals(hit.get("category").getAsString());
            ok &= type.isEmpty() || type.equals("all") || type.equals(hit.get("type").getAsString());
            ok &= !editorsChoice || hit.get("editors_choice").getAsBoolean();
            if (ok) {
                matches.add(hit);
            }
        }
        String sortKey = "latest".equals(order) ? "id" : "downloads";
        matches.sort(Comparator.comparingLong((JsonObject hit) -> hit.get(sortKey).getAsLong()).reversed());

        JsonArray hits = new JsonArray();
        // A page past the last match gives an empty hits array here, while Pixabay answers such a
        // page with an error 400.
        for (int i = (page - 1) * perPage; i < Math.min(matches.size(), page * perPage); i++) {
            hits.add(matches.get(i));
        }
        JsonObject body = new JsonObject();
        body.addProperty("total", matches.size());
        // totalHits always equals total here, while Pixabay caps totalHits at the 500 hits one
        // query may reach.
        body.addProperty("totalHits", matches.size());
        body.add("hits", hits);
        send(exchange, 200, "application/json", body.toString());
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts on the port in args[0] (default 0) and prints the base URL. */
    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }
}
