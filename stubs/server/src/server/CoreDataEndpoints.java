package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the backend endpoints of the app's Ktor client (wall metrics, diagnostic logs,
 * dynamic form options and function values). State is kept in memory; form options and function
 * values are seeded from core-data.json in stubs/server. Register it on the stand-in server, or
 * start it alone: java stubs/server/src/server/CoreDataEndpoints.java [port] (Gson on the class path).
 */
public final class CoreDataEndpoints {
    private static final String[] METRIC_FIELDS = {"groupId", "timestamp", "metricType", "value", "pageId", "userId"};

    private final JsonObject seed;
    private final List<JsonObject> wallMetrics = new CopyOnWriteArrayList<>();
    private final List<JsonObject> ydevLogs = new CopyOnWriteArrayList<>();
    private final List<JsonObject> optionRequests = new CopyOnWriteArrayList<>();

    public CoreDataEndpoints(Path seedFile) throws IOException {
        seed = JsonParser.parseString(Files.readString(seedFile)).getAsJsonObject();
    }

    public void register(HttpServer server) {
        server.createContext("/api/wall_metrics", exchange -> handle(exchange, this::storeWallMetrics));
        server.createContext("/api/ydev_logs", exchange -> handle(exchange, this::storeYdevLogs));
        server.createContext("/api/func_value", exchange -> handle(exchange, this::funcValue));
        server.createContext("/api/dynamic_options/", exchange -> handle(exchange, this::dynamicOptions));
    }

    /** Metrics received so far, one object per metric. */
    public List<JsonObject> wallMetrics() {
        return new ArrayList<>(wallMetrics);
    }

    /** Diagnostic records received so far, each the JSON sent in a request's log field. */
    public List<JsonObject> ydevLogs() {
        return new ArrayList<>(ydevLogs);
    }

    /** The parameters of each options request received so far. */
    public List<JsonObject> optionRequests() {
        return new ArrayList<>(optionRequests);
    }

    private interface Endpoint {
        Reply answer(String path, JsonObject body);
    }

    private record Reply(int code, JsonObject body) {
    }

    private static Reply ok(JsonElement content) {
        JsonObject body = new JsonObject();
        body.addProperty("status", 1);
        body.addProperty("msg", "");
        if (content != null) {
            body.add("content", content);
        }
        return new Reply(200, body);
    }

    private static Reply error(int code, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("status", 0);
        body.addProperty("msg", msg);
        return new Reply(code, body);
    }

    private void handle(HttpExchange exchange, Endpoint endpoint) throws IOException {
        Reply reply;
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply = error(405, "POST only");
        } else {
            try {
                String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                reply = endpoint.answer(exchange.getRequestURI().getPath(), JsonParser.parseString(text).getAsJsonObject());
            } catch (RuntimeException e) {
                reply = error(400, "bad request body");
            }
        }
        byte[] out = new Gson().toJson(reply.body()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply.code(), out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Reply storeWallMetrics(String path, JsonObject body) {
        JsonArray metrics = body.getAsJsonArray("metrics");
        for (JsonElement element : metrics) {
            for (String field : METRIC_FIELDS) {
                if (!element.getAsJsonObject().has(field)) {
                    return error(400, "metric without " + field);
                }
            }
        }
        for (JsonElement element : metrics) {
            wallMetrics.add(element.getAsJsonObject());
        }
        return ok(null);
    }

    private Reply storeYdevLogs(String path, JsonObject body) {
        JsonObject records = JsonParser.parseString(body.get("log").getAsString()).getAsJsonObject();
        if (!records.has("services_history") || !records.has("manual_logs")) {
            return error(400, "log without its records");
        }
        ydevLogs.add(records);
        return ok(null);
    }

    private Reply funcValue(String path, JsonObject body) {
        JsonObject values = seed.getAsJsonObject("func_values");
        String func = body.get("func").getAsString();
        if (!values.has(func)) {
            return error(404, "unknown function " + func);
        }
        JsonObject content = new JsonObject();
        content.add("func_value", values.get(func));
        return ok(content);
    }

    private Reply dynamicOptions(String path, JsonObject body) {
        String field = path.substring("/api/dynamic_options/".length());
        JsonObject all = seed.getAsJsonObject("dynamic_options");
        if (!all.has(field)) {
            return error(404, "unknown field " + field);
        }
        optionRequests.add(body);
        JsonObject content = new JsonObject();
        content.add("options", all.get(field));
        return ok(content);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        new CoreDataEndpoints(Paths.get("stubs/server/core-data.json")).register(server);
        server.start();
        System.out.println("core data endpoints on http://localhost:" + port);
    }
}
