/*
 * Gson bean for a ticket or signature document. digital_sign and pin are int flags that read as
 * true only when they equal 1, and they stay 0 when their keys are missing. securityPin carries no
 * JSON key and is set on the device.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A document of a ticket or of a signature request; one with digital_sign has been signed with
 * the user's digital signature.
 */
public class DocumentTicket implements Serializable {
    /**
     * Stays 0 when the payload has no id.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name = "";
    @SerializedName("url")
    private String url = "";
    @SerializedName("digital_sign")
    private int digitalSign;
    @SerializedName("pin")
    private int pin;
    /** The PIN the user typed for this document; not sent by the server. */
    private String securityPin = "";

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDigitalSign() {
        return digitalSign == 1;
    }

    /** Signing or opening it asks for the user's security PIN. */
    public boolean isPinRequired() {
        return pin == 1;
    }

    public String getSecurityPin() {
        return securityPin;
    }

    /**
     * Stored on this instance as given. It starts as "", so an emptiness test tells that no PIN
     * has been typed yet.
     */
    public void setSecurityPin(String securityPin) {
        this.securityPin = securityPin;
    }
}
