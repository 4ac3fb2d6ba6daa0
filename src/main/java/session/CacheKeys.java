/*
 * Builds every key string that SessionManager reads and writes, so the code that writes a value
 * and the code that reads it agree on one spelling. Keys bound to no user come from the keys.*
 * classes and are built fresh on each call. All other keys are a fixed prefix joined to their ids
 * with underscores, so notificationsKey("42", 3) gives "notifications_42_3". Changing a prefix or
 * the order of arguments leaves values stored under the old key unreachable.
 */
package session;

import keys.CurrentUserKey;
import keys.PrefixKey;
import keys.PrimaryKey;

/**
 * The keys SessionManager stores values under. The encrypted cache keeps each entry for the
 * current user, except the keys of {@code keys.*} (primary, current user, shared prefix), which
 * belong to no user.
 */
public final class CacheKeys {
    /**
     * Holds only static methods and is never instantiated.
     */
    private CacheKeys() {
    }

    // region Not bound to a user

    /** The id of the user whose data the cache is serving ("-1" for a guest). */
    public static String currentUserKey() {
        // Builds a new CurrentUserKey on every call. SessionManager reads the user id stored under
        // this key, and clear and clearClient build their per-user keys from that id.
        return new CurrentUserKey().value();
    }

    /** The open session's id; empty when nobody is logged in. */
    public static String getSessionKey() {
        // This is the same entry that sessionTokenKey returns, so writing through either key
        // changes both.
        return new PrimaryKey().value();
    }

    /** The open session's id under its token name (the entry of getSessionKey, which the login writes). */
    public static String sessionTokenKey() {
        return getSessionKey();
    }

    public static String savedTokens() {
        // Wrapped in PrefixKey, like the other shared keys in this region, so the final text
        // depends on that class and not on the literal alone.
        return new PrefixKey("saved_tokens").value();
    }

    public static String topicListKey() {
        return new PrefixKey("topic_list").value();
    }

    public static String cacheKey() {
        // This no-argument overload is a shared key; cacheKey(id) below is a separate per-id key
        // with the plain "cache_" prefix.
        return new PrefixKey("cache").value();
    }

    /** The accounts logged in on this device (their logins, as a JSON list). */
    public static String accounts() {
        return new PrefixKey("accounts").value();
    }

    /** The user whose session was closed last. */
    public static String lastUserKey() {
        return new PrefixKey("last_user").value();
    }

    /** The language picked in the settings. */
    public static String languageKey() {
        return new PrefixKey("language").value();
    }

    /** The last translation table received (LocalizedStrings). */
    public static String translationsKey() {
        return new PrefixKey("translations").value();
    }

    // endregion

    // region Per user or item

    /** The chat messages not yet sent (ChatDB). */
    public static String chatDbKey() {
        // The key carries no user id, but it is not one of the keys.* keys, so it is stored among
        // the current user's entries.
        return "chat_db";
    }

    public static String cacheKey(String id) {
        return "cache_" + id;
    }

    /** The user's choice in the settings' login-reminder list (its position). */
    public static String loginReminderKey(String userId) {
        // The stored value is a list position, so reordering that list changes what already-stored
        // values mean.
        return "login_reminder_" + userId;
    }

    /** Whether the user changed the password the server asked them to change ("1"). */
    public static String passwordChangeKey(String userId) {
        return "password_changed_" + userId;
    }

    /**
     * Holds the user's login as JSON. SessionManager.loadLogin and findLogin parse it as a
     * ResponseLogin, and SessionManager.clear keeps it.
     */
    public static String loginKey(String userId) {
        return "login_" + userId;
    }

    public static String loginTokenKey(String userId) {
        return "login_token_" + userId;
    }

    /**
     * This key, loginTokenKey and the other token keys down to deviceTokenKey are the values
     * SessionManager.clear saves and writes back.
     */
    public static String storedUserKey(String userId) {
        return "stored_user_" + userId;
    }

    /**
     * Holds a ResponseClientCode as JSON. LoginSessionManager.getSavedClient and
     * SessionManager.findLogin read it, and SessionManager.clearClient removes it.
     */
    public static String clientCodeKey(String userId) {
        return "client_code_" + userId;
    }

    public static String clientTokenKey(String userId) {
        return "client_token_" + userId;
    }

    public static String userCodeKey(String userId) {
        return "user_code_" + userId;
    }

    /**
     * Read by SessionManager.getSessionToken; the value survives SessionManager.clear.
     */
    public static String tokenKey(String userId) {
        return "token_" + userId;
    }

    public static String currentTokenKey(String userId) {
        return "current_token_" + userId;
    }

    public static String oldTokenKey(String userId) {
        return "old_token_" + userId;
    }

    /**
     * fcmTokenKey and oldFcmTokenKey are separate entries, and both survive SessionManager.clear.
     */
    public static String fcmTokenKey(String userId) {
        return "fcm_token_" + userId;
    }

    public static String oldFcmTokenKey(String userId) {
        return "old_fcm_token_" + userId;
    }

    public static String lastLoginDateKey(String userId) {
        return "last_login_date_" + userId;
    }

    public static String messageStatusKey(String userId) {
        return "message_status_" + userId;
    }

    public static String selectedAreaKey(String userId) {
        return "selected_area_" + userId;
    }

    public static String whatsupKey(String userId) {
        return "whatsup_" + userId;
    }

    public static String whatsupTimestampKey(String userId) {
        return "whatsup_timestamp_" + userId;
    }

    public static String lastWhatsupRequestKey(String userId) {
        return "last_whatsup_request_" + userId;
    }

    public static String personalGroupsKey(String userId) {
        return "personal_groups_" + userId;
    }

    /** A meeting room's chat, as the user last loaded it. */
    public static String chatKey(String meetingRoomId, String userId) {
        // This key takes the room id before the user id, while openedRoomKey takes the user id
        // first; swapping the arguments reads a different entry without any error.
        return "meeting_room_chat_" + meetingRoomId + "_" + userId;
    }

    /** Set once the user has been warned that an opened meeting room disappears. */
    public static String openedRoomKey(String userId, String meetingRoomId) {
        return "opened_room_" + userId + "_" + meetingRoomId;
    }

    /** The user's groups, as the groups list last loaded them. */
    public static String groupsKey(String userId) {
        return "groups_" + userId;
    }

    /** What is kept of a group the user leaves. */
    public static String leaveAreaKey(String areaId, String userId) {
        // The prefix is "area_", so leaveAreaKey("9", "42") gives "area_9_42".
        return "area_" + areaId + "_" + userId;
    }

    /** The user's one-to-one conversations, as the personal-groups answer lists them. */
    public static String conversationsKey(String userId) {
        return "conversations_" + userId;
    }

    /** A coworker list (by its cache key) as the user last loaded it. */
    public static String coworkersKey(String listKey, String userId) {
        return "coworkers_" + listKey + "_" + userId;
    }

    /** A list of the company's people (by its cache key) as the user last loaded it. */
    public static String companyKey(String listKey, String userId) {
        return "company_" + listKey + "_" + userId;
    }

    /** A group's members (by its cache key) as the user last loaded them. */
    public static String groupKey(String listKey, String userId) {
        return "group_" + listKey + "_" + userId;
    }

    /**
     * There is one entry per page: pages 0 and 1 for user "42" are "notifications_42_0" and
     * "notifications_42_1". SessionManager.getNotifications reads these entries.
     */
    public static String notificationsKey(String userId, int page) {
        return "notifications_" + userId + "_" + page;
    }

    /** Where the user's notifications list of a filter last stood (the server's etag). */
    public static String notificationsEtag(String userId, int filter) {
        // Starts the same way as notificationsKey but adds an "etag_" segment, so filter 2 for
        // user "42" gives "notifications_etag_42_2".
        return "notifications_etag_" + userId + "_" + filter;
    }

    /** The etag of the notifications the user last saw. */
    public static String lastSeenEtag(String userId) {
        return "notifications_seen_" + userId;
    }

    /** The reactions of a client, as its user last loaded them. */
    public static String reactionsKey(String companyId, String userId) {
        return "reactions_" + companyId + "_" + userId;
    }

    /** The wiki's groups, as the session last loaded them. */
    public static String wiki(String sessionId) {
        // Keyed by the session id rather than the user id, so a new session starts with no stored
        // entry.
        return "wiki_" + sessionId;
    }

    public static String autoplayKey(String userId) {
        return "autoplay_" + userId;
    }

    /** The user's profile data, as it last came. */
    public static String userInfoKey(String userId) {
        return "user_info_" + userId;
    }

    /** The documents of a folder of the user's profile, as they last came. */
    public static String documentsKey(String container, String userId) {
        return "documents_" + container + "_" + userId;
    }

    /** A profile's wall of posts, as it last came. */
    public static String profileWallKey(String profileId) {
        return "profile_wall_" + profileId;
    }

    /** A link's preview (the preview answer), by the link. */
    public static String linkKey(String url) {
        // The same url gives "link_<url>" here and "preview_<url>" from previewKey, and the two
        // entries never share a value.
        return "link_" + url;
    }

    /** The last wall timestamp kept. */
    public static String lastWallTimestampKey() {
        return "last_wall_timestamp";
    }

    /** The areas kept on the device, as a JSON list. */
    public static String savedAreasKey() {
        return "saved_areas";
    }

    /** A user's award kinds, as the awards screen last loaded them. */
    public static String forUser(String userId) {
        return "awards_" + userId;
    }

    public static String workingHoursKey(String userId) {
        return "working_hours_" + userId;
    }

    public static String workingHoursConfigKey(String userId) {
        return "working_hours_config_" + userId;
    }

    /** When the user's session was last refreshed (millis, as text). */
    public static String lastSyncKey(String userId) {
        // The value is millis stored as text, so readers must parse it. A missing entry reads as
        // null through SessionManager.getString.
        return "last_sync_" + userId;
    }

    /** The notification tag the user last opened. */
    public static String pendingTargetKey(String userId) {
        return "pending_target_" + userId;
    }

    /**
     * The type is joined through its toString, so int tab 2 for user "42" gives "intervals_42_2".
     * SessionManager.getIntervals passes an int.
     */
    public static String intervalsKey(String userId, Object type) {
        return "intervals_" + userId + "_" + type;
    }

    public static String chatCacheKey(String chatId, String userId) {
        return "chat_" + chatId + "_" + userId;
    }

    /**
     * The same toString rule applies to type: draftKey("42", "p7", 1) gives "draft_42_p7_1".
     */
    public static String draftKey(String userId, String itemId, Object type) {
        return "draft_" + userId + "_" + itemId + "_" + type;
    }

    /** The user's profile as the server last sent it. */
    public static String profileKey(String userId) {
        return "profile_" + userId;
    }

    /** A ticket as the server last sent it. */
    public static String ticketKey(String userId, String guid) {
        // ticketLevelKey extends this key with "_<level>", giving "ticket_42_g1" and
        // "ticket_42_g1_2" as two separate entries.
        return "ticket_" + userId + "_" + guid;
    }

    /** A ticket as it was last sent at a level of its management. */
    public static String ticketLevelKey(String userId, String guid, int level) {
        return "ticket_" + userId + "_" + guid + "_" + level;
    }

    /** The user's ticket categories as the server last sent them. */
    public static String ticketListKey(String userId) {
        // The plural "tickets_" prefix keeps this key apart from the single-ticket keys.
        return "tickets_" + userId;
    }

    public static String previewKey(String url) {
        return "preview_" + url;
    }

    /** A post with its comments as the server last sent it, for the user. */
    public static String postKey(String postId, String userId) {
        return "post_" + postId + "_" + userId;
    }

    /** An event's date with its comments as the server last sent it, for the user. */
    public static String eventKey(String eventId, String eventDateId, String userId) {
        // The three ids always come in this order: event, event date, then user.
        return "event_" + eventId + "_" + eventDateId + "_" + userId;
    }

    /** When the user last saw a post. */
    public static String seenKey(String postId, String userId) {
        return "seen_" + postId + "_" + userId;
    }

    /** Whether a post's detail lists all its comments (true) or those with content. */
    public static String remindersKey() {
        // Carries no id, so the value is stored among the current user's entries and applies to
        // that user.
        return "post_detail_all_comments";
    }

    /** The token that goes with the user's anonymous votes. */
    public static String deviceTokenKey(String userId) {
        return "device_token_" + userId;
    }

    public static String birthdayKey() {
        return "birthdays_seen";
    }

    /** A wall page as the server sent it: the group's category, for the user. */
    public static String wallKey(String group, String category, String userId) {
        // The order is group, then category, then user; SessionManager.getCachedWall builds the
        // key in that order.
        return "wall_" + group + "_" + category + "_" + userId;
    }

    /** The name the user's anonymous posts show. */
    public static String anonymousNameKey(String userId) {
        return "anonymous_name_" + userId;
    }

    /** What another app shares into this one, until a post takes it. */
    public static String sharedContentKey(String userId) {
        return "shared_content_" + userId;
    }

    /** The company whose wall the user saw last. */
    public static String getStoredCompanyIdKey(String userId) {
        return "stored_company_" + userId;
    }

    /** Set once the wall's introduction was seen. */
    public static String getOnboardingKey() {
        // Carries no id, so like the other plain literals it is stored among the current user's
        // entries.
        return "wall_onboarding";
    }

    // endregion
}
