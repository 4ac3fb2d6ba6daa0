package app.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.valtevel.brasarex.beans.Interval;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseChat;
import com.valtevel.brasarex.dto.response.ResponseClientCode;
import com.valtevel.brasarex.dto.response.ResponsePersonalGroups;
import com.valtevel.brasarex.dto.response.ResponseProfile;
import com.valtevel.brasarex.dto.response.ResponseUserInfo;
import com.valtevel.brasarex.dto.response.ResponseComparative;
import com.valtevel.brasarex.dto.response.ResponseCoworkers;
import com.valtevel.brasarex.dto.response.ResponsePreview;
import com.valtevel.brasarex.dto.response.ResponseTicketItem;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseReactions;
import com.valtevel.brasarex.dto.response.ResponseUploadFile;
import com.valtevel.brasarex.dto.response.ResponseWiki;
import com.valtevel.brasarex.utils.exceptions.UnknownException;

import network.HttpTransport;

import notifications.NotificationItem;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Reads stored or received JSON into the app's DTOs. Text that is not such JSON throws
 * UnknownException; empty text gives null.
 */
public final class JsonParser {
    private static final Gson gson = new Gson();

    private JsonParser() {
    }

    private static <T> T read(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            throw new UnknownException();
        }
    }

    /** A stored client; text that gives none throws UnknownException too. */
    public static ResponseClientCode parseClientCode(String json) {
        ResponseClientCode client = read(json, ResponseClientCode.class);
        if (client == null) {
            throw new UnknownException();
        }
        return client;
    }

    /** A chat page; text that gives none (nothing cached) throws UnknownException too. */
    public static ResponseChat parseChat(String json) {
        ResponseChat chat = read(json, ResponseChat.class);
        if (chat == null) {
            throw new UnknownException();
        }
        return chat;
    }

    public static ResponsePreview parsePreview(String json) {
        return read(json, ResponsePreview.class);
    }

    /** A stored comparison of vacations. */
    public static ResponseComparative parse(String json) {
        return read(json, ResponseComparative.class);
    }

    public static ResponseTicketItem parseTicketItem(String json) {
        return read(json, ResponseTicketItem.class);
    }

    /** Only the envelope (status and message) of a stored answer. */
    public static BaseDto parseGenericResponse(String json) {
        return read(json, BaseDto.class);
    }

    public static ResponseProfile parseProfile(String json) {
        return read(json, ResponseProfile.class);
    }

    /** A user's stored profile data. */
    public static ResponseUserInfo parseUserInfo(String json) {
        return read(json, ResponseUserInfo.class);
    }

    /** The documents of a stored answer of a profile folder; none when nothing is stored. */
    public static ArrayList parseDocuments(String json) {
        ResponseProfile documents = read(json, ResponseProfile.class);
        return documents != null ? documents.getDocuments() : new ArrayList();
    }

    /** An upload's answer; text that gives none (a failed upload) throws UnknownException too. */
    public static ResponseUploadFile parseUploadFile(String json) {
        ResponseUploadFile file = read(json, ResponseUploadFile.class);
        if (file == null) {
            throw new UnknownException();
        }
        return file;
    }

    /** Checks an answer's envelope: a status other than 1 throws, with the server's message. */
    public static void storeResponse(String json) {
        HttpTransport.parse(json, BaseDto.class);
    }

    /** The client's stored reactions. */
    public static ResponseReactions parseReactions(String json) {
        return read(json, ResponseReactions.class);
    }

    /** The stored wiki groups. */
    public static ResponseWiki parseWiki(String json) {
        return read(json, ResponseWiki.class);
    }

    /** A stored coworker list; text that gives none throws UnknownException too. */
    public static ResponseCoworkers parseCoworkersResponse(String json) {
        ResponseCoworkers response = read(json, ResponseCoworkers.class);
        if (response == null) {
            throw new UnknownException();
        }
        return response;
    }

    /** The people of a stored coworker list; null when nothing is stored. */
    public static ArrayList parseCoworkerList(String json) {
        ResponseCoworkers response = read(json, ResponseCoworkers.class);
        return response == null ? null : response.getUsers();
    }

    public static ResponsePersonalGroups parsePersonalGroups(String json) {
        return read(json, ResponsePersonalGroups.class);
    }

    /** The stored stack of push messages waiting in the status bar. */
    public static ArrayList<NotificationItem> parseNotificationList(String json) {
        return read(json, new TypeToken<ArrayList<NotificationItem>>() { }.getType());
    }

    /** A stored list of working-hours intervals. */
    public static ArrayList<Interval> parseIntervals(String json) {
        return read(json, new TypeToken<ArrayList<Interval>>() { }.getType());
    }
}
