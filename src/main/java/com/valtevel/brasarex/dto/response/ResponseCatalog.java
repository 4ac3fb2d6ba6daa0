/*
 * Catalog response with two lists of the same ProductCatalog type, products and conversions, plus
 * coin data, a total balance and a conversion count. Each field starts with a default, so missing
 * keys give empty lists and zero totals. An explicit JSON null for a list still comes back as
 * null.
 */
package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Coin;
import com.valtevel.brasarex.beans.ProductCatalog;
import com.valtevel.brasarex.dto.BaseDto;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ResponseCatalog extends BaseDto implements Serializable {
    @SerializedName("conversions")
    private ArrayList<ProductCatalog> conversionCatalogs = new ArrayList<>();
    @SerializedName("coin")
    private Coin coin = new Coin();
    @SerializedName("products")
    private ArrayList<ProductCatalog> productCatalogs = new ArrayList<>();
    @SerializedName("total_balance")
    private int totalBalance = 0;
    @SerializedName("total_conversions")
    private int totalConversions = 0;

    public Coin getCoin() {
        return this.coin;
    }

    public ArrayList getConversionCatalogs() {
        return this.conversionCatalogs;
    }

    public ArrayList getProductCatalogs() {
        return this.productCatalogs;
    }

    public int getTotalBalance() {
        return this.totalBalance;
    }

    public int getTotalConversions() {
        return this.totalConversions;
    }
}
