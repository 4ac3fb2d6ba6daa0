/*
 * Part of the server stand-in (stubs/server): the backend the app talks to cannot be had, so this
 * small HTTP server on localhost does its work for the paths the app calls.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Evaluations, from the seed's "evaluations" section (seed-evaluations.json): its "periods", each
 * with its "reviewer_id" and the "users" evaluated in it.
 */
final class EvaluationEndpoints {

    private EvaluationEndpoints() {
    }

    static void register(StubServer server) {
        ServerData data = server.data();
        server.on("reviewer_periods", params -> TicketEndpoints.withUser(data, params, user -> reviewerPeriods(data, user)));
        server.on("period_users", params -> TicketEndpoints.withUser(data, params, user -> periodUsers(data, user, params)));
    }

    private static JsonArray periods(ServerData data) {
        return data.section("evaluations").getAsJsonArray("periods");
    }

    /** The periods the user reviews, without the people evaluated in them. */
    private static JsonObject reviewerPeriods(ServerData data, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : periods(data)) {
            JsonObject period = e.getAsJsonObject();
            if (period.get("reviewer_id").getAsString().equals(TicketEndpoints.id(user))) {
                JsonObject shown = period.deepCopy();
                shown.remove("users");
                list.add(shown);
            }
        }
        JsonObject answer = ServerData.success();
        answer.add("periods", list);
        return answer;
    }

    /** The people evaluated in a period the user reviews. */
    private static JsonObject periodUsers(ServerData data, JsonObject user, Map<String, String> params) {
        for (JsonElement e : periods(data)) {
            JsonObject period = e.getAsJsonObject();
            if (period.get("id").getAsString().equals(params.get("period_id"))
                    && period.get("reviewer_id").getAsString().equals(TicketEndpoints.id(user))) {
                JsonObject answer = ServerData.success();
                answer.add("users", period.getAsJsonArray("users"));
                return answer;
            }
        }
        return ServerData.failure(data.text("PERIOD_NOT_FOUND"));
    }
}
