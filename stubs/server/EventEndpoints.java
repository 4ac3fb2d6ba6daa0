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

/**
 * Events of the areas: event_create keeps a new event (a title and a start date are required) in
 * the seed's "events", with the area (group_id, or the event's own), its author and the coworkers
 * invited, and answers the event's post. Its author edits an event; the invitations of an event's
 * date are kept in the seed's "event_invitations" ("event/date": user id → state).
 */
final class EventEndpoints {
    private EventEndpoints() {
    }

    static void register(StubServer server) {
        ServerData data = server.data();
        server.on("event_create", params -> create(data, params));
        server.on("event_edit", params -> edit(data, params));
        server.on("event_invitation", params -> invite(data, params));
        server.on("event_invitations", params -> inviteChosen(data, params));
        server.on("event_attendees", params -> attendees(data, params));
        server.on("event_coworkers", params -> coworkers(data, params));
    }

    private static JsonObject create(ServerData data, Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        JsonObject event;
        try {
            event = JsonParser.parseString(params.get("event")).getAsJsonObject();
        } catch (RuntimeException e) {
            return ServerData.failure(data.text("ERROR"));
        }
        if (text(event, "title").trim().isEmpty()) {
            return ServerData.failure(data.text("EVENT_TITLE_REQUIRED"));
        }
        if (text(event, "date_start").isEmpty()) {
            return ServerData.failure(data.text("EVENT_DATE_REQUIRED"));
        }
        // the invitation screen sends the area in the event only
        String area = params.getOrDefault("group_id", "");
        event.addProperty("area_id", area.isEmpty() ? text(event, "group_id") : area);
        event.addProperty("author_id", user.get("id").getAsString());
        JsonArray invited = params.containsKey("coworkers") && !params.get("coworkers").isEmpty()
                ? JsonParser.parseString(params.get("coworkers")).getAsJsonArray() : new JsonArray();
        event.add("invited", invited);
        synchronized (data.list("events")) {
            event.addProperty("id", data.list("events").size() + 1);
            data.list("events").add(event);
        }
        JsonObject answer = ServerData.success();
        answer.add("post", post(event));
        return answer;
    }

    /**
     * Its author changes the event of a post (story_id): of an area's wall, or one event_create
     * made. With reset_confirmations the guests' answers go, so they confirm again.
     */
    private static JsonObject edit(ServerData data, Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        JsonObject event;
        try {
            event = JsonParser.parseString(params.get("event")).getAsJsonObject();
        } catch (RuntimeException e) {
            return ServerData.failure(data.text("ERROR"));
        }
        if (text(event, "title").trim().isEmpty()) {
            return ServerData.failure(data.text("EVENT_TITLE_REQUIRED"));
        }
        if (text(event, "date_start").isEmpty()) {
            return ServerData.failure(data.text("EVENT_DATE_REQUIRED"));
        }
        String id = params.getOrDefault("story_id", "");
        String userId = user.get("id").getAsString();
        boolean reset = "1".equals(params.get("reset_confirmations"));
        synchronized (WallEndpoints.posts(data)) {
            JsonObject post = WallEndpoints.post(data, id);
            if (post != null && text(post, "user_id").equals(userId)) {
                post.addProperty("title", text(event, "title"));
                post.addProperty("text", text(event, "text"));
                post.addProperty("event_date_start", text(event, "date_start"));
                post.addProperty("event_date_finish", text(event, "date_finish"));
                if (!text(event, "event_type").isEmpty()) {
                    JsonObject type = new JsonObject();
                    type.addProperty("id", text(event, "event_type"));
                    post.add("event_type", type);
                }
                for (String key : new String[]{"location:event_location", "images:images", "mentions:mentions"}) {
                    String[] names = key.split(":");
                    if (event.has(names[0]) && !event.get(names[0]).isJsonNull()) {
                        post.add(names[1], event.get(names[0]));
                    }
                }
                JsonArray videos = new JsonArray();
                if (!text(event, "video").isEmpty()) {
                    videos.add(text(event, "video"));
                }
                post.add("videos", videos);
                // the form's flags, as the post's numbers
                post.addProperty("can_join", "true".equals(text(event, "can_join")) ? 1 : 0);
                post.addProperty("can_invite", "true".equals(text(event, "can_invite")) ? 1 : 0);
                if (reset) {
                    post.remove("attendance");
                    clear(invitations(data, text(post, "id_event"), text(post, "id_event_date")));
                }
                return ServerData.success();
            }
        }
        synchronized (data.list("events")) {
            for (JsonElement e : data.list("events")) {
                JsonObject stored = e.getAsJsonObject();
                if (stored.get("id").getAsString().equals(id) && text(stored, "author_id").equals(userId)) {
                    for (Map.Entry<String, JsonElement> field : event.entrySet()) {
                        stored.add(field.getKey(), field.getValue());
                    }
                    if (reset) {
                        clear(invitations(data, id, "0"));
                    }
                    return ServerData.success();
                }
            }
        }
        return ServerData.failure(data.text("POST_NOT_FOUND"));
    }

    /** The invitations of an event's date (the seed's "event_invitations"): user id → state. */
    private static JsonObject invitations(ServerData data, String eventId, String dateId) {
        JsonObject all = data.section("event_invitations");
        synchronized (all) {
            String key = eventId + "/" + dateId;
            if (!all.has(key)) {
                all.add(key, new JsonObject());
            }
            return all.getAsJsonObject(key);
        }
    }

    private static void clear(JsonObject invitations) {
        synchronized (invitations) {
            for (String userId : new java.util.ArrayList<>(invitations.keySet())) {
                invitations.remove(userId);
            }
        }
    }

    /** Whether an event of that id is on a wall or was made here. */
    private static boolean exists(ServerData data, String eventId) {
        synchronized (WallEndpoints.posts(data)) {
            for (JsonElement e : WallEndpoints.posts(data)) {
                if (text(e.getAsJsonObject(), "id_event").equals(eventId)) {
                    return true;
                }
            }
        }
        for (JsonElement e : data.list("events")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(eventId)) {
                return true;
            }
        }
        return false;
    }

    /** A coworker of the user's client invited to an event's date, or their answer (state) set. */
    private static JsonObject invite(ServerData data, Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        JsonObject guest = data.userById(params.get("user_id"));
        if (guest == null || !guest.get("client_id").equals(user.get("client_id")) || !exists(data, params.get("event_id"))) {
            return ServerData.failure(data.text("ERROR"));
        }
        JsonObject invitations = invitations(data, params.get("event_id"), params.getOrDefault("id_event_date", "0"));
        synchronized (invitations) {
            invitations.addProperty(guest.get("id").getAsString(), params.getOrDefault("state", "0"));
        }
        JsonObject answer = ServerData.success();
        answer.add("response", new JsonObject());
        return answer;
    }

    /** The coworkers chosen (ids) are invited to an event's date; answers who can be invited. */
    private static JsonObject inviteChosen(ServerData data, Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        if (!exists(data, params.get("event_id"))) {
            return ServerData.failure(data.text("ERROR"));
        }
        JsonArray chosen = params.getOrDefault("coworkers", "").startsWith("[")
                ? JsonParser.parseString(params.get("coworkers")).getAsJsonArray() : new JsonArray();
        JsonObject invitations = invitations(data, params.get("event_id"), params.getOrDefault("id_event_date", "0"));
        synchronized (invitations) {
            for (JsonElement id : chosen) {
                JsonObject guest = data.userById(id.getAsString());
                if (guest != null && guest.get("client_id").equals(user.get("client_id")) && !invitations.has(id.getAsString())) {
                    invitations.addProperty(id.getAsString(), "0");
                }
            }
        }
        params.put("text", "");
        return coworkers(data, params);
    }

    /** The invitations of an event's date: each coworker invited, with their answer. */
    private static JsonObject attendees(ServerData data, Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        JsonArray list = new JsonArray();
        JsonObject invitations = invitations(data, params.get("event_id"), params.getOrDefault("id_event_date", "0"));
        synchronized (invitations) {
            for (Map.Entry<String, JsonElement> invited : invitations.entrySet()) {
                JsonObject guest = data.userById(invited.getKey());
                if (guest != null) {
                    JsonObject invitation = new JsonObject();
                    invitation.add("coworker", PeopleEndpoints.coworker(data, user, guest));
                    invitation.addProperty("state", invited.getValue().getAsString());
                    list.add(invitation);
                }
            }
        }
        JsonObject answer = ServerData.success();
        answer.addProperty("total_invitations", list.size());
        answer.add("invitations", list);
        return answer;
    }

    /** The coworkers of the user's client, the user aside, that can be invited to an event, by name. */
    private static JsonObject coworkers(ServerData data, Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        if (!exists(data, params.get("event_id"))) {
            return ServerData.failure(data.text("ERROR"));
        }
        JsonArray users = new JsonArray();
        for (JsonElement e : data.list("users")) {
            JsonObject other = e.getAsJsonObject();
            if (other.get("client_id").equals(user.get("client_id")) && !other.get("id").equals(user.get("id"))
                    && PeopleEndpoints.matches(other, params.getOrDefault("text", ""))) {
                users.add(PeopleEndpoints.coworker(data, user, other));
            }
        }
        JsonObject answer = ServerData.success();
        answer.add("users", users);
        return answer;
    }

    /** The event's post, as the area's wall shows it. */
    private static JsonObject post(JsonObject event) {
        JsonObject post = new JsonObject();
        post.addProperty("id", event.get("id").getAsString());
        post.addProperty("title", text(event, "title"));
        post.addProperty("text", text(event, "text"));
        post.addProperty("user_id", event.get("author_id").getAsString());
        post.addProperty("group_id", event.get("area_id").getAsString());
        post.addProperty("category_type", 10);
        post.addProperty("event_date_start", text(event, "date_start"));
        post.addProperty("event_date_finish", text(event, "date_finish"));
        return post;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
