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
 * The meeting rooms (the seed's "meeting_rooms": a room of an area, with its owner, its door, the
 * users inside as "members", those invited, and its chat's "messages"): a room as the user sees
 * it (join data once inside, the door's option for its owner), entering (refused at a closed door
 * unless invited), leaving (the owner's leave ends the room: all go out and its chat is emptied),
 * inviting, the owner's door and taking a user out.
 */
final class MeetingRoomEndpoints {
    private final ServerData data;

    private MeetingRoomEndpoints(ServerData data) {
        this.data = data;
    }

    static void register(StubServer server) {
        MeetingRoomEndpoints rooms = new MeetingRoomEndpoints(server.data());
        server.on("meeting_room", params -> rooms.show(params, "area_id"));
        server.on("meeting_room_update", params -> rooms.show(params, "meeting_room_id"));
        server.on("meeting_room_join", params -> rooms.join(params));
        server.on("meeting_room_leave", params -> rooms.leave(params));
        server.on("meeting_room_invite", params -> rooms.invite(params));
        server.on("meeting_room_door", params -> rooms.door(params));
        server.on("meeting_room_kick", params -> rooms.kick(params));
    }

    /** The room by its id, or "meeting_room_" and its id (its chat), or null. */
    static JsonObject room(ServerData data, String id) {
        for (JsonElement e : data.list("meeting_rooms")) {
            String roomId = e.getAsJsonObject().get("id").getAsString();
            if (roomId.equals(id) || ("meeting_room_" + roomId).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The room named by that parameter (its id, or its area's id) when it is of the user's client. */
    private JsonObject find(JsonObject user, Map<String, String> params, String by) {
        String id = params.get(by);
        for (JsonElement e : data.list("meeting_rooms")) {
            JsonObject room = e.getAsJsonObject();
            String key = by.equals("area_id") ? "area_id" : "id";
            if (user != null && room.get(key).getAsString().equals(id) && room.get("client_id").equals(user.get("client_id"))) {
                return room;
            }
        }
        return null;
    }

    private JsonObject show(Map<String, String> params, String by) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        JsonObject room = find(user, params, by);
        if (room == null) {
            return ServerData.failure(data.text(user == null ? "EXPIRED_SESSION" : "ERROR"));
        }
        JsonObject answer = ServerData.success();
        synchronized (room) {
            answer.add("meeting_room", asSeenBy(room, user.get("id").getAsString()));
        }
        return answer;
    }

    private JsonObject join(Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        JsonObject room = find(user, params, "meeting_room_id");
        if (room == null) {
            return ServerData.failure(data.text("ERROR"));
        }
        JsonElement userId = user.get("id");
        synchronized (room) {
            if (!room.getAsJsonArray("members").contains(userId)) {
                if (room.get("closed").getAsInt() == 1 && !room.getAsJsonArray("invited").contains(userId)) {
                    return ServerData.failure(data.text("MEETING_ROOM_ERROR_ENTER_CLOSE_DOOR"));
                }
                room.getAsJsonArray("members").add(userId);
            }
            room.getAsJsonArray("invited").remove(userId);
        }
        return ServerData.success();
    }

    /** A user inside leaves; the owner's leave ends the room. */
    private JsonObject leave(Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        JsonObject room = find(user, params, "meeting_room_id");
        if (room == null || !room.getAsJsonArray("members").contains(user.get("id"))) {
            return ServerData.failure(data.text("ERROR"));
        }
        synchronized (room) {
            if (isOwner(room, user)) {
                room.add("members", new JsonArray());
                room.add("invited", new JsonArray());
                room.add("messages", new JsonArray());
                room.addProperty("closed", 0);
            } else {
                room.getAsJsonArray("members").remove(user.get("id"));
            }
        }
        return ServerData.success();
    }

    /** A user inside invites a user of the client, who may then enter at a closed door. */
    private JsonObject invite(Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        JsonObject room = find(user, params, "meeting_room_id");
        JsonObject invited = data.userById(params.get("user_id"));
        if (room == null || invited == null || !invited.get("client_id").equals(user.get("client_id"))
                || !room.getAsJsonArray("members").contains(user.get("id"))) {
            return ServerData.failure(data.text("ERROR"));
        }
        synchronized (room) {
            if (!room.getAsJsonArray("invited").contains(invited.get("id"))) {
                room.getAsJsonArray("invited").add(invited.get("id"));
            }
        }
        return ServerData.success();
    }

    /** The owner closes (1) or opens (0) the door. */
    private JsonObject door(Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        JsonObject room = find(user, params, "meeting_room_id");
        if (room == null || !isOwner(room, user)) {
            return ServerData.failure(data.text("AUTHORIZATION_ERROR"));
        }
        synchronized (room) {
            room.addProperty("closed", "1".equals(params.get("closed")) ? 1 : 0);
        }
        return ServerData.success();
    }

    /** The owner takes another user out of the room. */
    private JsonObject kick(Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        JsonObject room = find(user, params, "meeting_room_id");
        if (room == null || !isOwner(room, user) || user.get("id").getAsString().equals(params.get("user_id"))) {
            return ServerData.failure(data.text("AUTHORIZATION_ERROR"));
        }
        synchronized (room) {
            for (JsonElement member : room.getAsJsonArray("members")) {
                if (member.getAsString().equals(params.get("user_id"))) {
                    room.getAsJsonArray("members").remove(member);
                    return ServerData.success();
                }
            }
        }
        return ServerData.failure(data.text("ERROR"));
    }

    private static boolean isOwner(JsonObject room, JsonObject user) {
        return room.get("owner").equals(user.get("id"));
    }

    /** The room as the app's bean: the users inside as coworkers, join data once the user is in. */
    private JsonObject asSeenBy(JsonObject room, String userId) {
        JsonObject shown = new JsonObject();
        for (String key : new String[]{"id", "name", "icon", "background", "videocall_status", "closed"}) {
            if (room.has(key)) {
                shown.add(key, room.get(key));
            }
        }
        JsonArray users = new JsonArray();
        boolean inside = false;
        for (JsonElement member : room.getAsJsonArray("members")) {
            JsonObject coworker = ChatEndpoints.coworker(data.userById(member.getAsString()));
            coworker.addProperty("surname", coworker.remove("lastname").getAsString());
            users.add(coworker);
            inside |= member.getAsString().equals(userId);
        }
        shown.add("users", users);
        shown.addProperty("join_data", inside ? room.get("id").getAsString() + ":" + userId : "");
        shown.addProperty("allow_close", room.get("owner").getAsString().equals(userId) ? 1 : 0);
        return shown;
    }
}
