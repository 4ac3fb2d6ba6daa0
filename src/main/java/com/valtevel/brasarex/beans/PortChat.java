/*
 * Holds the chat server's port as text and a secure flag. protocol turns the flag into the URL
 * scheme prefix that goes before the host.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The chat server's port and whether it is reached over TLS.
 */
public class PortChat implements Serializable {
    @SerializedName("port")
    private String port = "";
    @SerializedName("secure")
    private int secure = 0;

    public String getPort() {
        return port;
    }

    public int getSecure() {
        return secure;
    }

    public PortChat(String port, int secure) {
        this.port = port;
        this.secure = secure;
    }

    public String protocol() {
        return secure == 1 ? "https://" : "http://";
    }
}
