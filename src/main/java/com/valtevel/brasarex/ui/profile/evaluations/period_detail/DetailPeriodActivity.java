/*
 * Shows one evaluation period fetched from the server and lets the user act on it. The "period"
 * and "type" extras drive every request. load() fetches the full period, builds the adapter on the
 * first answer and only updates it afterwards. It runs again after an action succeeds or a block's
 * detail closes. The adapter reports clicks through PeriodDetailListener, which is implemented
 * here: actions go to the server, files and reports open through FileOpener, and other evaluation
 * lists open as new screens.
 */
package com.valtevel.brasarex.ui.profile.evaluations.period_detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valtevel.brasarex.beans.Period;
import com.valtevel.brasarex.beans.UserPeriodComplete;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseUserPeriod;
import com.valtevel.brasarex.ui.profile.evaluations.block_detail.BlockDetailActivity;
import com.valtevel.brasarex.ui.profile.evaluations.evaluations_group.EvaluationsGroupActivity;
import com.valtevel.brasarex.ui.profile.evaluations.evaluations_list.EvaluationsListActivity;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.ui.base.BaseActivity;
import app.util.ApiUrls;
import app.util.DeviceInfo;

import databinding.EvaluationsListBinding;

import dialogs.DialogUtils;

import files.FileOpener;

import network.HttpTransport;

/**
 * A period's detail ("period", "type": 206 the user's own, 207 one the user gives): the person and
 * score, its blocks (each opens its detail), its comments and the actions its state allows, sent
 * with their comment.
 */
public class DetailPeriodActivity extends BaseActivity implements PeriodDetailListener {

    private EvaluationsListBinding binding;
    private Period period;
    private int type;
    private DetailPeriodAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = EvaluationsListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        period = (Period) getIntent().getSerializableExtra("period");
        // Without a "type" extra, the period is treated as 206.
        type = getIntent().getIntExtra("type", 206);
        setTitle(period.getTitle());
        load();
    }

    private void load() {
        ResponseLogin user = getLoginData();
        if (user == null) {
            return;
        }
        HttpTransport.get(ApiUrls.periodDetailUrl(user.getSessionId(), period.getId(), type, DeviceInfo.getLanguage(this),
                DeviceInfo.getAppVersion(this)), ResponseUserPeriod.class, new HttpTransport.Result<ResponseUserPeriod>() {
            @Override
            public void onSuccess(ResponseUserPeriod response, String body) {
                // The first answer creates the adapter, and a block click opens that block at the
                // position stored in the row's tag; later answers only hand the existing adapter
                // the new period.
                if (adapter == null) {
                    adapter = new DetailPeriodAdapter(DetailPeriodActivity.this, response.getPeriod(), type, false,
                            row -> openBlock(response.getPeriod(), (int) row.getTag()), DetailPeriodActivity.this);
                    binding.recyclerView.setAdapter(adapter);
                } else {
                    adapter.updatePeriod(response.getPeriod());
                }
            }

            @Override
            public void onError(HappyException error) {
                handleError(error);
            }
        });
    }

    /** A block's detail; a comment written there shows here when it closes. */
    private void openBlock(UserPeriodComplete complete, int position) {
        // The whole period goes with the block's position and the type; when the block screen
        // returns, load() fetches the period again whatever the result.
        launcher.launch(new Intent(this, BlockDetailActivity.class).putExtra("period", complete)
                .putExtra("position", position).putExtra("type", type), result -> load());
    }

    /**
     * The type parameter, not the field, is the one sent with the action and its comment.
     */
    @Override
    public void onEvaluationAction(int action, String comment, int type) {
        ResponseLogin user = getLoginData();
        // The loading view covers the request and is hidden on both outcomes; on success the
        // period is reloaded so its new state and allowed actions show.
        showLoading();
        HttpTransport.get(ApiUrls.periodActionUrl(user.getSessionId(), period.getId(), type, action, comment,
                DeviceInfo.getLanguage(this), DeviceInfo.getAppVersion(this)), BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                hideLoading();
                load();
            }

            @Override
            public void onError(HappyException error) {
                hideLoading();
                handleError(error);
            }
        });
    }

    /**
     * Images open like any other document, by url; the view is not used.
     */
    @Override
    public void showImage(ImageView view, String url) {
        showDocument(url);
    }

    @Override
    public void showDocument(String url) {
        new FileOpener(this).open(url, Uri.parse(url));
    }

    /**
     * Opens the evaluations the user gives (207), with no extras.
     */
    @Override
    public void showEvaluations() {
        startActivity(new Intent(this, EvaluationsGroupActivity.class));
    }

    /**
     * Opens the user's own evaluations (206) for one evaluated person, titled with that person's
     * name.
     */
    @Override
    public void showPreviousEvaluations(String evaluationId, String evaluatedId, String evaluatedName) {
        startActivity(new Intent(this, EvaluationsListActivity.class).putExtra("evaluation_id", evaluationId)
                .putExtra("evaluated_id", evaluatedId).putExtra("evaluated_name", evaluatedName));
    }

    @Override
    public void submitFeedback(String message) {
        // The message shows in an info dialog with an empty title; nothing is sent.
        DialogUtils.showInfoDialog(this, "", message);
    }

    @Override
    public void openReport(String url) {
        showDocument(url);
    }
}
