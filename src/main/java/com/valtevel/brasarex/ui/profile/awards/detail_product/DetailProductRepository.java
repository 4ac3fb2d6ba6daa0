/*
 * Loads one catalog product for the stored signed-in user over HTTP and reports loading, success
 * and failure to the attached presenter. attachPresenter has to be called first: until then every
 * callback is dropped, though requestProduct still sends the request. Success and failure each end
 * the loading state after their own callback.
 */
package com.valtevel.brasarex.ui.profile.awards.detail_product;

import android.content.Context;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import session.SessionManager;

import network.HttpClient;

class DetailProductRepository implements DetailProductInteractor, HttpClient.HttpCallback {

    private final Context context;
    private final SessionManager preferences;
    private DetailProductPresenter presenter;

    public DetailProductRepository(Context context) {
        this.context = context;
        this.preferences = SessionManager.getInstance(context);
    }

    @Override
    public void onSuccess(BaseDto baseDto) {
        // onLoadComplete runs before finishLoading.
        if (presenter != null) {
            presenter.onLoadComplete();
            presenter.finishLoading();
        }
    }

    @Override
    public void attachPresenter(DetailProductPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestProduct(int idProduct) {
        ResponseLogin userLogin = getLoggedUser();
        // With no stored user, nothing is requested and no callback fires, so the presenter keeps
        // whatever state it had.
        if (userLogin != null) {

            String url = ApiUrls.productUrl(userLogin.getSessionId(), idProduct,
                    DeviceInfo.getDeviceId(this.context), DeviceInfo.getAppVersion(this.context));

            if (this.presenter != null) {
                this.presenter.startLoading( LocalizedStrings.get("LOADING"), false);
            }

            HttpClient.request(url, this);
        }
    }

    /**
     * requestProduct treats a null result from this as no signed-in user.
     */
    public ResponseLogin getLoggedUser() {
        return ResponseLogin.loadInstance(context);

    }

    @Override
    public void failureCall(HappyException e) {
        if (this.presenter != null) {
            // The error is reported before loading ends, in the same order as onSuccess.
            this.presenter.errorService(e);
            this.presenter.finishLoading();
        }
    }

}
