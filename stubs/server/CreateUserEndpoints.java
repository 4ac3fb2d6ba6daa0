/*
 * Part of the server stand-in (stubs/server): the backend the app talks to cannot be had, so this
 * small HTTP server on localhost does its work for the paths the app calls.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.UUID;

/**
 * Users created by a logged-in user in one of their areas: each gets an account of the creator's
 * client and an invitation mail with its password.
 */
final class CreateUserEndpoints {
    private CreateUserEndpoints() {
    }

    static void register(StubServer server) {
        ServerData data = server.data();
        server.on("create_user", params -> createUsers(data, params));
    }

    /** users: a JSON list of name and email; none may have an account already. */
    private static JsonObject createUsers(ServerData data, Map<String, String> params) {
        JsonObject creator = data.sessionUser(params.get("session_id"));
        if (creator == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        JsonArray users = JsonParser.parseString(params.getOrDefault("users", "[]")).getAsJsonArray();
        if (users.size() == 0) {
            return ServerData.failure(data.text("CREATE_USERS_EMPTY_LIST_ERROR"));
        }
        for (JsonElement e : users) {
            String email = e.getAsJsonObject().get("email").getAsString();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || data.userByMail(email) != null) {
                return ServerData.failure(data.text("CREATE_USER_ERROR") + ": " + email);
            }
        }
        for (JsonElement e : users) {
            JsonObject user = new JsonObject();
            String password = UUID.randomUUID().toString().substring(0, 8);
            user.addProperty("id", UUID.randomUUID().toString());
            user.add("client_id", creator.get("client_id"));
            user.add("email", e.getAsJsonObject().get("email"));
            user.add("name", e.getAsJsonObject().get("name"));
            user.addProperty("password", password);
            user.addProperty("area_id", params.get("area_id"));
            user.addProperty("type", params.get("type"));
            user.addProperty("guest", 0);
            data.list("users").add(user);
            data.sendMail(user.get("email").getAsString(), data.text("INVITE_TO_MELNENIX"), password);
        }
        return ServerData.success();
    }
}
