package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A category of posts inside an area (its type picks the screen that shows it).
 */
public class Category implements Serializable {
    @SerializedName("id")
    private String id = "";
    @SerializedName("name")
    private String name = "";
    @SerializedName("parent_id")
    private String parentId = "";
    @SerializedName("type")
    private int type = 0;
    @SerializedName("image")
    private String image = "";
    @SerializedName("help_msg")
    private String helpMsg = "";
    @SerializedName("category_informative")
    private int categoryInformative = 0;
    @SerializedName("interactive_enabled")
    private int interactiveEnabled = 0;
    @SerializedName("create_enabled")
    private int createEnabled = 0;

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

    public String getParentId() {
        return parentId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setHelpMsg(String helpMsg) {
        this.helpMsg = helpMsg;
    }

    public boolean isCategoryInformative() {
        return categoryInformative == 1;
    }

    public boolean isInteractiveEnabled() {
        return interactiveEnabled == 1;
    }

    public void setInteractiveEnabled(int interactiveEnabled) {
        this.interactiveEnabled = interactiveEnabled;
    }

    public void setCreateEnabled(int createEnabled) {
        this.createEnabled = createEnabled;
    }

    public boolean isCreateEnabled() {
        return createEnabled == 1;
    }
}
