/*
 * Part of the server stand-in (stubs/server): the backend the app talks to cannot be had, so this
 * small HTTP server on localhost does its work for the paths the app calls.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Reactions to posts, from the seed's "wallmedia" section: "reactions" are the kinds a user can
 * give (an image starting with / is a file of this server), "given" keeps per post the reaction
 * id of each user who reacted. "processes" are kept by id, each with its actions (status 0 locked;
 * action code -1 done) and an action's question with its options, the right ones marked "correct".
 * The "wiki" has its "groups" (per client) and its "records" (per group, with their content, images and
 * files).
 */
final class WallMediaEndpoints {
    private WallMediaEndpoints() {
    }

    static void register(StubServer server) {
        ServerData data = server.data();
        JsonObject media = data.section("wallmedia");
        server.on("reactions", params -> reactions(server, data, media, params));
        server.on("comment_reaction", params -> react(server, data, media, params));
        server.on("wiki", params -> wikis(data, media, params));
        server.on("wiki_index", params -> wikiIndex(data, media, params));
        server.on("wiki_record", params -> wikiRecord(server, data, media, params));
        server.on("process_detail", params -> process(server, data, media, params));
        server.on("action_question", params -> question(data, media, params));
        server.on("action_answer", params -> answer(data, media, params));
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
            answer.add("reactions_resume", resume(server, media, byUser));
        }
        return answer;
    }

    /** Each kind given to a post, with how many gave it. */
    private static JsonArray resume(StubServer server, JsonObject media, JsonObject byUser) {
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
        return resume;
    }

    /**
     * A wall's posts with their reactions (and whether the session's user gave one), their videos
     * (a path starting with / is a file of this server) as full URLs.
     */
    static JsonObject withMedia(StubServer server, JsonObject answer, Map<String, String> params) {
        JsonObject user = server.data().sessionUser(params.get("session_id"));
        JsonObject media = server.data().section("wallmedia");
        if (user == null || !answer.has("wall")) {
            return answer;
        }
        synchronized (media) {
            for (JsonElement e : answer.getAsJsonArray("wall")) {
                JsonObject post = e.getAsJsonObject();
                JsonObject byUser = media.getAsJsonObject("given").getAsJsonObject(post.get("id").getAsString());
                if (byUser != null) {
                    post.addProperty("number_reactions", byUser.size());
                    post.addProperty("reacted", byUser.has(user.get("id").getAsString()) ? 1 : 0);
                    post.add("reactions_resume", resume(server, media, byUser));
                }
                JsonArray videos = new JsonArray();
                if (post.has("videos")) {
                    post.getAsJsonArray("videos").forEach(video -> videos.add(server.fileUrl(video.getAsString())));
                    post.add("videos", videos);
                }
            }
        }
        return answer;
    }

    /** A process with its actions, their files as full URLs; the questions stay on the server. */
    private static JsonObject process(StubServer server, ServerData data, JsonObject media, Map<String, String> params) {
        if (data.sessionUser(params.get("session_id")) == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        JsonObject process = media.getAsJsonObject("processes").getAsJsonObject(params.getOrDefault("id", ""));
        if (process == null) {
            return ServerData.failure(data.text("ERROR_PROCESS"));
        }
        JsonObject shown;
        synchronized (media) {
            shown = process.deepCopy();
        }
        for (JsonElement action : shown.getAsJsonArray("actions")) {
            action.getAsJsonObject().remove("question");
            JsonObject detail = action.getAsJsonObject().getAsJsonObject("detail");
            for (String file : new String[]{"icon", "image"}) {
                if (detail != null && detail.has(file)) {
                    detail.addProperty(file, server.fileUrl(detail.get(file).getAsString()));
                }
            }
        }
        JsonObject answer = ServerData.success();
        answer.add("response", shown);
        return answer;
    }

    /** The question of an open action; which options are right is told once it is answered. */
    private static JsonObject question(ServerData data, JsonObject media, Map<String, String> params) {
        if (data.sessionUser(params.get("session_id")) == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        synchronized (media) {
            JsonObject action = openAction(media, params);
            if (action == null || !action.has("question")) {
                return ServerData.failure(data.text("ERROR_PROCESS"));
            }
            JsonObject answer = ServerData.success();
            JsonObject question = action.getAsJsonObject("question").deepCopy();
            answer.add("question", question.get("text"));
            if (action.get("action_code").getAsInt() != -1) {
                for (JsonElement option : question.getAsJsonArray("options")) {
                    option.getAsJsonObject().remove("correct");
                }
            }
            answer.add("options", question.get("options"));
            return answer;
        }
    }

    /**
     * The answer to an action's question: exactly its right options complete the action and open
     * the next locked one; anything else is refused.
     */
    private static JsonObject answer(ServerData data, JsonObject media, Map<String, String> params) {
        if (data.sessionUser(params.get("session_id")) == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        synchronized (media) {
            JsonObject action = openAction(media, params);
            if (action == null || !action.has("question") || action.get("action_code").getAsInt() == -1) {
                return ServerData.failure(data.text("ERROR_PROCESS"));
            }
            Set<String> right = new HashSet<>();
            for (JsonElement option : action.getAsJsonObject("question").getAsJsonArray("options")) {
                if (option.getAsJsonObject().has("correct") && option.getAsJsonObject().get("correct").getAsInt() == 1) {
                    right.add(option.getAsJsonObject().get("id").getAsString());
                }
            }
            Set<String> given = new HashSet<>();
            for (JsonElement id : JsonParser.parseString(params.getOrDefault("answers", "[]")).getAsJsonArray()) {
                given.add(id.getAsString());
            }
            if (!given.equals(right)) {
                return ServerData.failure(data.text("WRONG_ANSWER"));
            }
            action.addProperty("action_code", -1);
            JsonArray actions = media.getAsJsonObject("processes").getAsJsonObject(params.get("process_id")).getAsJsonArray("actions");
            for (JsonElement next : actions) {
                if (next.getAsJsonObject().get("status").getAsInt() == 0) {
                    next.getAsJsonObject().addProperty("status", 2);
                    break;
                }
            }
            return ServerData.success();
        }
    }

    /** The action of the process named in the call, unless it is still locked (status 0). */
    private static JsonObject openAction(JsonObject media, Map<String, String> params) {
        JsonObject process = media.getAsJsonObject("processes").getAsJsonObject(params.getOrDefault("process_id", ""));
        if (process == null) {
            return null;
        }
        for (JsonElement action : process.getAsJsonArray("actions")) {
            JsonObject found = action.getAsJsonObject();
            if (found.get("id").getAsString().equals(params.get("action_id"))) {
                return found.get("status").getAsInt() == 0 ? null : found;
            }
        }
        return null;
    }

    /** The wiki's groups of the session user's client. */
    private static JsonObject wikis(ServerData data, JsonObject media, Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        JsonArray groups = new JsonArray();
        for (JsonElement group : media.getAsJsonObject("wiki").getAsJsonArray("groups")) {
            if (group.getAsJsonObject().get("client_id").getAsInt() == user.get("client_id").getAsInt()) {
                groups.add(group);
            }
        }
        JsonObject answer = ServerData.success();
        answer.add("wikis", groups);
        return answer;
    }

    /** A wiki group with its records (their titles only). */
    private static JsonObject wikiIndex(ServerData data, JsonObject media, Map<String, String> params) {
        if (data.sessionUser(params.get("session_id")) == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        JsonObject answer = ServerData.success();
        JsonArray records = new JsonArray();
        for (JsonElement record : media.getAsJsonObject("wiki").getAsJsonArray("records")) {
            if (record.getAsJsonObject().get("group_id").getAsString().equals(params.get("id"))) {
                JsonObject entry = new JsonObject();
                entry.add("id", record.getAsJsonObject().get("id"));
                entry.add("title", record.getAsJsonObject().get("title"));
                records.add(entry);
            }
        }
        answer.addProperty("id", params.get("id"));
        answer.add("records", records);
        return answer;
    }

    /** A wiki record, its images and files as full URLs. */
    private static JsonObject wikiRecord(StubServer server, ServerData data, JsonObject media, Map<String, String> params) {
        if (data.sessionUser(params.get("session_id")) == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        for (JsonElement found : media.getAsJsonObject("wiki").getAsJsonArray("records")) {
            if (found.getAsJsonObject().get("id").getAsString().equals(params.get("id"))) {
                JsonObject record = found.getAsJsonObject().deepCopy();
                JsonArray images = new JsonArray();
                for (JsonElement image : record.getAsJsonArray("images")) {
                    images.add(server.fileUrl(image.getAsString()));
                }
                record.add("images", images);
                for (JsonElement file : record.getAsJsonArray("files")) {
                    file.getAsJsonObject().addProperty("url", server.fileUrl(file.getAsJsonObject().get("url").getAsString()));
                }
                JsonObject answer = ServerData.success();
                answer.add("record", record);
                return answer;
            }
        }
        return ServerData.failure(data.text("ERROR_WIKI"));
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
