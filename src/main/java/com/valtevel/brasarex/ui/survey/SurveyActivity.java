/*
 * Loads the survey once in onCreate, builds one check box or radio button per response, and sends
 * the checked response ids when the send button is tapped. survey stays null until a load succeeds
 * and is shown, which is what lets onSendClick ignore earlier taps. choices holds the buttons in
 * response order and serves both the single-choice rule and the send.
 */
package com.valtevel.brasarex.ui.survey;

import app.ui.base.BaseActivity;
import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.valtevel.brasarex.beans.SurveyResponse;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseSurvey;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import databinding.ActivitySurveyBinding;

import network.HttpTransport;

import java.util.ArrayList;
import java.util.List;

/**
 * A survey (extra survey_id): its responses, one or several to choose as the survey says, sent to
 * the server. Answered, it closes with result 105 and the survey's closing message (msg_end,
 * title_end); a survey already answered or finished closes with 108, one that can't be loaded with
 * 1555.
 */
public class SurveyActivity extends BaseActivity {
    public static final int RESULT_ANSWERED = 105;
    public static final int RESULT_ALREADY_DONE = 108;
    public static final int RESULT_NOT_LOADED = 1555;

    private ActivitySurveyBinding binding;
    private ResponseSurvey survey;
    private final List<CompoundButton> choices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySurveyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.sendButton.setText(LocalizedStrings.get("SEND"));
        binding.sendButton.setOnClickListener(this::onSendClick);
        String url = ApiUrls.surveyUrl(sessionId(), getIntent().getStringExtra("survey_id"),
                DeviceInfo.getDeviceId(this), DeviceInfo.getAppVersion(this));
        HttpTransport.get(url, ResponseSurvey.class, new HttpTransport.Result<ResponseSurvey>() {
            @Override
            public void onSuccess(ResponseSurvey response, String body) {
                show(response);
            }

            @Override
            public void onError(HappyException error) {
                // Any load failure closes the screen at once with RESULT_NOT_LOADED and no data.
                setResult(RESULT_NOT_LOADED);
                finish();
            }
        });
    }

    private String sessionId() {
        // With no stored login the session id is sent as an empty string.
        ResponseLogin login = ResponseLogin.loadInstance(this);
        return login != null ? login.getSessionId() : "";
    }

    private void show(ResponseSurvey response) {
        // A voted or finished survey never reaches the screen: survey stays null and no buttons
        // are built.
        if (response.isVoted() || response.isFinished()) {
            setResult(RESULT_ALREADY_DONE);
            finish();
            return;
        }
        survey = response;
        setTitle(response.getTitle());
        binding.surveyTitle.setText(response.getTitle());
        binding.surveyText.setText(Html.fromHtml(response.getText()));
        for (Object item : response.getResponses()) {
            SurveyResponse option = (SurveyResponse) item;
            // A getMultiple() of 1 gives check boxes; any other value, 0 included, gives radio
            // buttons.
            CompoundButton choice = response.getMultiple() == 1 ? new CheckBox(this) : new RadioButton(this);
            choice.setText(option.getText());
            // The tag carries the response id back to onSendClick, which reads it as a String.
            choice.setTag(option.getId());
            choice.setOnCheckedChangeListener(this::onChoiceChanged);
            choices.add(choice);
            binding.responses.addView(choice);
        }
    }

    /** A survey of one response keeps one checked. */
    private void onChoiceChanged(CompoundButton choice, boolean checked) {
        // For single-choice surveys the other buttons are unchecked by hand here. Each
        // setChecked(false) calls back into this method with checked false, which does nothing, so
        // there is no loop. Example: with A checked, checking B unchecks A.
        if (checked && survey.getMultiple() != 1) {
            for (CompoundButton other : choices) {
                if (other != choice) {
                    other.setChecked(false);
                }
            }
        }
    }

    private void onSendClick(View view) {
        if (survey == null) {
            return;
        }
        ArrayList<String> chosen = new ArrayList<>();
        for (CompoundButton choice : choices) {
            if (choice.isChecked()) {
                // Example: with responses tagged a, b and c, and b and c checked, chosen is [b,
                // c], in display order.
                chosen.add((String) choice.getTag());
            }
        }
        String url = ApiUrls.surveyAnswerUrl(sessionId(), survey.getId(), chosen, DeviceInfo.getDeviceId(this),
                DeviceInfo.getAppVersion(this));
        // The loading indicator is hidden again on success, just before the screen finishes.
        showLoading();
        HttpTransport.get(url, BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                hideLoading();
                Intent data = new Intent();
                data.putExtra("msg_end", survey.getMsgEnd());
                // title_end carries the survey's own title, the same one shown at the top of the
                // screen.
                data.putExtra("title_end", survey.getTitle());
                setResult(RESULT_ANSWERED, data);
                finish();
            }

            @Override
            public void onError(HappyException error) {
                handleError(error);
            }
        });
    }
}
