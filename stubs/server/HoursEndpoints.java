/*
 * Part of the server stand-in (stubs/server): the backend the app talks to cannot be had, so this
 * small HTTP server on localhost does its work for the paths the app calls.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Working hours, per user id in the seed's "working_hours" section: the user's configuration
 * (weekly timeslots, tabs, edition, moods), flags, registered intervals, moods and planned
 * registrations; the section's "motives" are the schedules of type 3 a planned registration is
 * asked with. A registration checks the user in, or out while an interval is open. The status
 * counts the closed intervals of today and of this ISO week against the timeslots' time.
 * Notification settings are kept per user id in the seed's "notification_settings" section (the
 * working-hours reminder is type 15 of the general one).
 */
final class HoursEndpoints {
    private static final DateTimeFormatter SERVER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private HoursEndpoints() {
    }

    static void register(StubServer server) {
        ServerData data = server.data();
        server.on("working_hours_status", params -> withUser(data, params, user -> status(data, user)));
        server.on("working_hours_register", params -> withUser(data, params, user -> register(data, user)));
        server.on("working_hours_mood", params -> withUser(data, params, user -> mood(data, user, params)));
        server.on("intervals", params -> withUser(data, params, user -> intervals(user, params)));
        server.on("intervals_remove", params -> withUser(data, params, user -> remove(data, user, params)));
        server.on("planned_register", params -> withUser(data, params, user -> planned(data, user, params)));
        server.on("schedules", params -> withUser(data, params, user -> schedules(data)));
        server.on("notification_settings", params -> notificationSettings(data, params));
        server.on("notification_type", params -> notificationType(data, params));
        server.on("notification_schedule", params -> notificationSchedule(data, params));
    }

    /** The user's working-hours status, or null for a user without working hours (MainEndpoints' whatsup). */
    static JsonObject statusOf(ServerData data, JsonObject user) {
        JsonObject hours = data.section("working_hours").getAsJsonObject(user.get("id").getAsString());
        if (hours == null) {
            return null;
        }
        synchronized (hours) {
            return status(data, hours);
        }
    }

    private interface UserCall {
        JsonObject answer(JsonObject hours);
    }

    /** The session's user's working hours (synchronized on them), or the refusal. */
    private static JsonObject withUser(ServerData data, Map<String, String> params, UserCall call) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        JsonObject hours = data.section("working_hours").getAsJsonObject(user.get("id").getAsString());
        if (hours == null) {
            return ServerData.failure(data.text("AUTHORIZATION_ERROR"));
        }
        synchronized (hours) {
            return call.answer(hours);
        }
    }

    private static JsonObject status(ServerData data, JsonObject hours) {
        JsonObject answer = ServerData.success();
        JsonArray intervals = hours.getAsJsonArray("intervals");
        LocalDate today = LocalDate.now();
        long dayTotal = 0;
        long weekTotal = 0;
        String lastOut = "";
        for (JsonElement element : intervals) {
            JsonObject interval = element.getAsJsonObject();
            String out = interval.get("date_out").getAsString();
            if (!out.isEmpty()) {
                LocalDate day = LocalDate.parse(interval.get("day").getAsString());
                long seconds = interval.get("duration").getAsLong();
                dayTotal += day.equals(today) ? seconds : 0;
                weekTotal += week(day).equals(week(today)) ? seconds : 0;
                lastOut = out.compareTo(lastOut) > 0 ? out : lastOut;
            }
        }
        if (intervals.size() > 0) {
            answer.add("interval", intervals.get(intervals.size() - 1));
        }
        JsonObject config = hours.getAsJsonObject("config");
        answer.add("config", config);
        answer.addProperty("day_duration", timeslotSeconds(config, dayIndex(today)));
        answer.addProperty("week_duration", timeslotSeconds(config, -1));
        answer.addProperty("day_total", dayTotal);
        answer.addProperty("week_total", weekTotal);
        answer.addProperty("last_date_out", lastOut);
        answer.addProperty("current_day_is_planned", plannedOn(hours, today) ? 1 : 0);
        for (String flag : new String[]{"introduction", "show_mood", "register_allowed", "hide_in_out_status_button"}) {
            answer.add(flag, hours.get(flag));
        }
        return answer;
    }

    /** Checks in, or out while an interval is open; answers the new status. */
    private static JsonObject register(ServerData data, JsonObject hours) {
        if (hours.get("register_allowed").getAsInt() != 1) {
            return ServerData.failure(data.text("AUTHORIZATION_ERROR"));
        }
        JsonArray intervals = hours.getAsJsonArray("intervals");
        LocalDateTime now = LocalDateTime.now().withNano(0);
        JsonObject last = intervals.size() > 0 ? intervals.get(intervals.size() - 1).getAsJsonObject() : null;
        if (last != null && last.get("date_out").getAsString().isEmpty()) {
            last.addProperty("date_out", now.format(SERVER));
            last.addProperty("duration", Duration.between(LocalDateTime.parse(last.get("date_in").getAsString(), SERVER), now).getSeconds());
        } else {
            JsonObject interval = new JsonObject();
            interval.addProperty("id", UUID.randomUUID().toString());
            interval.addProperty("day", now.toLocalDate().toString());
            interval.addProperty("date_in", now.format(SERVER));
            interval.addProperty("date_out", "");
            interval.addProperty("duration", 0);
            intervals.add(interval);
        }
        return status(data, hours);
    }

    /** The mood of a check-in (type 0) or check-out (type 1), one of the configured moods. */
    private static JsonObject mood(ServerData data, JsonObject hours, Map<String, String> params) {
        JsonObject icons = hours.getAsJsonObject("config").getAsJsonObject("mood_icons");
        boolean offered = false;
        for (JsonElement icon : icons == null ? new JsonArray() : icons.getAsJsonArray("icons")) {
            offered |= icon.getAsJsonObject().get("value").getAsString().equals(params.get("value"));
        }
        if (!offered || !"0".equals(params.get("type")) && !"1".equals(params.get("type"))) {
            return ServerData.failure(data.text("FORM_ERROR_MSG"));
        }
        JsonObject mood = new JsonObject();
        mood.addProperty("type", Integer.parseInt(params.get("type")));
        mood.addProperty("value", Integer.parseInt(params.get("value")));
        mood.addProperty("day", params.get("day"));
        hours.getAsJsonArray("moods").add(mood);
        return ServerData.success();
    }

    /**
     * A page of intervals, newest first, of the days between start_date and end_date when given:
     * type 0 each interval, 1 each day's and 2 each week's closed time.
     */
    private static JsonObject intervals(JsonObject hours, Map<String, String> params) {
        String start = params.getOrDefault("start_date", "");
        String end = params.getOrDefault("end_date", "");
        int type = Integer.parseInt(params.getOrDefault("type", "0"));
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        JsonArray intervals = hours.getAsJsonArray("intervals");
        for (int i = intervals.size() - 1; i >= 0; i--) {
            JsonObject interval = intervals.get(i).getAsJsonObject();
            String day = interval.get("day").getAsString();
            if (!start.isEmpty() && day.compareTo(start) < 0 || !end.isEmpty() && day.compareTo(end) > 0) {
                continue;
            }
            LocalDate date = LocalDate.parse(day);
            String key = type == 0 ? interval.get("id").getAsString() : type == 1 ? day : week(date);
            JsonObject row = rows.get(key);
            if (row == null) {
                row = type == 0 ? interval.deepCopy() : new JsonObject();
                if (type != 2) {
                    // a week's row has no day: its detail asks for the whole week
                    row.addProperty("day", day);
                }
                row.addProperty("week", date.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));
                row.addProperty("year", date.get(IsoFields.WEEK_BASED_YEAR));
                row.addProperty("duration", type == 0 ? row.get("duration").getAsLong() : 0);
                rows.put(key, row);
            }
            if (type != 0) {
                row.addProperty("duration", row.get("duration").getAsLong() + interval.get("duration").getAsLong());
            }
        }
        List<JsonObject> all = new ArrayList<>(rows.values());
        int limit = Integer.parseInt(params.getOrDefault("limit", "50"));
        int from = Math.min(all.size(), Integer.parseInt(params.getOrDefault("page", "0")) * limit);
        JsonArray page = new JsonArray();
        all.subList(from, Math.min(all.size(), from + limit)).forEach(page::add);
        JsonObject answer = ServerData.success();
        answer.add("intervals", page);
        return answer;
    }

    /** Removes one of the user's intervals, when the configuration allows edition. */
    private static JsonObject remove(ServerData data, JsonObject hours, Map<String, String> params) {
        if (hours.getAsJsonObject("config").get("allow_edition").getAsInt() != 1) {
            return ServerData.failure(data.text("AUTHORIZATION_ERROR"));
        }
        JsonArray intervals = hours.getAsJsonArray("intervals");
        for (int i = 0; i < intervals.size(); i++) {
            if (intervals.get(i).getAsJsonObject().get("id").getAsString().equals(params.get("id"))) {
                intervals.remove(i);
                return ServerData.success();
            }
        }
        return ServerData.failure(data.text("FORM_ERROR_MSG"));
    }

    /** A planned registration of the user's schedule from one day to another, with a motive. */
    private static JsonObject planned(ServerData data, JsonObject hours, Map<String, String> params) {
        String from = params.getOrDefault("date_from", "");
        String to = params.getOrDefault("date_to", "");
        boolean motive = false;
        for (JsonElement element : data.section("working_hours").getAsJsonArray("motives")) {
            motive |= element.getAsJsonObject().get("id").getAsString().equals(params.get("motive_id"));
        }
        if (!hours.getAsJsonObject("config").get("schedule_id").getAsString().equals(params.get("schedule_id"))
                || !motive || from.isEmpty() || to.compareTo(from) < 0) {
            return ServerData.failure(data.text("FORM_ERROR_MSG"));
        }
        JsonObject planned = new JsonObject();
        for (String key : new String[]{"schedule_id", "date_from", "date_to", "motive_id", "message"}) {
            planned.addProperty(key, params.getOrDefault(key, ""));
        }
        hours.getAsJsonArray("planned").add(planned);
        return ServerData.success();
    }

    private static JsonObject schedules(ServerData data) {
        JsonObject answer = ServerData.success();
        answer.add("categories", data.section("working_hours").getAsJsonArray("motives"));
        return answer;
    }

    /** The session user's notification settings, kept by user id in the seed's "notification_settings". */
    private static JsonArray settingsOf(ServerData data, Map<String, String> params) {
        JsonObject user = data.sessionUser(params.get("session_id"));
        if (user == null) {
            return null;
        }
        JsonObject all = data.section("notification_settings");
        String id = user.get("id").getAsString();
        if (!all.has(id)) {
            all.add(id, new JsonArray());
        }
        return all.getAsJsonArray(id);
    }

    private static JsonObject notificationSettings(ServerData data, Map<String, String> params) {
        JsonArray settings = settingsOf(data, params);
        if (settings == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        JsonObject answer = ServerData.success();
        answer.add("settings", settings);
        return answer;
    }

    /** Turns a notification type of an area ("" the general setting) on or off. */
    private static JsonObject notificationType(ServerData data, Map<String, String> params) {
        JsonArray settings = settingsOf(data, params);
        if (settings == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        synchronized (settings) {
            for (JsonElement setting : settings) {
                if (setting.getAsJsonObject().get("area_id").getAsString().equals(params.getOrDefault("area_id", ""))) {
                    for (JsonElement type : setting.getAsJsonObject().getAsJsonArray("types")) {
                        if (type.getAsJsonObject().get("type").getAsString().equals(params.get("type"))) {
                            type.getAsJsonObject().addProperty("disabled", "true".equals(params.get("enabled")) ? 0 : 1);
                            if (params.containsKey("muted")) {
                                type.getAsJsonObject().addProperty("muted", "1".equals(params.get("muted")) ? 1 : 0);
                            }
                        }
                    }
                }
            }
        }
        return notificationSettings(data, params);
    }

    /** The quiet hours (begin and end; none without them) of the general setting (area ""). */
    private static JsonObject notificationSchedule(ServerData data, Map<String, String> params) {
        JsonArray settings = settingsOf(data, params);
        if (settings == null) {
            return ServerData.failure(data.text("EXPIRED_SESSION"));
        }
        synchronized (settings) {
            JsonObject general = null;
            for (JsonElement setting : settings) {
                if (setting.getAsJsonObject().get("area_id").getAsString().isEmpty()) {
                    general = setting.getAsJsonObject();
                }
            }
            if (general == null) {
                general = new JsonObject();
                general.addProperty("area_id", "");
                general.add("general_option", new JsonObject());
                general.getAsJsonObject("general_option").addProperty("type", 0);
                general.add("types", new JsonArray());
                settings.add(general);
            }
            // kept as "HH:mm:ss", as the settings screen reads them; the screen sends "HH:mm"
            general.addProperty("date_from", params.getOrDefault("begin", "").replaceAll("^(\\d\\d:\\d\\d)$", "$1:00"));
            general.addProperty("date_to", params.getOrDefault("end", "").replaceAll("^(\\d\\d:\\d\\d)$", "$1:00"));
        }
        return notificationSettings(data, params);
    }

    private static boolean plannedOn(JsonObject hours, LocalDate day) {
        for (JsonElement element : hours.getAsJsonArray("planned")) {
            JsonObject planned = element.getAsJsonObject();
            if (day.toString().compareTo(planned.get("date_from").getAsString()) >= 0
                    && day.toString().compareTo(planned.get("date_to").getAsString()) <= 0) {
                return true;
            }
        }
        return false;
    }

    /** The timeslots' seconds on a day (0 Sunday to 6 Saturday), or on every day for -1. */
    private static long timeslotSeconds(JsonObject config, int day) {
        long seconds = 0;
        for (JsonElement element : config.getAsJsonArray("timeslots")) {
            JsonObject slot = element.getAsJsonObject();
            if (day < 0 || slot.get("day").getAsInt() == day) {
                seconds += Duration.between(LocalTime.parse(slot.get("from").getAsString()),
                        LocalTime.parse(slot.get("to").getAsString())).getSeconds();
            }
        }
        return seconds;
    }

    private static int dayIndex(LocalDate day) {
        return day.getDayOfWeek().getValue() % 7;
    }

    private static String week(LocalDate day) {
        return day.get(IsoFields.WEEK_BASED_YEAR) + "-" + day.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
    }
}
