/*
 * Part of the server stand-in (stubs/server): the backend the app talks to cannot be had, so this
 * small HTTP server on localhost does its work for the paths the app calls.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * The chats of the groups (the seed's "groups": areas with their "members" and "messages"): pages
 * of a chat, sending, changing (a deleted message) and reading messages, favourites, the other
 * member's availability, new one-to-one chats; and the live connection: chat_socket redirects to a
 * WebSocket server (Java-WebSocket) that takes the app's join, leave and typing events and sends a
 * group's new and changed messages to the members that joined it, and typing to the others.
 */
final class ChatEndpoints {
    private final ServerData data;
    private final Relay relay;

    private ChatEndpoints(ServerData data, Relay relay) {
        this.data = data;
        this.relay = relay;
    }

    static void register(StubServer server) {
        ServerData data = server.data();
        Relay relay = new Relay(data);
        ChatEndpoints chat = new ChatEndpoints(data, relay);
        server.on("chat_page", params -> chat.page(params));
        server.on("chat_info", params -> chat.info(params));
        server.on("chat_message", params -> chat.message(params));
        server.on("chat_messages", params -> chat.read(params));
        server.on("chat_add_user", params -> chat.favourite(params, true));
        server.on("chat_delete", params -> chat.favourite(params, false));
        server.on("chat_forward", params -> chat.availability(params));
        server.on("chat_history", params -> chat.availability(params));
        server.on("chat_create", params -> chat.create(params));
        server.on("personal_groups", params -> chat.personalGroups(params));
        server.on("group", params -> chat.groupToJoin(params));
        server.on("join_group", params -> chat.join(params));
        server.on("groups_to_join", params -> chat.groupsToJoin(params));
        server.on("coworker_chat", params -> chat.coworkerChat(params));
        // no screen reads it (ChatPresenter.buildChatUrl has no caller): the chat as chat_info answers it
        server.on("chat", params -> chat.info(params));
        server.on("chat_request", params -> chat.videocall(params));
        server.onExchange("chat_socket", exchange -> {
            relay.startOnce();
            String query = exchange.getRequestURI().getRawQuery();
            exchange.getResponseHeaders().set("Location", "http://" + relay.host() + "/chat?" + (query == null ? "" : query));
            exchange.sendResponseHeaders(307, -1);
            exchange.close();
        });
        server.onStop(relay::stopQuietly);
    }

    /** The group with that id (an area with members and messages), or the meeting room's chat, or null. */
    static JsonObject group(ServerData data, String id) {
        for (JsonElement e : data.list("groups")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return MeetingRoomEndpoints.room(data, id);
    }

    static boolean isMember(JsonObject group, String userId) {
        for (JsonElement member : group.getAsJsonArray("members")) {
            if (member.getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** The group of the chat when the session is open and its user a member; else null. */
    private JsonObject memberGroup(JsonObject user, String chatId) {
        JsonObject group = user == null || chatId == null ? null : group(data, chatId);
        return group != null && isMember(group, user.get("id").getAsString()) ? group : null;
    }

    /** The last last_id messages of the chat, as the user sees them (read and favourite flags). */
    private JsonObject page(Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("token"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        JsonObject group = memberGroup(user, params.get("chat_id"));
        if (group == null) {
            return ServerData.failure(data.text("AUTHORIZATION_ERROR"));
        }
        String userId = user.get("id").getAsString();
        int size = parse(params.get("last_id"), 50);
        JsonArray messages = new JsonArray();
        synchronized (group) {
            JsonArray all = group.getAsJsonArray("messages");
            for (int i = Math.max(0, all.size() - size); i < all.size(); i++) {
                JsonObject message = all.get(i).getAsJsonObject().deepCopy();
                message.addProperty("read_status", has(message, "read_by", userId)
                        || userId.equals(message.getAsJsonObject("user").get("id").getAsString()) ? 1 : 0);
                message.addProperty("favourite", has(message, "favourite_of", userId) ? 1 : 0);
                message.remove("read_by");
                message.remove("favourite_of");
                messages.add(message);
            }
        }
        JsonObject answer = ServerData.success();
        answer.addProperty("create_enabled", group.has("create_enabled") ? group.get("create_enabled").getAsInt() : 1);
        answer.addProperty("create_restriction", 0);
        answer.addProperty("videocall_status", group.has("videocall_status") ? group.get("videocall_status").getAsInt() : 0);
        answer.add("messages", messages);
        return answer;
    }

    private JsonObject info(Map<String, String> params) {
        JsonObject group = memberGroup(data.sessionUser(params.get("session_id")), params.get("chat_id"));
        if (group == null) {
            return ServerData.failure(data.text("AUTHORIZATION_ERROR"));
        }
        JsonObject answer = ServerData.success();
        answer.addProperty("id", group.get("id").getAsString());
        answer.addProperty("name", group.get("name").getAsString());
        answer.addProperty("videocall_status", group.has("videocall_status") ? group.get("videocall_status").getAsInt() : 0);
        JsonArray users = new JsonArray();
        for (JsonElement member : group.getAsJsonArray("members")) {
            users.add(coworker(data.userById(member.getAsString())));
        }
        answer.add("users", users);
        return answer;
    }

    /**
     * A new message of a member, in that member's name, is appended; one with a known guid (e.g.
     * marked deleted) replaces it. The members that joined the chat get it live.
     */
    private JsonObject message(Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        JsonObject message;
        try {
            message = JsonParser.parseString(params.get("message")).getAsJsonObject();
        } catch (RuntimeException e) {
            return ServerData.failure("no message");
        }
        String chatKey = chatKey(message);
        JsonObject group = group(data, chatKey);
        if (group == null || !isMember(group, user.get("id").getAsString())) {
            return ServerData.failure(data.text("AUTHORIZATION_ERROR"));
        }
        boolean isNew = !message.has("deleted") || message.get("deleted").getAsInt() == 0;
        JsonObject sender = message.has("user") ? message.getAsJsonObject("user") : null;
        if (isNew && (sender == null || !user.get("id").getAsString().equals(sender.get("id").getAsString()))) {
            return ServerData.failure(data.text("AUTHORIZATION_ERROR"));
        }
        if (isNew && text(message, "message").trim().isEmpty() && !hasContent(message)) {
            return ServerData.failure("empty message");
        }
        for (String local : new String[]{"sended", "hasError", "pendingRemove", "header", "read_status", "favourite"}) {
            message.remove(local);
        }
        String event = "message";
        synchronized (group) {
            JsonArray all = group.getAsJsonArray("messages");
            for (int i = 0; i < all.size(); i++) {
                JsonObject stored = all.get(i).getAsJsonObject();
                if (stored.get("guid").getAsString().equals(text(message, "guid"))) {
                    for (String kept : new String[]{"read_by", "favourite_of"}) {
                        if (stored.has(kept)) {
                            message.add(kept, stored.get(kept));
                        }
                    }
                    all.set(i, message);
                    event = "update";
                }
            }
            if (event.equals("message")) {
                all.add(message);
            }
        }
        JsonObject sent = message.deepCopy();
        sent.remove("read_by");
        sent.remove("favourite_of");
        // the sender's own app gets it too: its list, reloaded meanwhile, shows it once (by guid)
        relay.send(event, chatKey, sent, null);
        return ServerData.success();
    }

    /** Marks the messages (guids) of the chat read by the user. */
    private JsonObject read(Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        JsonObject group = memberGroup(user, params.get("chat_id"));
        if (group == null) {
            return ServerData.failure(data.text("AUTHORIZATION_ERROR"));
        }
        JsonArray guids = JsonParser.parseString(params.get("messages")).getAsJsonArray();
        synchronized (group) {
            for (JsonElement e : group.getAsJsonArray("messages")) {
                JsonObject message = e.getAsJsonObject();
                if (guids.contains(message.get("guid"))) {
                    mark(message, "read_by", user.get("id").getAsString(), true);
                }
            }
        }
        return ServerData.success();
    }

    /** Adds or removes a message (chat_id is its guid) to or from the user's favourites. */
    private JsonObject favourite(Map<String, String> params, boolean add) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        String userId = user.get("id").getAsString();
        for (JsonElement g : data.list("groups")) {
            JsonObject group = g.getAsJsonObject();
            if (!isMember(group, userId)) {
                continue;
            }
            synchronized (group) {
                for (JsonElement e : group.getAsJsonArray("messages")) {
                    JsonObject message = e.getAsJsonObject();
                    if (message.get("guid").getAsString().equals(params.get("chat_id"))) {
                        mark(message, "favourite_of", userId, add);
                        return ServerData.success();
                    }
                }
            }
        }
        return ServerData.failure(data.text("ERROR"));
    }

    /** The availability (type: 1 connected, 2 away) of the users named: connected to the live chat or not. */
    private JsonObject availability(Map<String, String> params) {
        if (data.sessionUser(params.get("session_id")) == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        JsonArray users = new JsonArray();
        String named = params.containsKey("messages") ? params.get("messages") : "[]";
        for (JsonElement id : JsonParser.parseString(named).getAsJsonArray()) {
            JsonObject availability = new JsonObject();
            availability.addProperty("type", relay.isOnline(id.getAsString()) ? 1 : 2);
            users.add(availability);
        }
        JsonObject answer = ServerData.success();
        answer.add("users", users);
        return answer;
    }

    /**
     * A one-to-one chat of the user with the member named (the existing one, or a new group of
     * the two): the answer lists it as the only group.
     */
    private JsonObject create(Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        JsonArray members = JsonParser.parseString(params.get("members")).getAsJsonArray();
        JsonObject other = members.size() == 1 ? data.userById(members.get(0).getAsString()) : null;
        if (other == null || !other.get("client_id").equals(user.get("client_id"))) {
            return ServerData.failure(data.text("ERROR"));
        }
        String userId = user.get("id").getAsString();
        String otherId = other.get("id").getAsString();
        JsonArray groups = data.list("groups");
        JsonObject chat = null;
        synchronized (groups) {
            for (JsonElement e : groups) {
                JsonObject group = e.getAsJsonObject();
                if (group.has("individual") && group.get("individual").getAsInt() == 1
                        && isMember(group, userId) && isMember(group, otherId)) {
                    chat = group;
                }
            }
            if (chat == null) {
                chat = new JsonObject();
                chat.addProperty("id", "c" + userId + "-" + otherId);
                chat.addProperty("name", other.get("name").getAsString() + " " + other.get("lastname").getAsString());
                chat.addProperty("type", "0");
                chat.addProperty("individual", 1);
                chat.addProperty("personal", 1);
                chat.addProperty("interactive_enabled", 1);
                JsonArray categories = new JsonArray();
                JsonObject category = new JsonObject();
                category.addProperty("id", "c" + userId + "-" + otherId + "-chat");
                category.addProperty("type", 8);
                category.addProperty("create_enabled", 1);
                categories.add(category);
                chat.add("categories", categories);
                chat.add("areas", new JsonArray());
                JsonArray both = new JsonArray();
                both.add(userId);
                both.add(otherId);
                chat.add("members", both);
                chat.add("messages", new JsonArray());
                groups.add(chat);
            }
        }
        JsonObject answer = ServerData.success();
        JsonArray list = new JsonArray();
        list.add(areaOf(chat, userId));
        answer.add("groups", list);
        return answer;
    }

    /** The groups (personal groups and conversations) the user is a member of, as areas. */
    private JsonObject personalGroups(Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        String userId = user.get("id").getAsString();
        JsonArray groups = new JsonArray();
        for (JsonElement e : data.list("groups")) {
            if (isMember(e.getAsJsonObject(), userId)) {
                groups.add(areaOf(e.getAsJsonObject(), userId));
            }
        }
        JsonObject answer = ServerData.success();
        answer.add("groups", groups);
        return answer;
    }

    /** A group of the user's client, by id, that the user may see before joining. */
    private JsonObject groupToJoin(Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        JsonObject group = group(data, params.get("group_id"));
        if (group == null || !group.get("client_id").equals(user.get("client_id"))) {
            return ServerData.failure(data.text("ERROR"));
        }
        JsonObject answer = ServerData.success();
        answer.add("group", areaOf(group, user.get("id").getAsString()));
        return answer;
    }

    /** The user (user_id, the session's own) joins a personal group of their client that is no one-to-one chat. */
    private JsonObject join(Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null || !user.get("id").getAsString().equals(params.get("user_id"))) {
            return ServerData.failure(data.text("AUTHORIZATION_ERROR"));
        }
        JsonObject group = group(data, params.get("identifier"));
        if (group == null || !group.get("client_id").equals(user.get("client_id"))
                || !group.has("personal") || group.get("personal").getAsInt() != 1
                || group.has("individual") && group.get("individual").getAsInt() == 1) {
            return ServerData.failure(data.text("ERROR"));
        }
        synchronized (group) {
            if (!isMember(group, user.get("id").getAsString())) {
                group.getAsJsonArray("members").add(user.get("id").getAsString());
            }
        }
        return ServerData.success();
    }

    /**
     * The personal groups of the user's client that the user is no member of and can join (no
     * one-to-one chats), with a category of the type asked for and the text in their name.
     */
    private JsonObject groupsToJoin(Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        String userId = user.get("id").getAsString();
        String text = params.getOrDefault("text", "").trim().toLowerCase();
        JsonArray groups = new JsonArray();
        for (JsonElement e : data.list("groups")) {
            JsonObject group = e.getAsJsonObject();
            if (user.get("client_id").equals(group.get("client_id")) && !isMember(group, userId)
                    && group.has("personal") && group.get("personal").getAsInt() == 1
                    && !(group.has("individual") && group.get("individual").getAsInt() == 1)
                    && hasCategory(group, params.getOrDefault("type", ""))
                    && group.get("name").getAsString().toLowerCase().contains(text)) {
                JsonObject area = areaOf(group, userId);
                area.addProperty("number_publications", group.getAsJsonArray("messages").size());
                groups.add(area);
            }
        }
        JsonObject answer = ServerData.success();
        answer.add("groups", groups);
        return answer;
    }

    private static boolean hasCategory(JsonObject group, String type) {
        for (JsonElement category : group.getAsJsonArray("categories")) {
            if (category.getAsJsonObject().get("type").getAsString().equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The conversation the groups screen selects: the user's group of that id (the screen sends
     * the id of a conversation it has not cached), or else the user's one-to-one chat with the
     * user of that id; none when there is neither.
     */
    private JsonObject coworkerChat(Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        String userId = user.get("id").getAsString();
        String id = params.getOrDefault("user_id", "");
        JsonObject found = memberGroup(user, id);
        for (JsonElement e : data.list("groups")) {
            JsonObject group = e.getAsJsonObject();
            if (found == null && group.has("individual") && group.get("individual").getAsInt() == 1
                    && isMember(group, userId) && !id.equals(userId) && isMember(group, id)) {
                found = group;
            }
        }
        JsonArray groups = new JsonArray();
        if (found != null) {
            groups.add(areaOf(found, userId));
        }
        JsonObject answer = ServerData.success();
        answer.add("groups", groups);
        return answer;
    }

    /**
     * The video call of a chat ("type" its area) or of a meeting room ("item_id"), for the call's
     * join page that the app opens with this request in its token: a member of the chat whose
     * video call is on, or a user inside the room, gets the call's name and join data.
     */
    private JsonObject videocall(Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        String room = params.getOrDefault("item_id", "");
        JsonObject group = memberGroup(user, room.isEmpty() ? params.get("type") : "meeting_room_" + room);
        if (group == null || room.isEmpty() && !(group.has("videocall_status") && group.get("videocall_status").getAsInt() == 1)) {
            return ServerData.failure(data.text("AUTHORIZATION_ERROR"));
        }
        JsonObject answer = ServerData.success();
        answer.addProperty("name", group.get("name").getAsString());
        answer.addProperty("join_data", group.get("id").getAsString() + ":" + user.get("id").getAsString());
        return answer;
    }

    /** The group as the app's area, for that user (a one-to-one chat names the other member). */
    static JsonObject areaOf(JsonObject group, String userId) {
        JsonObject area = group.deepCopy();
        area.remove("members");
        area.remove("messages");
        area.remove("admins");
        area.remove("client_id");
        if (area.has("individual") && area.get("individual").getAsInt() == 1) {
            for (JsonElement member : group.getAsJsonArray("members")) {
                if (!member.getAsString().equals(userId)) {
                    area.addProperty("user_id", member.getAsString());
                }
            }
        }
        if (group.has("admins")) {
            area.addProperty("admin", has(group, "admins", userId) ? 1 : 0);
        }
        return area;
    }

    static JsonObject coworker(JsonObject user) {
        JsonObject coworker = new JsonObject();
        coworker.addProperty("id", user.get("id").getAsString());
        coworker.addProperty("name", user.get("name").getAsString());
        coworker.addProperty("lastname", user.get("lastname").getAsString());
        coworker.addProperty("image", user.has("image") ? user.get("image").getAsString() : "");
        return coworker;
    }

    /** A message's chat: its area, or "meeting_room_" and its room. */
    private static String chatKey(JsonObject message) {
        String room = text(message, "meeting_room_id");
        return room.isEmpty() ? text(message, "area_id") : "meeting_room_" + room;
    }

    private static boolean hasContent(JsonObject message) {
        for (String key : new String[]{"images", "image", "audio_url", "path", "title", "location", "contact", "video"}) {
            JsonElement value = message.get(key);
            if (value != null && !value.isJsonNull() && !(value.isJsonPrimitive() && value.getAsString().isEmpty())
                    && !(value.isJsonArray() && value.getAsJsonArray().size() == 0)) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean has(JsonObject object, String list, String value) {
        JsonArray values = object.getAsJsonArray(list);
        if (values != null) {
            for (JsonElement e : values) {
                if (e.getAsString().equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void mark(JsonObject object, String list, String value, boolean on) {
        if (!object.has(list)) {
            object.add(list, new JsonArray());
        }
        JsonArray values = object.getAsJsonArray(list);
        for (int i = values.size() - 1; i >= 0; i--) {
            if (values.get(i).getAsString().equals(value)) {
                values.remove(i);
            }
        }
        if (on) {
            values.add(value);
        }
    }

    private static int parse(String number, int otherwise) {
        try {
            return Integer.parseInt(number);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /**
     * The live connection: a WebSocket server on a free loopback port. A connection opens with an
     * open session ("session_id" in its query); its frames are JSON objects with an "event": join
     * and leave name a "chat_id", typing carries a "message" of the chat joined last. It gets
     * {"event", "chat_id", "message"} for new ("message") and changed ("update") messages of the
     * chats it joined, and for the typing of the other members there.
     */
    static final class Relay extends WebSocketServer {
        private final ServerData data;
        private final Map<WebSocket, String> users = new ConcurrentHashMap<>();
        private final Map<WebSocket, Set<String>> joined = new ConcurrentHashMap<>();
        private final CountDownLatch listening = new CountDownLatch(1);
        private boolean started;

        Relay(ServerData data) {
            super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            this.data = data;
            setReuseAddr(true);
            setDaemon(true);
        }

        void startOnce() {
            synchronized (listening) {
                if (!started) {
                    started = true;
                    start();
                }
            }
            try {
                listening.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        String host() {
            return getAddress().getAddress().getHostAddress() + ":" + getPort();
        }

        void stopQuietly() {
            if (listening.getCount() == 0) {
                try {
                    stop(500);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }

        boolean isOnline(String userId) {
            return users.containsValue(userId);
        }

        /** To every connection that joined the chat, except those of fromUserId (null: to all). */
        void send(String event, String chatId, JsonObject message, String fromUserId) {
            JsonObject frame = new JsonObject();
            frame.addProperty("event", event);
            frame.addProperty("chat_id", chatId);
            frame.add("message", message);
            String text = frame.toString();
            for (Map.Entry<WebSocket, String> user : users.entrySet()) {
                Set<String> chats = joined.get(user.getKey());
                if ((fromUserId == null || !user.getValue().equals(fromUserId)) && chats != null && chats.contains(chatId) && user.getKey().isOpen()) {
                    user.getKey().send(text);
                }
            }
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String query = URI.create(handshake.getResourceDescriptor()).getRawQuery();
            JsonObject user = data.sessionUser(StubServer.parseQuery(query).get("session_id"));
            if (user == null) {
                conn.close(4001, data.text("EXPIRED_SESSION"));
                return;
            }
            users.put(conn, user.get("id").getAsString());
            joined.put(conn, ConcurrentHashMap.newKeySet());
        }

        @Override
        public void onMessage(WebSocket conn, String text) {
            String userId = users.get(conn);
            if (userId == null) {
                return;
            }
            JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
            String event = text(frame, "event");
            String chatId = text(frame, "chat_id");
            JsonObject group = group(data, chatId);
            if (event.equals("join") && group != null && isMember(group, userId)) {
                joined.get(conn).add(chatId);
            } else if (event.equals("leave")) {
                joined.get(conn).remove(chatId);
            } else if (event.equals("typing") && joined.get(conn).contains(chatId) && frame.has("message")) {
                send("typing", chatId, frame.getAsJsonObject("message"), userId);
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            users.remove(conn);
            joined.remove(conn);
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) {
                listening.countDown();
            }
        }

        @Override
        public void onStart() {
            listening.countDown();
        }
    }
}
