/*
 * Part of the server stand-in (stubs/server): the backend the app talks to cannot be had, so this
 * small HTTP server on localhost does its work for the paths the app calls.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The people of a client: coworker lists (the session user's client, or the members of an area:
 * a group of the seed's "groups", or every user of the client for a company area), searched by
 * name and cut to the limit asked for; and following (the seed's "follows": user id → the ids
 * they follow). A group's admins add coworkers to it and take members out of it; a member leaves it.
 * Mentions suggest a group's members by the start of their name.
 */
final class PeopleEndpoints {
    private final ServerData data;

    private PeopleEndpoints(ServerData data) {
        this.data = data;
    }

    static void register(StubServer server) {
        PeopleEndpoints people = new PeopleEndpoints(server.data());
        server.on("coworkers", params -> people.coworkers(params));
        // the company's people, and a group's members (an area: 0, or a personal group: 1)
        server.on("company_coworkers", params -> people.coworkers(params));
        server.on("group_members", params -> people.coworkers(withFilter(params, "group_id")));
        // the members picker of an area reads only the answer's status
        server.on("area_members", params -> people.coworkers(withFilter(params, "area_id")));
        server.on("mentions", params -> people.mentions(params));
        server.on("follow", params -> people.follow(params));
        server.on("area_member_add", params -> people.addMembers(params));
        server.on("area_member_remove", params -> people.removeMember(params));
        server.on("leave_group", params -> people.leave(params));
    }

    /** The user's coworkers (of the area in "filter", if given) whose name holds "text". */
    private JsonObject coworkers(Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        String area = params.getOrDefault("filter", "");
        JsonObject group = area.isEmpty() ? null : ChatEndpoints.group(data, area);
        List<JsonObject> people = new ArrayList<>();
        for (JsonElement e : data.list("users")) {
            JsonObject other = e.getAsJsonObject();
            if (other.get("client_id").equals(user.get("client_id"))
                    && (group == null || ChatEndpoints.isMember(group, other.get("id").getAsString()))
                    && matches(other, params.getOrDefault("text", ""))) {
                people.add(other);
            }
        }
        people.sort((a, b) -> fullName(a).compareToIgnoreCase(fullName(b)));
        int limit = Integer.parseInt(params.getOrDefault("limit", "50"));
        JsonArray users = new JsonArray();
        for (JsonObject other : people.subList(0, Math.min(limit, people.size()))) {
            users.add(coworker(data, user, other));
        }
        JsonObject answer = ServerData.success();
        answer.add("users", users);
        // a group's admins add coworkers to it and create users in it
        int admin = group != null && has(group.getAsJsonArray("admins"), user.get("id")) ? 1 : 0;
        answer.addProperty("can_add_users", admin);
        answer.addProperty("can_create_users", admin);
        return answer;
    }

    /** The request's parameters, with the area named by that one as the coworkers' filter. */
    private static Map<String, String> withFilter(Map<String, String> params, String area) {
        params.put("filter", params.getOrDefault(area, ""));
        return params;
    }

    /** The members of a group (or, of a company area, its client's users) whose name or surname starts with "text". */
    private JsonObject mentions(Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        JsonObject group = ChatEndpoints.group(data, params.getOrDefault("group", ""));
        String text = params.getOrDefault("text", "").toLowerCase(Locale.ROOT);
        JsonArray users = new JsonArray();
        for (JsonElement e : data.list("users")) {
            JsonObject other = e.getAsJsonObject();
            if (other.get("client_id").equals(user.get("client_id"))
                    && (group == null || ChatEndpoints.isMember(group, other.get("id").getAsString()))
                    && (other.get("name").getAsString().toLowerCase(Locale.ROOT).startsWith(text)
                    || other.get("lastname").getAsString().toLowerCase(Locale.ROOT).startsWith(text))) {
                users.add(coworker(data, user, other));
            }
        }
        JsonObject answer = ServerData.success();
        answer.add("users", users);
        return answer;
    }

    /**
     * A group's admin adds coworkers of the client ("users", a JSON list of ids) to it; the answer
     * lists, as coworkers, those who were not members yet.
     */
    private JsonObject addMembers(Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        JsonObject group = ChatEndpoints.group(data, params.getOrDefault("area_id", ""));
        if (group == null || !has(group.getAsJsonArray("admins"), user.get("id"))) {
            return ServerData.failure(data.text("AUTHORIZATION_ERROR"));
        }
        List<JsonObject> people = new ArrayList<>();
        for (JsonElement id : JsonParser.parseString(params.getOrDefault("users", "[]")).getAsJsonArray()) {
            JsonObject other = data.userById(id.getAsString());
            if (other == null || !other.get("client_id").equals(user.get("client_id"))) {
                return ServerData.failure(data.text("ERROR"));
            }
            people.add(other);
        }
        JsonArray added = new JsonArray();
        synchronized (group) {
            for (JsonObject other : people) {
                if (!has(group.getAsJsonArray("members"), other.get("id"))) {
                    group.getAsJsonArray("members").add(other.get("id"));
                    added.add(coworker(data, user, other));
                }
            }
        }
        JsonObject answer = ServerData.success();
        answer.add("users", added);
        return answer;
    }

    /** A group's admin takes a member other than themself out of it. */
    private JsonObject removeMember(Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        JsonObject group = ChatEndpoints.group(data, params.getOrDefault("area_id", ""));
        JsonObject member = data.userById(params.get("user_id"));
        if (group == null || member == null || member.get("id").equals(user.get("id"))
                || !has(group.getAsJsonArray("admins"), user.get("id"))) {
            return ServerData.failure(data.text("AUTHORIZATION_ERROR"));
        }
        synchronized (group) {
            group.getAsJsonArray("members").remove(member.get("id"));
        }
        return ServerData.success();
    }

    /** The user leaves a group they are a member of. */
    private JsonObject leave(Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        JsonObject group = ChatEndpoints.group(data, params.getOrDefault("area_id", ""));
        if (group == null || !ChatEndpoints.isMember(group, user.get("id").getAsString())) {
            return ServerData.failure(data.text("ERROR"));
        }
        synchronized (group) {
            group.getAsJsonArray("members").remove(user.get("id"));
            if (group.has("admins")) {
                group.getAsJsonArray("admins").remove(user.get("id"));
            }
        }
        return ServerData.success();
    }

    private static boolean has(JsonArray ids, JsonElement id) {
        return ids != null && ids.contains(id);
    }

    /** Action 1 follows the user, 0 stops following them. */
    private JsonObject follow(Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        JsonObject other = data.userById(params.get("user_id"));
        if (other == null || !other.get("client_id").equals(user.get("client_id"))) {
            return ServerData.failure(data.text("ERROR"));
        }
        JsonArray followed = followed(data, user.get("id").getAsString());
        synchronized (followed) {
            followed.remove(other.get("id"));
            if ("1".equals(params.get("action"))) {
                followed.add(other.get("id"));
            }
        }
        return ServerData.success();
    }

    private static JsonArray followed(ServerData data, String userId) {
        JsonObject follows = data.section("follows");
        synchronized (follows) {
            if (!follows.has(userId)) {
                follows.add(userId, new JsonArray());
            }
            return follows.getAsJsonArray(userId);
        }
    }

    /** A user as a coworker list shows them to the viewer. */
    static JsonObject coworker(ServerData data, JsonObject viewer, JsonObject user) {
        JsonObject coworker = ChatEndpoints.coworker(user);
        coworker.addProperty("surname", user.get("lastname").getAsString());
        coworker.addProperty("guest", user.has("guest") ? user.get("guest").getAsInt() : 0);
        coworker.addProperty("follow", followed(data, viewer.get("id").getAsString()).contains(user.get("id")) ? 1 : 0);
        coworker.addProperty("follows_me", followed(data, user.get("id").getAsString()).contains(viewer.get("id")) ? 1 : 0);
        return coworker;
    }

    private static String fullName(JsonObject user) {
        return user.get("name").getAsString() + " " + user.get("lastname").getAsString();
    }

    static boolean matches(JsonObject user, String text) {
        return fullName(user).toLowerCase(Locale.ROOT).contains(text.trim().toLowerCase(Locale.ROOT));
    }
}
