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

    public CompanyArea getCompanyArea() {
        return companyArea;
    }

    public Category getCategory() {
        return category;
    }
}
