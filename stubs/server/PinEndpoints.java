/*
 * Part of the server stand-in (stubs/server): the backend the app talks to cannot be had, so this
 * small HTTP server on localhost does its work for the paths the app calls.
 */
package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;

/**
 * The security PIN, kept per user id in the seed's "pins" section as its MD5 ("pin"): a reset
 * request mails a 4-digit code (kept as "reset_code" until used); a new PIN is taken with the
 * current PIN or with that code.
 */
final class PinEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();

    private PinEndpoints() {
    }

    static void register(StubServer server) {
        ServerData data = server.data();
        server.on("pin_reset", params -> resetCode(data, params));
        server.on("pin", params -> savePin(data, params));
    }

    private static JsonObject resetCode(ServerData data, Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        JsonObject pins = data.section("pins");
        synchronized (pins) {
            entry(pins, user).addProperty("reset_code", String.format("%04d", RANDOM.nextInt(10000)));
        }
        return ServerData.success();
    }

    private static JsonObject savePin(ServerData data, Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        JsonObject pins = data.section("pins");
        synchronized (pins) {
            JsonObject entry = entry(pins, user);
            String resetCode = params.getOrDefault("reset_code", "");
            if (!resetCode.isEmpty()) {
                if (!entry.has("reset_code") || !entry.get("reset_code").getAsString().equals(resetCode)) {
                    return ServerData.failure(data.text("SECURITY_PIN_CODE_ERROR"));
                }
            } else if (!entry.has("pin") || !entry.get("pin").getAsString().equals(params.get("current_pin"))) {
                return ServerData.failure(data.text("SECURITY_PIN_ERROR"));
            }
            entry.addProperty("pin", params.get("pin"));
            entry.remove("reset_code");
        }
        return ServerData.success();
    }

    private static JsonObject entry(JsonObject pins, JsonObject user) {
        String id = user.get("id").getAsString();
        if (!pins.has(id)) {
            pins.add(id, new JsonObject());
        }
        return pins.getAsJsonObject(id);
    }
}
