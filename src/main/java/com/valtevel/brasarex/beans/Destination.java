/*
 * Describes a share target in one of three shapes, picked by constructor: an area, a category, or
 * a bare name for a list header. Each constructor sets just its own field and leaves the other two
 * null. Only company_area and category carry JSON keys.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Where a shared item goes: an area and maybe one of its categories.
 */
public class Destination implements Serializable {
    @SerializedName("company_area")
    private CompanyArea companyArea;
    @SerializedName("category")
    private Category category;
    /** Set only on section headers of the share list, which hold nothing else. */
    private String name;

    /**
     * No-arg form used by Gson; all three fields stay null until the payload or a setter fills
     * them.
     */
    public Destination() {
    }

    public Destination(CompanyArea companyArea) {
        this.companyArea = companyArea;
    }

    public Destination(Category category) {
        this.category = category;
    }

    public Destination(String name) {
        this.name = name;
    }

    public CompanyArea getCompanyArea() {
        return companyArea;
    }

    public Category getCategory() {
        return category;
    }

    /**
     * The setters let an area and a category sit on one instance, for example an area Destination
     * later given one of its categories.
     */
    public void setCompanyArea(CompanyArea companyArea) {
        this.companyArea = companyArea;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }
}
