/*
 * parse never returns a null result. Malformed JSON is logged and replaced, and input Gson reads
 * as null, such as a null or empty string, also gives a fresh empty ChatResult.
 */
package parsing;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import app.util.Logger;

/**
 * Reads a ChatResult from JSON; unreadable JSON gives an empty result.
 */
public final class ChatResultParser {
    private final ChatResult result;

    private ChatResultParser(ChatResult result) {
        this.result = result;
    }

    public static ChatResultParser parse(String json) {
        ChatResult result = null;
        try {
            result = new Gson().fromJson(json, ChatResult.class);
        } catch (JsonParseException e) {
            Logger.error("ChatResultParser", "parse", e);
        }
        return new ChatResultParser(result != null ? result : new ChatResult());
    }

    public ChatResult toChatResult() {
        return result;
    }
}
