package com.valtevel.brasarex.dto.response;

import com.google.gson.annotations.SerializedName;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.AppUtils;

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
}
