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
        server.on("push_token", params -> pushToken(data, params));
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
        }
        JsonObject hours = HoursEndpoints.statusOf(data, user);
        if (hours != null) {
            answer.add("working_hours_status", hours);
        }
        return answer;
    }

    /** Page 1 and on, twenty a page, newest first as seeded. */
    private static JsonObject notifications(ServerData data, Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        JsonArray all = userNotifications(data, user.get("id").getAsString());
        int page = Math.max(1, parseInt(params.get("page"), 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * 20; i < Math.min(all.size(), page * 20); i++) {
            items.add(all.get(i));
        }
        JsonObject answer = ServerData.success();
        answer.addProperty("count", all.size());
        answer.addProperty("unread_count", unread(all));
        answer.add("items", items);
        return answer;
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
