/*
 * Holds one signature request and its documents as Gson fills them. isSigned turns the 0/1 flag
 * into a boolean, and getDocuments never returns null.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A request to sign documents: pending until the user signs it, then signed (with its date). One
 * with a url is signed on that page instead of with the PIN.
 */
public class Signature implements Serializable {
    @SerializedName("guid")
    private String guid = "";
    @SerializedName("title")
    private String title = "";
    @SerializedName("created_at")
    private String createdAt = "";
    /**
     * Only 1 counts as signed; 0, the default, and any other value read as pending.
     */
    @SerializedName("signed")
    private int signed;
    @SerializedName("signed_at")
    private String signedAt = "";
    @SerializedName("url")
    private String url = "";
    @SerializedName("documents")
    private ArrayList<DocumentTicket> documents = new ArrayList<>();

    public String getGuid() {
        return guid;
    }

    public String getTitle() {
        return title;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public boolean isSigned() {
        return signed == 1;
    }

    public String getSignedAt() {
        return signedAt;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList<DocumentTicket> getDocuments() {
        // An explicit JSON null is replaced once with a stored empty list, so later calls return
        // that same list and items added to it are kept.
        if (documents == null) {
            documents = new ArrayList<>();
        }
        return documents;
    }
}
