/*
 * Collects file names in three lists, images, videos and documents, which Gson writes under those
 * keys. Names are added and removed in place, hasData tells whether any list holds something, and
 * clearData empties all three.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The names of the files the user took off an item, sent with its update.
 */
public class DataRemoveFiles implements Serializable {
    @SerializedName("images")
    private ArrayList<String> images = new ArrayList<>();
    /**
     * The field is named video but maps to the JSON key videos.
     */
    @SerializedName("videos")
    private ArrayList<String> video = new ArrayList<>();
    @SerializedName("documents")
    private ArrayList<String> documents = new ArrayList<>();

    public ArrayList<String> getImages() {
        return images;
    }

    public ArrayList<String> getVideo() {
        return video;
    }

    public ArrayList<String> getDocuments() {
        return documents;
    }

    public void addImage(String name) {
        images.add(name);
    }

    public void addVideo(String name) {
        video.add(name);
    }

    public void addDocument(String name) {
        documents.add(name);
    }

    /**
     * Removes by position, since the int argument selects ArrayList.remove(int); an index outside
     * the list throws IndexOutOfBoundsException.
     */
    public void removeImage(int index) {
        images.remove(index);
    }

    public void removeVideo(int index) {
        video.remove(index);
    }

    public void removeDocument(int index) {
        documents.remove(index);
    }

    public boolean hasData() {
        return !images.isEmpty() || !video.isEmpty() || !documents.isEmpty();
    }

    public void clearData() {
        // Clears in place, so lists previously returned by the getters become empty too.
        images.clear();
        video.clear();
        documents.clear();
    }
}
