/*
 * Backs the product detail screen. The constructor creates a DetailProductRepository from the
 * view's context and attaches itself to it. It then reads the coin, balance and product catalog
 * from the launching intent and has the view show them at once. confirmExchange sends the catalog
 * id through the repository, while loading, completion and error callbacks are passed on to the
 * view.
 */
package com.valtevel.brasarex.ui.profile.awards.detail_product;

import android.content.Intent;

import com.valtevel.brasarex.beans.Coin;
import com.valtevel.brasarex.beans.ProductCatalog;
import com.valtevel.brasarex.utils.exceptions.HappyException;

/**
 * Presenter of ProfileAwards module
 */

class ProductDetailPresenter implements DetailProductPresenter {

    private final ProductDetailView view;
    private final DetailProductInteractor presenter;

    private Coin coin;
    private int totalBalance;
    private ProductCatalog productCatalog;

    public ProductDetailPresenter(ProductDetailView view, Intent intent) {
        this.view = view;
        this.presenter = new DetailProductRepository(view.getContext());
        this.presenter.attachPresenter(this);

        // Must run before showProduct, otherwise the view receives a null coin and product and a
        // zero balance.
        readExtras(intent);

        view.showProduct(coin, totalBalance, productCatalog);
    }

    private void readExtras(Intent intent) {
        coin = (Coin) intent.getSerializableExtra("coin");
        // Falls back to 0 when the intent has no total_balance extra.
        totalBalance = intent.getIntExtra("total_balance", 0);
        productCatalog = (ProductCatalog) intent.getSerializableExtra("product_catalog");
    }

    @Override
    public void onLoadComplete() {
        view.showContent();
    }

    @Override
    public Coin getCoin() {
        return coin;
    }

    @Override
    public int getCoinCount() {
        return totalBalance;
    }

    @Override
    public void confirmExchange() {
        presenter.requestProduct(productCatalog.getId());
    }

    @Override
    public void errorService(HappyException exception) {
        view.errorService(exception);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public void startLoading(String startingMessage, boolean indeterminated) {
        view.onTitleReceived(startingMessage);

    }
}
