/*
 * Part of the server stand-in (stubs/server): the backend the app talks to cannot be had, so this
 * small HTTP server on localhost does its work for the paths the app calls.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The paths of the app's Ktor client (JSON bodies): wall metrics and diagnostic logs are kept as
 * received; function values and the options of dynamic form fields come from the seed's
 * func_values and dynamic_options. A body that lacks what the path needs is refused (500).
 */
public final class CoreDataEndpoints {
    private static final String[] METRIC_FIELDS = {"groupId", "timestamp", "metricType", "value", "pageId", "userId"};

    private final List<JsonObject> wallMetrics = new CopyOnWriteArrayList<>();
    private final List<String> wallMetricsClients = new CopyOnWriteArrayList<>();
    private final List<JsonObject> ydevLogs = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> optionRequests = new CopyOnWriteArrayList<>();

    private CoreDataEndpoints() {
    }

    static CoreDataEndpoints register(StubServer server) {
        CoreDataEndpoints endpoints = new CoreDataEndpoints();
        JsonObject funcValues = server.data().section("func_values");
        JsonObject options = server.data().section("dynamic_options");
        server.on("wall_metrics", endpoints::storeWallMetrics);
        server.on("ydev_logs", endpoints::storeYdevLogs);
        server.on("func_value", params -> funcValue(funcValues, params));
        for (String field : options.keySet()) {
            server.on("dynamic_options/" + field, params -> endpoints.dynamicOptions(options.getAsJsonArray(field), params));
        }
        return endpoints;
    }

    /** Metrics received so far, one object per metric. */
    public List<JsonObject> wallMetrics() {
        return new ArrayList<>(wallMetrics);
    }

    /** The Clientid header of each wall metrics request received so far. */
    public List<String> wallMetricsClients() {
        return new ArrayList<>(wallMetricsClients);
    }

    /** Diagnostic records received so far, each the JSON sent in a request's log field. */
    public List<JsonObject> ydevLogs() {
        return new ArrayList<>(ydevLogs);
    }

    /** The parameters of each options request received so far. */
    public List<Map<String, String>> optionRequests() {
        return new ArrayList<>(optionRequests);
    }

    private JsonObject storeWallMetrics(Map<String, String> params) {
        JsonArray metrics = JsonParser.parseString(params.get("metrics")).getAsJsonArray();
        for (JsonElement element : metrics) {
            for (String field : METRIC_FIELDS) {
                if (!element.getAsJsonObject().has(field)) {
                    throw new IllegalArgumentException("metric without " + field);
                }
            }
        }
        for (JsonElement element : metrics) {
            wallMetrics.add(element.getAsJsonObject());
        }
        wallMetricsClients.add(StubServer.requestHeader("Clientid"));
        return ServerData.success();
    }

    private JsonObject storeYdevLogs(Map<String, String> params) {
        JsonObject records = JsonParser.parseString(params.get("log")).getAsJsonObject();
        if (!records.has("services_history") || !records.has("manual_logs")) {
            throw new IllegalArgumentException("log without its records");
        }
        ydevLogs.add(records);
        return ServerData.success();
    }

    private static JsonObject funcValue(JsonObject funcValues, Map<String, String> params) {
        String func = params.get("func");
        if (!funcValues.has(func)) {
            return ServerData.failure("unknown function " + func);
        }
        JsonObject content = new JsonObject();
        content.add("func_value", funcValues.get(func));
        JsonObject answer = ServerData.success();
        answer.add("content", content);
        return answer;
    }

    private JsonObject dynamicOptions(JsonArray fieldOptions, Map<String, String> params) {
        optionRequests.add(params);
        JsonObject content = new JsonObject();
        content.add("options", fieldOptions);
        JsonObject answer = ServerData.success();
        answer.add("content", content);
        return answer;
    }
}
