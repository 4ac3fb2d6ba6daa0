/*
 * Gson bean for a server-issued token; its fields have defaults, so keys missing from the JSON
 * leave empty strings and status 0.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A token the server issues for a user.
 */
public class AccessToken implements Serializable {
    @SerializedName("id")
    private String id = "";
    @SerializedName("access_token")
    private String accessToken = "";
    @SerializedName("status")
    private int status = 0;

    public String getId() {
        return id;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getStatus() {
        return status;
    }
}
