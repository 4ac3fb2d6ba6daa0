/*
 * Gson bean whose sections list holds further ExternalContent objects, so the data forms a tree of
 * any depth that Gson reads recursively. Strings default to "" and sections to an empty list.
 * externalApp stays null unless the payload has external_app.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A link to outside content the company offers in the menu, or one of a profile's sections (its
 * type names the screen it opens); it may group sections of its own or open an outside app.
 */
public class ExternalContent implements Serializable {
    @SerializedName("url")
    private String url = "";
    @SerializedName("id")
    private String id = "";
    @SerializedName("name")
    private String name = "";
    @SerializedName("icon")
    private String icon = "";
    @SerializedName("type")
    private String type = "";
    @SerializedName("sections")
    private ArrayList<ExternalContent> sections = new ArrayList<>();
    /**
     * Null whenever the payload omits external_app; callers must check it before reading
     * identifier or urlStore.
     */
    @SerializedName("external_app")
    private ExternalApp externalApp;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter this object.
     */
    public ArrayList<ExternalContent> getSections() {
        return sections;
    }

    public ExternalApp getExternalApp() {
        return externalApp;
    }

    public String getUrl() {
        return url;
    }
}
