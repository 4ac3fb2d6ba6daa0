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

/**
 * Registration: whether an e-mail can register with a client. The seed's "registration" section
 * lists the clients that also take e-mails outside their domains ("open_clients"); the
 * registrations begun are kept in its "pending" object, by e-mail.
 */
final class RegisterEndpoints {
    private static final SecureRandom random = new SecureRandom();

    private RegisterEndpoints() {
    }

    static void register(StubServer server) {
        ServerData data = server.data();
        server.on("register_verification", params -> verification(data, params));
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
