/*
 * Reads the process and action ids from the screen's arguments, fetches the question with the
 * stored login's session, and gives its header and options to the view. sendAnswers then sends the
 * ids the view reports as checked and shows the correct-answer state on success. Both requests
 * show a message first, and both callbacks call finishLoading before anything else. setArguments
 * must run before start, because start makes no request while either id is null.
 */
package actionquestion;

import android.os.Bundle;

import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseActionQuestion;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import network.HttpTransport;

/**
 * Loads the question of the action ("action_id") of a process ("identifier") and sends the
 * options the user checked; the server tells whether they are the right ones (a wrong answer comes
 * back as an error with its message). With "review" the question is shown answered.
 */
public class ActionQuestionPresenterImpl implements ActionQuestionPresenter {
    private final ActionQuestionView view;
    private String processId;
    private String actionId;
    private boolean review;

    public ActionQuestionPresenterImpl(ActionQuestionView view) {
        this.view = view;
    }

    @Override
    public void setArguments(Bundle arguments) {
        // Null arguments leave both ids null and review false, so start stops right after setting
        // up the views.
        if (arguments != null) {
            processId = arguments.getString("identifier");
            actionId = arguments.getString("action_id");
            review = arguments.getBoolean("review", false);
        }
    }

    @Override
    public boolean isReviewMode() {
        return review;
    }

    @Override
    public void start() {
        view.setupViews();
        ResponseLogin login = ResponseLogin.loadInstance(view.getContext());
        // The views are set up even when nothing can load; without a stored login or either id, no
        // request is made and no loading message is shown.
        if (login == null || processId == null || actionId == null) {
            return;
        }
        view.onMessage(LocalizedStrings.get("LOADING"));
        String url = ApiUrls.actionQuestionUrl(login.getSessionId(), processId, actionId,
                DeviceInfo.getAppVersion(view.getContext()), DeviceInfo.getLanguage(view.getContext()));
        HttpTransport.get(url, ResponseActionQuestion.class, new HttpTransport.Result<ResponseActionQuestion>() {
            @Override
            public void onSuccess(ResponseActionQuestion response, String body) {
                // finishLoading runs first so the loading message is gone before the question and
                // options are drawn.
                view.finishLoading();
                view.addQuestionHeader(response.getQuestion());
                view.showOptions(response.getOptions());
            }

            @Override
            public void onError(HappyException error) {
                view.finishLoading();
                view.errorService(error);
            }
        });
    }

    @Override
    public void sendAnswers() {
        // Without a stored login the answers are not sent and no message appears.
        ResponseLogin login = ResponseLogin.loadInstance(view.getContext());
        if (login == null) {
            return;
        }
        view.onMessage(LocalizedStrings.get("SENDING"));
        String url = ApiUrls.answerActionQuestionUrl(login.getSessionId(), processId, actionId, view.getSelectedIds(),
                DeviceInfo.getAppVersion(view.getContext()), DeviceInfo.getLanguage(view.getContext()));
        HttpTransport.get(url, BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                view.finishLoading();
                view.showCorrectAnswer();
            }

            @Override
            public void onError(HappyException error) {
                view.finishLoading();
                // A wrong answer takes this path too, so errorService shows it the same way as any
                // failed request.
                view.errorService(error);
            }
        });
    }
}
