/*
 * Part of the server stand-in (stubs/server): the backend the app talks to cannot be had, so this
 * small HTTP server on localhost does its work for the paths the app calls.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * The profile's paths: the profiles (the seed's "profiles" by user id), and the awards, with their
 * state in the seed's "awards" section: award kinds, the awards
 * that can be given (each worth its value in coins to whom receives it), who may give them, what
 * each user received, each user's coin balance, the catalog's products and each user's exchanges.
 */
final class ProfileEndpoints {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private ProfileEndpoints() {
    }

    static void register(StubServer server) {
        ServerData data = server.data();
        server.on("profile", params -> withUser(data, params, user -> profile(data, params.get("user_id"))));
        server.on("awards_categories", params -> withUser(data, params, user -> awardKinds(data, user, params)));
        server.on("awards", params -> withUser(data, params, user -> awards(data, user, params)));
        server.on("awards_available", params -> withUser(data, params, user -> availableAwards(data)));
        server.on("award_assign", params -> withUser(data, params, user -> assignAward(data, user, params)));
        server.on("catalog", params -> withUser(data, params, user -> catalog(data, user)));
        server.on("catalog_exchange", params -> withUser(data, params, user -> exchange(data, user, params)));
    }

    private interface UserEndpoint {
        JsonObject handle(JsonObject user);
    }

    /** The session must be open. */
    private static JsonObject withUser(ServerData data, Map<String, String> params, UserEndpoint endpoint) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        synchronized (data.section("awards")) {
            return endpoint.handle(user);
        }
    }

    /** A user's profile, from the seed's "profiles" by user id. */
    private static JsonObject profile(ServerData data, String userId) {
        JsonObject profile = data.section("profiles").getAsJsonObject(userId);
        if (profile == null) {
            return ServerData.failure(data.text("ERROR"));
        }
        JsonObject answer = profile.deepCopy();
        answer.addProperty("status", 1);
        return answer;
    }

    private static String id(JsonObject user) {
        return user.get("id").getAsString();
    }

    private static JsonObject userMap(JsonObject awards, String section) {
        if (!awards.has(section)) {
            awards.add(section, new JsonObject());
        }
        return awards.getAsJsonObject(section);
    }

    private static JsonArray userList(JsonObject awards, String section, String userId) {
        JsonObject map = userMap(awards, section);
        if (!map.has(userId)) {
            map.add(userId, new JsonArray());
        }
        return map.getAsJsonArray(userId);
    }

    private static int balance(JsonObject awards, String userId) {
        JsonElement balance = userMap(awards, "balances").get(userId);
        return balance == null ? 0 : balance.getAsInt();
    }

    /**
     * What every awards answer carries: the coin, the catalog flag, and for the session's own page
     * its balance, for another user's page whether the session's user may give awards.
     */
    private static JsonObject awardsAnswer(ServerData data, JsonObject user, String userId) {
        JsonObject awards = data.section("awards");
        JsonObject answer = ServerData.success();
        answer.add("coin", awards.get("coin"));
        answer.add("catalog_enabled", awards.get("catalog_enabled"));
        boolean own = id(user).equals(userId);
        answer.addProperty("total_awards", own ? balance(awards, userId) : 0);
        answer.addProperty("can_assign_award", !own && awards.getAsJsonArray("assigners").contains(user.get("id")) ? 1 : 0);
        return answer;
    }

    private static JsonObject awardKinds(ServerData data, JsonObject user, Map<String, String> params) {
        JsonObject answer = awardsAnswer(data, user, params.get("user_id"));
        answer.add("types", data.section("awards").get("types"));
        return answer;
    }

    /** The awards of a kind a user received, newest first. */
    private static JsonObject awards(ServerData data, JsonObject user, Map<String, String> params) {
        JsonObject awards = data.section("awards");
        String userId = params.get("user_id");
        JsonObject answer = awardsAnswer(data, user, userId);
        JsonArray list = new JsonArray();
        for (JsonElement e : userList(awards, "received", userId)) {
            JsonObject received = e.getAsJsonObject();
            JsonObject award = availableAward(awards, received.get("award_id").getAsString());
            if (award.get("type").getAsString().equals(params.get("type"))) {
                JsonObject item = award.deepCopy();
                item.add("assigned_by", received.get("assigned_by"));
                item.add("date", received.get("date"));
                list.add(item);
            }
        }
        answer.add("awards", list);
        answer.addProperty("empty_awards", data.text("NO_AWARDS"));
        return answer;
    }

    private static JsonObject availableAward(JsonObject awards, String awardId) {
        for (JsonElement e : awards.getAsJsonArray("available")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(awardId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject availableAwards(ServerData data) {
        JsonObject answer = ServerData.success();
        answer.add("awards", data.section("awards").get("available"));
        return answer;
    }

    /** Only an assigner may give an award, and not to themself; the receiver gets its value in coins. */
    private static JsonObject assignAward(ServerData data, JsonObject user, Map<String, String> params) {
        JsonObject awards = data.section("awards");
        String userId = params.get("user_id");
        JsonObject award = availableAward(awards, params.getOrDefault("award_id", ""));
        if (!awards.getAsJsonArray("assigners").contains(user.get("id")) || id(user).equals(userId)
                || data.userById(userId) == null || award == null) {
            return ServerData.failure(data.text("ERROR_ASSIGN_AWARD"));
        }
        JsonObject received = new JsonObject();
        received.addProperty("award_id", award.get("id").getAsString());
        received.addProperty("assigned_by", user.get("name").getAsString() + " " + user.get("lastname").getAsString());
        received.addProperty("date", LocalDateTime.now().format(DATE));
        userList(awards, "received", userId).add(received);
        userMap(awards, "balances").addProperty(userId, balance(awards, userId) + award.get("value").getAsInt());
        return ServerData.success();
    }

    private static JsonObject catalog(ServerData data, JsonObject user) {
        JsonObject awards = data.section("awards");
        JsonArray exchanges = userList(awards, "exchanges", id(user));
        JsonObject answer = ServerData.success();
        answer.add("coin", awards.get("coin"));
        answer.add("products", awards.get("products"));
        answer.add("conversions", exchanges);
        answer.addProperty("total_balance", balance(awards, id(user)));
        answer.addProperty("total_conversions", exchanges.size());
        return answer;
    }

    /** The balance must cover the product's value, which it then loses; the exchange waits for delivery (status 0). */
    private static JsonObject exchange(ServerData data, JsonObject user, Map<String, String> params) {
        JsonObject awards = data.section("awards");
        JsonObject product = null;
        for (JsonElement e : awards.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(params.get("product_id"))) {
                product = e.getAsJsonObject();
            }
        }
        if (product == null) {
            return ServerData.failure(data.text("ERROR"));
        }
        int balance = balance(awards, id(user));
        int value = product.get("value").getAsInt();
        if (balance < value) {
            return ServerData.failure(data.text("NOT_ENOUGH_COINS"));
        }
        userMap(awards, "balances").addProperty(id(user), balance - value);
        JsonObject exchange = product.deepCopy();
        exchange.addProperty("status", 0);
        exchange.addProperty("date", LocalDateTime.now().format(DATE));
        userList(awards, "exchanges", id(user)).asList().add(0, exchange);
        return ServerData.success();
    }
}
