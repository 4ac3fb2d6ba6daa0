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
 * The main screens: what's up for the user, the user's notifications and the device's push token.
 * Each user's part is kept in the seed's sections by user id: whatsup (what the user has to see),
 * notifications (the list, with its read flags) and push_tokens (what the device registered).
 */
final class MainEndpoints {
    private MainEndpoints() {
    }

    static void register(StubServer server) {
        ServerData data = server.data();
        server.on("whatsup", params -> whatsup(data, params));
        server.on("notifications", params -> notifications(data, params));
        server.on("notifications_count", params -> notificationsCount(data, params));
        server.on("notifications_read", params -> notificationsRead(data, params));
        server.on("push_token", params -> pushToken(data, params));
        server.on("legal", params -> legal(data, params));
        server.on("legal_accept", params -> legalAccept(data, params));
        server.on("survey", params -> survey(data, params));
        server.on("survey_answer", params -> surveyAnswer(data, params));
    }

    private static JsonObject whatsup(ServerData data, Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        JsonObject answer = ServerData.success();
        JsonObject news = data.section("whatsup").getAsJsonObject(user.get("id").getAsString());
        if (news != null) {
            for (Map.Entry<String, JsonElement> field : news.entrySet()) {
                answer.add(field.getKey(), field.getValue());
            }
            answer.add("legal_texts", pending(data, user, news.getAsJsonArray("legal_texts"), "legal", "legal_accepted"));
            answer.add("surveys", pending(data, user, news.getAsJsonArray("surveys"), "surveys", "survey_answers"));
        }
        JsonObject hours = HoursEndpoints.statusOf(data, user);
        if (hours != null) {
            answer.add("working_hours_status", hours);
        }
        return answer;
    }

    /**
     * The texts (legal, by id) or surveys (surveys, by id) that what's up lists for the user, less
     * those the user has accepted or answered (kept by user id in done).
     */
    private static JsonArray pending(ServerData data, JsonObject user, JsonArray ids, String all, String done) {
        JsonArray pending = new JsonArray();
        JsonArray finished = data.section(done).getAsJsonArray(user.get("id").getAsString());
        for (JsonElement id : ids == null ? new JsonArray() : ids) {
            if (finished == null || !finished.contains(id)) {
                pending.add(data.section(all).get(id.getAsString()));
            }
        }
        return pending;
    }

    /** A legal text by its type; the login screen asks for the terms of use without a session. */
    private static JsonObject legal(ServerData data, Map<String, String> params) {
        for (Map.Entry<String, JsonElement> text : data.section("legal").entrySet()) {
            if (text.getValue().getAsJsonObject().get("type").getAsString().equals(params.get("type"))) {
                JsonObject answer = ServerData.success();
                answer.add("legal", text.getValue());
                return answer;
            }
        }
        return ServerData.failure("legal");
    }

    /** The user accepts a legal text that what's up asks for: it is kept in legal_accepted. */
    private static JsonObject legalAccept(ServerData data, Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        if (!data.section("legal").has(String.valueOf(params.get("legal_id")))) {
            return ServerData.failure("legal_id");
        }
        done(data, "legal_accepted", user).add(params.get("legal_id"));
        return ServerData.success();
    }

    /** A survey, voted when the session's user has answered it. */
    private static JsonObject survey(ServerData data, Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        JsonElement survey = data.section("surveys").get(String.valueOf(params.get("survey_id")));
        if (survey == null) {
            return ServerData.failure("survey_id");
        }
        JsonObject answer = ServerData.success();
        for (Map.Entry<String, JsonElement> field : survey.getAsJsonObject().entrySet()) {
            answer.add(field.getKey(), field.getValue());
        }
        answer.addProperty("voted", done(data, "survey_answers", user).contains(survey.getAsJsonObject().get("id")) ? 1 : 0);
        return answer;
    }

    /**
     * The user's answer: at least one of the survey's responses, only one unless it is multiple, once
     * per user. The chosen ones are counted in the survey's votes.
     */
    private static JsonObject surveyAnswer(ServerData data, Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        JsonObject survey = data.section("surveys").getAsJsonObject(String.valueOf(params.get("survey_id")));
        JsonArray chosen = com.google.gson.JsonParser.parseString(params.get("responses")).getAsJsonArray();
        if (survey == null || done(data, "survey_answers", user).contains(survey.get("id"))) {
            return ServerData.failure("survey_id");
        }
        if (chosen.isEmpty() || (chosen.size() > 1 && survey.get("multiple").getAsInt() != 1)) {
            return ServerData.failure(data.text("SURVEY_NO_ANSWER"));
        }
        for (JsonElement id : chosen) {
            JsonObject response = null;
            for (JsonElement offered : survey.getAsJsonArray("responses")) {
                if (offered.getAsJsonObject().get("id").equals(id)) {
                    response = offered.getAsJsonObject();
                }
            }
            if (response == null) {
                return ServerData.failure("responses");
            }
            response.addProperty("votes", response.has("votes") ? response.get("votes").getAsInt() + 1 : 1);
        }
        done(data, "survey_answers", user).add(survey.get("id"));
        return ServerData.success();
    }

    /** What the user has done (accepted, answered), kept in the section by user id. */
    private static JsonArray done(ServerData data, String section, JsonObject user) {
        JsonObject all = data.section(section);
        String id = user.get("id").getAsString();
        if (!all.has(id)) {
            all.add(id, new JsonArray());
        }
        return all.getAsJsonArray(id);
    }

    /**
     * Twenty a page, newest first as seeded: page 1 and on, or the page after the notification whose
     * id is the etag (from the first with an empty one). The answer's etag is its last notification.
     */
    private static JsonObject notifications(ServerData data, Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        JsonArray all = userNotifications(data, user.get("id").getAsString());
        int from = (Math.max(1, parseInt(params.get("page"), 1)) - 1) * 20;
        String etag = params.get("etag");
        if (etag != null && !etag.isEmpty()) {
            from = all.size();
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getAsJsonObject().get("id").getAsString().equals(etag)) {
                    from = i + 1;
                }
            }
        }
        return page(all, from);
    }

    private static JsonObject page(JsonArray all, int from) {
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + 20); i++) {
            items.add(all.get(i));
        }
        JsonObject answer = ServerData.success();
        answer.addProperty("count", all.size());
        answer.addProperty("unread_count", unread(all));
        answer.add("items", items);
        answer.addProperty("etag", items.isEmpty() ? "" : items.get(items.size() - 1).getAsJsonObject().get("id").getAsString());
        return answer;
    }

    private static JsonObject notificationsCount(ServerData data, Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        JsonArray all = userNotifications(data, user.get("id").getAsString());
        JsonObject answer = ServerData.success();
        answer.addProperty("count", all.size());
        answer.addProperty("unread_count", unread(all));
        return answer;
    }

    /** The user's notifications of those ids become read (read 1) or unread (read 0); the answer is the first page. */
    private static JsonObject notificationsRead(ServerData data, Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        JsonArray ids = com.google.gson.JsonParser.parseString(params.get("ids")).getAsJsonArray();
        JsonArray all = userNotifications(data, user.get("id").getAsString());
        for (JsonElement item : all) {
            if (ids.contains(new com.google.gson.JsonPrimitive(item.getAsJsonObject().get("id").getAsString()))) {
                item.getAsJsonObject().addProperty("read", "1".equals(params.get("read")) ? 1 : 0);
            }
        }
        return page(all, 0);
    }

    /** The device's token replaces the one it had (old_token); enabled says whether pushes are wanted. */
    private static JsonObject pushToken(ServerData data, Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        String token = params.get("token");
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        if (token == null || token.isEmpty()) {
            return ServerData.failure("token");
        }
        JsonObject device = new JsonObject();
        device.addProperty("token", token);
        device.addProperty("old_token", params.get("old_token"));
        device.addProperty("enabled", params.get("enabled"));
        data.section("push_tokens").add(user.get("id").getAsString(), device);
        return ServerData.success();
    }

    static JsonArray userNotifications(ServerData data, String userId) {
        JsonObject all = data.section("notifications");
        if (!all.has(userId)) {
            all.add(userId, new JsonArray());
        }
        return all.getAsJsonArray(userId);
    }

    static int unread(JsonArray items) {
        int count = 0;
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("read").getAsInt() == 0) {
                count++;
            }
        }
        return count;
    }

    private static int parseInt(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
