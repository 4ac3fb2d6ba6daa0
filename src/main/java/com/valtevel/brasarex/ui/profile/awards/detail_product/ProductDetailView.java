/*
 * Screen operations the product detail presenter calls: show the product read from intent data,
 * report errors, reveal content, show a loading message and end loading.
 */
package com.valtevel.brasarex.ui.profile.awards.detail_product;

import com.valtevel.brasarex.beans.Coin;
import com.valtevel.brasarex.beans.ProductCatalog;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import base.BaseView;

interface ProductDetailView extends BaseView {

    void showProduct(Coin coin, int totalBalance, ProductCatalog product);

    void errorService(HappyException exception);

    void showContent();

    void onTitleReceived(String message);

    void finishLoading();

}
