package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A colleague as listed in areas and searches.
 */
public class Coworker implements Serializable {
    @SerializedName("id")
    private String id = "";
    @SerializedName("name")
    private String name = "";
    @SerializedName("surname")
    private String surname = "";
    @SerializedName("image")
    private String image = "";
    /** 0 none, 1 silenced, 2 blocked by the user. */
    @SerializedName("block_type")
    private int blockType = 0;
    @SerializedName("follow")
    private int follow = 0;
    @SerializedName("follows_me")
    private int followsMe = 0;
    @SerializedName("number_publications")
    private int numberPublications = 0;
    @SerializedName("guest")
    private int guest = 0;
    /** 0 none, 1 available, 2 busy, 3 away. */
    @SerializedName("user_availability")
    private int userAvailability = 0;
    @SerializedName("preregistered")
    private int preregistered = 0;
    @SerializedName("admin")
    private int admin = 0;
    @SerializedName("delegations")
    private String delegations = "";
    @SerializedName("user_info")
    private UserInfo userInfo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLastName() {
        return surname;
    }

    public String getCompleteName() {
        return (name + " " + surname).trim();
    }

    public String getImage() {
        return image;
    }

    public int getBlockType() {
        return blockType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isFollow() {
        return follow == 1;
    }

    public boolean isFollowsMe() {
        return followsMe == 1;
    }

    public int getNumberPublications() {
        return numberPublications;
    }

    public boolean isGuest() {
        return guest == 1;
    }

    public int getUserAvailability() {
        return userAvailability;
    }

    public boolean isPreregistered() {
        return preregistered == 1;
    }

    public boolean isAdmin() {
        return admin == 1;
    }

    public String getDelegations() {
        return delegations;
    }

    public boolean hasUserInfo() {
        return userInfo != null;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
