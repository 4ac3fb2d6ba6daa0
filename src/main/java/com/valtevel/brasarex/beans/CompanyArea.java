package com.valtevel.brasarex.beans;

import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * An area of the company (a wall, a group or a chat), with its categories and sub-areas.
 */
public class CompanyArea implements Serializable {
    @SerializedName("id")
    private String id = "";
    @SerializedName("name")
    private String name = "";
    @SerializedName("icon")
    private String icon = "";
    @SerializedName("type")
    private String type = "";
    @SerializedName("user_id")
    private String userId = "";
    @SerializedName("admin")
    private int admin = 0;
    @SerializedName("individual")
    private int individual = 0;
    @SerializedName("personal")
    private int personal = 0;
    @SerializedName("private")
    private int privateArea = 0;
    /** 0 none, 1 available, 2 busy, 3 away (a one-to-one chat's other member). */
    @SerializedName("user_availability")
    private int userAvailability = 0;
    @SerializedName("number_publications")
    private int numberPublications = 0;
    @SerializedName("recommended_group")
    private int recommendedGroup = 0;
    @SerializedName("corporative_chat")
    private int corporativeChat = 0;
    @SerializedName("interactive_enabled")
    private int interactiveEnabled = 0;
    @SerializedName("interactive_comment")
    private int interactiveComment = 0;
    @SerializedName("interactive_like")
    private int interactiveLike = 0;
    @SerializedName("interactive_reaction")
    private int interactiveReaction = 0;
    @SerializedName("interactive_share")
    private int interactiveShare = 0;
    @SerializedName("categories")
    private ArrayList<Category> categories = new ArrayList<>();
    @SerializedName("areas")
    private ArrayList<CompanyArea> areas = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isAdmin() {
        return admin == 1;
    }

    public boolean isIndividual() {
        return individual == 1;
    }

    public boolean isPersonal() {
        return personal == 1;
    }

    public boolean isPrivate() {
        return privateArea == 1;
    }

    public boolean isCorporativeChat() {
        return corporativeChat == 1;
    }

    public boolean isInteractiveEnabled() {
        return interactiveEnabled == 1;
    }

    public void setInteractiveEnabled(int interactiveEnabled) {
        this.interactiveEnabled = interactiveEnabled;
    }

    public boolean isInteractiveComment() {
        return interactiveComment == 1;
    }

    public void setInteractiveComment(int interactiveComment) {
        this.interactiveComment = interactiveComment;
    }

    public void setInteractiveLike(int interactiveLike) {
        this.interactiveLike = interactiveLike;
    }

    public void setInteractiveReaction(int interactiveReaction) {
        this.interactiveReaction = interactiveReaction;
    }

    public void setInteractiveShare(int interactiveShare) {
        this.interactiveShare = interactiveShare;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    public ArrayList<CompanyArea> getAreas() {
        return areas;
    }

    /**
     * The first category of this area with that type, or null.
     */
    public Category findCategoryByType(int type) {
        for (Category category : categories) {
            if (category.getType() == type) {
                return category;
            }
        }
        return null;
    }

    /**
     * True when one area is missing, or the two differ in name, icon or their categories' ids.
     */
    public static boolean isDistinct(CompanyArea a, CompanyArea b) {
        if (a == null || b == null) {
            return a != b;
        }
        if (!TextUtils.equals(a.name, b.name) || !TextUtils.equals(a.icon, b.icon)
                || a.categories.size() != b.categories.size()) {
            return true;
        }
        for (int i = 0; i < a.categories.size(); i++) {
            if (!TextUtils.equals(a.categories.get(i).getId(), b.categories.get(i).getId())) {
                return true;
            }
        }
        return false;
    }

    /** Its categories of that type; with onlyCreatable, only those the user may post in. */
    public ArrayList<Category> getCreateCategoriesByType(int type, boolean onlyCreatable) {
        ArrayList<Category> result = new ArrayList<>();
        for (Category category : categories) {
            if (category.getType() == type && (!onlyCreatable || category.isCreateEnabled())) {
                result.add(category);
            }
        }
        return result;
    }

    public int getUserAvailability() {
        return userAvailability;
    }

    public void setUserAvailability(int userAvailability) {
        this.userAvailability = userAvailability;
    }

    public int getNumberPublications() {
        return numberPublications;
    }

    public boolean isRecommendedGroup() {
        return recommendedGroup == 1;
    }

    /** True when the area is a meeting room (it has a meeting-room category, type 17). */
    public boolean isMeetingRoom() {
        return findCategoryByType(17) != null;
    }

    /** True when the area has a chat category (type 8). */
    public boolean hasChat() {
        return findCategoryByType(8) != null;
    }
}
