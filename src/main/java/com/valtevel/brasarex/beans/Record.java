/*
 * Holds a wiki record as Gson fills it: images are kept as text and files as Document items. Both
 * list getters never return null.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A wiki record: its title, its content (HTML) and the images and files that go with it.
 */
public class Record implements Serializable {
    @SerializedName("id")
    private String id = "";
    @SerializedName("title")
    private String title = "";
    @SerializedName("content")
    private String content = "";
    @SerializedName("images")
    private ArrayList<String> images = new ArrayList<>();
    @SerializedName("files")
    private ArrayList<Document> files = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<String> getImages() {
        // A null list from the JSON yields a new empty list on each call, so items added to that
        // result are not kept.
        return images == null ? new ArrayList<>() : images;
    }

    public ArrayList<Document> getFiles() {
        // Follows the same null rule as getImages: the result is fresh and empty when the JSON
        // held null.
        return files == null ? new ArrayList<>() : files;
    }
}
