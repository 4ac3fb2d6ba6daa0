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
        server.on("ticket_notes", params -> withUser(data, params, user -> notes(data, user, params)));
        server.on("ticket_categories", params -> withUser(data, params, user -> categories(data, user)));
        server.on("ticket_save", params -> withUser(data, params, user -> save(server, data, user, params)));
        server.on("tickets", params -> withUser(data, params, user -> list(data, user, params)));
        server.on("vacations_calendar", params -> withUser(data, params, user -> vacations(data, user, params)));
        server.on("vacations_calendars", params -> withUser(data, params, user -> calendarYears(data, user)));
        server.on("vacations_compare", params -> withUser(data, params, user -> compare(data, user, params)));
        // the seed's documents ("/files/...") are this server's
        for (JsonElement e : tickets(data)) {
            for (String list : new String[]{"documents", "documents_info"}) {
                JsonArray documents = e.getAsJsonObject().getAsJsonArray(list);
                for (int i = 0; documents != null && i < documents.size(); i++) {
                    JsonObject document = documents.get(i).getAsJsonObject();
                    document.addProperty("url", server.fileUrl(document.get("url").getAsString()));
                }
            }
        }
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

    static boolean pinMatches(ServerData data, JsonObject user, String pin) {
        JsonObject entry = data.section("pins").getAsJsonObject(id(user));
        return entry != null && entry.has("pin") && entry.get("pin").getAsString().equals(pin);
    }

    // region Signatures

    static JsonArray userSignatures(ServerData data, JsonObject user) {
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

    /** A manager keeps notes on a ticket at its level. */
    private static JsonObject notes(ServerData data, JsonObject user, Map<String, String> params) {
        JsonObject ticket = findTicket(data, user, params.get("guid"));
        if (ticket == null || !manages(category(data, user, ticket.get("id_ticket_category").getAsInt()), user)) {
            return ServerData.failure(data.text("TICKET_NOT_FOUND"));
        }
        ticket.getAsJsonObject("level").addProperty("notes", params.getOrDefault("notes", ""));
        return ticketAnswer(data, user, params.get("guid"));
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

    // region Categories, lists and new tickets

    private static JsonArray clientCategories(ServerData data, JsonObject user) {
        JsonArray categories = data.section("tickets").getAsJsonObject("categories")
                .getAsJsonArray(user.get("client_id").getAsString());
        return categories == null ? new JsonArray() : categories;
    }

    /** The client's categories with the user's pending counts (own requests, and those they manage). */
    private static JsonObject categories(ServerData data, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : clientCategories(data, user)) {
            JsonObject category = e.getAsJsonObject().deepCopy();
            int created = 0;
            int managed = 0;
            for (JsonElement t : tickets(data)) {
                JsonObject ticket = t.getAsJsonObject();
                if (ticket.get("id_ticket_category").getAsInt() == category.get("id_ticket_category").getAsInt()
                        && ticket.get("status").getAsInt() == 0) {
                    created += ticket.get("user_id").getAsString().equals(id(user)) ? 1 : 0;
                    managed += manages(category, user) ? 1 : 0;
                }
            }
            category.addProperty("category_created_pending", created);
            category.addProperty("category_managed_pending", managed);
            list.add(category);
        }
        JsonObject answer = ServerData.success();
        answer.add("categories", list);
        return answer;
    }

    /** A new ticket of a category with the form's answers, or the owner's change of a pending one. */
    private static JsonObject save(StubServer server, ServerData data, JsonObject user, Map<String, String> params) {
        JsonObject answers = com.google.gson.JsonParser.parseString(params.getOrDefault("answers", "{}")).getAsJsonObject();
        String guid = params.getOrDefault("guid", "");
        JsonObject ticket;
        JsonObject category;
        if (!guid.isEmpty()) {
            ticket = findTicket(data, user, guid);
            if (ticket == null || !ticket.get("user_id").getAsString().equals(id(user)) || ticket.get("status").getAsInt() != 0) {
                return ServerData.failure(data.text("TICKET_NOT_FOUND"));
            }
            category = category(data, user, ticket.get("id_ticket_category").getAsInt());
        } else {
            category = category(data, user, Integer.parseInt(params.getOrDefault("id_ticket_category", "0")));
            if (category == null) {
                return ServerData.failure(data.text("TICKET_CATEGORY_NOT_FOUND"));
            }
            ticket = new JsonObject();
            ticket.addProperty("guid", "T-" + (100 + tickets(data).size()));
            ticket.addProperty("user_id", id(user));
            ticket.addProperty("user_name", user.get("name").getAsString() + " " + user.get("lastname").getAsString());
            ticket.addProperty("id_ticket_category", category.get("id_ticket_category").getAsInt());
            ticket.addProperty("category_name", category.get("name").getAsString());
            ticket.addProperty("created_at", now());
            ticket.add("level", new JsonObject());
            ticket.add("messages", new JsonArray());
            ticket.add("documents", new JsonArray());
            if (params.containsKey("screenshot")) {
                JsonObject document = new JsonObject();
                document.addProperty("id", 1);
                String key = params.get("screenshot");
                document.addProperty("name", key.substring(key.lastIndexOf('/') + 1));
                document.addProperty("url", server.fileUrl("/files/" + key));
                ticket.getAsJsonArray("documents").add(document);
            }
            setStatus(data, ticket, 0);
        }
        JsonArray fields = new JsonArray();
        for (JsonElement e : category.getAsJsonArray("fields")) {
            JsonObject field = e.getAsJsonObject().deepCopy();
            String value = answers.has(field.get("id").getAsString()) ? answers.get(field.get("id").getAsString()).getAsString() : "";
            if (field.get("required").getAsInt() == 1 && value.isEmpty()) {
                return ServerData.failure(data.text("REQUIRED_FIELD") + ": " + field.get("name").getAsString());
            }
            field.addProperty("value", value);
            fields.add(field);
        }
        ticket.add("fields", fields);
        if (category.has("vacations")) {
            ticket.addProperty("labor_request_start_date", answers.get("start").getAsString());
            ticket.addProperty("labor_request_finish_date", answers.get("end").getAsString());
        }
        if (guid.isEmpty()) {
            if (answers.has("message") && !answers.get("message").getAsString().isEmpty()) {
                addMessage(ticket, user, answers.get("message").getAsString(), false);
            }
            tickets(data).add(ticket);
        }
        JsonObject answer = ServerData.success();
        answer.add("response", view(data, user, ticket));
        return answer;
    }

    /** A category's tickets: the user's own (managed 0, with their requests' days) or those they manage. */
    private static JsonObject list(ServerData data, JsonObject user, Map<String, String> params) {
        int categoryId = Integer.parseInt(params.getOrDefault("id_ticket_category", "0"));
        boolean managed = "1".equals(params.get("managed"));
        JsonObject category = category(data, user, categoryId);
        JsonArray list = new JsonArray();
        for (JsonElement e : tickets(data)) {
            JsonObject ticket = e.getAsJsonObject();
            if (ticket.get("id_ticket_category").getAsInt() == categoryId && ticket.get("status").getAsInt() != DELETED
                    && (managed ? manages(category, user) : ticket.get("user_id").getAsString().equals(id(user)))) {
                list.add(view(data, user, ticket));
            }
        }
        JsonObject answer = ServerData.success();
        if (managed) {
            answer.add("tickets", list);
            answer.addProperty("total_tickets", list.size());
            answer.addProperty("page", 0);
            answer.addProperty("per_page", list.size());
        } else {
            answer.add("response", list);
        }
        return answer;
    }

    /** A day span of a vacation request ("yyyy-MM-dd"), as the calendar shows it. */
    private static JsonObject requestDay(JsonObject ticket) {
        JsonObject day = new JsonObject();
        day.addProperty("title", ticket.get("category_name").getAsString());
        day.addProperty("date", ticket.get("created_at").getAsString().substring(0, 10));
        day.addProperty("start_date", ticket.get("labor_request_start_date").getAsString());
        day.addProperty("end_date", ticket.get("labor_request_finish_date").getAsString());
        day.addProperty("status_desc", ticket.get("status_name").getAsString());
        day.addProperty("color", ticket.get("status_color").getAsString());
        day.addProperty("request", 1);
        day.add("ticket", ticket);
        return day;
    }

    private static long days(JsonObject ticket) {
        return java.time.temporal.ChronoUnit.DAYS.between(
                java.time.LocalDate.parse(ticket.get("labor_request_start_date").getAsString()),
                java.time.LocalDate.parse(ticket.get("labor_request_finish_date").getAsString())) + 1;
    }

    /** A year of the user's vacations: the seed's "vacations" of the user, and their vacation requests. */
    private static JsonObject vacations(ServerData data, JsonObject user, Map<String, String> params) {
        JsonObject own = data.section("tickets").getAsJsonObject("vacations").getAsJsonObject(id(user));
        if (own == null) {
            return ServerData.failure(data.text("VACATIONS_NOT_FOUND"));
        }
        JsonObject answer = ServerData.success();
        answer.add("days", own.get("days"));
        answer.add("past_year_pending_days", own.get("past_year_pending_days"));
        answer.add("calendar", own.get("calendar"));
        answer.add("years", own.get("years"));
        JsonArray requests = new JsonArray();
        long approved = 0;
        long requested = 0;
        long enjoyed = 0;
        String today = java.time.LocalDate.now().toString();
        for (JsonElement e : clientCategories(data, user)) {
            JsonObject category = e.getAsJsonObject();
            if (!category.has("vacations")) {
                continue;
            }
            answer.add("request_type", category);
            for (JsonElement t : tickets(data)) {
                JsonObject ticket = t.getAsJsonObject();
                int status = ticket.get("status").getAsInt();
                if (ticket.get("id_ticket_category").getAsInt() == category.get("id_ticket_category").getAsInt()
                        && ticket.get("user_id").getAsString().equals(id(user)) && (status == 0 || status == 1)
                        && ticket.get("labor_request_start_date").getAsString().startsWith(params.getOrDefault("year", ""))) {
                    requests.add(requestDay(view(data, user, ticket)));
                    if (status == 0) {
                        requested += days(ticket);
                    } else if (ticket.get("labor_request_finish_date").getAsString().compareTo(today) < 0) {
                        enjoyed += days(ticket);
                    } else {
                        approved += days(ticket);
                    }
                }
            }
        }
        answer.add("requests", requests);
        answer.addProperty("approved_days", approved);
        answer.addProperty("requested_days", requested);
        answer.addProperty("enjoyed_days", enjoyed);
        answer.addProperty("pending_days", own.get("days").getAsFloat() + own.get("past_year_pending_days").getAsFloat()
                - approved - requested - enjoyed);
        return answer;
    }

    // endregion

    // region Comparing vacations

    private static JsonObject calendarYears(ServerData data, JsonObject user) {
        JsonObject own = data.section("tickets").getAsJsonObject("vacations").getAsJsonObject(id(user));
        JsonObject answer = ServerData.success();
        answer.add("calendar_years", own == null ? new JsonArray() : own.get("years"));
        return answer;
    }

    /** A person's vacation requests (pending or approved) as the days a comparison shows. */
    private static JsonObject person(ServerData data, JsonObject viewer, JsonObject person) {
        JsonObject entry = new JsonObject();
        entry.addProperty("name", person.get("name").getAsString() + " " + person.get("lastname").getAsString());
        JsonArray days = new JsonArray();
        for (JsonElement e : tickets(data)) {
            JsonObject ticket = e.getAsJsonObject();
            int status = ticket.get("status").getAsInt();
            if (ticket.get("user_id").getAsString().equals(id(person)) && ticket.has("labor_request_start_date")
                    && (status == 0 || status == 1)) {
                days.add(requestDay(view(data, viewer, ticket)));
            }
        }
        entry.add("days", days);
        return entry;
    }

    /**
     * The absences of the user's coworkers (the client's other users whose name has the text), with
     * the user's own; for a ticket (guid), its owner is the one compared.
     */
    private static JsonObject compare(ServerData data, JsonObject user, Map<String, String> params) {
        JsonObject subject = user;
        String guid = params.getOrDefault("guid", "");
        if (!guid.isEmpty()) {
            JsonObject ticket = findTicket(data, user, guid);
            if (ticket == null) {
                return ServerData.failure(data.text("TICKET_NOT_FOUND"));
            }
            subject = data.userById(ticket.get("user_id").getAsString());
        }
        String text = params.getOrDefault("text", "").toLowerCase(java.util.Locale.ROOT);
        JsonArray coworkers = new JsonArray();
        for (JsonElement e : data.list("users")) {
            JsonObject other = e.getAsJsonObject();
            if (other.get("client_id").equals(subject.get("client_id")) && !id(other).equals(id(subject))
                    && (other.get("name").getAsString() + " " + other.get("lastname").getAsString())
                    .toLowerCase(java.util.Locale.ROOT).contains(text)) {
                coworkers.add(person(data, user, other));
            }
        }
        JsonObject answer = ServerData.success();
        answer.add("user", person(data, user, subject));
        answer.add("comparative", coworkers);
        JsonArray legend = new JsonArray();
        for (String status : new String[]{"0", "1"}) {
            JsonObject state = data.section("tickets").getAsJsonObject("statuses").getAsJsonObject(status);
            JsonObject entry = new JsonObject();
            entry.addProperty("name", data.text(state.get("name").getAsString()));
            entry.addProperty("color", state.get("color").getAsString());
            legend.add(entry);
        }
        answer.add("legend", legend);
        return answer;
    }

    // endregion
}
