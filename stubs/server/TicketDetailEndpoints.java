/*
 * Part of the server stand-in (stubs/server): the backend the app talks to cannot be had, so this
 * small HTTP server on localhost does its work for the paths the app calls.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The ticket detail's and signatures' further paths, on TicketEndpoints' "tickets" section: a
 * ticket by its identifier, a manager's resolution, the profile data a ticket's documents are
 * signed with (the ticket kept in "signing" per user id), a ticket of a filtered list, the user's
 * ticket settings ("settings" per user id), that ticket's digital signature started
 * ("sign_started"), and a document's file (of a ticket, origin 0, or of a signature request,
 * origin 1) from the files folder, with the PIN when the document has one.
 */
final class TicketDetailEndpoints {

    private TicketDetailEndpoints() {
    }

    static void register(StubServer server) {
        ServerData data = server.data();
        server.on("ticket_detail", params -> TicketEndpoints.withUser(data, params,
                user -> TicketEndpoints.ticketAnswer(data, user, params.get("identifier"))));
        server.on("ticket_resolve", params -> TicketEndpoints.withUser(data, params, user -> resolve(data, user, params)));
        server.on("ticket_documents", params -> TicketEndpoints.withUser(data, params, user -> verifiers(data, user, params)));
        server.on("tickets_filter", params -> TicketEndpoints.withUser(data, params, user -> filter(data, user, params)));
        server.on("ticket_settings", params -> TicketEndpoints.withUser(data, params, user -> settings(data, user, null)));
        server.on("ticket_settings_status", params -> TicketEndpoints.withUser(data, params, user -> settings(data, user, params)));
        server.on("sign_init", params -> TicketEndpoints.withUser(data, params, user -> signInit(server, data, user)));
        server.onExchange("document_download", exchange -> download(server, data, exchange));
    }

    /** A manager resolves a pending ticket of their category (state 1), the note as its message. */
    private static JsonObject resolve(ServerData data, JsonObject user, Map<String, String> params) {
        JsonObject ticket = TicketEndpoints.findTicket(data, user, params.get("guid"));
        if (ticket == null || ticket.get("status").getAsInt() != 0 || !TicketEndpoints.manages(
                TicketEndpoints.category(data, user, ticket.get("id_ticket_category").getAsInt()), user)) {
            return ServerData.failure(data.text("TICKET_NOT_FOUND"));
        }
        TicketEndpoints.setStatus(data, ticket, 1);
        String note = params.getOrDefault("note", "").trim();
        if (!note.isEmpty()) {
            TicketEndpoints.addMessage(ticket, user, note, false);
        }
        return TicketEndpoints.ticketAnswer(data, user, params.get("guid"));
    }

    /**
     * The profile data the user can sign a ticket's documents with (their own, ProfileEndpoints'
     * "profile_state" user_info); the ticket is kept as the one they sign, for sign_init.
     */
    private static JsonObject verifiers(ServerData data, JsonObject user, Map<String, String> params) {
        JsonObject ticket = TicketEndpoints.findTicket(data, user, params.get("guid"));
        if (ticket == null) {
            return ServerData.failure(data.text("TICKET_NOT_FOUND"));
        }
        JsonObject tickets = data.section("tickets");
        if (!tickets.has("signing")) {
            tickets.add("signing", new JsonObject());
        }
        tickets.getAsJsonObject("signing").addProperty(TicketEndpoints.id(user), params.get("guid"));
        JsonElement info = data.section("profile_state").getAsJsonObject("user_info").get(TicketEndpoints.id(user));
        JsonObject answer = ServerData.success();
        answer.add("user_info", info == null ? new JsonArray() : info.deepCopy());
        return answer;
    }

    /**
     * The tickets the user sees (their own and those they manage), of the categories in tags (all
     * for none) with the text in them, newest first (sort 1: oldest first): the one at position,
     * or with an id, the one position after that ticket (before it, for a negative position).
     */
    private static JsonObject filter(ServerData data, JsonObject user, Map<String, String> params) {
        String tags = params.getOrDefault("tags", "");
        JsonArray categories = tags.startsWith("[") ? JsonParser.parseString(tags).getAsJsonArray() : new JsonArray();
        String query = params.getOrDefault("query", "").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : TicketEndpoints.tickets(data)) {
            JsonObject ticket = e.getAsJsonObject();
            boolean tagged = categories.size() == 0;
            for (JsonElement tag : categories) {
                tagged |= tag.getAsString().equals(ticket.get("id_ticket_category").getAsString());
            }
            if (tagged && TicketEndpoints.findTicket(data, user, ticket.get("guid").getAsString()) != null
                    && ticket.toString().toLowerCase(Locale.ROOT).contains(query)) {
                found.add(ticket);
            }
        }
        found.sort((a, b) -> a.get("created_at").getAsString().compareTo(b.get("created_at").getAsString()));
        if (!"1".equals(params.get("sort"))) {
            java.util.Collections.reverse(found);
        }
        int at = Integer.parseInt(params.getOrDefault("position", "0"));
        String id = params.getOrDefault("id", "");
        if (!id.isEmpty()) {
            int index = -1;
            for (int i = 0; i < found.size(); i++) {
                index = found.get(i).get("guid").getAsString().equals(id) ? i : index;
            }
            at = index < 0 ? -1 : index + at;
        }
        if (at < 0 || at >= found.size()) {
            return ServerData.failure(data.text("TICKET_NOT_FOUND"));
        }
        return TicketEndpoints.ticketAnswer(data, user, found.get(at).get("guid").getAsString());
    }

    /** The user's ticket settings (their state and its description), changed when params come. */
    private static JsonObject settings(ServerData data, JsonObject user, Map<String, String> params) {
        JsonObject tickets = data.section("tickets");
        if (!tickets.has("settings")) {
            tickets.add("settings", new JsonObject());
        }
        JsonObject own = tickets.getAsJsonObject("settings").getAsJsonObject(TicketEndpoints.id(user));
        if (own == null) {
            own = new JsonObject();
            own.addProperty("status", "1");
            own.addProperty("description", "");
            tickets.getAsJsonObject("settings").add(TicketEndpoints.id(user), own);
        }
        if (params != null) {
            if (params.getOrDefault("status", "").isEmpty()) {
                return ServerData.failure(data.text("FORM_ERROR_MSG"));
            }
            own.addProperty("status", params.get("status"));
            own.addProperty("description", params.getOrDefault("description", ""));
        }
        JsonObject answer = ServerData.success();
        answer.add("response", own.deepCopy());
        return answer;
    }

    /**
     * The digital signature of the ticket the user chose to sign (ticket_documents) started: kept
     * for the user (the ticket's guid); the signing provider, this server, signs the ticket's
     * documents that ask for it ("documents_info") and the link is its signing page.
     */
    private static JsonObject signInit(StubServer server, ServerData data, JsonObject user) {
        JsonObject tickets = data.section("tickets");
        JsonElement guid = tickets.has("signing") ? tickets.getAsJsonObject("signing").remove(TicketEndpoints.id(user)) : null;
        JsonObject ticket = guid == null ? null : TicketEndpoints.findTicket(data, user, guid.getAsString());
        if (ticket == null) {
            return ServerData.failure(data.text("SIGNATURE_NOT_FOUND"));
        }
        if (!tickets.has("sign_started")) {
            tickets.add("sign_started", new JsonObject());
        }
        tickets.getAsJsonObject("sign_started").add(TicketEndpoints.id(user), guid);
        for (JsonElement document : ticket.has("documents_info") ? ticket.getAsJsonArray("documents_info") : new JsonArray()) {
            document.getAsJsonObject().addProperty("digital_sign", 1);
        }
        JsonObject answer = ServerData.success();
        answer.addProperty("link", server.fileUrl("/files/sign.html"));
        return answer;
    }

    /** The documents of the user's ticket (origin 0) or signature request (origin 1), by guid. */
    private static JsonArray documents(ServerData data, JsonObject user, Map<String, String> params) {
        if ("1".equals(params.get("origin"))) {
            for (JsonElement e : TicketEndpoints.userSignatures(data, user)) {
                if (e.getAsJsonObject().get("guid").getAsString().equals(params.get("guid"))) {
                    return e.getAsJsonObject().getAsJsonArray("documents");
                }
            }
            return null;
        }
        JsonObject ticket = TicketEndpoints.findTicket(data, user, params.get("guid"));
        return ticket == null ? null : ticket.getAsJsonArray("documents");
    }

    /** The file of a document (by its url), once its PIN (as typed, or its MD5) is the user's. */
    private static void download(StubServer server, ServerData data, HttpExchange exchange) throws IOException {
        Map<String, String> params = StubServer.parseQuery(exchange.getRequestURI().getRawQuery());
        JsonObject user = data.sessionUser(params.get("session_id"));
        int code = 404;
        String message = data.text("DOCUMENT_NOT_FOUND");
        byte[] file = null;
        if (user == null) {
            code = 401;
            message = data.text("EXPIRED_SESSION");
        } else {
            synchronized (data.section("tickets")) {
                JsonArray documents = documents(data, user, params);
                String url = params.getOrDefault("url", "");
                for (JsonElement e : documents == null ? new JsonArray() : documents) {
                    JsonObject document = e.getAsJsonObject();
                    String pin = params.getOrDefault("pin", "");
                    if (url.isEmpty() || !document.get("url").getAsString().equals(url)) {
                        continue;
                    }
                    if (document.has("pin") && document.get("pin").getAsInt() == 1 && !TicketEndpoints.pinMatches(data, user, pin)
                            && !TicketEndpoints.pinMatches(data, user, LoginEndpoints.md5(pin))) {
                        code = 400;
                        message = data.text("INCORRECT_SECURITY_PIN");
                    } else if (url.contains("/files/")) {
                        file = server.file(url.substring(url.indexOf("/files/") + "/files/".length()));
                    }
                }
            }
        }
        byte[] body = file != null ? file : ServerData.failure(message).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file != null ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(file != null ? 200 : code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
