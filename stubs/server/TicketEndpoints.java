/*
 * Part of the server stand-in (stubs/server): the backend the app talks to cannot be had, so this
 * small HTTP server on localhost does its work for the paths the app calls.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * Tickets and signatures, from the seed's "tickets" section: its "categories" (per client id, each
 * with its "managers" and the "actions" they can take), its "statuses" (by number: the text key
 * and colour), its "tickets" (each of a user, "user_id", in a category) and its "signatures" (per
 * user id). A ticket is answered as its owner or a manager of its category sees it, with what they
 * may do with it; the security PINs are PinEndpoints' ("pins").
 */
final class TicketEndpoints {
    private static final DateTimeFormatter SERVER_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final int DELETED = -1;

    private TicketEndpoints() {
    }

    static void register(StubServer server) {
        ServerData data = server.data();
        server.on("signatures", params -> withUser(data, params, user -> signatures(data, user)));
        server.on("sign", params -> withUser(data, params, user -> sign(data, user, params)));
        server.on("sign_status", params -> withUser(data, params, user -> signStatus(data, user)));
        server.on("ticket", params -> withUser(data, params, user -> ticketAnswer(data, user, params.get("guid"))));
        server.on("ticket_reply", params -> withUser(data, params, user -> reply(data, user, params)));
        server.on("ticket_action", params -> withUser(data, params, user -> action(data, user, params)));
        server.on("ticket_status", params -> withUser(data, params, user -> status(data, user, params)));
        server.on("ticket_document_pin", params -> withUser(data, params, user -> signDocument(data, user, params)));
    }

    interface UserCall {
        JsonObject handle(JsonObject user);
    }

    static JsonObject withUser(ServerData data, Map<String, String> params, UserCall call) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        synchronized (data.section("tickets")) {
            return call.handle(user);
        }
    }

    static String now() {
        return LocalDateTime.now().format(SERVER_FORMAT);
    }

    static String id(JsonObject user) {
        return user.get("id").getAsString();
    }

    private static boolean pinMatches(ServerData data, JsonObject user, String pin) {
        JsonObject entry = data.section("pins").getAsJsonObject(id(user));
        return entry != null && entry.has("pin") && entry.get("pin").getAsString().equals(pin);
    }

    // region Signatures

    private static JsonArray userSignatures(ServerData data, JsonObject user) {
        JsonObject all = data.section("tickets").getAsJsonObject("signatures");
        if (!all.has(id(user))) {
            all.add(id(user), new JsonArray());
        }
        return all.getAsJsonArray(id(user));
    }

    private static JsonObject signatures(ServerData data, JsonObject user) {
        JsonObject answer = ServerData.success();
        answer.add("signatures", userSignatures(data, user));
        return answer;
    }

    /** A pending request of the user, by guid: signed with the PIN when it asks for one. */
    private static JsonObject sign(ServerData data, JsonObject user, Map<String, String> params) {
        for (JsonElement e : userSignatures(data, user)) {
            JsonObject signature = e.getAsJsonObject();
            if (!signature.get("guid").getAsString().equals(params.get("guid"))) {
                continue;
            }
            if (signature.get("signed").getAsInt() == 1) {
                return ServerData.failure(data.text("SIGNATURE_ALREADY_SIGNED"));
            }
            String pin = params.getOrDefault("pin", "");
            if (signature.has("pin") && signature.get("pin").getAsInt() == 1) {
                if (pin.isEmpty()) {
                    return ServerData.failure(data.text("INSERT_SECURITY_PIN"));
                }
                if (!pinMatches(data, user, pin)) {
                    return ServerData.failure(data.text("INCORRECT_SECURITY_PIN"));
                }
            }
            signature.addProperty("signed", 1);
            signature.addProperty("signed_at", now());
            for (JsonElement document : signature.getAsJsonArray("documents")) {
                document.getAsJsonObject().addProperty("digital_sign", 1);
            }
            return ServerData.success();
        }
        return ServerData.failure(data.text("SIGNATURE_NOT_FOUND"));
    }

    private static JsonObject signStatus(ServerData data, JsonObject user) {
        JsonObject answer = ServerData.success();
        answer.addProperty("sign_status", userSignatures(data, user).size() > 0 ? 1 : 0);
        return answer;
    }

    // endregion

    // region A ticket

    static JsonObject category(ServerData data, JsonObject user, int categoryId) {
        JsonArray categories = data.section("tickets").getAsJsonObject("categories")
                .getAsJsonArray(user.get("client_id").getAsString());
        if (categories != null) {
            for (JsonElement e : categories) {
                if (e.getAsJsonObject().get("id_ticket_category").getAsInt() == categoryId) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static boolean manages(JsonObject category, JsonObject user) {
        if (category != null) {
            for (JsonElement manager : category.getAsJsonArray("managers")) {
                if (manager.getAsString().equals(id(user))) {
                    return true;
                }
            }
        }
        return false;
    }

    static JsonArray tickets(ServerData data) {
        return data.section("tickets").getAsJsonArray("tickets");
    }

    /** A ticket the user may see (their own, or one of a category they manage), or null. */
    static JsonObject findTicket(ServerData data, JsonObject user, String guid) {
        for (JsonElement e : tickets(data)) {
            JsonObject ticket = e.getAsJsonObject();
            if (ticket.get("guid").getAsString().equals(guid) && ticket.get("status").getAsInt() != DELETED
                    && (ticket.get("user_id").getAsString().equals(id(user))
                    || manages(category(data, user, ticket.get("id_ticket_category").getAsInt()), user))) {
                return ticket;
            }
        }
        return null;
    }

    static void setStatus(ServerData data, JsonObject ticket, int status) {
        ticket.addProperty("status", status);
        JsonObject state = data.section("tickets").getAsJsonObject("statuses").getAsJsonObject(String.valueOf(status));
        if (state != null) {
            ticket.addProperty("status_name", data.text(state.get("name").getAsString()));
            ticket.addProperty("status_color", state.get("color").getAsString());
        }
    }

    /** The ticket as the user sees it: what they may do with it, and a manager's actions. */
    static JsonObject view(ServerData data, JsonObject user, JsonObject ticket) {
        JsonObject shown = ticket.deepCopy();
        JsonObject category = category(data, user, ticket.get("id_ticket_category").getAsInt());
        boolean own = ticket.get("user_id").getAsString().equals(id(user));
        boolean pending = ticket.get("status").getAsInt() == 0;
        boolean manager = manages(category, user);
        JsonArray messages = ticket.getAsJsonArray("messages");
        JsonArray visible = new JsonArray();
        for (JsonElement message : messages) {
            if (manager || message.getAsJsonObject().get("private").getAsInt() == 0) {
                visible.add(message);
            }
        }
        shown.add("messages", visible);
        if (visible.size() > 0) {
            shown.add("last_message", visible.get(visible.size() - 1));
        }
        shown.addProperty("can_reply", pending ? 1 : 0);
        shown.addProperty("can_edit", own && pending ? 1 : 0);
        shown.addProperty("can_delete", own && pending ? 1 : 0);
        shown.addProperty("show_qr", own && category != null && category.has("show_qr") ? category.get("show_qr").getAsInt() : 0);
        shown.add("actions", manager && pending && category != null ? category.getAsJsonArray("actions") : new JsonArray());
        return shown;
    }

    static JsonObject ticketAnswer(ServerData data, JsonObject user, String guid) {
        JsonObject ticket = findTicket(data, user, guid);
        if (ticket == null) {
            return ServerData.failure(data.text("TICKET_NOT_FOUND"));
        }
        JsonObject answer = ServerData.success();
        answer.add("response", view(data, user, ticket));
        return answer;
    }

    static void addMessage(JsonObject ticket, JsonObject user, String text, boolean isPrivate) {
        JsonObject message = new JsonObject();
        message.addProperty("message", text);
        message.addProperty("user_name", user.get("name").getAsString() + " " + user.get("lastname").getAsString());
        message.addProperty("created_at", now());
        message.addProperty("private", isPrivate ? 1 : 0);
        ticket.getAsJsonArray("messages").add(message);
    }

    private static JsonObject reply(ServerData data, JsonObject user, Map<String, String> params) {
        JsonObject ticket = findTicket(data, user, params.get("guid"));
        if (ticket == null) {
            return ServerData.failure(data.text("TICKET_NOT_FOUND"));
        }
        String text = params.getOrDefault("message", "").trim();
        if (text.isEmpty()) {
            return ServerData.failure(data.text("EMPTY_MESSAGE"));
        }
        addMessage(ticket, user, text, "1".equals(params.get("private")));
        return ticketAnswer(data, user, params.get("guid"));
    }

    /** A manager's action: the ticket takes the action's state; the answer is the form it still needs (none). */
    private static JsonObject action(ServerData data, JsonObject user, Map<String, String> params) {
        JsonObject ticket = findTicket(data, user, params.get("guid"));
        JsonObject category = ticket == null ? null : category(data, user, ticket.get("id_ticket_category").getAsInt());
        if (ticket == null || !manages(category, user)) {
            return ServerData.failure(data.text("TICKET_NOT_FOUND"));
        }
        for (JsonElement e : category.getAsJsonArray("actions")) {
            JsonObject action = e.getAsJsonObject();
            if (action.get("id").getAsString().equals(params.get("action_id"))) {
                setStatus(data, ticket, action.get("status").getAsInt());
                String note = params.getOrDefault("note", "");
                if (!note.isEmpty()) {
                    addMessage(ticket, user, note, false);
                }
                JsonObject answer = ServerData.success();
                answer.add("fields", new JsonArray());
                return answer;
            }
        }
        return ServerData.failure(data.text("ACTION_NOT_FOUND"));
    }

    /** The owner deletes a pending ticket (state -1). */
    private static JsonObject status(ServerData data, JsonObject user, Map<String, String> params) {
        JsonObject ticket = findTicket(data, user, params.get("guid"));
        if (ticket == null || !ticket.get("user_id").getAsString().equals(id(user))
                || ticket.get("status").getAsInt() != 0 || !String.valueOf(DELETED).equals(params.get("status"))) {
            return ServerData.failure(data.text("TICKET_NOT_FOUND"));
        }
        JsonObject answer = ServerData.success();
        answer.add("response", view(data, user, ticket));
        setStatus(data, ticket, DELETED);
        answer.getAsJsonObject("response").addProperty("status", DELETED);
        return answer;
    }

    /** Signs a ticket's document with the user's PIN; the answer is the ticket with it signed. */
    private static JsonObject signDocument(ServerData data, JsonObject user, Map<String, String> params) {
        JsonObject ticket = findTicket(data, user, params.get("guid"));
        if (ticket == null) {
            return ServerData.failure(data.text("TICKET_NOT_FOUND"));
        }
        if (!pinMatches(data, user, params.getOrDefault("pin", ""))) {
            return ServerData.failure(data.text("INCORRECT_SECURITY_PIN"));
        }
        for (JsonElement e : ticket.getAsJsonArray("documents")) {
            JsonObject document = e.getAsJsonObject();
            if (document.get("id").getAsString().equals(params.get("document_id"))) {
                document.addProperty("digital_sign", 1);
                return ticketAnswer(data, user, params.get("guid"));
            }
        }
        return ServerData.failure(data.text("DOCUMENT_NOT_FOUND"));
    }

    // endregion
}
