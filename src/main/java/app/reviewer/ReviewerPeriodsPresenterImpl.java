/*
 * Presenter for the reviewer periods screen; attachView must be called before load. Load reads the
 * stored login, starts the loading indicator, then requests the periods with the session id,
 * language and app version. Every answer ends loading first. A list then shows its periods and
 * content, an empty list only the empty state, and an error is handed to the view.
 */
package app.reviewer;

import android.content.Context;

import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseReviewerPeriods;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import network.HttpTransport;

/**
 * Loads the periods the user reviews into the attached view: the list, or its empty state.
 */
public class ReviewerPeriodsPresenterImpl implements ReviewerPeriodsPresenter {
    private final Context context;
    private ReviewerPeriodsView view;

    public ReviewerPeriodsPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(ReviewerPeriodsView view) {
        this.view = view;
    }

    @Override
    public String getTitle() {
        return LocalizedStrings.get("EVALUATIONS_REVIEW");
    }

    @Override
    public void load() {
        ResponseLogin user = ResponseLogin.loadInstance(context);
        if (user == null) {
            // Without a stored login nothing is requested and no loading indicator appears.
            return;
        }
        view.startLoading(LocalizedStrings.get("LOADING"), true);
        HttpTransport.get(ApiUrls.reviewerPeriodsUrl(user.getSessionId(), DeviceInfo.getLanguage(context),
                DeviceInfo.getAppVersion(context)), ResponseReviewerPeriods.class, new HttpTransport.Result<ResponseReviewerPeriods>() {
            @Override
            public void onSuccess(ResponseReviewerPeriods response, String body) {
                view.finishLoading();
                view.showPeriods(response);
                // An empty list passes true here and skips showContent; with two periods the empty
                // state gets false and showContent runs.
                view.showEmptyState(response.getPeriods().isEmpty());
                if (!response.getPeriods().isEmpty()) {
                    view.showContent();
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
