/*
 * Contract between the create-user view and its data source. It reacts to screen setup and submit
 * clicks, and receives loading, success and error callbacks.
 */
package app.createuser;

import android.content.Intent;

import com.valtevel.brasarex.beans.GenericField;
import com.valtevel.brasarex.utils.exceptions.HappyException;

public interface CreateUserPresenter {
    void onSuccess();

    void handleIntent(Intent intent);

    void showMessage(String msg);

    void submit(CreateUserFormData formData);

    Intent createIntent(GenericField genericField);

    void finishLoading();

    void onSubmitClicked();

    void onError(HappyException ex);
}
