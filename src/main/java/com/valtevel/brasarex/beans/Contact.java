/*
 * Holds a contact's name and phone as two strings mapped by Gson from the keys name and phone,
 * both starting empty; the setters let code build one by hand, with no check on the phone's
 * format.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A phone contact shared in a chat.
 */
public class Contact implements Serializable {
    @SerializedName("name")
    private String name = "";
    @SerializedName("phone")
    private String phone = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
