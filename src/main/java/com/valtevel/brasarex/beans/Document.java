package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A file attached to an item, or a document or folder of the documentary area.
 */
public class Document implements Serializable {
    @SerializedName("id")
    private String id = "";
    @SerializedName("external_id")
    private String externalId = "";
    @SerializedName("folder")
    private int folder = 0;
    @SerializedName("favourite")
    private int favourite = 0;
    @SerializedName("can_download")
    private int canDownload = 1;
    /** Whether its row shows its options; kept on the device only. */
    private transient boolean optionsVisible;
    @SerializedName("name")
    private String name = "";
    @SerializedName("type")
    private String type = "";
    @SerializedName("url")
    private String url = "";

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The name the file is cached under: the last part of its url. */
    public String getNameCache() {
        return url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
    }

    public String getId() {
        return id;
    }

    /** The folder's id in the documentary area (its files come from outside the app when set). */
    public String getExternalId() {
        return externalId;
    }

    public boolean isFolder() {
        return folder == 1;
    }

    public boolean isFavourite() {
        return favourite == 1;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }

    public boolean isCanDownload() {
        return canDownload == 1;
    }

    public boolean isOptionsVisible() {
        return optionsVisible;
    }

    public void setOptionsVisible(boolean optionsVisible) {
        this.optionsVisible = optionsVisible;
    }

    public String getType() {
        return type;
    }
}
