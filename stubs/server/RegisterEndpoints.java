/*
 * Part of the server stand-in (stubs/server): the backend the app talks to cannot be had, so this
 * small HTTP server on localhost does its work for the paths the app calls.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Registration: whether an e-mail can register with a client, the check of the code mailed to it,
 * and the new user's account. The seed's "registration" section lists the clients that also take
 * e-mails outside their domains ("open_clients"); the registrations begun are kept in its
 * "pending" object, by e-mail.
 */
final class RegisterEndpoints {
    private static final SecureRandom random = new SecureRandom();

    private RegisterEndpoints() {
    }

    static void register(StubServer server) {
        ServerData data = server.data();
        server.on("register_verification", params -> verification(data, params));
        server.on("register_code", params -> code(data, params));
        server.on("register_user", params -> createUser(data, params));
    }

    /**
     * The client must exist and take registrations. An e-mail with an account of that client gets
     * state 1 (log in); a new e-mail of one of the client's domains gets result 1 and a code to
     * verify it; a new e-mail of another domain, with a client open to all, gets state 0 (create
     * the user). Anything else is refused.
     */
    private static JsonObject verification(ServerData data, Map<String, String> params) {
        JsonObject client = clientById(data, params.get("client_id"));
        if (client == null || client.getAsJsonObject("client").get("registration_enabled").getAsInt() != 1) {
            return ServerData.failure(data.text("REGISTER_NOT_ENABLED"));
        }
        int clientId = client.getAsJsonObject("client").get("client_id").getAsInt();
        String mail = params.get("mail") == null ? "" : params.get("mail").trim().toLowerCase(Locale.ROOT);
        if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return ServerData.failure(data.text("LOGIN_FORM_ERROR_MAIL"));
        }
        JsonObject user = data.userByMail(mail);
        JsonObject answer = ServerData.success();
        if (user != null) {
            if (user.get("client_id").getAsInt() != clientId) {
                return ServerData.failure(data.text("REGISTER_MAIL_IN_USE"));
            }
            answer.addProperty("result", 0);
            answer.addProperty("state", 1);
            return answer;
        }
        JsonObject registration = data.section("registration");
        String code;
        if (client == data.clientByDomain(mail)) {
            code = String.format("%06d", random.nextInt(1000000));
            data.sendMail(mail, data.text("VERIFICATION_CODE"), code);
            answer.addProperty("result", 1);
        } else if (contains(registration.getAsJsonArray("open_clients"), clientId)) {
            code = "";
            answer.addProperty("result", 0);
            answer.addProperty("state", 0);
        } else {
            return ServerData.failure(data.text("REGISTER_DOMAIN_ERROR"));
        }
        JsonObject pending = new JsonObject();
        pending.addProperty("client_id", clientId);
        pending.addProperty("code", code);
        synchronized (registration) {
            registration.getAsJsonObject("pending").add(mail, pending);
        }
        return answer;
    }

    /**
     * The code mailed to a registration begun with that client: a right one lets the user be
     * created (state 0); a wrong one is refused.
     */
    private static JsonObject code(ServerData data, Map<String, String> params) {
        JsonObject pending = pending(data, params);
        String code = params.getOrDefault("code", "").trim();
        if (pending == null || code.isEmpty() || !code.equals(pending.get("code").getAsString())) {
            return ServerData.failure(data.text("VERIFICATION_CODE_ERROR"));
        }
        pending.addProperty("verified", true);
        JsonObject answer = ServerData.success();
        answer.addProperty("result", 0);
        answer.addProperty("state", 0);
        return answer;
    }

    /**
     * The account of a registration begun with that client, once its code (if one was mailed) was
     * verified: the name and the password (the MD5 the app sends) are required.
     */
    private static JsonObject createUser(ServerData data, Map<String, String> params) {
        JsonObject pending = pending(data, params);
        if (pending == null || !(pending.get("code").getAsString().isEmpty() || pending.has("verified"))) {
            return ServerData.failure(data.text("VERIFICATION_CODE_ERROR"));
        }
        String name = params.getOrDefault("name", "").trim();
        String password = params.getOrDefault("password", "");
        if (name.isEmpty() || password.isEmpty()) {
            return ServerData.failure(data.text("FORM_ERROR_MSG"));
        }
        String mail = params.get("mail").trim().toLowerCase(Locale.ROOT);
        JsonObject user = new JsonObject();
        user.addProperty("id", UUID.randomUUID().toString());
        user.add("client_id", pending.get("client_id"));
        user.addProperty("email", mail);
        user.addProperty("password", password);
        user.addProperty("name", name);
        user.addProperty("lastname", "");
        user.addProperty("guest", 0);
        JsonObject registration = data.section("registration");
        synchronized (registration) {
            if (registration.getAsJsonObject("pending").remove(mail) == null) {
                return ServerData.failure(data.text("REGISTER_MAIL_IN_USE"));
            }
            data.list("users").add(user);
        }
        return ServerData.success();
    }

    /** The registration begun for the e-mail with the client, if any. */
    private static JsonObject pending(ServerData data, Map<String, String> params) {
        String mail = params.getOrDefault("mail", "").trim().toLowerCase(Locale.ROOT);
        JsonObject registration = data.section("registration");
        synchronized (registration) {
            JsonElement pending = registration.getAsJsonObject("pending").get(mail);
            if (pending == null || !pending.getAsJsonObject().get("client_id").getAsString()
                    .equals(params.getOrDefault("client_id", ""))) {
                return null;
            }
            return pending.getAsJsonObject();
        }
    }

    private static boolean contains(JsonArray ids, int clientId) {
        for (JsonElement id : ids) {
            if (id.getAsInt() == clientId) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject clientById(ServerData data, String id) {
        try {
            return id == null || id.isEmpty() ? null : data.clientById(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
