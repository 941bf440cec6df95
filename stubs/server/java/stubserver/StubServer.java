package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's backend, replaced: a small HTTP server on 127.0.0.1 with its state in memory (the
 * catalogue comes from seed.json). Each area's calls are registered by a file of their own (the
 * list in start()). Errors answer {"error":{"code","message"}}.
 */
public final class StubServer {

    /** One call's work: returns the answer's body (null: 204 No Content) or throws an ApiError. */
    public interface Handler {
        Object handle(Request request) throws ApiError, IOException;
    }

    public static final Gson GSON = new Gson();

    public final Db db;
    public final String baseUrl;
    private final HttpServer http;
    private final List<Object[]> routes = new ArrayList<>();

    private StubServer(HttpServer http, Db db) {
        this.http = http;
        this.db = db;
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Starts a server on the port (0: any free one), its state loaded from seed.json. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubServer server = new StubServer(http, Db.seed());
        AuthEndpoints.register(server);
        UserEndpoints.register(server);
        SocialEndpoints.register(server);
        CellarEndpoints.register(server);
        CatalogEndpoints.register(server);
        TasteEndpoints.register(server);
        TasteProfileEndpoints.register(server);
        AdventureEndpoints.register(server);
        OrderEndpoints.register(server);
        OrderHistoryEndpoints.register(server);
        CheckoutEndpoints.register(server);
        WineClubEndpoints.register(server);
        TranslatorEndpoints.register(server);
        WorkerEndpoints.register(server);
        SearchEndpoints.register(server);
        AccountEndpoints.register(server);
        CartEndpoints.register(server);
        VintageEndpoints.register(server);
        StartEndpoints.register(server);
        ProfileEndpoints.register(server);
        MenuScanEndpoints.register(server);
        http.createContext("/", server::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a call: pattern is a path like "users/{id}/followers". */
    public void route(String method, String pattern, Handler handler) {
        Pattern regex = Pattern.compile("/" + pattern.replaceAll("\\{(\\w+)}", "(?<$1>[^/]+)"));
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(pattern);
        while (m.find()) {
            names.add(m.group(1));
        }
        routes.add(new Object[] {method, regex, names, handler});
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status;
        Object answer;
        try {
            answer = dispatch(exchange);
            status = answer == null ? 204 : 200;
        } catch (ApiError e) {
            status = e.status;
            answer = e.body();
        } catch (RuntimeException e) {
            status = 500;
            answer = new ApiError(500, "server_error", String.valueOf(e)).body();
        }
        byte[] bytes = answer == null ? new byte[0]
                : (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof String ? "text/plain" : "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @SuppressWarnings("unchecked")
    private Object dispatch(HttpExchange exchange) throws IOException, ApiError {
        String path = exchange.getRequestURI().getPath();
        boolean pathKnown = false;
        for (Object[] route : routes) {
            Matcher m = ((Pattern) route[1]).matcher(path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route[0].equals(exchange.getRequestMethod())) {
                continue;
            }
            Request request = new Request(this, exchange);
            for (String name : (List<String>) route[2]) {
                request.path.put(name, URLDecoder.decode(m.group(name), "UTF-8"));
            }
            synchronized (db) {
                return ((Handler) route[3]).handle(request);
            }
        }
        throw pathKnown ? new ApiError(405, "method_not_allowed", "Method not allowed")
                : new ApiError(404, "not_found", "No such call: " + path);
    }

    /** Parses a form body or query string into a JSON object of strings (key[] into arrays). */
    static JsonObject parseForm(String text) throws IOException {
        JsonObject form = new JsonObject();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (key.endsWith("[]")) {
                if (!form.has(key)) {
                    form.add(key, new JsonArray());
                }
                form.getAsJsonArray(key).add(value);
            } else {
                form.addProperty(key, value);
            }
        }
        return form;
    }

    static JsonElement readJson(HttpExchange exchange) {
        return JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
    }

    /** A copy of a row without its private fields (those whose names start with "_"). */
    public static JsonObject out(JsonObject row) {
        JsonObject copy = row.deepCopy();
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            if (e.getKey().startsWith("_")) {
                copy.remove(e.getKey());
            }
        }
        return copy;
    }

    public static JsonArray outAll(Iterable<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(out(row));
        }
        return array;
    }
}
