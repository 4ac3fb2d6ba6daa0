/*
 * The product detail's data side: it takes the presenter it reports to and a request for one
 * product by id.
 */
package com.valtevel.brasarex.ui.profile.awards.detail_product;

/**
 * Exchanges the user's coins for a product.
 */
interface DetailProductInteractor {
    void attachPresenter(DetailProductPresenter presenter);

    void requestProduct(int idProduct);
}
