/*
 * Holds two image references read from JSON by Gson; both start as empty strings, so a payload
 * without background_app or menu_app yields "" rather than null.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The images that dress the app: the background and the side menu header.
 */
public class Decoration implements Serializable {
    @SerializedName("background_app")
    private String backgroundApp = "";
    @SerializedName("menu_app")
    private String menuApp = "";

    public String getBackgroundApp() {
        return backgroundApp;
    }

    public String getMenuApp() {
        return menuApp;
    }
}
