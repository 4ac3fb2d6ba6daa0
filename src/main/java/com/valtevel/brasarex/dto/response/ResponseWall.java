/*
 * Carries the wall as sent by the server: mood, summary, public and private story lists, banners
 * and promotional content. The public wall is handed out only through getFilteredWall, which
 * builds a fresh list of the stories whose category CategoryTypes allows. The other lists are
 * returned directly, and two of their getters first replace a null with an empty list.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Banner;
import com.valtevel.brasarex.beans.Mood;
import com.valtevel.brasarex.beans.PromotionalContent;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.beans.Summary;
import com.valtevel.brasarex.dto.BaseDto;

import app.category.CategoryTypes;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseWall extends BaseDto implements Serializable {

    @SerializedName("mood")
    private Mood mood;
    @SerializedName("summary")
    private Summary summary;
    @SerializedName("wall")
    private ArrayList<Story> wall ;
    @SerializedName("banners")
    private ArrayList<Banner> banners;
    @SerializedName("promotional_content")
    private ArrayList<PromotionalContent> promotionalContent;

    @SerializedName("private_wall")
    private ArrayList<Story> privateWall;

    public ResponseWall () {
        this.wall = new ArrayList<>();
        this.banners = new ArrayList<>();
        this.promotionalContent = new ArrayList<>();
        this.privateWall = new ArrayList<>();
    }

    /**
     * Builds a new list on each call, keeping wall order and dropping null entries and stories
     * whose category type is not in the allowed list; wall itself is left as it was. Example:
     * stories of types X, Y, X with only X allowed give the first and third.
     */
    private ArrayList filterWallByCategory(){
        ArrayList<Story> stories = new ArrayList<>();
        ArrayList categories = new CategoryTypes().getAllowedTypes();

        for (Story s : wall){
            if(s != null && categories.contains(s.getCategoryType()))
                stories.add(s);
        }
        return stories;
    }

    public ArrayList getBanners() {
        return banners;
    }

    public Mood getMood() {
        return mood;
    }

    public ArrayList getPrivateWall() {
        if(privateWall == null) privateWall = new ArrayList<Story>();
        return privateWall;
    }

    public ArrayList getPromotionalContent() {
        if(promotionalContent == null) promotionalContent = new ArrayList<PromotionalContent>();
        return promotionalContent;
    }

    public Summary getSummary() {
        return summary;
    }

    public ArrayList getFilteredWall() {
        return filterWallByCategory();
    }

    /**
     * Replaces the raw list that getFilteredWall filters; no filtering happens until that getter
     * is called.
     */
    public void setWall(ArrayList wall) {
        this.wall = wall;
    }

}
