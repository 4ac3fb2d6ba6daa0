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
 * invited, and answers the event's post.
 */
final class EventEndpoints {
    private EventEndpoints() {
    }

    static void register(StubServer server) {
        ServerData data = server.data();
        server.on("event_create", params -> create(data, params));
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
