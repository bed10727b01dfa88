/*
 * Stand-in for the app's backend servers, which can't be had here: one small HTTP server on this
 * machine that keeps its data in memory, seeded from stubs/backend/seed.json, and answers the
 * app's requests in the JSON shapes of the app's entity classes. Each module's endpoints are in
 * its own *Api class. Run alone: see the README.
 */
package backend;

import com.google.gson.Gson;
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
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class BackendServer {
    /** Seed file; the system property of that name points elsewhere. */
    public static final String SEED = "backend.seed";

    public static final Gson GSON = new Gson();

    /** The data, as seeded and then changed by the requests. */
    public final JsonObject data;
    /** Mobile -> the last SMS code sent to it, kept after it is used (the tests read it, as a user reads the SMS). */
    public final Map<String, String> smsSent = new ConcurrentHashMap<>();
    /** Token handed out at login -> the user's object in data.users. */
    private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;

    private BackendServer(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get(System.getProperty(SEED, "stubs/backend/seed.json"))), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        UserApi.register(this);
        HomeApi.register(this);
        MessageApi.register(this);
        ScienceApi.register(this);
        EcgApi.register(this);
        IotApi.register(this);
        // the pictures that the seed names (img/...): one plain placeholder for each
        byte[] picture = Files.readAllBytes(Paths.get("stubs/backend/picture.png"));
        route("/img/{name}", request -> picture);
    }

    /** Starts a server on the port (0: a free one). */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend at " + backend.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Answers requests to path ("{name}" segments match anything and land in Request.path). */
    public void route(String path, Handler handler) {
        routes.add(new Route(path.split("/"), handler));
    }

    public String login(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    public void logout(String token) {
        tokens.remove(token);
    }

    public JsonArray table(String name) {
        return list(data, name);
    }

    /** The first object of the table whose field has that value, or null. */
    public JsonObject find(String table, String field, String value) {
        return first(table(table), row -> same(row, field, value));
    }

    /** The reply envelope of the backend: code, msg and, if not null, data. */
    public static JsonObject reply(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return o;
    }

    public static JsonObject ok(Object data) {
        return reply(200, "success", data);
    }

    public static JsonObject fail(String msg) {
        return reply(500, msg, null);
    }

    /** The reply to a request that needs a logged-in user and has none. */
    public static JsonObject notLoggedIn() {
        return reply(401, "登录已失效，请重新登录", null);
    }

    /** The array of that name in o, made empty if o has none. */
    public static JsonArray list(JsonObject o, String name) {
        if (!o.has(name)) {
            o.add(name, new JsonArray());
        }
        return o.getAsJsonArray(name);
    }

    /** The first row that passes the test, or null. */
    public static JsonObject first(JsonArray rows, Predicate<JsonObject> test) {
        for (JsonElement row : rows) {
            if (test.test(row.getAsJsonObject())) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether the row's field has that value (as text). */
    public static boolean same(JsonElement row, String field, String value) {
        JsonElement v = row == null ? null : row.getAsJsonObject().get(field);
        return value != null && v != null && !v.isJsonNull() && v.getAsString().equals(value);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange, this);
        Object answer = null;
        int status = 200;
        try {
            for (Handler handler : request.match(routes)) {
                answer = handler.handle(request);
                if (answer != null) {
                    break;
                }
            }
            if (answer == null) {
                status = 404;
                answer = reply(404, "no such endpoint: " + request.path, null);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = reply(500, String.valueOf(e), null);
        }
        byte[] body = answer instanceof byte[] ? (byte[]) answer
                : (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        request.replyHeaders.forEach(exchange.getResponseHeaders()::set);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream"
                : answer instanceof String && ((String) answer).startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public interface Handler {
        /**
         * A JsonElement or object to send as JSON, a String to send as it is, or the bytes of a file;
         * null leaves the request to the next route of the path.
         */
        Object handle(Request request);
    }

    private static class Route {
        final String[] parts;
        final Handler handler;

        Route(String[] parts, Handler handler) {
            this.parts = parts;
            this.handler = handler;
        }
    }

    /** One request: its path variables, query, form and multipart fields, and uploaded files. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        /** Headers to send with the reply. */
        public final Map<String, String> replyHeaders = new HashMap<>();
        /** The request's body as it came. */
        public final byte[] body;
        private final String token;
        private final BackendServer backend;

        Request(HttpExchange exchange, BackendServer backend) throws IOException {
            this.backend = backend;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            parseForm(exchange.getRequestURI().getRawQuery());
            body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else if (type != null && type.startsWith("application/json") && body.length > 0) {
                JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                }
            }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int fallback) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? fallback : Integer.parseInt(v);
        }

        public String token() {
            return token;
        }

        /** The logged-in user of the request's token, or null. */
        public JsonObject user() {
            return token == null ? null : backend.tokens.get(token);
        }

        /** The handlers of the routes that match the path, in the order they were added. */
        List<Handler> match(List<Route> routes) {
            List<Handler> handlers = new ArrayList<>();
            String[] parts = path.split("/");
            for (Route route : routes) {
                if (route.parts.length != parts.length) {
                    continue;
                }
                Map<String, String> vars = new HashMap<>();
                boolean same = true;
                for (int i = 0; i < parts.length && same; i++) {
                    if (route.parts[i].startsWith("{")) {
                        vars.put(route.parts[i].substring(1, route.parts[i].length() - 1), parts[i]);
                    } else {
                        same = route.parts[i].equals(parts[i]);
                    }
                }
                if (same) {
                    params.putAll(vars);
                    handlers.add(route.handler);
                }
            }
            return handlers;
        }

        private void parseForm(String form) throws IOException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) {
                    continue;
                }
                String headers = part.substring(0, head);
                String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                String name = between(headers, "name=\"", "\"");
                if (name == null) {
                    continue;
                }
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (headers.contains("filename=\"")) {
                    // several files may come under one name: the second is name#2, and so on
                    files.put(files.containsKey(name) ? name + "#" + (files.size() + 1) : name, bytes);
                } else {
                    params.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        private static String between(String s, String start, String end) {
            int i = s.indexOf(start);
            return i < 0 ? null : s.substring(i + start.length(), s.indexOf(end, i + start.length()));
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
