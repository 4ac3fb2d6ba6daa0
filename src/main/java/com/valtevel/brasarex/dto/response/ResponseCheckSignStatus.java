/*
 * Carries one integer, "sign_status", which stays 0 when the key is absent.
 */
package com.valtevel.brasarex.dto.response;

import com.google.gson.annotations.SerializedName;

public class ResponseCheckSignStatus {
    @SerializedName("sign_status")
    private int signStatus;

    public int getSignStatus() {
        return this.signStatus;
    }
}
