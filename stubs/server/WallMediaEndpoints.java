/*
 * Part of the server stand-in (stubs/server): the backend the app talks to cannot be had, so this
 * small HTTP server on localhost does its work for the paths the app calls.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Reactions to posts, from the seed's "wallmedia" section: "reactions" are the kinds a user can
 * give (an image starting with / is a file of this server), "given" keeps per post the reaction
 * id of each user who reacted.
 */
final class WallMediaEndpoints {
    private WallMediaEndpoints() {
    }

    static void register(StubServer server) {
        ServerData data = server.data();
        JsonObject media = data.section("wallmedia");
        server.on("reactions", params -> reactions(server, data, media, params));
        server.on("comment_reaction", params -> react(server, data, media, params));
    }

    private static JsonObject reactions(StubServer server, ServerData data, JsonObject media, Map<String, String> params) {
        if (data.sessionUser(params.get("session_id")) == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        JsonObject answer = ServerData.success();
        answer.add("reactions", kinds(server, media));
        return answer;
    }

    /** Sets or, with an empty reaction id, takes back the user's reaction to the post. */
    private static JsonObject react(StubServer server, ServerData data, JsonObject media, Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        String postId = params.getOrDefault("post_id", "");
        String reactionId = params.getOrDefault("reaction_id", "");
        if (postId.isEmpty() || (!reactionId.isEmpty() && kind(server, media, reactionId) == null)) {
            return ServerData.failure(data.text("ERROR_REACTION"));
        }
        JsonObject answer = ServerData.success();
        synchronized (media) {
            JsonObject given = media.getAsJsonObject("given");
            if (!given.has(postId)) {
                given.add(postId, new JsonObject());
            }
            JsonObject byUser = given.getAsJsonObject(postId);
            String userId = user.get("id").getAsString();
            if (reactionId.isEmpty()) {
                byUser.remove(userId);
            } else {
                byUser.addProperty(userId, reactionId);
            }
            JsonObject post = new JsonObject();
            post.addProperty("id", postId);
            answer.add("post", post);
            JsonArray resume = new JsonArray();
            for (JsonElement kind : kinds(server, media)) {
                int count = 0;
                for (Map.Entry<String, JsonElement> reacted : byUser.entrySet()) {
                    count += reacted.getValue().getAsString().equals(kind.getAsJsonObject().get("id").getAsString()) ? 1 : 0;
                }
                if (count > 0) {
                    kind.getAsJsonObject().addProperty("count", count);
                    resume.add(kind);
                }
            }
            answer.add("reactions_resume", resume);
        }
        return answer;
    }

    private static JsonObject kind(StubServer server, JsonObject media, String id) {
        for (JsonElement kind : kinds(server, media)) {
            if (kind.getAsJsonObject().get("id").getAsString().equals(id)) {
                return kind.getAsJsonObject();
            }
        }
        return null;
    }

    /** A copy of the reaction kinds, their images as full URLs. */
    private static JsonArray kinds(StubServer server, JsonObject media) {
        JsonArray kinds = media.getAsJsonArray("reactions").deepCopy();
        for (JsonElement kind : kinds) {
            kind.getAsJsonObject().addProperty("image", server.fileUrl(kind.getAsJsonObject().get("image").getAsString()));
        }
        return kinds;
    }
}
