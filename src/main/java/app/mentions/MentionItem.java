package app.mentions;

import com.google.gson.annotations.SerializedName;

/**
 * One text entry of a parsed shared file.
 */
public class MentionItem {
    @SerializedName("text")
    private String text = "";

    public String getText() {
        return text;
    }
}
