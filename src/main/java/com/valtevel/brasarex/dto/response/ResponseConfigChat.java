/*
 * Chat server connection settings: host ip, credentials, topic, TLS flag and a list of port and
 * protocol pairs. Call selectPort before reading ports. When the server sent no pairs, it fills
 * the list from "ports" or from the single "port", then moves the preferred port to the front.
 * getServerAddress and getPortProtocol then read the list by index and fall back when the index is
 * out of range.
 */
package com.valtevel.brasarex.dto.response;

import android.text.TextUtils;

import com.valtevel.brasarex.beans.PortChat;
import com.valtevel.brasarex.dto.BaseDto;

import util.SecureTextDecoder;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseConfigChat extends BaseDto {
    @SerializedName("ip")
    private String ip = "";
    @SerializedName("password")
    private String password = "";
    @SerializedName("port")
    private int port = 0;
    @SerializedName("ports")
    private String ports = "";
    @SerializedName("ports_protocol")
    private ArrayList<PortChat> portsProtocol = new ArrayList<>();
    @SerializedName("secure_password")
    private String passwordS = "";
    @SerializedName("secure_username")
    private String userNameS = "";
    @SerializedName("tls")
    private boolean tls = false;
    @SerializedName("topic")
    private String topic = "";
    @SerializedName("username")
    private String userName = "";

    /**
     * Moves the first entry whose port string equals selectedPort to index 0 and stops. If none
     * matches, the order stays unchanged. Example: [1883, 443] with "443" becomes [443, 1883].
     */
    private void prioritizePort(String selectedPort) {
        boolean found = false;
        for (int i = 0; !found && i < this.portsProtocol.size(); i++) {
            PortChat portChat = this.portsProtocol.get(i);
            if (portChat.getPort().equals(selectedPort)) {
                this.portsProtocol.remove(portChat);
                this.portsProtocol.add(0, portChat);
                found = true;
            }
        }
    }

    public String getPassword() {
        // A non-empty secure_password wins over the plain password and is passed through
        // SecureTextDecoder.decode. getUserName applies the same rule to the user name.
        return TextUtils.isEmpty(this.passwordS) ? this.password : SecureTextDecoder.decode(this.passwordS);
    }

    public PortChat getPortProtocol(int i) {
        PortChat portChat;
        try {
            portChat = this.portsProtocol.get(i);
        } catch (IndexOutOfBoundsException e) {
            portChat = new PortChat("", 0);
        }
        return portChat;
    }

    public int getPortProtocolCount() {
        return this.portsProtocol.size();
    }

    public String getTopic() {
        return this.topic;
    }

    public String getServerAddress(int i) {
        PortChat portChat;
        try {
            portChat = this.portsProtocol.get(i);
        } catch (IndexOutOfBoundsException e) {
            if (this.portsProtocol.size() > 0) {
                portChat = this.portsProtocol.get(0);
            } else {
                portChat = new PortChat(String.valueOf(this.port), 0);
            }
        }
        String portValue = portChat.getPort();
        // This is a substring test, so "8443" gets the slash as well as "443". Example: entry
        // "443" gives protocol() + ip + ":443/", while entry "1883" gives protocol() + ip +
        // ":1883".
        if (portValue.contains("443")) {
            portValue = portValue + "/";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(portChat.protocol()).append(this.ip).append(":");
        return sb.append(portValue).toString();
    }

    public void selectPort(String selectedPort) {
        if (this.portsProtocol.size() == 0) {
            if (TextUtils.isEmpty(this.ports)) {
                this.portsProtocol.add(new PortChat(String.valueOf(this.port), 0));
            } else {
                // A comma list such as "1883,443" becomes two entries in order. Parts are not
                // trimmed, so any spaces stay in the port strings.
                for (String portString : this.ports.split(",")) {
                    this.portsProtocol.add(new PortChat(String.valueOf(portString), 0));
                }
            }
        }
        if (!TextUtils.isEmpty(selectedPort)) {
            prioritizePort(selectedPort);
        }
    }

    public String getUserName() {
        return TextUtils.isEmpty(this.userNameS) ? this.userName : SecureTextDecoder.decode(this.userNameS);
    }
}
