/*
 * Checks an e-mail and asks the server to send the client code to it. The address is trimmed
 * first, and a null address counts as empty. An invalid address shows the e-mail error and sends
 * nothing. Otherwise the request runs behind a loading message, and any success shows the success
 * dialog.
 */
package recover;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;
import network.HttpTransport;

/**
 * A well-formed e-mail is sent to the server, which mails that user's client code.
 */
public class RecoverPresenter implements RecoverPresenterApi {

    private final RecoverView view;

    public RecoverPresenter(RecoverView view) {
        this.view = view;
    }

    @Override
    public void requestCode(String mail) {
        String trimmed = mail == null ? "" : mail.trim();
        if (!AppUtils.isValidEmail(trimmed)) {
            view.showEmailError();
            return;
        }
        view.showLoadingMessage(LocalizedStrings.get("LOADING"));
        String url = ApiUrls.recoverClientCodeUrl(trimmed, DeviceInfo.getLanguage(view.getContext()),
                DeviceInfo.getAppVersion(view.getContext()));
        // The response's content is not read; any successful answer leads to the success dialog.
        HttpTransport.get(url, BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                view.finishLoading();
                view.showSuccessDialog();
            }

            @Override
            public void onError(HappyException error) {
                view.finishLoading();
                view.errorService(error);
            }
        });
    }
}
