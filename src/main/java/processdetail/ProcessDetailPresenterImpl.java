/*
 * Drives the process detail screen. setArguments has to come first, because start forwards the
 * stored bundle and resume needs the process id read from it. resume fetches the process on every
 * call and replaces the list with a new ProcessDetailAdapter. Its two listeners call back into
 * openAction or describeAction with the tapped row's ActionMonitor.
 */
package processdetail;

import android.content.Intent;
import android.os.Bundle;

import com.valtevel.brasarex.dto.response.ResponseDetailProcess;
import com.valtevel.brasarex.ui.wall.process.detail.actions.detail_action.question.ActionQuestionDetailActivity;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import monitor.ActionMonitor;
import network.HttpTransport;

/**
 * Loads the process named by the "identifier" extra each time the screen resumes and lists it; a
 * result the screen was opened with ("result_code" among the extras) is shown once at start. An
 * action opens its question (answered, to read only, once the action is done); its icon shows
 * what the action is about.
 */
public class ProcessDetailPresenterImpl implements ProcessDetailPresenter {
    private final ProcessDetailView view;
    /**
     * Kept whole so start can pass every extra on to the screen, not only the id.
     */
    private Bundle arguments;
    private String processId;

    public ProcessDetailPresenterImpl(ProcessDetailView view) {
        this.view = view;
    }

    @Override
    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
        // A null bundle or a missing key leaves processId null, and then resume does nothing.
        processId = arguments != null ? arguments.getString("identifier") : null;
    }

    @Override
    public void start() {
        // The list is set up before any result is shown and before resume fills it.
        view.setupRecyclerView();
        if (arguments != null) {
            // The bundle is copied into a new Intent, so the screen reads a result code here the
            // same way it reads one from a returned intent.
            view.onIntentReceived(new Intent().putExtras(arguments));
        }
    }

    @Override
    public void resume() {
        ResponseLogin login = ResponseLogin.loadInstance(view.getContext());
        // With no stored login or no process id, nothing is loaded and no message is shown.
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
                // With no process in the response, loading ends and the current list stays as it
                // was.
                if (response.getProcess() != null) {
                    // Both listeners take the ActionMonitor from the tapped view's tag, so the row
                    // binding has to set that tag.
                    view.showAdapter(new ProcessDetailAdapter(response.getProcess(), v -> openAction((ActionMonitor) v.getTag()),
                            v -> describeAction((ActionMonitor) v.getTag())));
                }
            }

            @Override
            public void onError(HappyException error) {
                view.finishLoading();
                view.errorService(error);
            }
        });
    }

    private void openAction(ActionMonitor action) {
        Intent intent = new Intent(view.getActivity(), ActionQuestionDetailActivity.class);
        intent.putExtra("identifier", processId);
        intent.putExtra("action_id", action.getId());
        // An action code of -1 opens the question for review.
        intent.putExtra("review", action.getActionCode() == -1);
        view.getActivity().startActivity(intent);
    }

    private void describeAction(ActionMonitor action) {
        // An action without detail gets an empty description in the dialog; its action code is
        // passed along with it.
        String description = action.getDetail() != null ? action.getDetail().getDescription() : "";
        view.showAcceptDialog(action.getTitle(), description, action.getActionCode());
    }
}
