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
 * Evaluations, from the seed's "evaluations" section (seed-evaluations.json): its "periods" a user
 * reviews, each with its "reviewer_id" and the "users" evaluated in it; its "groups", per user and
 * type (206 the user's own, 207 those the user gives), the evaluations with their periods (an
 * evaluator asks for those of a person evaluated by the person's "evaluated_id"); and
 * each period's "details", by period id and type, whose state the period's actions move on.
 */
final class EvaluationEndpoints {

    private EvaluationEndpoints() {
    }

    static void register(StubServer server) {
        ServerData data = server.data();
        server.on("reviewer_periods", params -> TicketEndpoints.withUser(data, params, user -> reviewerPeriods(data, user)));
        server.on("evaluations", params -> TicketEndpoints.withUser(data, params, user -> groups(data, user, params)));
        server.on("period_detail", params -> TicketEndpoints.withUser(data, params, user -> detail(data, user, params)));
        server.on("period_action", params -> TicketEndpoints.withUser(data, params, user -> action(data, user, params)));
        server.on("block_comment", params -> TicketEndpoints.withUser(data, params, user -> blockComment(data, user, params)));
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

    /** The user's evaluations of the type; with an "evaluated_id", that person's instead. */
    private static JsonObject groups(ServerData data, JsonObject user, Map<String, String> params) {
        String id = params.containsKey("evaluated_id") ? params.get("evaluated_id") : TicketEndpoints.id(user);
        JsonObject own = data.section("evaluations").getAsJsonObject("groups").getAsJsonObject(id);
        JsonObject answer = ServerData.success();
        answer.add("evaluations", own != null && own.has(params.get("type")) ? own.get(params.get("type")) : new JsonArray());
        return answer;
    }

    /** The user's evaluation in a period, of that type, or null. */
    private static JsonObject findDetail(ServerData data, JsonObject user, Map<String, String> params) {
        JsonObject details = data.section("evaluations").getAsJsonObject("details");
        JsonObject detail = details.getAsJsonObject(params.get("period_id") + "_" + params.get("type"));
        return detail != null && detail.get("user_id").getAsString().equals(TicketEndpoints.id(user)) ? detail : null;
    }

    private static JsonObject detail(ServerData data, JsonObject user, Map<String, String> params) {
        JsonObject detail = findDetail(data, user, params);
        if (detail == null) {
            return ServerData.failure(data.text("PERIOD_NOT_FOUND"));
        }
        JsonObject answer = ServerData.success();
        answer.add("period", detail);
        return answer;
    }

    /**
     * Action 1 sends the period on with the comment (the evaluated person's to the evaluator:
     * state 2 to 3); action 3 finishes it (state 4).
     */
    private static JsonObject action(ServerData data, JsonObject user, Map<String, String> params) {
        JsonObject detail = findDetail(data, user, params);
        if (detail == null) {
            return ServerData.failure(data.text("PERIOD_NOT_FOUND"));
        }
        String comment = params.getOrDefault("comment", "");
        int state = detail.get("state").getAsInt();
        if ("1".equals(params.get("action")) && state == 2 && !comment.isEmpty()) {
            detail.addProperty("evaluated_comment", comment);
            detail.addProperty("state", 3);
        } else if ("3".equals(params.get("action")) && state != 4) {
            detail.addProperty("state", 4);
        } else {
            return ServerData.failure(data.text("PERIOD_ACTION_NOT_ALLOWED"));
        }
        return ServerData.success();
    }

    /** The evaluator comments a block that takes comments, while the period is being evaluated. */
    private static JsonObject blockComment(ServerData data, JsonObject user, Map<String, String> params) {
        JsonObject detail = findDetail(data, user, params);
        if (detail != null && "207".equals(params.get("type")) && detail.get("state").getAsInt() == 1) {
            for (JsonElement e : detail.getAsJsonArray("period_blocks")) {
                JsonObject block = e.getAsJsonObject();
                if (block.get("id").getAsString().equals(params.get("block_id")) && block.has("can_comment")
                        && block.get("can_comment").getAsInt() == 1) {
                    block.addProperty("comment", params.getOrDefault("comment", ""));
                    block.addProperty("comment_date", java.time.LocalDateTime.now()
                            .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                    return ServerData.success();
                }
            }
        }
        return ServerData.failure(data.text("PERIOD_ACTION_NOT_ALLOWED"));
    }
}
