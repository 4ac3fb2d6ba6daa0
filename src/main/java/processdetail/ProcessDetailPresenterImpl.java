package processdetail;

import android.content.Intent;
import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseDetailProcess;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import network.HttpTransport;

/**
 * Loads the process named by the "identifier" extra each time the screen resumes and lists it; a
 * result the screen was opened with ("result_code" among the extras) is shown once at start.
 */
public class ProcessDetailPresenterImpl implements ProcessDetailPresenter {
    private final ProcessDetailView view;
    private Bundle arguments;
    private String processId;

    public ProcessDetailPresenterImpl(ProcessDetailView view) {
        this.view = view;
    }

    @Override
    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
        processId = arguments != null ? arguments.getString("identifier") : null;
    }

    @Override
    public void start() {
        view.setupRecyclerView();
        if (arguments != null) {
            view.onIntentReceived(new Intent().putExtras(arguments));
        }
    }

    @Override
    public void resume() {
        ResponseLogin login = ResponseLogin.loadInstance(view.getContext());
        if (login == null || processId == null) {
            return;
        }
        view.onMessage(LocalizedStrings.get("LOADING"));
        String url = ApiUrls.processDetailUrl(login.getSessionId(), processId, DeviceInfo.getAppVersion(view.getContext()),
                DeviceInfo.getLanguage(view.getContext()));
        HttpTransport.get(url, ResponseDetailProcess.class, new HttpTransport.Result<ResponseDetailProcess>() {
            @Override
            public void onSuccess(ResponseDetailProcess response, String body) {
                view.finishLoading();
                if (response.getProcess() != null) {
                    view.showAdapter(new ProcessDetailAdapter(response.getProcess()));
                }
            }

            @Override
            public void onError(HappyException error) {
                view.finishLoading();
                view.errorService(error);
            }
        });
    }
}
