package com.valtevel.brasarex.dto.response;

import l7.c_2;

/**
 * Defaults to 0 when the value is absent.
 */
public class ResponseCheckSignStatus {
    @c_2("sign_status")
    private int signStatus;

    public int getSignStatus() {
        return this.signStatus;
    }
}
