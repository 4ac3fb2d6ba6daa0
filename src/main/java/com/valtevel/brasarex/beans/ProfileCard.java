/*
 * Holds one card's name, image and code text, with codeType choosing how the code is drawn. All
 * four values come from Gson and are returned unchanged.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One of a user's cards (an ID or membership card): its name, image and the code it carries, drawn
 * as a barcode (code type 0) or a QR code (any other).
 */
public class ProfileCard implements Serializable {
    @SerializedName("name")
    private String name = "";
    @SerializedName("image")
    private String image = "";
    @SerializedName("code")
    private String code = "";
    /**
     * Defaults to 0, so a card whose JSON lacks code_type is drawn as a barcode.
     */
    @SerializedName("code_type")
    private int codeType = 0;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getCode() {
        return code;
    }

    public int getCodeType() {
        return codeType;
    }
}
