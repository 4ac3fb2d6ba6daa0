package com.valtevel.brasarex.dto.response;

import com.valtevel.brasarex.beans.Coin;
import com.valtevel.brasarex.beans.ProductCatalog;
import com.valtevel.brasarex.dto.BaseDto;

import java.io.Serializable;
import java.util.ArrayList;

import l7.c_2;

/**
 * Products and conversions share the same item type. The totals are held separately from the list
 * sizes.
 */
public class ResponseCatalog extends BaseDto implements Serializable {
    @c_2("conversions")
    private ArrayList<ProductCatalog> conversionCatalogs = new ArrayList<>();
    @c_2("coin")
    private Coin coin = new Coin();
    @c_2("products")
    private ArrayList<ProductCatalog> productCatalogs = new ArrayList<>();
    @c_2("total_balance")
    private int totalBalance = 0;
    @c_2("total_conversions")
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
