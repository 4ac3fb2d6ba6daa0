/*
 * Gson bean with two strings that default to "". A missing title or help_document_url reads as
 * empty, so callers should test for emptiness rather than null.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An evaluation as a group of its periods: its title and the document that explains it.
 */
public class EvaluationHeader implements Serializable {
    @SerializedName("title")
    private String title = "";
    @SerializedName("help_document_url")
    private String helpDocumentUrl = "";

    public String getTitle() {
        return title;
    }

    public String getHelpDocumentUrl() {
        return helpDocumentUrl;
    }
}
