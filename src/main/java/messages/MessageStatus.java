/*
 * Gson fills status from the JSON key "status". When that key is missing, status stays 0.
 */
package messages;

import com.google.gson.annotations.SerializedName;

/**
 * The message status stored for the user (CacheKeys.messageStatusKey), sent again with a login.
 */
public class MessageStatus {

    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }
}
