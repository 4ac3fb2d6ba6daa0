/*
 * Holds one followed process action as Gson reads it from JSON by each SerializedName key. Only
 * getters exist, so the values stay as parsed.
 */
package monitor;

import com.google.gson.annotations.SerializedName;
import com.valtevel.brasarex.beans.ProcessActionDetail;

import java.io.Serializable;

/**
 * One action of a process as the user follows it: its status (0 locked, 1 preview, -2 done by the
 * system) and its code (-1 done, 15 an information step).
 */
public class ActionMonitor implements Serializable {
    /**
     * The initial values stand when the JSON omits a key, so a missing title reads as empty rather
     * than null.
     */
    @SerializedName("id")
    private String id = "";
    @SerializedName("title")
    private String title = "";
    @SerializedName("status")
    private int status = 0;
    @SerializedName("action_code")
    private int actionCode = 0;
    /**
     * This field has no initial value, so getDetail returns null when the JSON has no detail.
     */
    @SerializedName("detail")
    private ProcessActionDetail detail;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public int getActionCode() {
        return actionCode;
    }

    public ProcessActionDetail getDetail() {
        return detail;
    }
}
