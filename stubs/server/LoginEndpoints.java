/*
 * Part of the server stand-in (stubs/server): the backend the app talks to cannot be had, so this
 * small HTTP server on localhost does its work for the paths the app calls.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Start and login: the translation table, the client by its code or by a user's e-mail, and the
 * login with its password (and verification code, for users who need one) checked.
 */
final class LoginEndpoints {
    private LoginEndpoints() {
    }

    static void register(StubServer server) {
        ServerData data = server.data();
        server.on("translations", params -> translations(data, params));
        server.on("client_code", params -> clientAnswer(data, data.clientByCode(params.get("code")), "CLIENT_CODE_ERROR_CODE"));
        server.on("client_by_mail", params -> clientByMail(data, params));
        server.on("client", params -> clientAnswer(data, clientById(data, params.get("client_id")), "CLIENT_CODE_ERROR_CODE"));
        server.on("client_code_recover", params -> recoverClientCode(data, params));
        server.on("login", params -> login(data, params));
        server.on("public_login", params -> publicLogin(data, params));
    }

    private static JsonObject translations(ServerData data, Map<String, String> params) {
        JsonObject answer = ServerData.success();
        answer.add("default_text", ServerData.keyValues(data.texts(params.get("lang"))));
        JsonObject client = clientById(data, params.get("client_id"));
        answer.add("custom_text", ServerData.keyValues(client != null ? client.getAsJsonObject("custom_text") : null));
        answer.addProperty("last_update", data.translationsUpdated());
        return answer;
    }

    private static JsonObject clientByMail(ServerData data, Map<String, String> params) {
        String mail = params.get("mail");
        JsonObject user = data.userByMail(mail);
        JsonObject client = user != null ? data.clientById(user.get("client_id").getAsInt()) : data.clientByDomain(mail);
        return clientAnswer(data, client, "LOGIN_FORM_ERROR_MAIL");
    }

    /** A user's e-mail gets a mail with the code of that user's client. */
    private static JsonObject recoverClientCode(ServerData data, Map<String, String> params) {
        JsonObject user = data.userByMail(params.get("mail"));
        if (user == null) {
            return ServerData.failure(data.text("LOGIN_FORM_ERROR_MAIL"));
        }
        JsonObject client = data.clientById(user.get("client_id").getAsInt());
        data.sendMail(user.get("email").getAsString(), "client_code", client.get("code").getAsString());
        return ServerData.success();
    }

    private static JsonObject clientAnswer(ServerData data, JsonObject client, String errorKey) {
        if (client == null) {
            return ServerData.failure(data.text(errorKey));
        }
        JsonObject answer = ServerData.success();
        for (Map.Entry<String, JsonElement> field : client.getAsJsonObject("client").entrySet()) {
            answer.add(field.getKey(), field.getValue());
        }
        return answer;
    }

    /**
     * mail and password (as typed or its MD5, or a token single sign-on gave for that mail) must match a user; a client id other than 0 must be the user's client; a
     * user with two-factor authentication gets, without a code, only that flag, and with a wrong
     * code an error. A session_id of an open session logs in its user again, with no code asked.
     */
    private static JsonObject login(ServerData data, Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        boolean again = user != null && user.get("email").getAsString().equalsIgnoreCase(nonNull(params.get("mail")));
        if (!again) {
            user = data.userByMail(params.get("mail"));
            if (user == null || !passwordMatches(user.get("password").getAsString(), params.get("password"))) {
                user = data.tokenUser(params.get("mail"), params.get("password"));
            }
            if (user == null) {
                return ServerData.failure(data.text("LOGIN_ERROR"));
            }
        }
        int clientId = user.get("client_id").getAsInt();
        String requested = params.get("client_id");
        if (requested != null && !requested.isEmpty() && !"0".equals(requested)
                && !requested.equals(String.valueOf(clientId))) {
            return ServerData.failure(data.text("LOGIN_ERROR"));
        }
        boolean twoFactor = !again && user.has("verification_code");
        String code = nonNull(params.get("code"));
        JsonObject answer = ServerData.success();
        if (twoFactor && code.isEmpty()) {
            answer.addProperty("two_factor_authentication", 1);
            answer.addProperty("email", user.get("email").getAsString());
            return answer;
        }
        if (twoFactor && !code.equals(user.get("verification_code").getAsString())) {
            return ServerData.failure(data.text("VERIFICATION_CODE_ERROR"));
        }
        return loggedIn(data, user, answer);
    }

    /** A client that has a public user (public_user 1) logs that user (a user of it with "public" 1) in. */
    private static JsonObject publicLogin(ServerData data, Map<String, String> params) {
        JsonObject client = clientById(data, params.get("client_id"));
        JsonElement publicUser = client == null ? null : client.getAsJsonObject("client").get("public_user");
        if (publicUser != null && publicUser.getAsInt() == 1) {
            for (JsonElement e : data.list("users")) {
                JsonObject user = e.getAsJsonObject();
                if (user.get("client_id").equals(client.getAsJsonObject("client").get("client_id"))
                        && user.has("public") && user.get("public").getAsInt() == 1) {
                    return loggedIn(data, user, ServerData.success());
                }
            }
        }
        return ServerData.failure(data.text("LOGIN_ERROR"));
    }

    /** The answer of a login: the user's data, a new session, the client's company and configuration. */
    private static JsonObject loggedIn(ServerData data, JsonObject user, JsonObject answer) {
        JsonObject client = data.clientById(user.get("client_id").getAsInt());
        for (String field : new String[]{"id", "external_id", "name", "lastname", "email", "image", "header", "guest"}) {
            if (user.has(field)) {
                answer.add(field, user.get(field));
            }
        }
        answer.addProperty("session_id", data.openSession(user.get("id").getAsString()));
        answer.add("company", company(data, client, user.get("id").getAsString()));
        answer.add("config", client.get("config"));
        answer.add("experiments", experimentsOf(data, user.get("id").getAsString()));
        return answer;
    }

    /** The seed's experiments ("name_<user id>" → variant) of the user. */
    private static JsonObject experimentsOf(ServerData data, String userId) {
        JsonObject own = new JsonObject();
        JsonObject all = data.section("experiments");
        if (all != null) {
            for (Map.Entry<String, JsonElement> experiment : all.entrySet()) {
                if (experiment.getKey().endsWith("_" + userId)) {
                    own.add(experiment.getKey(), experiment.getValue());
                }
            }
        }
        return own;
    }

    /** The client's company, its areas marked admin where the seed's group of that id has the user among its admins. */
    private static JsonObject company(ServerData data, JsonObject client, String userId) {
        JsonObject company = client.getAsJsonObject("company").deepCopy();
        JsonArray groups = data.list("groups");
        for (JsonElement area : company.has("areas") && groups != null ? company.getAsJsonArray("areas") : new JsonArray()) {
            for (JsonElement group : groups) {
                JsonObject seen = group.getAsJsonObject();
                if (seen.get("id").equals(area.getAsJsonObject().get("id")) && seen.has("admins")
                        && seen.getAsJsonArray("admins").contains(new JsonPrimitive(userId))) {
                    area.getAsJsonObject().addProperty("admin", 1);
                }
            }
        }
        return company;
    }

    /**
     * The app sends the password as typed or, for some login types, as its MD5 in hex. The seed
     * stores passwords as typed; a changed one is stored as the MD5 the app sent.
     */
    static boolean passwordMatches(String stored, String sent) {
        if (sent == null) {
            return false;
        }
        return stored.equals(sent) || md5(stored).equals(sent) || md5(sent).equals(stored);
    }

    static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject clientById(ServerData data, String id) {
        try {
            return id == null || id.isEmpty() ? null : data.clientById(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
