package app.util;

import android.net.Uri;

import com.google.gson.Gson;
import com.melnenix.core.config.domain.ConfigJavaHelper;
import com.valtevel.brasarex.beans.DataRemoveFiles;

import org.koin.java.KoinJavaComponent;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.net.URLEncoder;

/**
 * The server's URLs. The host comes from the config store (ConfigJavaHelper.getHost()); each
 * builder names one path and puts each of its arguments in one query parameter. A value that is
 * not text, a number or a flag goes as JSON; null goes as an empty value.
 */
public final class ApiUrls {
    private static final Gson gson = new Gson();

    private ApiUrls() {
    }

    /** "http://host[:port]" from the config store's host setting, which may carry its scheme. */
    public static String baseUrl() {
        ConfigJavaHelper config = KoinJavaComponent.get(ConfigJavaHelper.class);
        String host = config.getHost();
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host.startsWith("http://") || host.startsWith("https://") ? host : "http://" + host;
    }

    /** path, then name/value pairs. */
    static String url(String path, Object... params) {
        StringBuilder sb = new StringBuilder(baseUrl()).append("/api/").append(path);
        for (int i = 0; i + 1 < params.length; i += 2) {
            sb.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(encode(params[i + 1]));
        }
        return sb.toString();
    }

    private static String encode(Object value) {
        String text;
        if (value == null) {
            text = "";
        } else if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean) {
            text = value.toString();
        } else {
            text = gson.toJson(value);
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String toJson(Object value) {
        return gson.toJson(value);
    }

    // region Start and login

    /** The translation table (ResponseTranslation) of a language, with the client's own texts. */
    public static String translationsUrl(String clientId, String language, String appVersion) {
        return url("translations", "client_id", clientId, "lang", language, "version", appVersion);
    }

    public static String clientCodeUrl(String code, String language, String appVersion) {
        return url("client_code", "code", code, "lang", language, "version", appVersion);
    }

    /** The client (ResponseClientCode) that a user's e-mail belongs to. */
    public static String clientByMailUrl(String mail, String language, String appVersion) {
        return url("client_by_mail", "mail", mail, "lang", language, "version", appVersion);
    }

    /** Mails the client code of the user with that e-mail. */
    public static String recoverClientCodeUrl(String mail, String language, String appVersion) {
        return url("client_code_recover", "mail", mail, "lang", language, "version", appVersion);
    }

    /** Whether an e-mail can register with a client (ResponseRegisterVerification). */
    public static String registerVerificationUrl(String clientId, String mail, String language, String appVersion) {
        return url("register_verification", "client_id", clientId, "mail", mail, "lang", language, "version", appVersion);
    }

    /** Checks the code mailed to a registering e-mail (ResponseRegisterVerification). */
    public static String registerCodeUrl(String clientId, String mail, String code, String language, String appVersion) {
        return url("register_code", "client_id", clientId, "mail", mail, "code", code, "lang", language,
                "version", appVersion);
    }

    /** Creates the user of a registering e-mail with their name and password (its MD5). */
    public static String registerUserUrl(String clientId, String mail, String name, String password, String language,
                                         String appVersion) {
        return url("register_user", "client_id", clientId, "mail", mail, "name", name, "password", password,
                "lang", language, "version", appVersion);
    }

    public static String buildClientUrl(String clientId, String deviceId, String appVersion) {
        return url("client", "client_id", clientId, "device_id", deviceId, "version", appVersion);
    }

    public static String loginUrl(String sessionId, String mail, String password, int clientId,
                                  String code, String deviceId, String deviceName) {
        return url("login", "session_id", sessionId, "mail", mail, "password", password,
                "client_id", clientId, "code", code, "device_id", deviceId, "device_name", deviceName);
    }

    /** The stored login again (a session refresh), with the menu type or message status. */
    public static String buildLoginUrl(String sessionId, String mail, String password, int status,
                                       String code, String deviceId, String version) {
        return url("login", "session_id", sessionId, "mail", mail, "password", password,
                "status", status, "code", code, "device_id", deviceId, "version", version);
    }

    /** A login with an invite code, for the stored session and user. */
    public static String buildLoginUrl(String sessionId, String code, String userId, String deviceId,
                                       String deviceName) {
        return url("login", "session_id", sessionId, "code", code, "user_id", userId, "device_id", deviceId,
                "device_name", deviceName);
    }

    public static String buildPublicLoginUrl(String clientId, String deviceId, String version) {
        return url("public_login", "client_id", clientId, "device_id", deviceId, "version", version);
    }

    public static String buildGoogleLoginRequest(String googleId, String googleToken, String deviceId,
                                                 String appVersion) {
        return url("login_google", "google_id", googleId, "token", googleToken, "device_id", deviceId,
                "version", appVersion);
    }

    public static String buildBiometricUrl(String sessionId, String password, String deviceId,
                                           String appVersion) {
        return url("whatsup", "session_id", sessionId, "csrf", password, "device_id", deviceId,
                "version", appVersion);
    }

    public static String changePasswordUrl(String sessionId, String oldPassword, String newPassword,
                                           Object auth, Object password, String deviceId, String appVersion) {
        return url("change_password", "session_id", sessionId, "old_password", oldPassword,
                "new_password", newPassword, "auth", auth, "password", password, "device_id", deviceId,
                "version", appVersion);
    }

    // endregion

    // region Security PIN

    /** Asks for a code to reset the security PIN; the server mails it to the user. */
    public static String loadPin(String sessionId, String appVersion, String language) {
        return url("pin_reset", "session_id", sessionId, "version", appVersion, "lang", language);
    }

    /** A new security PIN (MD5), proven by the current PIN (MD5) or by the reset code. */
    public static String savePin(String sessionId, String currentPin, String resetCode, String newPin,
                                 String appVersion, String language) {
        return url("pin", "session_id", sessionId, "current_pin", currentPin, "reset_code", resetCode,
                "pin", newPin, "version", appVersion, "lang", language);
    }

    // endregion

    // region Main screens

    public static String buildWhatsupUrl(String sessionId, String csrf, String deviceId, String version) {
        return url("whatsup", "session_id", sessionId, "csrf", csrf, "device_id", deviceId, "version", version);
    }

    /** The legal text of a type (ResponseLegal); the login screen asks without a session. */
    public static String legalUrl(String sessionId, int type, String deviceId, String version) {
        return url("legal", "session_id", sessionId, "type", type, "device_id", deviceId, "version", version);
    }

    /** The user accepts a legal text that what's up asked for. */
    public static String legalAcceptUrl(String sessionId, String legalId, String deviceId, String version) {
        return url("legal_accept", "session_id", sessionId, "legal_id", legalId, "device_id", deviceId, "version", version);
    }

    /** A survey (ResponseSurvey) with its possible responses. */
    public static String surveyUrl(String sessionId, String surveyId, String deviceId, String version) {
        return url("survey", "session_id", sessionId, "survey_id", surveyId, "device_id", deviceId, "version", version);
    }

    /** The user's answer to a survey: the ids of the chosen responses. */
    public static String surveyAnswerUrl(String sessionId, String surveyId, Object responses, String deviceId,
                                         String version) {
        return url("survey_answer", "session_id", sessionId, "survey_id", surveyId, "responses", responses,
                "device_id", deviceId, "version", version);
    }

    public static String buildIntroStatusUrl(String csrf, String sessionId, String deviceId, String appVersion) {
        return url("working_hours_status", "csrf", csrf, "session_id", sessionId, "device_id", deviceId,
                "version", appVersion);
    }

    public static String buildAlertsUrl(String sessionId, int page, String deviceId, String version) {
        return url("notifications", "session_id", sessionId, "page", page, "device_id", deviceId, "version", version);
    }

    public static String buildNotificationsUrl(String sessionId, int page, String deviceId, String appVersion) {
        return url("notifications", "session_id", sessionId, "page", page, "device_id", deviceId,
                "version", appVersion);
    }

    /** The first page of the user's notifications, for a filter of the list. */
    public static String notificationsUrl(String sessionId, int filter, String deviceId, String version) {
        return url("notifications", "session_id", sessionId, "filter", filter, "device_id", deviceId, "version", version);
    }

    /** The page of notifications after the etag's (all of them from the first with an empty etag). */
    public static String notificationsPageUrl(String sessionId, String etag, boolean unreadOnly, String deviceId,
                                              String version) {
        return url("notifications", "session_id", sessionId, "etag", etag, "unread", unreadOnly ? 1 : 0,
                "device_id", deviceId, "version", version);
    }

    /** How many notifications the user has, and how many unread. */
    public static String notificationsCountUrl(String sessionId, String deviceId, String version) {
        return url("notifications_count", "session_id", sessionId, "device_id", deviceId, "version", version);
    }

    /** Marks notifications read (or unread again); the answer is the list's first page. */
    public static String markAsReadUrl(String sessionId, String[] ids, boolean read, String deviceId, String version) {
        return url("notifications_read", "session_id", sessionId, "ids", ids, "read", read ? 1 : 0,
                "device_id", deviceId, "version", version);
    }

    public static String buildFcmUrl(String sessionId, String oldToken, String newToken, boolean enabled,
                                     Object topics, String deviceId, String appVersion) {
        return url("push_token", "session_id", sessionId, "old_token", oldToken, "token", newToken,
                "enabled", enabled ? 1 : 0, "topics", topics, "device_id", deviceId, "version", appVersion);
    }

    public static String buildPushRegistrationUrl(String sessionId, String oldToken, String newToken,
                                                  boolean enabled, Object topics, String deviceId,
                                                  String deviceName) {
        return url("push_token", "session_id", sessionId, "old_token", oldToken, "token", newToken,
                "enabled", enabled ? 1 : 0, "topics", topics, "device_id", deviceId, "device_name", deviceName);
    }

    public static String buildPushSettingsUrl(String sessionId, String oldToken, String newToken,
                                              boolean enabled, Object savedTokens, String deviceId,
                                              String version) {
        return url("push_token", "session_id", sessionId, "old_token", oldToken, "token", newToken,
                "enabled", enabled ? 1 : 0, "topics", savedTokens, "device_id", deviceId, "version", version);
    }

    public static String getPersonalGroupsUrl(String sessionId, String appVersion, String language) {
        return url("personal_groups", "session_id", sessionId, "version", appVersion, "lang", language);
    }

    /** The user's groups and conversations (as personal_groups lists them). */
    public static String groupsUrl(String sessionId, String deviceId, String deviceModel) {
        return url("personal_groups", "session_id", sessionId, "device_id", deviceId, "device_model", deviceModel);
    }

    /** The groups of a type that the user can join, whose name holds the text. */
    public static String membersByTypeUrl(String sessionId, String text, int type, String deviceId,
                                          String deviceModel) {
        return url("groups_to_join", "session_id", sessionId, "text", text, "type", type, "device_id", deviceId,
                "device_model", deviceModel);
    }

    /** The user's one-to-one conversation with a coworker. */
    public static String coworkerProfileUrl(String sessionId, String userId, String deviceId, String deviceModel) {
        return url("coworker_chat", "session_id", sessionId, "user_id", userId, "device_id", deviceId,
                "device_model", deviceModel);
    }

    /** The meeting room of an area. */
    public static String coworkerInfoUrl(String sessionId, String areaId, String deviceId, String deviceModel) {
        return url("meeting_room", "session_id", sessionId, "area_id", areaId, "device_id", deviceId,
                "device_model", deviceModel);
    }

    /** A meeting room, with the user's join data once they joined it. */
    public static String updateRoomUrl(String sessionId, String meetingRoomId, String deviceId, String appVersion) {
        return url("meeting_room_update", "session_id", sessionId, "meeting_room_id", meetingRoomId,
                "device_id", deviceId, "version", appVersion);
    }

    public static String joinRoomUrl(String sessionId, String meetingRoomId, String password, String deviceId,
                                     String appVersion) {
        return url("meeting_room_join", "session_id", sessionId, "meeting_room_id", meetingRoomId,
                "password", password, "device_id", deviceId, "version", appVersion);
    }

    /** The user leaves the meeting room; its owner ends it. */
    public static String endOrLeaveRoomUrl(String sessionId, String meetingRoomId, String deviceId, String appVersion) {
        return url("meeting_room_leave", "session_id", sessionId, "meeting_room_id", meetingRoomId,
                "device_id", deviceId, "version", appVersion);
    }

    public static String inviteUrl(String sessionId, String userId, String meetingRoomId, String deviceId,
                                   String appVersion) {
        return url("meeting_room_invite", "session_id", sessionId, "user_id", userId, "meeting_room_id", meetingRoomId,
                "device_id", deviceId, "version", appVersion);
    }

    /** The room's door: 1 closed, 0 open. */
    public static String setStatusUrl(String sessionId, String meetingRoomId, int status, String deviceId,
                                      String appVersion) {
        return url("meeting_room_door", "session_id", sessionId, "meeting_room_id", meetingRoomId, "closed", status,
                "device_id", deviceId, "version", appVersion);
    }

    /** Takes a coworker out of the meeting room (its one caller passes the coworker's id). */
    public static String renameRoomUrl(String sessionId, String meetingRoomId, String userId, String deviceId,
                                       String appVersion) {
        return url("meeting_room_kick", "session_id", sessionId, "meeting_room_id", meetingRoomId, "user_id", userId,
                "device_id", deviceId, "version", appVersion);
    }

    /** Takes the user out of a group. */
    public static String leaveAreaUrl(String sessionId, String areaId, String deviceId, String deviceModel) {
        return url("leave_group", "session_id", sessionId, "area_id", areaId, "device_id", deviceId,
                "device_model", deviceModel);
    }

    public static String getGroupUrl(String sessionId, Object groupId, String appVersion, String language) {
        return url("group", "session_id", sessionId, "group_id", groupId, "version", appVersion, "lang", language);
    }

    public static String getJoinGroupUrl(String sessionId, Object identifier, Object userId,
                                         String appVersion, String language) {
        return url("join_group", "session_id", sessionId, "identifier", identifier, "user_id", userId,
                "version", appVersion, "lang", language);
    }

    // endregion

    // region Chat

    public static String chatInfoUrl(String sessionId, Object chatId, String filter, String deviceId,
                                     String appVersion) {
        return url("chat_info", "session_id", sessionId, "chat_id", chatId, "filter", filter,
                "device_id", deviceId, "version", appVersion);
    }

    public static String chatUrl(String sessionId, Object chatId, String name, String deviceId, String appVersion) {
        return url("chat", "session_id", sessionId, "chat_id", chatId, "name", name, "device_id", deviceId,
                "version", appVersion);
    }

    public static String chatHistoryUrl(String sessionId, Object chatId, String deviceId, String appVersion) {
        return url("chat_history", "session_id", sessionId, "chat_id", chatId, "device_id", deviceId,
                "version", appVersion);
    }

    public static String chatPageUrl(String accessToken, Object chatId, int page, Object lastId,
                                     String deviceId, String appVersion) {
        return url("chat_page", "token", accessToken, "chat_id", chatId, "page", page, "last_id", lastId,
                "device_id", deviceId, "version", appVersion);
    }

    public static String chatMessageUrl(String sessionId, Object message, String deviceId, String appVersion) {
        return url("chat_message", "session_id", sessionId, "message", message, "device_id", deviceId,
                "version", appVersion);
    }

    public static String sendMessagesUrl(String sessionId, Object chatId, Object messages, String deviceId,
                                         String appVersion) {
        return url("chat_messages", "session_id", sessionId, "chat_id", chatId, "messages", messages,
                "device_id", deviceId, "version", appVersion);
    }

    public static String forwardUrl(String sessionId, Object messages, String deviceId, String appVersion) {
        return url("chat_forward", "session_id", sessionId, "messages", messages, "device_id", deviceId,
                "version", appVersion);
    }

    public static String deleteMessageUrl(String sessionId, Object chatId, Object messageId, String deviceId,
                                          String appVersion) {
        return url("chat_delete", "session_id", sessionId, "chat_id", chatId, "message_id", messageId,
                "device_id", deviceId, "version", appVersion);
    }

    public static String createChatUrl(String sessionId, boolean group, int role, String name, Object image,
                                       String description, Object members, String deviceId, String appVersion) {
        return url("chat_create", "session_id", sessionId, "group", group ? 1 : 0, "role", role, "name", name,
                "image", image, "description", description, "members", members, "device_id", deviceId,
                "version", appVersion);
    }

    public static String addUserUrl(String sessionId, Object chatId, Object userId, String text, String deviceId,
                                    String appVersion) {
        return url("chat_add_user", "session_id", sessionId, "chat_id", chatId, "user_id", userId, "text", text,
                "device_id", deviceId, "version", appVersion);
    }

    /** The live chat connection (a WebSocket) of the session. */
    public static String chatSocketUrl(String sessionId) {
        return url("chat_socket", "session_id", sessionId);
    }

    /** A request about an item of a chat (type says which). */
    public static String requestUrl(String sessionId, String type, String itemId, String deviceId,
                                    String appVersion) {
        return url("chat_request", "session_id", sessionId, "type", type, "item_id", itemId,
                "device_id", deviceId, "version", appVersion);
    }

    // endregion

    // region Coworkers

    /** The user's coworkers whose name holds the text, the first limit of them in the sort order. */
    public static String coworkersUrl(String sessionId, String text, int limit, int sort, String language,
                                      String appVersion) {
        return url("coworkers", "session_id", sessionId, "text", text, "limit", limit, "sort", sort,
                "lang", language, "version", appVersion);
    }

    /** The same list, kept to the members of the area (the filter). */
    public static String filteredCoworkersUrl(String sessionId, String text, int limit, int sort, String language,
                                              String filter, String appVersion) {
        return url("coworkers", "session_id", sessionId, "text", text, "limit", limit, "sort", sort,
                "lang", language, "filter", filter, "version", appVersion);
    }

    /** The company's people whose name holds the text, the first limit of them. */
    public static String companyCoworkersUrl(String sessionId, String text, int limit, String language,
                                             String appVersion) {
        return url("company_coworkers", "session_id", sessionId, "text", text, "limit", limit, "lang", language,
                "version", appVersion);
    }

    /** The members of a group (its type: 0 an area, 1 a personal group) whose name holds the text. */
    public static String groupMembersUrl(String sessionId, String groupId, int groupType, int limit, String text,
                                         String language, String appVersion) {
        return url("group_members", "session_id", sessionId, "group_id", groupId, "group_type", groupType,
                "limit", limit, "text", text, "lang", language, "version", appVersion);
    }

    /** The members of the area whose name holds the text. */
    public static String buildAreaMembersUrl(String sessionId, String areaId, String text, String deviceId,
                                             String appVersion) {
        return url("area_members", "session_id", sessionId, "area_id", areaId, "text", text,
                "device_id", deviceId, "version", appVersion);
    }

    /** Adds the coworkers (a list of ids) to the area; the answer lists those added (ResponseCoworkers). */
    public static String addAreaMembersUrl(String sessionId, String areaId, Object userIds, String deviceId,
                                           String appVersion) {
        return url("area_member_add", "session_id", sessionId, "area_id", areaId, "users", userIds,
                "device_id", deviceId, "version", appVersion);
    }

    /** Takes a member out of the area. */
    public static String buildCoworkerActionUrl(String sessionId, String areaId, String userId, String deviceId,
                                                String appVersion) {
        return url("area_member_remove", "session_id", sessionId, "area_id", areaId, "user_id", userId,
                "device_id", deviceId, "version", appVersion);
    }

    /** Follows (action 1) or stops following (0) a user. */
    public static String followUrl(String sessionId, String userId, int action, String language, String appVersion) {
        return url("follow", "session_id", sessionId, "user_id", userId, "action", action, "lang", language,
                "version", appVersion);
    }

    // endregion

    // region Account settings

    /** The user's choice to take private chats (the settings' switch). */
    public static String settingsUrl(String sessionId, boolean enabled, String appVersion, String deviceModel) {
        return url("settings", "session_id", sessionId, "private_chat", enabled, "version", appVersion,
                "device_model", deviceModel);
    }

    /** Deletes the user's account: type 0 the account only, 1 with its content. */
    public static String accountUrl(String sessionId, int type, String appVersion, String deviceModel) {
        return url("delete_account", "session_id", sessionId, "type", type, "version", appVersion,
                "device_model", deviceModel);
    }

    /** The users the user silenced or blocked (a coworker list). */
    public static String blockedUsersUrl(String sessionId, String appVersion) {
        return url("blocked_users", "session_id", sessionId, "version", appVersion);
    }

    public static String unblockUserUrl(String sessionId, String userId, String appVersion) {
        return url("unblock_user", "session_id", sessionId, "user_id", userId, "version", appVersion);
    }

    // endregion

    // region Create users

    /** Creates the users (a list of name and e-mail) of the type (1 or 0) in the area, and invites them. */
    public static String buildCreateUserUrl(String sessionId, int type, int areaId, java.util.List users,
                                            String deviceId, String deviceName) {
        return url("create_user", "session_id", sessionId, "type", type, "area_id", areaId, "users", users,
                "device_id", deviceId, "device_name", deviceName);
    }

    // endregion

    // region Notification settings and working hours

    public static String notificationSettingsUrl(String sessionId, Object applicationId, String appVersion,
                                                 String osVersion) {
        return url("notification_settings", "session_id", sessionId, "application_id", applicationId,
                "version", appVersion, "os_version", osVersion);
    }

    public static String buildNotificationSettingsUrl(String sessionId, Object applicationId, String deviceId,
                                                      String appVersion) {
        return url("notification_settings", "session_id", sessionId, "application_id", applicationId,
                "device_id", deviceId, "version", appVersion);
    }

    public static String notificationTypeUrl(String sessionId, Object areaId, Object type, Object enabled,
                                             Object muted, Object expirationDate, String appVersion,
                                             String osVersion) {
        return url("notification_type", "session_id", sessionId, "area_id", areaId, "type", type,
                "enabled", enabled, "muted", muted, "expiration_date", expirationDate, "version", appVersion,
                "os_version", osVersion);
    }

    public static String buildNotificationTypeUrl(String sessionId, Object areaId, Object type, Object enabled,
                                                  Object daysNotice, Object hour, String deviceId,
                                                  String appVersion) {
        return url("notification_type", "session_id", sessionId, "area_id", areaId, "type", type,
                "enabled", enabled, "days_notice", daysNotice, "hour", hour, "device_id", deviceId,
                "version", appVersion);
    }

    public static String notificationScheduleUrl(String sessionId, String begin, String end, String appVersion,
                                                 String osVersion) {
        return url("notification_schedule", "session_id", sessionId, "begin", begin, "end", end,
                "version", appVersion, "os_version", osVersion);
    }

    public static String buildSchedulesUrl(String sessionId, int type, String deviceId, String appVersion) {
        return url("schedules", "session_id", sessionId, "type", type, "device_id", deviceId,
                "version", appVersion);
    }

    public static String workingHoursStatusUrl(String csrf, String sessionId, String deviceId, String appVersion) {
        return url("working_hours_status", "csrf", csrf, "session_id", sessionId, "device_id", deviceId,
                "version", appVersion);
    }

    public static String buildWorkingHoursStatusRequest(String csrf, String sessionId, String deviceId, String appVersion) {
        return workingHoursStatusUrl(csrf, sessionId, deviceId, appVersion);
    }

    /** The mood at a check-in (type 0) or a check-out (type 1) of the day. */
    public static String buildMoodUrl(String sessionId, int type, int value, String day, String device, String appVersion) {
        return url("working_hours_mood", "session_id", sessionId, "type", type, "value", value, "day", day,
                "device", device, "version", appVersion);
    }

    /** One page of a tab's intervals (type 0 all, 1 daily, 2 weekly), optionally between two days. */
    public static String intervals(String sessionId, int type, int page, int limit, String startDate, String endDate,
                                   String appVersion, String language) {
        return url("intervals", "session_id", sessionId, "type", type, "page", page, "limit", limit,
                "start_date", startDate, "end_date", endDate, "version", appVersion, "lang", language);
    }

    /** Asks for a planned time registration of the user's schedule over some days, with its motive. */
    public static String plannedRegisterUrl(String sessionId, String scheduleId, String dateFrom, String dateTo,
                                            String motiveId, String message, String appVersion, String language) {
        return url("planned_register", "session_id", sessionId, "schedule_id", scheduleId, "date_from", dateFrom,
                "date_to", dateTo, "motive_id", motiveId, "message", message, "version", appVersion, "lang", language);
    }

    /** Checks the user in, or out when an interval is open; the answer is the new status. */
    public static String registerWorkingHoursUrl(String sessionId, String deviceId, String appVersion) {
        return url("working_hours_register", "session_id", sessionId, "device_id", deviceId, "version", appVersion);
    }

    /** A process with its actions. */
    public static String processDetailUrl(String sessionId, String processId, String appVersion, String language) {
        return url("process_detail", "session_id", sessionId, "id", processId, "version", appVersion, "lang", language);
    }

    public static String removeIntervals(String sessionId, Object intervalId, String appVersion, String language) {
        return url("intervals_remove", "session_id", sessionId, "id", intervalId, "version", appVersion,
                "lang", language);
    }

    // endregion

    /** Tells the server which uploaded files an item no longer holds. */
    public static String removeFilesRequest(DataRemoveFiles files, String folder, String type,
                                            String sessionId, String deviceId) {
        return url("remove_files", "session_id", sessionId, "folder", folder, "type", type,
                "images", files.getImages(), "videos", files.getVideo(), "documents", files.getDocuments(),
                "device_id", deviceId);
    }

    // region Events

    /** Creates (or, with update, changes) an event of the area, inviting the coworkers. */
    public static String createEventUrl(String sessionId, Object areaId, Object event, boolean update, Object coworkers,
                                        int eventId, String deviceId, String appVersion) {
        return url("event_create", "session_id", sessionId, "group_id", areaId, "event", event, "update", update ? 1 : 0,
                "coworkers", coworkers, "event_id", eventId, "device_id", deviceId, "version", appVersion);
    }

    /** Changes the event of a post; resetConfirmations asks the guests to confirm again. */
    public static String editEventUrl(String sessionId, Object storyId, Object event, boolean resetConfirmations,
                                      String deviceId, String appVersion) {
        return url("event_edit", "session_id", sessionId, "story_id", storyId, "event", event,
                "reset_confirmations", resetConfirmations ? 1 : 0, "device_id", deviceId, "version", appVersion);
    }

    /** Invites a coworker to an event date, or sets their answer (state). */
    public static String invitationUrl(String sessionId, String userId, int eventId, int eventDateId, int state,
                                       String deviceId, String appVersion) {
        return url("event_invitation", "session_id", sessionId, "user_id", userId, "event_id", eventId,
                "id_event_date", eventDateId, "state", state, "device_id", deviceId, "version", appVersion);
    }

    /** Invites the chosen coworkers to an event date; answers the coworkers that can be invited. */
    public static String eventInvitationsUrl(String sessionId, int eventId, int eventDateId, Object coworkers,
                                             String deviceId, String appVersion) {
        return url("event_invitations", "session_id", sessionId, "event_id", eventId, "id_event_date", eventDateId,
                "coworkers", coworkers, "device_id", deviceId, "version", appVersion);
    }

    /** The invitations of an event date. */
    public static String eventAttendeesUrl(String sessionId, int eventId, int eventDateId, String deviceId,
                                           String appVersion) {
        return url("event_attendees", "session_id", sessionId, "event_id", eventId, "id_event_date", eventDateId,
                "device_id", deviceId, "version", appVersion);
    }

    /** The coworkers that can be invited to an event whose name holds the text. */
    public static String searchCoworkersUrl(String sessionId, int eventId, String text, String deviceId,
                                            String appVersion) {
        return url("event_coworkers", "session_id", sessionId, "event_id", eventId, "text", text,
                "device_id", deviceId, "version", appVersion);
    }

    // endregion

    // region Signatures and tickets

    /** The user's signature requests (ResponseListSigns). */
    public static String getSignaturesUrl(String sessionId, String language, String appVersion) {
        return url("signatures", "session_id", sessionId, "lang", language, "version", appVersion);
    }

    /** The state of the user's digital signature (ResponseCheckSignStatus). */
    public static String getSignStatusUrl(String sessionId, String language, String appVersion) {
        return url("sign_status", "session_id", sessionId, "lang", language, "version", appVersion);
    }

    /** Signs a document of a signature request, with the PIN's MD5 when the server asks for it. */
    public static String getSignUrl(String sessionId, String guid, String documentId, String pin, String language,
                                    String appVersion) {
        return url("sign", "session_id", sessionId, "guid", guid, "document_id", documentId, "pin", pin,
                "lang", language, "version", appVersion);
    }

    /** The file of a document (of a ticket or signature, by its guid), with the PIN when it has one. */
    public static String getDownloadUrl(String sessionId, String guid, android.net.Uri document, String pin, int origin,
                                        String device, String version) {
        return url("document_download", "session_id", sessionId, "guid", guid, "url", document.toString(), "pin", pin,
                "origin", origin, "device", device, "version", version);
    }

    /** A ticket, by its identifier. */
    public static String getTicketDetailUrl(String sessionId, String identifier, String language, String appVersion) {
        return url("ticket_detail", "session_id", sessionId, "identifier", identifier, "lang", language,
                "version", appVersion);
    }

    /** A ticket, by its guid (ResponseTicketItem). */
    public static String getTicketInfoUrl(String sessionId, String guid, String deviceId, String deviceModel) {
        return url("ticket", "session_id", sessionId, "guid", guid, "device_id", deviceId, "model", deviceModel);
    }

    /** A reply to a ticket (private: a managers' note), with the state and level it leaves it at. */
    public static String getSendTicketUrl(String sessionId, String guid, String message, int status, int level,
                                          boolean isPrivate, String deviceId, String deviceModel) {
        return url("ticket_reply", "session_id", sessionId, "guid", guid, "message", message, "status", status,
                "level", level, "private", isPrivate ? 1 : 0, "device_id", deviceId, "model", deviceModel);
    }

    /** A manager's action on a ticket at its level, with a note. */
    public static String getActionUrl(String sessionId, int actionId, String note, String guid, int level,
                                      String deviceId, String deviceModel) {
        return url("ticket_action", "session_id", sessionId, "action_id", actionId, "note", note, "guid", guid,
                "level", level, "device_id", deviceId, "model", deviceModel);
    }

    /** Signs (or opens) a ticket's document with the PIN's MD5. */
    public static String getPinUrl(String sessionId, String guid, String documentId, String pin, String deviceId,
                                   String deviceModel) {
        return url("ticket_document_pin", "session_id", sessionId, "guid", guid, "document_id", documentId, "pin", pin,
                "device_id", deviceId, "model", deviceModel);
    }

    /** The managers' notes of a ticket at a level (ResponseTicketItem). */
    public static String ticketNotesUrl(String sessionId, String guid, int level, String notes, String deviceId,
                                        String deviceModel) {
        return url("ticket_notes", "session_id", sessionId, "guid", guid, "level", level, "notes", notes,
                "device_id", deviceId, "model", deviceModel);
    }

    public static String getStatusUrl(String sessionId, String guid, int status, String deviceId, String deviceModel) {
        return url("ticket_status", "session_id", sessionId, "guid", guid, "status", status, "device_id", deviceId,
                "model", deviceModel);
    }

    public static String getResolveUrl(String sessionId, String guid, String note, String deviceId, String deviceModel) {
        return url("ticket_resolve", "session_id", sessionId, "guid", guid, "note", note, "device_id", deviceId,
                "model", deviceModel);
    }

    /** Who can verify a ticket's documents (ResponseVerifierInfoUser). */
    public static String getDocumentsUrl(String sessionId, String guid, String deviceId, String deviceModel) {
        return url("ticket_documents", "session_id", sessionId, "guid", guid, "device_id", deviceId,
                "model", deviceModel);
    }

    /** Starts a digital signature on its signing page (ResponseInitDigitalSign). */
    public static String getSignInitUrl(String sessionId, String deviceId, String deviceModel) {
        return url("sign_init", "session_id", sessionId, "device_id", deviceId, "model", deviceModel);
    }

    /** A ticket of a filtered list: its tags, sort, searched text and position. */
    public static String getFilterUrl(String sessionId, Object tags, int sort, String query, int position, String id,
                                      String deviceId, String deviceModel) {
        return url("tickets_filter", "session_id", sessionId, "tags", tags, "sort", sort, "query", query,
                "position", position, "id", id, "device_id", deviceId, "model", deviceModel);
    }

    public static String getTicketDetailUrl(String sessionId, String deviceId, String deviceModel) {
        return url("ticket_settings", "session_id", sessionId, "device_id", deviceId, "model", deviceModel);
    }

    public static String getChangeStatusUrl(String sessionId, String status, String description, String deviceId,
                                            String deviceModel) {
        return url("ticket_settings_status", "session_id", sessionId, "status", status, "description", description,
                "device_id", deviceId, "model", deviceModel);
    }

    /** The user's ticket categories with their forms (ResponseTicketCategories). */
    public static String ticketCategoriesUrl(String sessionId, String language, String appVersion) {
        return url("ticket_categories", "session_id", sessionId, "lang", language, "version", appVersion);
    }

    /**
     * A new ticket of a category (a multipart POST that may carry a screenshot), or a change of one
     * (its guid), with the form's answers (ResponseTicketItem).
     */
    public static String saveTicketUrl(String sessionId, int categoryId, String guid, Object answers, String language,
                                       String appVersion) {
        return url("ticket_save", "session_id", sessionId, "id_ticket_category", categoryId, "guid", guid,
                "answers", answers, "lang", language, "version", appVersion);
    }

    /** The user's tickets of a category: their own (managed 0) or those they manage (managed 1), a page. */
    public static String ticketsUrl(String sessionId, int categoryId, int managed, int page, Object filters,
                                    String language, String appVersion) {
        return url("tickets", "session_id", sessionId, "id_ticket_category", categoryId, "managed", managed,
                "page", page, "filters", filters, "lang", language, "version", appVersion);
    }

    // endregion

    // region Evaluations

    /** The evaluation periods the user reviews (ResponseReviewerPeriods). */
    public static String reviewerPeriodsUrl(String sessionId, String language, String appVersion) {
        return url("reviewer_periods", "session_id", sessionId, "lang", language, "version", appVersion);
    }

    /**
     * The evaluations of a type (206 the user's own, 207 those the user gives) with their periods;
     * with an evaluated person's id (and the evaluation's), that person's instead of the user's.
     */
    public static String evaluationsUrl(String sessionId, int type, String evaluationId, String evaluatedId,
                                        String language, String appVersion) {
        String url = url("evaluations", "session_id", sessionId, "type", type, "lang", language, "version", appVersion);
        return evaluatedId == null ? url
                : url + "&evaluation_id=" + encode(evaluationId) + "&evaluated_id=" + encode(evaluatedId);
    }

    /** A period of an evaluation, whole (ResponseUserPeriod). */
    public static String periodDetailUrl(String sessionId, int periodId, int type, String language, String appVersion) {
        return url("period_detail", "session_id", sessionId, "period_id", periodId, "type", type, "lang", language,
                "version", appVersion);
    }

    /** An action on a period (1: send it on, 3: finish it) with its comment. */
    public static String periodActionUrl(String sessionId, int periodId, int type, int action, String comment,
                                         String language, String appVersion) {
        return url("period_action", "session_id", sessionId, "period_id", periodId, "type", type, "action", action,
                "comment", comment, "lang", language, "version", appVersion);
    }

    /** The evaluator's comment on a block of a period. */
    public static String blockCommentUrl(String sessionId, int periodId, int type, int blockId, String comment,
                                         String language, String appVersion) {
        return url("block_comment", "session_id", sessionId, "period_id", periodId, "type", type, "block_id", blockId,
                "comment", comment, "lang", language, "version", appVersion);
    }

    /** The people evaluated in a period (ResponsePeriodUsers). */
    public static String periodUsersUrl(String sessionId, int periodId, String language, String appVersion) {
        return url("period_users", "session_id", sessionId, "period_id", periodId, "lang", language, "version", appVersion);
    }

    // endregion

    // region Vacations

    /** The years whose vacations can be compared (ResponseActiveCalendars). */
    public static String activeCalendarsUrl(String sessionId, String language, String appVersion) {
        return url("vacations_calendars", "session_id", sessionId, "lang", language, "version", appVersion);
    }

    /**
     * The absences of an area's people (ResponseComparative): in a month of a year (the names with
     * the text), or around a ticket's days (its guid).
     */
    public static String comparativeUrl(String sessionId, String guid, String areaId, String month, String year,
                                        String text, String language, String appVersion) {
        return url("vacations_compare", "session_id", sessionId, "guid", guid, "area_id", areaId, "month", month,
                "year", year, "text", text, "lang", language, "version", appVersion);
    }

    /** A year of the user's vacations calendar (ResponseVacationsCalendar). */
    public static String vacationsCalendarUrl(String sessionId, int year, String language, String appVersion) {
        return url("vacations_calendar", "session_id", sessionId, "year", year, "lang", language, "version", appVersion);
    }

    // endregion

    // region Wall

    /** A page of a group's category, for the user (forward 1: posts newer than the page). */
    public static String buildGroupWallUrl(String sessionId, String token, String category, int page, String group,
                                           int forward, String deviceId, String appVersion) {
        return url("wall", "session_id", sessionId, "token", token, "category", category, "page", page,
                "group", group, "forward", forward, "device_id", deviceId, "version", appVersion);
    }

    /** A page of the user's network: the posts of every area the user follows. */
    public static String buildCategoryWallUrl(String sessionId, String token, String userId, int page,
                                              String deviceId, String appVersion) {
        return url("network_wall", "session_id", sessionId, "token", token, "user_id", userId, "page", page,
                "device_id", deviceId, "version", appVersion);
    }

    /** A page of the posts addressed to the user alone. */
    public static String buildPersonalWallUrl(String sessionId, String token, String userId, int page, int type,
                                              String deviceId, String appVersion) {
        return url("private_wall", "session_id", sessionId, "token", token, "user_id", userId, "page", page,
                "type", type, "device_id", deviceId, "version", appVersion);
    }

    /** A page of a group's category on the client's public wall (no login). */
    public static String buildClientGroupWallUrl(String category, String clientId, String group, int page,
                                                 int forward, String deviceId, String appVersion) {
        return url("public_wall", "category", category, "client_id", clientId, "group", group, "page", page,
                "forward", forward, "device_id", deviceId, "version", appVersion);
    }

    /** The value of the url's query parameter of that name ("" when it has none). */
    public static String encodeTimestampParam(String name, String url) {
        Uri uri = Uri.parse(url);
        String value = uri.getQueryParameter(name);
        return value != null ? value : "";
    }

    public static String buildLikeUrl(String sessionId, String userId, String postId, int like, boolean isEvent,
                                      String eventDateId, String deviceId, String appVersion) {
        return url("like", "session_id", sessionId, "user_id", userId, "post_id", postId, "like", like,
                "event", isEvent ? 1 : 0, "event_date_id", eventDateId, "device_id", deviceId, "version", appVersion);
    }

    /** A vote in a post's poll; an anonymous vote carries the user's token instead of the user. */
    public static String buildVoteUrl(String sessionId, String postId, Object value, String identifier,
                                      String deviceId, String appVersion) {
        return url("vote", "session_id", sessionId, "post_id", postId, "value", value, "identifier", identifier,
                "device_id", deviceId, "version", appVersion);
    }

    /**
     * A new comment on a post (or, with a comment id other than the new one's, its new text): the
     * text, reaction, mentions, images and video, from a source (the screen it was written on).
     */
    public static String addCommentUrl(String sessionId, String commentId, String postId, String reactionId,
                                       String comment, Object mentions, String sourceId, boolean isEvent,
                                       int eventDateId, Object images, String video, String language,
                                       String appVersion) {
        return url("comment", "session_id", sessionId, "comment_id", commentId, "post_id", postId,
                "reaction_id", reactionId, "comment", comment, "mentions", mentions, "source", sourceId,
                "event", isEvent ? 1 : 0, "event_date_id", eventDateId, "images", images, "video", video,
                "lang", language, "version", appVersion);
    }

    public static String buildCommentUrl(String sessionId, String postId, String comment, String deviceId,
                                         String appVersion) {
        return url("comment", "session_id", sessionId, "post_id", postId, "comment", comment,
                "device_id", deviceId, "version", appVersion);
    }

    /** The user's answer to a date of an event: 1 attends, 2 does not. */
    public static String buildReactionUrl(String sessionId, int eventId, int eventDateId, int status,
                                          String deviceId, String appVersion) {
        return url("event_attendance", "session_id", sessionId, "event_id", eventId, "event_date_id", eventDateId,
                "status", status, "device_id", deviceId, "version", appVersion);
    }

    public static String buildDeleteStoryUrl(String sessionId, String group, int postId, String deviceId,
                                              String appVersion) {
        return url("delete_post", "session_id", sessionId, "group", group, "post_id", postId,
                "device_id", deviceId, "version", appVersion);
    }

    /** The posts with the text (in the title or the text) of an area ("-7": of every area). */
    public static String searchUrl(String sessionId, String text, String area, String deviceId, String appVersion) {
        return url("search", "session_id", sessionId, "text", text, "area", area, "device_id", deviceId,
                "version", appVersion);
    }

    /**
     * A new post (or, with a story id, a post's new content) in a category of an area, with its
     * images, video, document, visibility (1 public), mentions, poll and the post it shares.
     */
    public static String publishUrl(String sessionId, String anonymousName, String storyId, String categoryId, int type,
                                    String statusId, String text, Object images, String video, Object document,
                                    String areaId, int visibility, Object mentions, Object poll, String postId,
                                    String deviceId, String appVersion) {
        return url("publish", "session_id", sessionId, "anonymous_name", anonymousName, "story_id", storyId,
                "category_id", categoryId, "type", type, "status_id", statusId, "text", text, "images", images,
                "video", video, "document", document, "group_id", areaId, "visibility", visibility,
                "mentions", mentions, "poll", poll, "post_id", postId, "device_id", deviceId, "version", appVersion);
    }

    /** A personal group's new name. */
    public static String groupSettingsUrl(String sessionId, String groupId, String name, String deviceId,
                                          String appVersion) {
        return url("group_settings", "session_id", sessionId, "group_id", groupId, "name", name,
                "device_id", deviceId, "version", appVersion);
    }

    /** Marks the post as one of the user's favourites (add) or takes it off them. */
    public static String favouriteUrl(String sessionId, String postId, boolean add, String deviceId,
                                      String appVersion) {
        return url("favourite", "session_id", sessionId, "post_id", postId, "add", add ? 1 : 0,
                "device_id", deviceId, "version", appVersion);
    }

    /** Tells that the user opened a banner. */
    public static String buildBannerUrl(String sessionId, String bannerId, String deviceId, String appVersion) {
        return url("banner", "session_id", sessionId, "banner_id", bannerId, "device_id", deviceId,
                "version", appVersion);
    }

    /** The first coworkers of the company, from the user's position (init) on. */
    public static String buildCoworkersUrl(String sessionId, String init, int limit, String deviceId,
                                           String appVersion) {
        return url("coworkers", "session_id", sessionId, "init", init, "limit", limit, "device_id", deviceId,
                "version", appVersion);
    }

    // endregion

    // region Wall: post detail

    /** A post (or an event's date) with its comments, as the session's user sees it. */
    public static String postDetailsEventUrl(String sessionId, String postId, String token, int eventId,
                                             int eventDateId, boolean flat, String processId, String action,
                                             String deviceId, String deviceModel) {
        return url("post", "session_id", sessionId, "post_id", postId, "token", token, "event_id", eventId,
                "event_date_id", eventDateId, "flat", flat ? 1 : 0, "process_id", processId, "action", action,
                "device_id", deviceId, "device_model", deviceModel);
    }

    /** A public post, for a login by client code. */
    public static String postDetailsUrl(String clientId, String postId, String token, int eventId,
                                        String deviceId, String deviceModel) {
        return url("public_post", "client_id", clientId, "post_id", postId, "token", token, "event_id", eventId,
                "device_id", deviceId, "device_model", deviceModel);
    }

    /** A page of a post's older comments. */
    public static String calendarUrl(String sessionId, String postId, int eventId, int eventDateId, int page,
                                     int perPage, boolean comments, String deviceId, String deviceModel) {
        return url("post_comments", "session_id", sessionId, "post_id", postId, "event_id", eventId,
                "event_date_id", eventDateId, "page", page, "per_page", perPage, "comments", comments ? 1 : 0,
                "device_id", deviceId, "device_model", deviceModel);
    }

    /** A comment on a post, with its reaction, mentions and images. */
    public static String filteredWallUrl(String sessionId, String commentId, String postId, String reactionId,
                                         String comment, Object mentions, String source, Boolean event,
                                         int eventDateId, Object images, String title, String deviceId,
                                         String deviceModel) {
        return url("comment", "session_id", sessionId, "comment_id", commentId, "post_id", postId,
                "reaction_id", reactionId, "comment", comment, "mentions", mentions, "source", source,
                "event", event != null && event ? 1 : 0, "event_date_id", eventDateId, "images", images,
                "title", title, "device_id", deviceId, "device_model", deviceModel);
    }

    /** The user's visit to a post (and a share or message that goes with it). */
    public static String saveEventUrl(String sessionId, String postId, int type, Integer message, Integer share,
                                      String processId, String action, String eventId, String comment,
                                      String deviceId, String deviceModel) {
        return url("post_read", "session_id", sessionId, "post_id", postId, "type", type, "message", message,
                "share", share, "process_id", processId, "action", action, "event_id", eventId,
                "comment", comment, "device_id", deviceId, "device_model", deviceModel);
    }

    /** A post or a comment (type) into the user's favourites. */
    public static String addCoworkerUrl(String sessionId, String itemId, int type, String key, String deviceId,
                                        String deviceModel) {
        return url("favourite_item", "session_id", sessionId, "item_id", itemId, "type", type, "key", key,
                "device_id", deviceId, "device_model", deviceModel);
    }

    public static String deleteCommentUrl(String sessionId, String itemId, int type, String deviceId,
                                          String deviceModel) {
        return url("favourite_item_delete", "session_id", sessionId, "item_id", itemId, "type", type,
                "device_id", deviceId, "device_model", deviceModel);
    }

    public static String deleteItemUrl(String sessionId, String postId, Boolean event, int eventDateId,
                                       String deviceId, String deviceModel) {
        return url("delete_post", "session_id", sessionId, "post_id", postId, "event", event ? 1 : 0,
                "event_date_id", eventDateId, "device_id", deviceId, "device_model", deviceModel);
    }

    public static String disableItemUrl(String sessionId, String postId, boolean event, int eventDateId,
                                        String deviceId, String deviceModel) {
        return url("disable_post", "session_id", sessionId, "post_id", postId, "event", event ? 1 : 0,
                "event_date_id", eventDateId, "device_id", deviceId, "device_model", deviceModel);
    }

    /** Takes a comment (by its index) off a post. */
    public static String updateCommentUrl(String sessionId, String postId, Boolean event, int index,
                                          String deviceId, String deviceModel) {
        return url("delete_comment", "session_id", sessionId, "post_id", postId, "event", event ? 1 : 0,
                "index", index, "device_id", deviceId, "device_model", deviceModel);
    }

    public static String deleteAttachmentUrl(String sessionId, String contentId, String deviceId,
                                             String deviceModel) {
        return url("delete_attachment", "session_id", sessionId, "content_id", contentId,
                "device_id", deviceId, "device_model", deviceModel);
    }

    /** The reminders of an event's date on (or off). */
    public static String updateVoteUrl(String sessionId, String eventId, int eventDateId, boolean on,
                                       String deviceId, String deviceModel) {
        return url("event_reminder", "session_id", sessionId, "event_id", eventId, "event_date_id", eventDateId,
                "on", on ? 1 : 0, "device_id", deviceId, "device_model", deviceModel);
    }

    /** An attendance read from an event's QR code. */
    public static String validateEventUrl(String sessionId, String userId, int eventId, int eventDateId,
                                          int status, String deviceId, String deviceModel) {
        return url("event_qr", "session_id", sessionId, "user_id", userId, "event_id", eventId,
                "event_date_id", eventDateId, "status", status, "device_id", deviceId, "device_model", deviceModel);
    }

    /** The warning a user gives on a post. */
    public static String wallItemsUrl(String sessionId, String text, String deviceId, String deviceModel) {
        return url("post_warning", "session_id", sessionId, "text", text, "device_id", deviceId,
                "device_model", deviceModel);
    }

    // endregion

    // region Mentions

    /** The members of a group whose name starts with the text (mention suggestions). */
    public static String mentionsUrl(String sessionId, String group, String text) {
        return url("mentions", "session_id", sessionId, "group", group, "text", text);
    }

    // endregion

    // region Wall: reactions, wiki, processes

    /** The reactions the client's users can give (ResponseReactions). */
    public static String reactionsUrl(String sessionId, String language, String appVersion) {
        return url("reactions", "session_id", sessionId, "lang", language, "version", appVersion);
    }

    /** The user's reaction to a post, an empty id taking it back; the answer is the post (ResponseWallItem). */
    public static String saveReactionUrl(String sessionId, String postId, String reactionId, String language,
                                         String appVersion) {
        return url("comment_reaction", "session_id", sessionId, "post_id", postId, "reaction_id", reactionId,
                "lang", language, "version", appVersion);
    }

    /** The question of a process action with its options (ResponseActionQuestion). */
    public static String actionQuestionUrl(String sessionId, String processId, String actionId, String appVersion,
                                           String language) {
        return url("action_question", "session_id", sessionId, "process_id", processId, "action_id", actionId,
                "version", appVersion, "lang", language);
    }

    /** The ids of the options checked as the answer to a process action's question. */
    public static String answerActionQuestionUrl(String sessionId, String processId, String actionId, Object answers,
                                                 String appVersion, String language) {
        return url("action_answer", "session_id", sessionId, "process_id", processId, "action_id", actionId,
                "answers", answers, "version", appVersion, "lang", language);
    }

    /** The wiki's groups for the client (ResponseWiki). */
    public static String wiki(String sessionId, String clientId, String appVersion, String deviceModel) {
        return url("wiki", "session_id", sessionId, "client_id", clientId, "version", appVersion, "device", deviceModel);
    }

    /** The records of a wiki group (ResponseIndexWiki). */
    public static String wikiIndex(String sessionId, String groupId, String appVersion, String language) {
        return url("wiki_index", "session_id", sessionId, "id", groupId, "version", appVersion, "lang", language);
    }

    /** A wiki record with its images and files (ResponseWikiRecord). */
    public static String wikiRecord(String sessionId, String recordId, String appVersion, String language) {
        return url("wiki_record", "session_id", sessionId, "id", recordId, "version", appVersion, "lang", language);
    }

    // endregion

    // region Profile, awards and catalog

    /** A user's profile (ResponseProfile). */
    public static String profileUrl(String userId, String sessionId, String deviceId, String language) {
        return url("profile", "user_id", userId, "session_id", sessionId, "device_id", deviceId, "lang", language);
    }

    /** A user's profile (ResponseProfile), as the profile screen loads it. */
    public static String storyDetailUrl(String userId, String sessionId, String deviceId, String deviceName) {
        return url("profile", "user_id", userId, "session_id", sessionId, "device_id", deviceId, "device_name", deviceName);
    }

    /** An action on a profile: following its user (track mode 1) or no longer (0). */
    public static String profileActionUrl(String sessionId, String userId, int trackMode, String language,
                                          String appVersion) {
        return url("profile_action", "session_id", sessionId, "user_id", userId, "track_mode", trackMode,
                "lang", language, "version", appVersion);
    }

    /** Changes the user's own profile (ResponseProfile answers): each value given, none kept as it is. */
    public static String updateProfileUrl(String sessionId, String image, String name, String banner, String jobTitle,
                                          String surname, String phone, String description, String language,
                                          String appVersion) {
        return url("profile_update", "session_id", sessionId, "image", image, "name", name, "banner", banner,
                "job_title", jobTitle, "surname", surname, "phone", phone, "description", description,
                "lang", language, "version", appVersion);
    }

    /** The users a user follows (type 0) or who follow them (type 1), as ResponseCoworkers. */
    public static String followsUrl(String sessionId, String userId, int type) {
        return url("follows", "session_id", sessionId, "user_id", userId, "type", type);
    }

    /** A private message to a user. */
    public static String sendMessageUrl(String sessionId, String userId, String message, String deviceId,
                                        String deviceName) {
        return url("send_message", "session_id", sessionId, "user_id", userId, "message", message,
                "device_id", deviceId, "device_name", deviceName);
    }

    /** A page of a profile's wall of posts (ResponseWall), from the timestamp given. */
    public static String profileWallUrl(String sessionId, String token, String userId, int page, long timestamp,
                                        String deviceId, String deviceName) {
        return url("profile_wall", "session_id", sessionId, "token", token, "user_id", userId, "page", page,
                "timestamp", timestamp, "device_id", deviceId, "device_name", deviceName);
    }

    /** A vote on a post (its value), anonymous when the user's token goes with it. */
    public static String voteUrl(String sessionId, String storyId, Object value, String token, String deviceId,
                                 String deviceName) {
        return url("vote", "session_id", sessionId, "story_id", storyId, "value", value, "token", token,
                "device_id", deviceId, "device_name", deviceName);
    }

    /** A like on a post (like 1) or its taking back (0); an event's date goes with an event. */
    public static String likeUrl(String sessionId, String userId, String storyId, int like, boolean event,
                                 String eventDate, String deviceId, String deviceName) {
        return url("like", "session_id", sessionId, "user_id", userId, "story_id", storyId, "like", like,
                "event", event ? 1 : 0, "event_date", eventDate, "device_id", deviceId, "device_name", deviceName);
    }

    /** The value of a query parameter of a URL built here, or "" without it. */
    public static String getQueryParameter(String name, String url) {
        String value = android.net.Uri.parse(url).getQueryParameter(name);
        return value == null ? "" : value;
    }

    /** The user's own profile data (ResponseUserInfo). */
    public static String profileOptionsUrl(String sessionId, String language, String appVersion) {
        return url("user_info", "session_id", sessionId, "lang", language, "version", appVersion);
    }

    /** Adds an entry of a type to the user's profile data (ResponseUserInfo answers with all of it). */
    public static String saveProfileOptionUrl(String sessionId, int minAge, int maxAge, int type, String code,
                                              boolean hidden, String language, String appVersion) {
        return url("user_info_save", "session_id", sessionId, "min_age", minAge, "max_age", maxAge, "type", type,
                "code", code, "hidden", hidden ? 1 : 0, "lang", language, "version", appVersion);
    }

    /** Sets the value of an entry of the user's profile data; an empty one clears it. */
    public static String updateUserInfoUrl(String sessionId, String userInfoId, String value, String language,
                                           String appVersion) {
        return url("user_info_update", "session_id", sessionId, "user_info_id", userInfoId, "value", value,
                "lang", language, "version", appVersion);
    }

    /** Deletes an entry of the user's profile data (ResponseUserInfo answers with the rest). */
    public static String deleteProfileOptionUrl(String sessionId, int userInfoId, String language, String appVersion) {
        return url("user_info_delete", "session_id", sessionId, "user_info_id", userInfoId, "lang", language,
                "version", appVersion);
    }

    /** The documents of one of the user's profile folders, with the user's security PIN (its MD5). */
    public static String documentRequestUrl(String sessionId, String pin, String container, String deviceId,
                                            String language) {
        return url("profile_documents", "session_id", sessionId, "pin", pin, "container", container,
                "device_id", deviceId, "lang", language);
    }

    /** Where one of the user's profile documents can be read (its "file_url"), by its folder and name. */
    public static String downloadDocumentUrl(String sessionId, String container, String fileName, String deviceId,
                                             String language) {
        return url("profile_document", "session_id", sessionId, "container", container, "file_name", fileName,
                "device_id", deviceId, "lang", language);
    }

    /** Mails one of the user's profile documents to an address. */
    public static String sendDocumentUrl(String sessionId, String email, String container, String fileName,
                                         String deviceId, String language) {
        return url("profile_document_mail", "session_id", sessionId, "email", email, "container", container,
                "file_name", fileName, "device_id", deviceId, "lang", language);
    }

    /** The kinds of the user's profile documents. */
    public static String documentTypesUrl(String sessionId, String deviceId, String language) {
        return url("profile_document_types", "session_id", sessionId, "device_id", deviceId, "lang", language);
    }

    /** A level of the documentary area (ResponseDocumentaryArea): a category's, or a folder's by its id. */
    public static String documentaryAreaUrl(String sessionId, String categoryId, String externalId, String deviceId,
                                            String deviceName) {
        return url("documentary_area", "session_id", sessionId, "category_id", categoryId, "external_id", externalId,
                "device_id", deviceId, "device_name", deviceName);
    }

    /** Tells that a document of the documentary area was opened. */
    public static String getUpdateDocumentUrl(String sessionId, String documentId, String deviceId, String deviceName) {
        return url("document_opened", "session_id", sessionId, "id", documentId, "device_id", deviceId,
                "device_name", deviceName);
    }

    public static String getDeleteDocumentUrl(String sessionId, String documentId, String externalId, String deviceId,
                                              String deviceName) {
        return url("document_delete", "session_id", sessionId, "id", documentId, "external_id", externalId,
                "device_id", deviceId, "device_name", deviceName);
    }

    /** Mails a document of the documentary area (of its category and folder) to an address, with a subject. */
    public static String getSendDocumentMailUrl(String sessionId, String documentId, String categoryId,
                                                String externalId, String email, String subject, String deviceId,
                                                String deviceName) {
        return url("document_mail", "session_id", sessionId, "id", documentId, "category_id", categoryId,
                "external_id", externalId, "email", email, "subject", subject, "device_id", deviceId,
                "device_name", deviceName);
    }

    /** Marks an item (of a type: 5 a document) as a favourite. */
    public static String getAddFavouriteUrl(String sessionId, String itemId, int type, String extra, String deviceId,
                                            String deviceName) {
        return url("favourite_add", "session_id", sessionId, "id", itemId, "type", type, "extra", extra,
                "device_id", deviceId, "device_name", deviceName);
    }

    public static String getRemoveFavouriteUrl(String sessionId, String itemId, int type, String deviceId,
                                               String deviceName) {
        return url("favourite_remove", "session_id", sessionId, "id", itemId, "type", type, "device_id", deviceId,
                "device_name", deviceName);
    }

    /** A user's award kinds (ResponseAwardsCategories), with the coins and what the caller may do. */
    public static String buildUrl(String sessionId, String userId, String deviceId, String appVersion) {
        return url("awards_categories", "session_id", sessionId, "user_id", userId, "device_id", deviceId,
                "version", appVersion);
    }

    /** The awards of one kind a user received (ResponseAwards). */
    public static String awardsUrl(String sessionId, String userId, int type, String deviceId, String appVersion) {
        return url("awards", "session_id", sessionId, "user_id", userId, "type", type, "device_id", deviceId,
                "version", appVersion);
    }

    /** The awards the session's user can give to a user (ResponseAwardsAvailable). */
    public static String availableAwardsUrl(String sessionId, String userId, String deviceId, String appVersion) {
        return url("awards_available", "session_id", sessionId, "user_id", userId, "device_id", deviceId,
                "version", appVersion);
    }

    public static String assignAwardUrl(String sessionId, String userId, String awardId, String deviceId,
                                        String appVersion) {
        return url("award_assign", "session_id", sessionId, "user_id", userId, "award_id", awardId,
                "device_id", deviceId, "version", appVersion);
    }

    /** The awards catalog (ResponseCatalog): its products, the user's exchanges and coin balance. */
    public static String catalogUrl(String sessionId, String deviceId, String appVersion) {
        return url("catalog", "session_id", sessionId, "device_id", deviceId, "version", appVersion);
    }

    /** Exchanges the user's coins for a product of the catalog. */
    public static String productUrl(String sessionId, int productId, String deviceId, String appVersion) {
        return url("catalog_exchange", "session_id", sessionId, "product_id", productId, "device_id", deviceId,
                "version", appVersion);
    }

    // endregion

    // region Uploads

    /** Where a file of the type ("image", "video", "audio", "document") is uploaded. */
    public static String uploadUrl(String type) {
        return url("upload", "type", type);
    }

    /** The text parts every upload carries besides its file. */
    public static HashMap<String, RequestBody> buildHeaders(String sessionId, String contentType, String token,
                                                            String deviceInfo) {
        MediaType mediaType = MediaType.parse(contentType);
        HashMap<String, RequestBody> parts = new HashMap<>();
        parts.put("session_id", RequestBody.create(mediaType, sessionId == null ? "" : sessionId));
        parts.put("token", RequestBody.create(mediaType, token == null ? "" : token));
        parts.put("device_info", RequestBody.create(mediaType, deviceInfo == null ? "" : deviceInfo));
        return parts;
    }

    // endregion
}
