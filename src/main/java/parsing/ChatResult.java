/*
 * A Gson target whose fields start non-null, so absent keys leave an empty MentionItem and an
 * empty list. An explicit JSON null still replaces them.
 */
package parsing;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import app.mentions.MentionItem;

/**
 * What a JSON file shared into a chat holds: an error text and its entries.
 */
public class ChatResult {
    @SerializedName("error")
    private MentionItem error = new MentionItem();
    @SerializedName("mentions")
    private ArrayList<MentionItem> mentions = new ArrayList<>();

    public MentionItem getError() {
        return error;
    }

    public ArrayList<MentionItem> getMentions() {
        return mentions;
    }
}
