/*
 * Common base for server responses: Gson fills the "msg" text and the numeric "status". Only
 * status 1 counts as success, and a missing key leaves the default 0, so such a response reads as
 * not OK.
 */
package com.valtevel.brasarex.dto;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class BaseDto implements Serializable {
    @SerializedName("msg")
    private String msg = "";
    @SerializedName("status")
    private int status = 0;

    public String getMsg() {
        return this.msg;
    }

    public int getStatus() {
        return this.status;
    }

    public boolean isStatusOk() {
        return this.status == 1;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
