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
import java.util.Map;

/**
 * The paths of a post's detail screen and of the walls beside the group walls (WallEndpoints'
 * posts, in the seed's "wall" section): the user's private wall (posts whose "recipients" hold
 * them), a client's public wall and posts (those with "public" 1, without a login), a page of a
 * post's comments, favourite posts and comments, an event's reminders and QR attendance, a post
 * disabled, a comment or an attachment taken off, a warning, and the uploads an editor dropped.
 */
final class WallPostEndpoints {

    private WallPostEndpoints() {
    }

    static void register(StubServer server) {
        ServerData data = server.data();
        // the seed's files ("/files/...") are this server's
        for (JsonElement e : WallEndpoints.posts(data)) {
            for (String list : new String[]{"images", "videos"}) {
                JsonArray files = e.getAsJsonObject().getAsJsonArray(list);
                for (int i = 0; files != null && i < files.size(); i++) {
                    files.set(i, new com.google.gson.JsonPrimitive(server.fileUrl(files.get(i).getAsString())));
                }
            }
        }
        server.on("private_wall", params -> privateWall(data, params));
        server.on("public_wall", params -> publicWall(data, params));
        server.on("public_post", params -> publicPost(data, params));
        server.on("post_comments", params -> comments(data, params));
        server.on("favourite_item", params -> favourite(data, params, true));
        server.on("favourite_item_delete", params -> favourite(data, params, false));
        server.on("disable_post", params -> WallEndpoints.change(data, params, (post, user) -> disable(data, post, user)));
        server.on("delete_comment", params -> WallEndpoints.change(data, params, (post, user) -> deleteComment(data, post, user, params)));
        server.on("delete_attachment", params -> deleteAttachment(data, params));
        server.on("event_reminder", params -> onEvent(data, params, (post, user) -> WallEndpoints.mark(post, "reminder_of", user, "1".equals(params.get("on")))));
        server.on("event_qr", params -> onEvent(data, params, (post, user) -> qrAttendance(data, post, user, params)));
        server.on("post_warning", params -> warning(data, params));
        server.on("remove_files", params -> removeFiles(data, params));
    }

    private static JsonObject expired(ServerData data) {
        return ServerData.failure(data.text("EXPIRED_SESSION"));
    }

    private static JsonObject wallPage(List<JsonObject> posts, Map<String, String> params) {
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        JsonArray wall = new JsonArray();
        for (int i = (page - 1) * WallEndpoints.PAGE_SIZE; i < Math.min(posts.size(), page * WallEndpoints.PAGE_SIZE); i++) {
            wall.add(posts.get(i));
        }
        JsonObject answer = ServerData.success();
        answer.add("wall", wall);
        return answer;
    }

    /** The posts addressed to the session's user, a page of ten. */
    private static JsonObject privateWall(ServerData data, Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return expired(data);
        }
        String userId = user.get("id").getAsString();
        List<JsonObject> posts = new ArrayList<>();
        synchronized (WallEndpoints.posts(data)) {
            for (JsonElement e : WallEndpoints.posts(data)) {
                if (WallEndpoints.has(e.getAsJsonObject(), "recipients", userId)) {
                    posts.add(WallEndpoints.shown(e.getAsJsonObject(), userId));
                }
            }
        }
        return wallPage(posts, params);
    }

    /** Whether the area (of any depth) is one of the client's. */
    private static boolean clientArea(JsonArray areas, String areaId) {
        for (JsonElement e : areas == null ? new JsonArray() : areas) {
            JsonObject area = e.getAsJsonObject();
            if (area.get("id").getAsString().equals(areaId) || clientArea(area.getAsJsonArray("areas"), areaId)) {
                return true;
            }
        }
        return false;
    }

    /** A public post of one of the client's areas (no login sees any other). */
    private static boolean isPublic(ServerData data, JsonObject post, String clientId) {
        JsonObject client;
        try {
            client = data.clientById(Integer.parseInt(clientId));
        } catch (NumberFormatException e) {
            return false;
        }
        return client != null && post.has("public") && post.get("public").getAsString().equals("1")
                && !post.has("recipients")
                && clientArea(client.getAsJsonObject("company").getAsJsonArray("areas"), post.get("group_id").getAsString());
    }

    /** A page of a category's public posts, for a login by client code. */
    private static JsonObject publicWall(ServerData data, Map<String, String> params) {
        List<JsonObject> posts = new ArrayList<>();
        synchronized (WallEndpoints.posts(data)) {
            for (JsonElement e : WallEndpoints.posts(data)) {
                JsonObject post = e.getAsJsonObject();
                if (post.get("category_id").getAsString().equals(params.getOrDefault("category", ""))
                        && isPublic(data, post, params.getOrDefault("client_id", ""))) {
                    posts.add(WallEndpoints.shown(post, ""));
                }
            }
        }
        return wallPage(posts, params);
    }

    /** A public post with its comments, for a login by client code (an event's by its id). */
    private static JsonObject publicPost(ServerData data, Map<String, String> params) {
        synchronized (WallEndpoints.posts(data)) {
            JsonObject post = find(data, params);
            if (post == null || !isPublic(data, post, params.getOrDefault("client_id", ""))) {
                return ServerData.failure(data.text("POST_NOT_FOUND"));
            }
            return WallEndpoints.detail(data, post, "");
        }
    }

    /** The post of an event (event_id other than 0), or else by post_id. */
    private static JsonObject find(ServerData data, Map<String, String> params) {
        String event = params.getOrDefault("event_id", "0");
        if (event.isEmpty() || event.equals("0")) {
            return WallEndpoints.post(data, params.get("post_id"));
        }
        for (JsonElement e : WallEndpoints.posts(data)) {
            JsonObject post = e.getAsJsonObject();
            if (post.has("id_event") && post.get("id_event").getAsString().equals(event)) {
                return post;
            }
        }
        return null;
    }

    /** A change to the post of an event (or to a post), by the session's user. */
    private static JsonObject onEvent(ServerData data, Map<String, String> params, WallEndpoints.Change change) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return expired(data);
        }
        synchronized (WallEndpoints.posts(data)) {
            JsonObject post = find(data, params);
            String date = params.getOrDefault("event_date_id", "");
            if (post == null || post.has("id_event_date") && !date.isEmpty() && !date.equals("0")
                    && !post.get("id_event_date").getAsString().equals(date)) {
                return ServerData.failure(data.text("POST_NOT_FOUND"));
            }
            return change.apply(post, user.get("id").getAsString());
        }
    }

    /** A page (page, from 1, of per_page) of a post's comments, as the detail lists them. */
    private static JsonObject comments(ServerData data, Map<String, String> params) {
        return onEvent(data, params, (post, user) -> {
            JsonArray all = WallEndpoints.detail(data, post, user).getAsJsonArray("comments");
            int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
            int perPage = Integer.parseInt(params.getOrDefault("per_page", "0"));
            perPage = perPage > 0 ? perPage : Math.max(1, all.size());
            JsonArray comments = new JsonArray();
            for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
                comments.add(all.get(i));
            }
            JsonObject answer = ServerData.success();
            answer.addProperty("total_comments", all.size());
            answer.addProperty("page", page);
            answer.addProperty("per_page", perPage);
            answer.add("comments", comments);
            return answer;
        });
    }

    /**
     * A post (type 0, or 4 for a survey) or an event (1, by its id) into the user's favourites or
     * out of them; a comment (2, of the post key, or 3, of the event key; by its id alone to take
     * it out).
     */
    private static JsonObject favourite(ServerData data, Map<String, String> params, boolean add) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return expired(data);
        }
        String type = params.getOrDefault("type", "0");
        String item = params.getOrDefault("item_id", "");
        boolean comment = type.equals("2") || type.equals("3");
        synchronized (WallEndpoints.posts(data)) {
            for (JsonElement e : WallEndpoints.posts(data)) {
                JsonObject post = e.getAsJsonObject();
                String key = params.getOrDefault("key", "");
                if (comment && post.has("comments") && (!add || key.equals(type.equals("3") && post.has("id_event")
                        ? post.get("id_event").getAsString() : post.get("id").getAsString()))) {
                    for (JsonElement c : post.getAsJsonArray("comments")) {
                        if (c.getAsJsonObject().get("id").getAsString().equals(item)) {
                            return WallEndpoints.mark(c.getAsJsonObject(), "favourite_of", user.get("id").getAsString(), add);
                        }
                    }
                } else if (!comment && (type.equals("1") ? post.has("id_event") && post.get("id_event").getAsString().equals(item)
                        : post.get("id").getAsString().equals(item))) {
                    return WallEndpoints.mark(post, "favourite_of", user.get("id").getAsString(), add);
                }
            }
        }
        return ServerData.failure(data.text("POST_NOT_FOUND"));
    }

    /** Its author disables a post: it takes no more comments or reactions. */
    private static JsonObject disable(ServerData data, JsonObject post, String userId) {
        if (!post.get("user_id").getAsString().equals(userId)) {
            return ServerData.failure(data.text("AUTHORIZATION_ERROR"));
        }
        post.addProperty("disabled", 1);
        return ServerData.success();
    }

    /** The comment at the index (as the detail lists them) goes, by its author or the post's. */
    private static JsonObject deleteComment(ServerData data, JsonObject post, String userId, Map<String, String> params) {
        JsonArray comments = post.has("comments") ? post.getAsJsonArray("comments") : new JsonArray();
        int index = Integer.parseInt(params.getOrDefault("index", "-1"));
        if (index < 0 || index >= comments.size()) {
            return ServerData.failure(data.text("COMMENT_NOT_FOUND"));
        }
        if (!comments.get(index).getAsJsonObject().get("user_id").getAsString().equals(userId)
                && !post.get("user_id").getAsString().equals(userId)) {
            return ServerData.failure(data.text("AUTHORIZATION_ERROR"));
        }
        comments.remove(index);
        return ServerData.success();
    }

    /** An image, video or document (content_id: its URL) taken off one of the user's posts. */
    private static JsonObject deleteAttachment(ServerData data, Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return expired(data);
        }
        String content = params.getOrDefault("content_id", "");
        synchronized (WallEndpoints.posts(data)) {
            for (JsonElement e : WallEndpoints.posts(data)) {
                JsonObject post = e.getAsJsonObject();
                if (!post.get("user_id").getAsString().equals(user.get("id").getAsString()) || content.isEmpty()) {
                    continue;
                }
                if (post.has("document_url") && post.get("document_url").getAsString().equals(content)) {
                    post.addProperty("document_url", "");
                    return ServerData.success();
                }
                for (String list : new String[]{"images", "videos"}) {
                    JsonArray files = post.getAsJsonArray(list);
                    for (int i = 0; files != null && i < files.size(); i++) {
                        if (files.get(i).getAsString().equals(content)) {
                            files.remove(i);
                            return ServerData.success();
                        }
                    }
                }
            }
        }
        return ServerData.failure(data.text("POST_NOT_FOUND"));
    }

    /** The QR code of an event's date read: the user (only themself) attends it (status 1). */
    private static JsonObject qrAttendance(ServerData data, JsonObject post, String userId, Map<String, String> params) {
        if (!userId.equals(params.get("user_id")) || !"1".equals(params.get("status"))) {
            return ServerData.failure(data.text("FORM_ERROR_MSG"));
        }
        if (!post.has("attendance")) {
            post.add("attendance", new JsonObject());
        }
        post.getAsJsonObject("attendance").addProperty(userId, 1);
        JsonObject answer = ServerData.success();
        answer.add("response", new JsonObject());
        return answer;
    }

    /** A user's warning, kept in the wall's "warnings"; an empty one is refused. */
    private static JsonObject warning(ServerData data, Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return expired(data);
        }
        String text = params.getOrDefault("text", "").trim();
        if (text.isEmpty()) {
            return ServerData.failure(data.text("FORM_ERROR_MSG"));
        }
        JsonObject wall = data.section("wall");
        synchronized (wall) {
            if (!wall.has("warnings")) {
                wall.add("warnings", new JsonArray());
            }
            JsonObject warning = new JsonObject();
            warning.addProperty("user_id", user.get("id").getAsString());
            warning.addProperty("text", text);
            warning.addProperty("date", TicketEndpoints.now());
            wall.getAsJsonArray("warnings").add(warning);
        }
        return ServerData.success();
    }

    /** The uploads (by file name) that an editor no longer holds are dropped. */
    private static JsonObject removeFiles(ServerData data, Map<String, String> params) {
        if (data.sessionUser(params.get("session_id")) == null) {
            return expired(data);
        }
        for (String list : new String[]{"images", "videos", "documents"}) {
            String names = params.getOrDefault(list, "");
            for (JsonElement name : names.startsWith("[") ? JsonParser.parseString(names).getAsJsonArray() : new JsonArray()) {
                data.removeFile(name.getAsString());
            }
        }
        return ServerData.success();
    }
}
