/*
 * Gson-mapped payload holding posts, private posts, processes, surveys, legal texts, the
 * working-hours status and account flags. Each list getter swaps a null list for a new empty one
 * and stores it, so callers can iterate without null checks and later calls return that same list.
 * The working-hours status has no such guard and may be null. The int flags start at 0 and the
 * message strings start empty.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Legal;
import com.valtevel.brasarex.beans.WhatsupStory;
import com.valtevel.brasarex.beans.WhatsupSurvey;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseWhatsup extends BaseDto implements Serializable{

    @SerializedName("legal_texts")
    ArrayList<Legal> legalText;
    @SerializedName("posts")
    ArrayList<WhatsupStory> posts;
    @SerializedName("private_posts")
    ArrayList<WhatsupStory> privatePosts;
    @SerializedName("processes")
    ArrayList<com.valtevel.brasarex.beans.Process> processes;
    @SerializedName("surveys")
    ArrayList<WhatsupSurvey> surveys;
    @SerializedName("working_hours_status")
    ResponseWorkingHoursStatus workingHoursStatus;
    /**
     * Exposed as the raw int through getPasswordExpired, unlike organizationDisconnection, which
     * leaves this class only as a boolean.
     */
    @SerializedName("password_expired")
    int passwordExpired = 0;
    @SerializedName("password_expired_msg")
    String passwordExpiredMessage = "";
    @SerializedName("organization_disconnection")
    int organizationDisconnection = 0;
    @SerializedName("organization_disconnection_msg")
    String organizationDisconnectionMsg = "";
    @SerializedName("legal_texts_final_msg")
    String legalTextsFinalMsg = "";

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes are seen by every
     * later caller.
     */
    public ArrayList getLegalTexts() {
        if (legalText == null){
            legalText = new ArrayList<>();
        }
        return legalText;
    }

    public String getLegalTextsFinalMsg(){
        return legalTextsFinalMsg;
    }

    public String getOrganizationDisconnectionMsg(){
        return organizationDisconnectionMsg;
    }

    public int getPasswordExpired(){
        return passwordExpired;
    }

    public String getPasswordExpiredMessage(){
        return passwordExpiredMessage;
    }

    public ArrayList getPosts() {
        if (posts == null){
            posts = new ArrayList<>();
        }
        return posts;
    }

    public ArrayList getPrivatePosts(){
        if (privatePosts == null){
            privatePosts = new ArrayList<>();
        }
        return privatePosts;
    }

    public ArrayList getProcesses(){
        if (processes == null){
            processes = new ArrayList<>();
        }
        return processes;
    }

    public ArrayList getSurveys() {
        if (surveys == null){
            surveys = new ArrayList<>();
        }
        return surveys;
    }

    public ResponseWorkingHoursStatus getWorkingHoursStatus() {
        return workingHoursStatus;
    }

    /**
     * The int flag is turned into a boolean by AppUtils.isOne; there is no getter for the raw
     * value.
     */
    public boolean isOrganizationDisconnected(){
        return AppUtils.isOne(organizationDisconnection);
    }

    /**
     * Lets a caller replace the status after parsing; getWorkingHoursStatus then returns the new
     * object.
     */
    public void setWorkingHoursStatus(ResponseWorkingHoursStatus workingHoursStatus) {
        this.workingHoursStatus = workingHoursStatus;
    }
}
