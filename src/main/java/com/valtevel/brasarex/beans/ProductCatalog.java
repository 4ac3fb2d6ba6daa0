/*
 * Holds either one catalog product or one of the user's exchanges, using the same fields for both.
 * The status value tells them apart, and value, date and instructions are filled as the JSON gives
 * them.
 */
package com.valtevel.brasarex.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A product of the awards catalog, or an exchange the user made of one: status -1 for a product
 * still to exchange, 0 pending delivery, 1 delivered, 2 annulled.
 */
public class ProductCatalog implements Serializable {
    @SerializedName("id")
    private int id = 0;
    @SerializedName("title")
    private String title = "";
    @SerializedName("description")
    private String description = "";
    @SerializedName("image")
    private String image = "";
    @SerializedName("value")
    private int value = 0;
    /**
     * Defaults to -1, so a JSON entry without a status reads as a product still to exchange.
     */
    @SerializedName("status")
    private int status = -1;
    @SerializedName("date")
    private String date = "";
    @SerializedName("instructions")
    private String instructions = "";
    @SerializedName("category")
    private Category productCatalogCategory = new Category();

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public int getValue() {
        return value;
    }

    public int getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public String getInstructions() {
        return instructions;
    }

    public Category getProductCatalogCategory() {
        return productCatalogCategory;
    }
}
