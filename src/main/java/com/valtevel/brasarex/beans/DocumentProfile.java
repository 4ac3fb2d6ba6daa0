package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A document of the user's profile (payslips, certificates).
 */
public class DocumentProfile implements Serializable {
    @SerializedName("type")
    private int type = 0;
    @SerializedName("file_name")
    private String fileName = "";
    @SerializedName("container")
    private String container = "";
    @SerializedName("date_time")
    private String dateTime = "";

    public int getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    public String getContainer() {
        return container;
    }

    public String getDateTime() {
        return dateTime;
    }
}
