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
 * The account settings of a logged-in user: the private-chat setting, the account's deletion, and
 * the users they blocked (the seed's "blocked" section, by user id).
 */
final class SettingsEndpoints {
    private SettingsEndpoints() {
    }

    static void register(StubServer server) {
        ServerData data = server.data();
        server.on("settings", params -> withUser(data, params, user -> settings(user, params)));
        server.on("delete_account", params -> withUser(data, params, user -> deleteAccount(data, user, params)));
        server.on("blocked_users", params -> withUser(data, params, user -> blockedUsers(data, user)));
        server.on("unblock_user", params -> withUser(data, params, user -> unblock(data, user, params)));
    }

    private interface UserCall {
        JsonObject handle(JsonObject user);
    }

    private static JsonObject withUser(ServerData data, Map<String, String> params, UserCall call) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        return user == null ? ServerData.failure(data.text("EXPIRED_SESSION")) : call.handle(user);
    }

    /** private_chat: whether the user takes private chats. */
    private static JsonObject settings(JsonObject user, Map<String, String> params) {
        user.addProperty("private_chat", Boolean.parseBoolean(params.get("private_chat")) ? 1 : 0);
        return ServerData.success();
    }

    /** type 0 deletes the account, 1 the account and what the user left here (their blocked list). */
    private static JsonObject deleteAccount(ServerData data, JsonObject user, Map<String, String> params) {
        String type = params.get("type");
        if (!"0".equals(type) && !"1".equals(type)) {
            return ServerData.failure(data.text("ERROR"));
        }
        data.list("users").remove(user);
        if ("1".equals(type)) {
            data.section("blocked").remove(user.get("id").getAsString());
        }
        return ServerData.success();
    }

    private static JsonArray blockedOf(ServerData data, JsonObject user) {
        JsonObject blocked = data.section("blocked");
        String id = user.get("id").getAsString();
        if (!blocked.has(id)) {
            blocked.add(id, new JsonArray());
        }
        return blocked.getAsJsonArray(id);
    }

    private static JsonObject blockedUsers(ServerData data, JsonObject user) {
        JsonObject answer = ServerData.success();
        answer.add("users", blockedOf(data, user));
        return answer;
    }

    private static JsonObject unblock(ServerData data, JsonObject user, Map<String, String> params) {
        JsonArray blocked = blockedOf(data, user);
        for (JsonElement e : blocked) {
            if (e.getAsJsonObject().get("id").getAsString().equals(params.get("user_id"))) {
                blocked.remove(e);
                return ServerData.success();
            }
        }
        return ServerData.failure(data.text("ERROR"));
    }
}
