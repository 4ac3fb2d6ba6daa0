/*
 * Part of the server stand-in (stubs/server): the backend the app talks to cannot be had, so this
 * small HTTP server on localhost does its work for the paths the app calls.
 */
package server;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The account's security: the password change of a logged-in user.
 */
final class AccountEndpoints {
    private AccountEndpoints() {
    }

    static void register(StubServer server) {
        ServerData data = server.data();
        server.on("change_password", params -> changePassword(data, params));
    }

    /**
     * The session must be open and old_password (the MD5 the app sends) the user's; new_password,
     * also an MD5, becomes the user's password, and what's up no longer reports it expired.
     */
    private static JsonObject changePassword(ServerData data, Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        if (!LoginEndpoints.passwordMatches(user.get("password").getAsString(), params.get("old_password"))) {
            return ServerData.failure(data.text("ERROR_CURRENT_PASSWORD"));
        }
        String newPassword = params.get("new_password");
        if (newPassword == null || newPassword.isEmpty()) {
            return ServerData.failure(data.text("ERROR_NEW_PASSWORD"));
        }
        user.addProperty("password", newPassword);
        JsonObject news = data.section("whatsup").getAsJsonObject(user.get("id").getAsString());
        if (news != null) {
            news.remove("password_expired");
        }
        return ServerData.success();
    }
}
