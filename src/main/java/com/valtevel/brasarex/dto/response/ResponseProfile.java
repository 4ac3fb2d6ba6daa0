package com.valtevel.brasarex.dto.response;

import com.google.gson.annotations.SerializedName;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.AppUtils;

import com.valtevel.brasarex.beans.DocumentProfile;
import com.valtevel.brasarex.beans.ExternalContent;
import com.valtevel.brasarex.beans.ProfileCard;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A user's profile, as the server sends it and the app caches it.
 */
public class ResponseProfile extends BaseDto implements Serializable {
    @SerializedName("can_sign")
    private int canSign;
    @SerializedName("private_chat")
    private int privateChat = 0;
    @SerializedName("status_enabled")
    private int statusEnabled = 0;
    @SerializedName("cards")
    private ArrayList<ProfileCard> cards = new ArrayList<>();
    @SerializedName("id")
    private String id = "";
    @SerializedName("name")
    private String name = "";
    @SerializedName("surname")
    private String surname = "";
    @SerializedName("image")
    private String image = "";
    @SerializedName("banner")
    private String banner = "";
    @SerializedName("job_title")
    private String jobTitle = "";
    @SerializedName("company_id")
    private String companyId = "";
    @SerializedName("followed")
    private int followed = 0;
    @SerializedName("availability")
    private int userAvailability = 0;
    @SerializedName("block_status")
    private int blockStatus = 0;
    @SerializedName("chat_status")
    private int chatStatus = 0;
    @SerializedName("deactivated")
    private int deactivated = 0;
    @SerializedName("documents")
    private ArrayList<DocumentProfile> documents = new ArrayList<>();
    /** The profile's sections, each opening its screen (ExternalContent by its type). */
    @SerializedName("sections")
    private ArrayList<ExternalContent> sections = new ArrayList<>();

    /** Whether the user has a digital signature to sign documents with. */
    public boolean canSign() {
        return AppUtils.isOne(canSign);
    }

    /** Whether the user takes private chats from coworkers. */
    public boolean isPrivateChatEnabled() {
        return privateChat == 1;
    }

    /** Whether the user has a security status (the PIN), which the settings let them change. */
    public boolean isStatusEnabled() {
        return statusEnabled == 1;
    }

    public ArrayList<ProfileCard> getCards() {
        return cards;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getImage() {
        return image;
    }

    public String getBanner() {
        return banner;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getCompanyId() {
        return companyId;
    }

    public boolean isFollowed() {
        return AppUtils.isOne(followed);
    }

    public int getUserAvailability() {
        return userAvailability;
    }

    /** 0 none, 1 silenced, otherwise blocked. */
    public int getBlockStatus() {
        return blockStatus;
    }

    /** 0 when the user takes messages. */
    public int getChatStatus() {
        return chatStatus;
    }

    public boolean isDeactivated() {
        return AppUtils.isOne(deactivated);
    }

    public ArrayList<DocumentProfile> getDocuments() {
        return documents;
    }

    public ArrayList<ExternalContent> getSections() {
        return sections;
    }
}
