/*
 * Carries one survey read from JSON by Gson and exposes it through simple getters. Flags such as
 * anonymous, finished, voted and favourite arrive as ints, and the boolean getters turn them into
 * true or false. The copy constructor rebuilds an instance from another through those getters.
 * Groups, their levels and each level's questions are reached by index, and getVideo packs the
 * first video and its size into a ListItemData. Every field starts as an empty string, zero or an
 * empty list, so a key missing from the JSON keeps that default.
 */
package com.valtevel.brasarex.dto.response;

import android.text.TextUtils;

import com.valtevel.brasarex.beans.ImageSize;
import com.valtevel.brasarex.beans.SurveyGroup;
import com.valtevel.brasarex.beans.SurveyLevel;
import com.valtevel.brasarex.beans.SurveyResponse;
import com.valtevel.brasarex.beans.SurveyStatistic;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.AppUtils;

import app.util.LocalizedStrings;
import model.ListItemData;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseSurvey extends BaseDto{
    @SerializedName("id")
    private String id = "";
    @SerializedName("title")
    private String title = "";
    @SerializedName("text")
    private String text = "";
    @SerializedName("user_name")
    private String name = "";
    @SerializedName("date")
    private String date = "";
    @SerializedName("date_utc")
    private String dateUtc = "";
    @SerializedName("date_end_utc")
    private String dateEnd = "";
    @SerializedName("anonymous")
    private int anonymous = 0;
    @SerializedName("anonymous_type")
    private int anonymousType = 0;
    @SerializedName("info_anonymous_active")
    private String infoAnonymousActive = "";
    @SerializedName("info_anonymous_finished")
    private String infoAnonymousFinished = "";
    @SerializedName("multiple")
    private int multiple = 0;
    @SerializedName("finished")
    private int finished = 0;
    @SerializedName("mandatory")
    private int mandatory = 0;
    @SerializedName("number_votes")
    private int numberVotes = 0;
    @SerializedName("voted")
    private int voted = 0;
    @SerializedName("images")
    private ArrayList<String> images = new ArrayList<>();
    @SerializedName("images_sizes")
    private ArrayList<ImageSize> imagesSizes = new ArrayList<>();
    @SerializedName("videos")
    private ArrayList<String> videos = new ArrayList<>();
    @SerializedName("videos_sizes")
    private ArrayList<ImageSize> videosSizes = new ArrayList<>();
    @SerializedName("external_media")
    private ArrayList<String> externalMedia = new ArrayList<>();
    @SerializedName("document_title")
    private String documentTitle = "";
    @SerializedName("document_url")
    private String documentUrl = "";
    @SerializedName("iteration_document_url")
    private String iterationDocumentUrl = "";
    @SerializedName("iteration_document_title")
    private String iterationDocumentTitle = "";
    @SerializedName("statistics")
    private ArrayList<SurveyStatistic> statistics = new ArrayList<>();
    @SerializedName("groups")
    private ArrayList<SurveyGroup> groups = new ArrayList<>();
    @SerializedName("responses")
    private ArrayList<SurveyResponse> responses = new ArrayList<>();
    @SerializedName("message_end_survey")
    private String msgEnd = "";
    @SerializedName("url")
    private String url = "";
    @SerializedName("type_survey")
    private int typeSurvey = 0;
    @SerializedName("score_min")
    private String scoreMin = "";
    @SerializedName("duration_limit")
    private String durationLimit = "";
    @SerializedName("favourite")
    private int favourite = 0;

    public ResponseSurvey() {

    }

    /**
     * Copies through the source's getters, so images, groups, responses and the other lists are
     * the same list objects as in item, and a change to one shows in both. numberVotes is reset to
     * 0 instead of copied. videosSizes and favourite are not copied, so they keep their defaults
     * of an empty list and 0.
     */
    public ResponseSurvey(ResponseSurvey item) {
        this.id = item.getId();
        this.title = item.getTitle();
        this.text = item.getText();
        this.name = item.getName();
        this.date = item.getDate();
        this.dateUtc = item.getDateUtc();
        this.dateEnd = item.getDateEnd();
        this.anonymous = item.getAnonymous();
        this.anonymousType = item.getAnonymousType();
        this.infoAnonymousActive = item.getInfoAnonymousActive();
        this.infoAnonymousFinished = item.getInfoAnonymousFinished();
        this.multiple = item.getMultiple();
        // The flags are folded back to 0 or 1, so the copy never keeps any other stored value.
        this.finished = item.isFinished() ? 1 : 0;
        this.mandatory = item.isMandatory() ? 1 : 0;
        this.numberVotes = 0;
        this.voted = item.isVoted() ? 1 : 0;
        this.images = item.getImages();
        this.imagesSizes = item.getImagesSizes();
        this.videos = item.getVideos();
        this.externalMedia = item.getExternalMedia();
        // getDocumentTitle substitutes the localized OPEN_DOCUMENT text for an empty title, so the
        // copy stores that text instead of an empty string.
        this.documentTitle = item.getDocumentTitle();
        this.documentUrl = item.getDocumentUrl();
        this.iterationDocumentUrl = item.getIterationDocumentUrl();
        this.iterationDocumentTitle = item.getIterationDocumentTitle();
        this.statistics = item.getStatistics();
        this.groups = item.getGroups();
        this.responses = item.getResponses();
        this.msgEnd = item.getMsgEnd();
        this.url = item.getUrl();
        this.typeSurvey = item.getTypeSurvey();
        this.scoreMin = item.getScoreMin();
        this.durationLimit = item.getDurationLimit();
    }

    public int getAnonymous() {
        return anonymous;
    }

    public int getAnonymousType() {
        return anonymousType;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public String getDocumentTitle() {
        // An empty or null title falls back to the localized text for the OPEN_DOCUMENT key; any
        // non-empty title is returned unchanged.
        return !TextUtils.isEmpty(documentTitle)? documentTitle : LocalizedStrings.getText("OPEN_DOCUMENT");
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public String getDurationLimit() {
        return durationLimit;
    }

    public ArrayList getExternalMedia() {
        return externalMedia;
    }

    public String getDate() {
        return date;
    }

    public String getDateUtc() {
        return dateUtc;
    }

    public String getId() {
        return id;
    }

    public ArrayList getImages() {
        return images;
    }

    public ArrayList<ImageSize> getImagesSizes() {
        return imagesSizes;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Describes only the first video. With videos [a, b] and videosSizes [{640, 360}] the result
     * is (a, 640, 360). With no videos it is ("", 0, 0), and a video without a size entry gives
     * its URL with width and height 0.
     */
    public ListItemData getVideo(){

        // sizes are only read when there is a video
        boolean hasVideo = !getVideos().isEmpty();
        String videoUrl = (hasVideo ? videos.get(0) : "");
        // The emptiness check on the sizes list makes a video without a size yield 0 instead of
        // throwing IndexOutOfBoundsException.
        int videoWidth = (hasVideo && !getVideosSizes().isEmpty() ? videosSizes.get(0).getWidth() : 0);
        int videoheight = (hasVideo && !getVideosSizes().isEmpty() ? videosSizes.get(0).getHeight() : 0);

        return new ListItemData(videoUrl, videoWidth, videoheight);
    }

    public ArrayList getVideos() {
        return videos;
    }

    public ArrayList getVideosSizes() {
        // A null field, as left by an explicit JSON null, is replaced by an empty list and kept,
        // so later calls return that same list.
        if(videosSizes == null) videosSizes = new ArrayList<>();
        return videosSizes;
    }

    public ArrayList getGroups() {
        return groups;
    }

    public String getInfoAnonymousActive() {
        return infoAnonymousActive;
    }

    public boolean isFavourite() {
        return AppUtils.isOne(favourite);
    }

    public String getInfoAnonymousFinished() {
        return infoAnonymousFinished;
    }

    public String getIterationDocumentTitle() {
        return iterationDocumentTitle;
    }

    public String getIterationDocumentUrl() {
        return iterationDocumentUrl;
    }

    /**
     * groupItem must be a valid index into groups; otherwise get throws IndexOutOfBoundsException.
     */
    public ArrayList getGroupLevels(int groupItem) {
        return (groups.get(groupItem)).getLevels();
    }

    public String getMsgEnd() {
        return msgEnd;
    }

    public int getMultiple() {
        return multiple;
    }

    /**
     * i picks the group and i1 the level within it, and both must be in range. For i = 1 and i1 =
     * 0 the result is the questions of the first level of the second group.
     */
    public ArrayList getGroupLevelQuestions(int i, int i1) {
        SurveyGroup surveyGroup = groups.get(i);
        SurveyLevel surveyLevel = surveyGroup.getLevels().get(i1);
        return surveyLevel.getQuestions();
    }

    public ArrayList getResponses() {
        return responses;
    }

    public String getScoreMin() {
        return scoreMin;
    }

    public ArrayList getStatistics() {
        return statistics;
    }

    /**
     * Stores the flag in the same 0/1 form the JSON uses, which isFavourite then reads back
     * through AppUtils.isOne.
     */
    public void setIsFavourite(boolean isFavourite) {
        this.favourite = isFavourite ? 1 : 0;
    }

    public String getText() {
        return text;
    }

    public int getTypeSurvey() {
        return typeSurvey;
    }

    public String getUrl() {
        return url;
    }

    public boolean isVoted() {
        return AppUtils.isOne(voted);
    }

    public boolean isAnonymous() {
        return AppUtils.isOne(anonymous);
    }

    public boolean isFinished() {
        return AppUtils.isOne(finished);
    }

    /**
     * Compares with 1 directly rather than through AppUtils.isOne, so only the exact value 1
     * counts as mandatory.
     */
    public boolean isMandatory() {
        return mandatory == 1;
    }
}
