/*
 * Part of the server stand-in (stubs/server): the backend the app talks to cannot be had, so this
 * small HTTP server on localhost does its work for the paths the app calls.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The walls: the posts of the seed's "wall" section ("posts", newest first), each in a category
 * of a group. A page holds PAGE_SIZE posts, as each user sees them (liked, voted, favourite,
 * attendance). Likes, votes, favourites, attendance and deletions change the posts, so the next
 * page shows them.
 */
final class WallEndpoints {
    static final int PAGE_SIZE = 10;

    private WallEndpoints() {
    }

    static void register(StubServer server) {
        ServerData data = server.data();
        server.on("wall", params -> WallMediaEndpoints.withMedia(server, page(data, params, false), params));
        server.on("network_wall", params -> WallMediaEndpoints.withMedia(server, page(data, params, true), params));
        server.on("like", params -> change(data, params, (post, user) -> mark(post, "liked_by", user, "1".equals(params.get("like")))));
        server.on("favourite", params -> change(data, params, (post, user) -> mark(post, "favourite_of", user, "1".equals(params.get("add")))));
        server.on("vote", params -> change(data, params, (post, user) -> vote(data, post, user, params)));
        server.on("delete_post", params -> change(data, params, (post, user) -> delete(data, post, user)));
        server.on("event_attendance", params -> attend(data, params));
        server.on("search", params -> search(data, params));
        server.on("publish", params -> publish(server, data, params));
        server.on("group_settings", params -> groupSettings(data, params));
        server.on("comment", params -> change(data, params, (post, user) -> comment(data, post, user, params)));
        server.on("post", params -> change(data, params, (post, user) -> detail(data, post, user)));
        server.on("post_read", params -> change(data, params, (post, user) -> mark(post, "read_by", user, true)));
        server.on("banner", params -> data.sessionUser(params.get("session_id")) == null
                ? ServerData.failure(data.text("EXPIRED_SESSION")) : ServerData.success());
    }

    static JsonArray posts(ServerData data) {
        return data.section("wall").getAsJsonArray("posts");
    }

    static JsonObject post(ServerData data, String id) {
        for (JsonElement e : posts(data)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A page of a group's category (or of every post, for the network), as the user sees it. */
    private static JsonObject page(ServerData data, Map<String, String> params, boolean network) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        String category = params.getOrDefault("category", "");
        List<JsonObject> matching = new ArrayList<>();
        synchronized (posts(data)) {
            for (JsonElement e : posts(data)) {
                JsonObject post = e.getAsJsonObject();
                // a post addressed to users (private_wall's) is on no wall
                if ((network || post.get("category_id").getAsString().equals(category)) && !post.has("recipients")) {
                    matching.add(shown(post, user.get("id").getAsString()));
                }
            }
        }
        JsonArray wall = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(matching.size(), page * PAGE_SIZE); i++) {
            wall.add(matching.get(i));
        }
        JsonObject answer = ServerData.success();
        answer.add("wall", wall);
        return answer;
    }

    /** The posts with the text in their title or text, of the area ("-7" or none: of every area). */
    private static JsonObject search(ServerData data, Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        String text = params.getOrDefault("text", "").trim().toLowerCase();
        if (text.isEmpty()) {
            return ServerData.failure(data.text("FORM_ERROR_MSG"));
        }
        String area = params.getOrDefault("area", "");
        JsonArray found = new JsonArray();
        synchronized (posts(data)) {
            for (JsonElement e : posts(data)) {
                JsonObject post = e.getAsJsonObject();
                String words = (post.get("title").getAsString() + " " + post.get("text").getAsString()).toLowerCase();
                boolean inArea = area.isEmpty() || area.equals("-7") || post.get("group_id").getAsString().equals(area);
                if (inArea && words.contains(text)) {
                    found.add(shown(post, user.get("id").getAsString()));
                }
            }
        }
        JsonObject answer = ServerData.success();
        answer.add("wall", found);
        return answer;
    }

    /**
     * A new post, first on its category's wall: its text or images (one of them at least), by the
     * user or under the anonymous name given.
     */
    private static JsonObject publish(StubServer server, ServerData data, Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        String text = params.getOrDefault("text", "").trim();
        JsonArray images = params.getOrDefault("images", "").startsWith("[")
                ? com.google.gson.JsonParser.parseString(params.get("images")).getAsJsonArray() : new JsonArray();
        if (text.isEmpty() && images.size() == 0) {
            return ServerData.failure(data.text("FORM_ERROR_MSG"));
        }
        // an image uploaded here comes by its file name: the post keeps its URL
        for (int i = 0; i < images.size(); i++) {
            String key = data.fileKey(images.get(i).getAsString());
            if (key != null) {
                images.set(i, new com.google.gson.JsonPrimitive(server.fileUrl("/files/" + key)));
            }
        }
        String anonymous = params.getOrDefault("anonymous_name", "");
        JsonObject post = new JsonObject();
        synchronized (posts(data)) {
            int id = 5000;
            for (JsonElement e : posts(data)) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
            }
            post.addProperty("id", String.valueOf(id));
            post.addProperty("category_id", params.getOrDefault("category_id", ""));
            post.addProperty("group_id", Integer.parseInt(params.getOrDefault("group_id", "0").isEmpty() ? "0" : params.get("group_id")));
            post.addProperty("category_type", Integer.parseInt(params.getOrDefault("type", "5")));
            post.addProperty("user_id", anonymous.isEmpty() ? user.get("id").getAsString() : "");
            post.addProperty("user_name", anonymous.isEmpty()
                    ? user.get("name").getAsString() + " " + user.get("lastname").getAsString() : anonymous);
            post.addProperty("title", "");
            post.addProperty("text", text);
            post.addProperty("date", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            post.add("images", images);
            post.addProperty("public", params.getOrDefault("visibility", "0"));
            posts(data).add(post);
            // newest first
            JsonArray sorted = new JsonArray();
            sorted.add(post);
            for (JsonElement e : posts(data)) {
                if (e != post) {
                    sorted.add(e);
                }
            }
            data.section("wall").add("posts", sorted);
        }
        JsonObject answer = ServerData.success();
        answer.add("post", shown(post, user.get("id").getAsString()));
        return answer;
    }

    /** A personal group's new name, by one of its admins (the seed's wall.groups, by id). */
    private static JsonObject groupSettings(ServerData data, Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        JsonObject groups = data.section("wall").getAsJsonObject("groups");
        String name = params.getOrDefault("name", "").trim();
        synchronized (groups) {
            JsonObject group = groups.getAsJsonObject(params.getOrDefault("group_id", ""));
            if (group == null || !has(group, "admins", user.get("id").getAsString())) {
                return ServerData.failure(data.text("AUTHORIZATION_ERROR"));
            }
            if (name.isEmpty()) {
                return ServerData.failure(data.text("FORM_ERROR_MSG"));
            }
            group.addProperty("name", name);
        }
        return ServerData.success();
    }

    /** The post without who did what: only the counts and what this user did. */
    static JsonObject shown(JsonObject post, String userId) {
        JsonObject copy = post.deepCopy();
        for (String list : new String[]{"liked_by", "favourite_of", "voters", "comments", "reminder_of", "recipients"}) {
            copy.remove(list);
        }
        copy.remove("attendance");
        copy.addProperty("number_likes", size(post, "liked_by"));
        copy.addProperty("liked", has(post, "liked_by", userId) ? 1 : 0);
        copy.addProperty("favourite", has(post, "favourite_of", userId) ? 1 : 0);
        copy.addProperty("votes", size(post, "voters"));
        copy.addProperty("voted", has(post, "voters", userId) ? 1 : 0);
        copy.addProperty("number_comments", size(post, "comments"));
        JsonObject attendance = post.getAsJsonObject("attendance");
        copy.addProperty("confirmed", attendance != null && attendance.has(userId) ? attendance.get(userId).getAsInt() : 0);
        return copy;
    }

    /** A post as the user sees it, with its comments and their authors' names. */
    static JsonObject detail(ServerData data, JsonObject post, String userId) {
        JsonArray comments = new JsonArray();
        if (post.has("comments")) {
            for (JsonElement e : post.getAsJsonArray("comments")) {
                JsonObject comment = e.getAsJsonObject().deepCopy();
                comment.remove("favourite_of");
                comment.addProperty("favourite", has(e.getAsJsonObject(), "favourite_of", userId) ? 1 : 0);
                JsonObject author = data.userById(comment.get("user_id").getAsString());
                if (author != null) {
                    comment.addProperty("user_name", author.get("name").getAsString());
                    comment.addProperty("user_last_name", author.get("lastname").getAsString());
                }
                comments.add(comment);
            }
        }
        JsonObject answer = ServerData.success();
        answer.add("post", shown(post, userId));
        answer.add("comments", comments);
        answer.addProperty("total_comments", comments.size());
        return answer;
    }

    private static int size(JsonObject post, String list) {
        return post.has(list) ? post.getAsJsonArray(list).size() : 0;
    }

    static boolean has(JsonObject post, String list, String value) {
        if (!post.has(list)) {
            return false;
        }
        for (JsonElement e : post.getAsJsonArray(list)) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    interface Change {
        JsonObject apply(JsonObject post, String userId);
    }

    /** A change to a post by the session's user. */
    static JsonObject change(ServerData data, Map<String, String> params, Change change) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        synchronized (posts(data)) {
            JsonObject post = post(data, params.get("post_id"));
            if (post == null) {
                return ServerData.failure(data.text("POST_NOT_FOUND"));
            }
            return change.apply(post, user.get("id").getAsString());
        }
    }

    /** Adds the user to (or takes them off) a list of the post. */
    static JsonObject mark(JsonObject post, String list, String userId, boolean on) {
        if (!post.has(list)) {
            post.add(list, new JsonArray());
        }
        JsonArray users = post.getAsJsonArray(list);
        for (int i = users.size() - 1; i >= 0; i--) {
            if (users.get(i).getAsString().equals(userId)) {
                users.remove(i);
            }
        }
        if (on) {
            users.add(userId);
        }
        return ServerData.success();
    }

    /** One vote per voter: the user, or the token an anonymous vote carries. */
    private static JsonObject vote(ServerData data, JsonObject post, String userId, Map<String, String> params) {
        String identifier = params.getOrDefault("identifier", "");
        String voter = identifier.isEmpty() ? userId : identifier;
        if (has(post, "voters", voter) || has(post, "voters", userId)) {
            return ServerData.failure(data.text("ALREADY_VOTED"));
        }
        return mark(post, "voters", voter, true);
    }

    /** Only its author deletes a post. */
    private static JsonObject delete(ServerData data, JsonObject post, String userId) {
        if (!post.get("user_id").getAsString().equals(userId)) {
            return ServerData.failure(data.text("AUTHORIZATION_ERROR"));
        }
        posts(data).remove(post);
        return ServerData.success();
    }

    /**
     * A comment on the post: its text, reaction or images (one of them at least); a comment id of
     * one of the user's comments on the post gives that comment its new content.
     */
    private static JsonObject comment(ServerData data, JsonObject post, String userId, Map<String, String> params) {
        String text = params.getOrDefault("comment", "");
        String reaction = params.getOrDefault("reaction_id", "");
        String images = params.getOrDefault("images", "");
        if (text.isEmpty() && reaction.isEmpty() && (images.isEmpty() || images.equals("[]"))) {
            return ServerData.failure(data.text("FORM_ERROR_MSG"));
        }
        JsonArray comments = post.has("comments") ? post.getAsJsonArray("comments") : new JsonArray();
        JsonObject comment = null;
        for (JsonElement e : comments) {
            JsonObject old = e.getAsJsonObject();
            if (old.get("id").getAsString().equals(params.get("comment_id")) && old.get("user_id").getAsString().equals(userId)) {
                comment = old;
            }
        }
        boolean added = comment == null;
        if (added) {
            // ids are numbers, one after another over every post's comments
            comment = new JsonObject();
            int id = 1;
            for (JsonElement e : posts(data)) {
                id += size(e.getAsJsonObject(), "comments");
            }
            comment.addProperty("id", String.valueOf(id));
            comment.addProperty("date_utc", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            comment.addProperty("user_id", userId);
        }
        comment.addProperty("comment", text);
        comment.addProperty("reaction_id", reaction);
        comment.addProperty("source", params.getOrDefault("source", ""));
        if (added) {
            comments.add(comment);
            post.add("comments", comments);
        }
        JsonObject answer = ServerData.success();
        answer.add("comment", comment);
        return answer;
    }

    /** The user's answer (1 attends, 2 does not) to the date of an event. */
    private static JsonObject attend(ServerData data, Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        String status = params.getOrDefault("status", "");
        if (!status.equals("1") && !status.equals("2")) {
            return ServerData.failure(data.text("FORM_ERROR_MSG"));
        }
        synchronized (posts(data)) {
            for (JsonElement e : posts(data)) {
                JsonObject post = e.getAsJsonObject();
                if (post.has("id_event") && post.get("id_event").getAsString().equals(params.get("event_id"))
                        && post.get("id_event_date").getAsString().equals(params.get("event_date_id"))) {
                    if (!post.has("attendance")) {
                        post.add("attendance", new JsonObject());
                    }
                    post.getAsJsonObject("attendance").addProperty(user.get("id").getAsString(), Integer.parseInt(status));
                    return ServerData.success();
                }
            }
        }
        return ServerData.failure(data.text("POST_NOT_FOUND"));
    }
}
