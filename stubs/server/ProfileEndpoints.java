/*
 * Part of the server stand-in (stubs/server): the backend the app talks to cannot be had, so this
 * small HTTP server on localhost does its work for the paths the app calls.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * The profile's paths: the profiles (the seed's "profiles" by user id, with their document
 * folders; in "profile_state" who follows whom, the messages sent and each user's profile data),
 * the documentary area (the seed's
 * "documentary_area": its category, documents by folder, each user's favourites), and the awards,
 * with their state in the seed's "awards" section: award kinds, the awards
 * that can be given (each worth its value in coins to whom receives it), who may give them, what
 * each user received, each user's coin balance, the catalog's products and each user's exchanges.
 */
final class ProfileEndpoints {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private ProfileEndpoints() {
    }

    static void register(StubServer server) {
        ServerData data = server.data();
        server.on("profile", params -> withUser(data, params, user -> profile(data, user, params.get("user_id"))));
        server.on("profile_action", params -> withUser(data, params, user -> follow(data, user, params)));
        server.on("profile_update", params -> withUser(data, params, user -> updateProfile(data, user, params)));
        server.on("follows", params -> withUser(data, params, user -> follows(data, params)));
        server.on("send_message", params -> withUser(data, params, user -> sendMessage(data, user, params)));
        server.on("user_info", params -> withUser(data, params, user -> userInfo(data, user)));
        server.on("user_info_save", params -> withUser(data, params, user -> saveUserInfo(data, user, params)));
        server.on("user_info_update", params -> withUser(data, params, user -> updateUserInfo(data, user, params)));
        server.on("user_info_delete", params -> withUser(data, params, user -> deleteUserInfo(data, user, params)));
        server.on("profile_wall", params -> withUser(data, params, user -> profileWall(data, user, params)));
        server.on("profile_document_types", params -> withUser(data, params, user -> documentTypes(data, user)));
        server.on("profile_documents", params -> withUser(data, params, user -> folderDocuments(data, user, params)));
        server.on("profile_document", params -> withUser(data, params, user -> documentUrl(server, data, user, params)));
        server.on("profile_document_mail", params -> withUser(data, params, user -> mailDocument(data, user, params)));
        server.on("documentary_area", params -> withUser(data, params, user -> documentaryArea(server, data, user, params)));
        server.on("document_opened", params -> withUser(data, params, user -> areaDocument(data, params) != null
                ? ServerData.success() : ServerData.failure(data.text("ERROR"))));
        server.on("document_delete", params -> withUser(data, params, user -> deleteAreaDocument(data, params)));
        server.on("document_mail", params -> withUser(data, params, user -> mailAreaDocument(data, params)));
        server.on("favourite_add", params -> withUser(data, params, user -> favourite(data, user, params, true)));
        server.on("favourite_remove", params -> withUser(data, params, user -> favourite(data, user, params, false)));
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
        synchronized (ProfileEndpoints.class) {
            return endpoint.handle(user);
        }
    }

    /** A user's profile, from the seed's "profiles" by user id, with whether the session's user follows them. */
    private static JsonObject profile(ServerData data, JsonObject user, String userId) {
        JsonObject profile = data.section("profiles").getAsJsonObject(userId);
        if (profile == null) {
            return ServerData.failure(data.text("ERROR"));
        }
        JsonObject answer = profile.deepCopy();
        answer.addProperty("status", 1);
        answer.addProperty("msg", "");
        answer.addProperty("followed", userList(data.section("profile_state"), "follows", id(user)).contains(profile.get("id")) ? 1 : 0);
        for (JsonElement folder : answer.getAsJsonArray("documents")) {
            folder.getAsJsonObject().remove("files");
        }
        return answer;
    }

    /** Follows (track mode 1) or no longer follows (0) another user. */
    private static JsonObject follow(ServerData data, JsonObject user, Map<String, String> params) {
        String userId = params.get("user_id");
        if (data.section("profiles").getAsJsonObject(userId) == null || id(user).equals(userId)) {
            return ServerData.failure(data.text("ERROR"));
        }
        JsonArray follows = userList(data.section("profile_state"), "follows", id(user));
        follows.remove(new JsonPrimitive(userId));
        if ("1".equals(params.get("track_mode"))) {
            follows.add(userId);
        }
        return ServerData.success();
    }

    /**
     * The user's own profile: each value sent replaces the profile's (a name replaces the whole name,
     * the surname with it); the answer is the profile as it now is.
     */
    private static JsonObject updateProfile(ServerData data, JsonObject user, Map<String, String> params) {
        JsonObject profile = data.section("profiles").getAsJsonObject(id(user));
        for (String field : new String[]{"image", "banner", "job_title", "description"}) {
            if (!params.getOrDefault(field, "").isEmpty()) {
                profile.addProperty(field, params.get(field));
            }
        }
        if (!params.getOrDefault("name", "").isEmpty()) {
            profile.addProperty("name", params.get("name"));
            profile.addProperty("surname", params.getOrDefault("surname", ""));
        }
        return profile(data, user, id(user));
    }

    /** The users a user follows (type 0) or who follow them (type 1). */
    private static JsonObject follows(ServerData data, Map<String, String> params) {
        JsonObject profiles = data.section("profiles");
        String userId = params.get("user_id");
        JsonArray users = new JsonArray();
        for (Map.Entry<String, JsonElement> profile : profiles.entrySet()) {
            boolean listed = "1".equals(params.get("type"))
                    ? userList(data.section("profile_state"), "follows", profile.getKey()).contains(new JsonPrimitive(userId))
                    : userList(data.section("profile_state"), "follows", userId).contains(new JsonPrimitive(profile.getKey()));
            if (listed) {
                users.add(profile.getValue());
            }
        }
        JsonObject answer = ServerData.success();
        answer.add("users", users);
        return answer;
    }

    /** A private message to another user, kept in "profile_state" messages; an empty one is refused. */
    private static JsonObject sendMessage(ServerData data, JsonObject user, Map<String, String> params) {
        String message = params.getOrDefault("message", "").trim();
        if (message.isEmpty() || data.userById(params.get("user_id")) == null) {
            return ServerData.failure(data.text("ERROR_SEND_MESSAGE"));
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("from", id(user));
        sent.addProperty("message", message);
        userList(data.section("profile_state"), "messages", params.get("user_id")).add(sent);
        return ServerData.success();
    }

    /** The session user's profile data, from "profile_state" user_info by user id. */
    private static JsonObject userInfo(ServerData data, JsonObject user) {
        JsonObject answer = ServerData.success();
        answer.add("user_info", userList(data.section("profile_state"), "user_info", id(user)));
        return answer;
    }

    /**
     * A new entry of a type in the user's profile data, its value the code sent (its title, group
     * and options those of an entry of that type the user has); the answer is all the data.
     */
    private static JsonObject saveUserInfo(ServerData data, JsonObject user, Map<String, String> params) {
        JsonArray entries = userList(data.section("profile_state"), "user_info", id(user));
        int id = 0;
        JsonObject entry = new JsonObject();
        for (JsonElement e : entries) {
            id = Math.max(id, e.getAsJsonObject().get("user_info_id").getAsInt());
            if (e.getAsJsonObject().get("type").getAsString().equals(params.get("type"))) {
                entry = e.getAsJsonObject().deepCopy();
            }
        }
        entry.addProperty("user_info_id", id + 1);
        entry.addProperty("type", Integer.parseInt(params.getOrDefault("type", "0")));
        entry.addProperty("value", params.getOrDefault("code", ""));
        entry.addProperty("hidden", "1".equals(params.get("hidden")) ? 1 : 0);
        entry.addProperty("min_age", params.getOrDefault("min_age", "0"));
        entry.addProperty("max_age", params.getOrDefault("max_age", "0"));
        entries.add(entry);
        return userInfo(data, user);
    }

    /** The entry of the user's profile data, by its id. */
    private static JsonObject userInfoEntry(ServerData data, JsonObject user, Map<String, String> params) {
        for (JsonElement e : userList(data.section("profile_state"), "user_info", id(user))) {
            if (e.getAsJsonObject().get("user_info_id").getAsString().equals(params.get("user_info_id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Sets an entry's value; an empty one clears it. */
    private static JsonObject updateUserInfo(ServerData data, JsonObject user, Map<String, String> params) {
        JsonObject entry = userInfoEntry(data, user, params);
        if (entry == null) {
            return ServerData.failure(data.text("ERROR"));
        }
        entry.addProperty("value", params.getOrDefault("value", ""));
        return ServerData.success();
    }

    /** Deletes an entry; the answer is the rest of the data. */
    private static JsonObject deleteUserInfo(ServerData data, JsonObject user, Map<String, String> params) {
        JsonObject entry = userInfoEntry(data, user, params);
        if (entry == null) {
            return ServerData.failure(data.text("ERROR"));
        }
        userList(data.section("profile_state"), "user_info", id(user)).remove(entry);
        return userInfo(data, user);
    }

    /** A page of the posts a user wrote in their own name (newest first), as the session's user sees them. */
    private static JsonObject profileWall(ServerData data, JsonObject user, Map<String, String> params) {
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        JsonArray wall = new JsonArray();
        int index = 0;
        synchronized (WallEndpoints.posts(data)) {
            for (JsonElement e : WallEndpoints.posts(data)) {
                JsonObject post = e.getAsJsonObject();
                if (post.get("user_id").getAsString().equals(params.get("user_id"))
                        && index++ >= (page - 1) * WallEndpoints.PAGE_SIZE && wall.size() < WallEndpoints.PAGE_SIZE) {
                    wall.add(WallEndpoints.shown(post, id(user)));
                }
            }
        }
        JsonObject answer = ServerData.success();
        answer.add("wall", wall);
        return answer;
    }

    /** The kinds of the user's profile documents: their folders, without the files. */
    private static JsonObject documentTypes(ServerData data, JsonObject user) {
        JsonArray types = new JsonArray();
        JsonObject profile = data.section("profiles").getAsJsonObject(id(user));
        if (profile != null) {
            for (JsonElement folder : profile.getAsJsonArray("documents")) {
                JsonObject type = folder.getAsJsonObject().deepCopy();
                type.remove("files");
                types.add(type);
            }
        }
        JsonObject answer = ServerData.success();
        answer.add("types", types);
        return answer;
    }

    private static JsonObject folder(ServerData data, JsonObject user, String container) {
        for (JsonElement e : data.section("profiles").getAsJsonObject(id(user)).getAsJsonArray("documents")) {
            if (e.getAsJsonObject().get("container").getAsString().equals(container)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The documents of one of the user's folders; a private folder asks for the user's PIN (its MD5, as "pins" keeps it). */
    private static JsonObject folderDocuments(ServerData data, JsonObject user, Map<String, String> params) {
        JsonObject folder = folder(data, user, params.get("container"));
        if (folder == null) {
            return ServerData.failure(data.text("ERROR"));
        }
        if (folder.has("private_access") && folder.get("private_access").getAsInt() == 1) {
            JsonObject pin = data.section("pins").getAsJsonObject(id(user));
            if (pin == null || !pin.get("pin").getAsString().equals(params.get("pin"))) {
                return ServerData.failure(data.text("INCORRECT_SECURITY_PIN"));
            }
        }
        JsonObject answer = ServerData.success();
        answer.add("documents", folder.get("files"));
        return answer;
    }

    private static JsonObject file(ServerData data, JsonObject user, String fileName) {
        for (JsonElement folder : data.section("profiles").getAsJsonObject(id(user)).getAsJsonArray("documents")) {
            for (JsonElement file : folder.getAsJsonObject().getAsJsonArray("files")) {
                if (file.getAsJsonObject().get("file_name").getAsString().equals(fileName)) {
                    return file.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Where one of the user's documents is read: this server's /files/ path of its name. */
    private static JsonObject documentUrl(StubServer server, ServerData data, JsonObject user, Map<String, String> params) {
        if (file(data, user, params.get("file_name")) == null) {
            return ServerData.failure(data.text("ERROR"));
        }
        JsonObject answer = ServerData.success();
        answer.addProperty("file_url", server.fileUrl("/files/" + params.get("file_name")));
        return answer;
    }

    /** Mails one of the user's documents (the mail is kept, see ServerData.mailsTo). */
    private static JsonObject mailDocument(ServerData data, JsonObject user, Map<String, String> params) {
        String email = params.getOrDefault("email", "");
        if (!email.contains("@") || file(data, user, params.get("file_name")) == null) {
            return ServerData.failure(data.text("ERROR"));
        }
        data.sendMail(email, params.get("file_name"), params.get("file_name"));
        return ServerData.success();
    }

    /** The documentary area ("documentary_area" of the seed): its category and the documents of a folder (none: the top level). */
    private static JsonObject documentaryArea(StubServer server, ServerData data, JsonObject user, Map<String, String> params) {
        JsonObject area = data.section("documentary_area");
        JsonArray documents = new JsonArray();
        String folder = params.getOrDefault("external_id", "");
        JsonArray favourites = userList(area, "favourites", id(user));
        for (JsonElement e : area.getAsJsonArray("documents")) {
            JsonObject document = e.getAsJsonObject().deepCopy();
            if (document.get("folder_id").getAsString().equals(folder)) {
                document.addProperty("favourite", favourites.contains(document.get("id")) ? 1 : 0);
                document.addProperty("url", server.fileUrl(document.get("url").getAsString()));
                documents.add(document);
            }
        }
        JsonObject answer = ServerData.success();
        answer.add("category", area.get("category"));
        answer.add("documents", documents);
        return answer;
    }

    private static JsonObject areaDocument(ServerData data, Map<String, String> params) {
        for (JsonElement e : data.section("documentary_area").getAsJsonArray("documents")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(params.get("id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject deleteAreaDocument(ServerData data, Map<String, String> params) {
        JsonObject document = areaDocument(data, params);
        if (document == null) {
            return ServerData.failure(data.text("ERROR"));
        }
        data.section("documentary_area").getAsJsonArray("documents").remove(document);
        return ServerData.success();
    }

    private static JsonObject mailAreaDocument(ServerData data, Map<String, String> params) {
        JsonObject document = areaDocument(data, params);
        String email = params.getOrDefault("email", "");
        if (document == null || !email.contains("@")) {
            return ServerData.failure(data.text("EMAIL_NOT_VALID"));
        }
        data.sendMail(email, params.get("subject"), document.get("url").getAsString());
        return ServerData.success();
    }

    /** Marks a document (type 5) as one of the user's favourites, or no longer. */
    private static JsonObject favourite(ServerData data, JsonObject user, Map<String, String> params, boolean add) {
        if (areaDocument(data, params) == null || !"5".equals(params.get("type"))) {
            return ServerData.failure(data.text("ERROR"));
        }
        JsonArray favourites = userList(data.section("documentary_area"), "favourites", id(user));
        favourites.remove(new JsonPrimitive(params.get("id")));
        if (add) {
            favourites.add(params.get("id"));
        }
        return ServerData.success();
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
