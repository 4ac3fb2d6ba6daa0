/*
 * The product detail's presenter contract: load completion, start and end of loading, errors, and
 * the coin data and coin count that the exchange uses.
 */
package com.valtevel.brasarex.ui.profile.awards.detail_product;

import com.valtevel.brasarex.beans.Coin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

/**
 * The product detail's presenter, as its screen and its repository call it.
 */
interface DetailProductPresenter {
    void onLoadComplete();

    Coin getCoin();

    int getCoinCount();

    void confirmExchange();

    void errorService(HappyException exception);

    void finishLoading();

    void startLoading(String startingMessage, boolean indeterminated);
}
