/*
 * Holds the company's app settings as Gson reads them: the decoration, the main tabs, several
 * integer modes and levels, and on/off flags that read as true only when exactly 1. Modes, levels
 * and the quarantine state are returned as raw integers for callers to interpret, and some flags
 * have setters so code can switch features locally. changesDecoration compares the stored
 * decoration with a new one to decide whether the visible background or menu image would change.
 */
package com.valtevel.brasarex.beans;

import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the user's company enables in the app; the flags are 1 for on.
 */
public class Config implements Serializable {
    /**
     * No initializer, so it is null when the JSON has no decoration; getDecoration may return
     * null, which changesDecoration handles.
     */
    @SerializedName("decoration")
    private Decoration decoration;
    /**
     * Maps the JSON key tabs; the list starts empty, so a missing key gives an empty list, not
     * null.
     */
    @SerializedName("tabs")
    private ArrayList<TabMain> listTabs = new ArrayList<>();
    @SerializedName("menu_type")
    private int menuType = 0;
    /**
     * mode, passwordLevel and quarantined stay raw integers; the class gives them no meaning or
     * range.
     */
    @SerializedName("mode")
    private int mode = 0;
    @SerializedName("mode_msg")
    private String modeMsg = "";
    @SerializedName("password_level")
    private int passwordLevel = 0;
    @SerializedName("quarantined")
    private int quarantined = 0;
    @SerializedName("quarantine_msg")
    private String quarantineMsg = "";
    @SerializedName("private_chats")
    private int privateChats = 0;
    @SerializedName("chat_enabled")
    private int chatEnabled = 0;
    @SerializedName("interactive_enabled")
    private int interactiveEnabled = 0;
    @SerializedName("personal_group_enabled")
    private int personalGroupEnabled = 0;
    @SerializedName("create_personal_group")
    private int createPersonalGroup = 0;
    @SerializedName("create_private_personal_group")
    private int createPrivatePersonalGroup = 0;
    @SerializedName("personal_wall_enabled")
    private int personalWallEnabled = 0;
    @SerializedName("profile_enabled")
    private int profileEnabled = 0;
    @SerializedName("working_hours_enabled")
    private int workingHoursEnabled = 0;
    @SerializedName("alerts_enabled")
    private int alertsEnabled = 0;
    @SerializedName("skills_enabled")
    private int skillsEnabled = 0;
    @SerializedName("assign_skills_enabled")
    private int assignSkillsEnabled = 0;

    public Decoration getDecoration() {
        return decoration;
    }

    public ArrayList<TabMain> getListTabs() {
        return listTabs;
    }

    public int getMenuType() {
        return menuType;
    }

    public int getMode() {
        return mode;
    }

    public String getModeMsg() {
        return modeMsg;
    }

    public int getPasswordLevel() {
        return passwordLevel;
    }

    /**
     * Returned as the raw integer rather than a boolean, so callers decide which values mean
     * quarantined.
     */
    public int getQuarantined() {
        return quarantined;
    }

    public String getQuarantineMsg() {
        return quarantineMsg;
    }

    /** Whether the user may start private chats (the settings then offer to receive them). */
    public boolean canCreatePrivateChats() {
        return privateChats == 1;
    }

    public boolean isChatEnabled() {
        return chatEnabled == 1;
    }

    /**
     * Setters store the value unchecked; only exactly 1 makes the matching is-method return true.
     */
    public void setChatEnabled(int chatEnabled) {
        this.chatEnabled = chatEnabled;
    }

    public boolean isInteractiveEnabled() {
        return interactiveEnabled == 1;
    }

    public void setInteractiveEnabled(int interactiveEnabled) {
        this.interactiveEnabled = interactiveEnabled;
    }

    public boolean isPersonalGroupEnabled() {
        return personalGroupEnabled == 1;
    }

    public void setPersonalGroupEnabled(int personalGroupEnabled) {
        this.personalGroupEnabled = personalGroupEnabled;
    }

    public boolean isCreatePersonalGroupEnabled() {
        return createPersonalGroup == 1;
    }

    public boolean isCreatePrivatePersonalGroupEnabled() {
        return createPrivatePersonalGroup == 1;
    }

    public boolean isPersonalWallEnabled() {
        return personalWallEnabled == 1;
    }

    public void setPersonalWallEnabled(int personalWallEnabled) {
        this.personalWallEnabled = personalWallEnabled;
    }

    public boolean isProfileEnabled() {
        return profileEnabled == 1;
    }

    public void setProfileEnabled(int profileEnabled) {
        this.profileEnabled = profileEnabled;
    }

    public boolean isWorkingHoursEnabled() {
        return workingHoursEnabled == 1;
    }

    public void setAlertsEnabled(int alertsEnabled) {
        this.alertsEnabled = alertsEnabled;
    }

    public void setSkillsEnabled(int skillsEnabled) {
        this.skillsEnabled = skillsEnabled;
    }

    public void setAssignSkillsEnabled(int assignSkillsEnabled) {
        this.assignSkillsEnabled = assignSkillsEnabled;
    }

    /**
     * True when the other decoration shows a different background or menu image.
     */
    public boolean changesDecoration(Decoration other) {
        // A missing decoration on either side is replaced by a fresh Decoration, so null is
        // compared as whatever a default Decoration holds.
        Decoration current = decoration != null ? decoration : new Decoration();
        Decoration next = other != null ? other : new Decoration();
        // Only background and menu image are compared, with TextUtils.equals so null values match
        // each other: both backgrounds null and equal menus give false.
        return !TextUtils.equals(current.getBackgroundApp(), next.getBackgroundApp())
                || !TextUtils.equals(current.getMenuApp(), next.getMenuApp());
    }
}
