/*
 * Holds one profile entry as Gson reads it, with its list of values, proof document, parent group
 * and int flags that read true only when they equal 1. Getters return fields as stored, without
 * null guards, and toString gives the title so list widgets can show it.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An entry of a user's profile data (a phone, an ID number, a birthday): its title and value (the
 * key of one of its values when it has a list), its group, and the document that proves it.
 */
public class UserInfo implements Serializable {
    @SerializedName("user_info_id")
    private int userInfoId = 0;
    @SerializedName("type")
    private int type = 0;
    @SerializedName("title")
    private String title = "";
    /**
     * The JSON key is value, while the Java field is valueInfo; renaming the field leaves the key
     * unchanged.
     */
    @SerializedName("value")
    private String valueInfo = "";
    @SerializedName("values")
    private ArrayList<DefaultContent> values = new ArrayList<>();
    @SerializedName("icon")
    private String icon = "";
    @SerializedName("url")
    private String url = "";
    @SerializedName("document_id")
    private String documentId = "";
    @SerializedName("document_url")
    private String documentUrl = "";
    /**
     * Defaults to 1, so an entry whose JSON lacks visible_to_user counts as visible. The other
     * flags default to 0.
     */
    @SerializedName("visible_to_user")
    private int visibleToUser = 1;
    @SerializedName("verifiable")
    private int verifiable = 0;
    @SerializedName("verified")
    private int verified = 0;
    @SerializedName("hidden")
    private int hidden = 0;
    /**
     * Starts as an empty parent so grouping by parent works when the key is absent; an explicit
     * null in the JSON still leaves it null.
     */
    @SerializedName("parent")
    private UserInfoParent parent = new UserInfoParent();

    public int getUserInfoId() {
        return userInfoId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getValueInfo() {
        return valueInfo;
    }

    public ArrayList<DefaultContent> getValues() {
        return values;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getDocument_id() {
        return documentId;
    }

    public String getDocument_url() {
        return documentUrl;
    }

    public boolean isVisibleToUser() {
        return visibleToUser == 1;
    }

    public boolean isVerifiable() {
        return verifiable == 1;
    }

    public boolean isVerified() {
        return verified == 1;
    }

    public boolean isHidden() {
        return hidden == 1;
    }

    public UserInfoParent getParent() {
        return parent;
    }

    /** As the choice of profile data to sign with lists it. */
    @Override
    public String toString() {
        // Returns title as stored, so an entry with an empty title shows as an empty row.
        return title;
    }
}
