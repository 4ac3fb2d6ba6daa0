/*
 * Fetches, once in onCreate, the people the session user reviews in the period passed as
 * "reviewer_period", and lists them. Tapping a person opens that person's period detail in the
 * reviewer's view. The request runs under the loader, which is hidden on both success and error.
 */
package com.valtevel.brasarex.ui.profile.evaluations.search_period;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valtevel.brasarex.beans.Period;
import com.valtevel.brasarex.beans.ReviewerPeriod;
import com.valtevel.brasarex.beans.UserPeriod;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponsePeriodUsers;
import com.valtevel.brasarex.ui.profile.evaluations.period_detail.DetailPeriodActivity;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.ui.base.BaseActivity;
import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import databinding.EvaluationsListBinding;

import network.HttpTransport;

/**
 * The people evaluated in a period the user reviews ("reviewer_period"), with the state of each.
 */
public class SearchPeriodActivity extends BaseActivity {

    private EvaluationsListBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = EvaluationsListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ReviewerPeriod period = (ReviewerPeriod) getIntent().getSerializableExtra("reviewer_period");
        ResponseLogin user = getLoginData();
        // Without a period or a login the screen stays blank, with no title and no request.
        if (period == null || user == null) {
            return;
        }
        setTitle(period.getTitle());
        showLoading();
        HttpTransport.get(ApiUrls.periodUsersUrl(user.getSessionId(), period.getId(), DeviceInfo.getLanguage(this),
                DeviceInfo.getAppVersion(this)), ResponsePeriodUsers.class, new HttpTransport.Result<ResponsePeriodUsers>() {
            @Override
            public void onSuccess(ResponsePeriodUsers response, String body) {
                hideLoading();
                // Each row's tag holds its UserPeriod, which the click reads back.
                binding.recyclerView.setAdapter(new SearchPeriodAdapter(SearchPeriodActivity.this, response.getUsers(),
                        row -> openPeriod((UserPeriod) row.getTag(), period)));
                binding.emptyText.setText(LocalizedStrings.get("EVALUATIONS_EMPTY"));
                // The empty message shows only when the response lists nobody; the list is not
                // refetched on return.
                binding.emptyText.setVisibility(response.getUsers().isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(HappyException error) {
                hideLoading();
                handleError(error);
            }
        });
    }

    /** The person's period, as its reviewer sees it (type 210). */
    private void openPeriod(UserPeriod person, ReviewerPeriod period) {
        // The detail gets a Period built from the person's id and this period's title, so the
        // detail screen shows the period's title and its requests use the person's id as the
        // period id.
        startActivity(new Intent(this, DetailPeriodActivity.class)
                .putExtra("period", new Period(person.getId(), period.getTitle())).putExtra("type", 210));
    }
}
