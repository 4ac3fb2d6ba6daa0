/*
 * Gson bean with two strings, both "" when absent. Callers should therefore test for emptiness
 * rather than null before using identifier or urlStore.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An outside app that a content opens: its package, or its page in the store.
 */
public class ExternalApp implements Serializable {
    @SerializedName("identifier")
    private String identifier = "";
    @SerializedName("url_store")
    private String urlStore = "";

    public String getIdentifier() {
        return identifier;
    }

    public String getUrlStore() {
        return urlStore;
    }
}
