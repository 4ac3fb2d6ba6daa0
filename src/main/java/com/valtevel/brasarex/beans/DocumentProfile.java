/*
 * Gson bean for a profile document. Every field starts at 0 or "", so keys absent from the payload
 * never leave nulls. privateAccess and allDocuments are int flags exposed as booleans, true only
 * when they equal 1.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A document of the user's profile (payslips, certificates).
 */
public class DocumentProfile implements Serializable {
    /**
     * Kept as a raw int; none of its values is interpreted here.
     */
    @SerializedName("type")
    private int type = 0;
    @SerializedName("file_name")
    private String fileName = "";
    @SerializedName("container")
    private String container = "";
    @SerializedName("date_time")
    private String dateTime = "";
    @SerializedName("private_access")
    private int privateAccess = 0;
    @SerializedName("all_documents")
    private int allDocuments = 0;
    /** Where the document can be read, once the server gave it. */
    @SerializedName("url")
    private String url = "";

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

    /** A folder opened only with the user's security PIN. */
    public boolean isPrivateAccess() {
        return privateAccess == 1;
    }

    /**
     * A value of 2 or more still reads as false; only exactly 1 counts.
     */
    public boolean isTypeAllDocuments() {
        return allDocuments == 1;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Lets the url be filled in after the object was read, when it started as "".
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
