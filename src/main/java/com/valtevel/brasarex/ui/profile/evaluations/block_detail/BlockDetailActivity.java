/*
 * Picks one block out of the period passed in the intent by its position, then shows its title,
 * its question count and its score. It adds a BlockCommentController view for the comment. That
 * controller calls back onBlockComment, which sends the comment to the server with the period id
 * and type. On success the screen ends with RESULT_OK, and on error it shows the error and stays
 * open.
 */
package com.valtevel.brasarex.ui.profile.evaluations.block_detail;

import android.os.Bundle;

import com.valtevel.brasarex.beans.PeriodBlock;
import com.valtevel.brasarex.beans.UserPeriodComplete;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.profile.evaluations.block_detail.controllers.BlockCommentController;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.ui.base.BaseActivity;
import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import databinding.BlockDetailBinding;

import network.HttpTransport;

import java.util.ArrayList;

/**
 * A block of a period's detail ("period", "position" of the block, "type"): its score and
 * questions, and the evaluator's comment on it, which the evaluator writes while the period's
 * results are given.
 */
public class BlockDetailActivity extends BaseActivity implements BlockDetailListener {

    private BlockDetailBinding binding;
    private UserPeriodComplete period;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BlockDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        period = (UserPeriodComplete) getIntent().getSerializableExtra("period");
        // 206 is used when no type extra is given, and the same type goes both to the controller
        // and to the request URL.
        type = getIntent().getIntExtra("type", 206);
        // Position defaults to 0, and a position outside the block list throws
        // IndexOutOfBoundsException.
        PeriodBlock block = period.getPeriodBlocks().get(getIntent().getIntExtra("position", 0));
        setTitle(block.getTitle());
        binding.textTitle.setText(block.getTitle());
        // With 5 questions and a score of 12 out of 20, this shows 5, the localized QUESTIONS
        // word, then " · 12 / 20".
        binding.textQuestions.setText(block.getBlockQuestions().size() + " " + LocalizedStrings.get("QUESTIONS")
                + " · " + block.getScore() + " / " + block.getMaxScoreBlock());
        binding.commentsContainer.addView(new BlockCommentController(this, period, block, type, this));
    }

    @Override
    public void onBlockComment(int blockId, String comment, ArrayList questions) {
        ResponseLogin user = getLoginData();
        showLoading();
        // The comment travels in the URL built by ApiUrls, together with the session id, period
        // id, type and block id.
        HttpTransport.get(ApiUrls.blockCommentUrl(user.getSessionId(), period.getId(), type, blockId, comment,
                DeviceInfo.getLanguage(this), DeviceInfo.getAppVersion(this)), BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                hideLoading();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(HappyException error) {
                hideLoading();
                handleError(error);
            }
        });
    }
}
