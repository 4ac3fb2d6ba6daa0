/*
 * Shows legal texts either as a queue to accept or as one text fetched by type for reading. In the
 * whats-up path, pending holds a copy of the passed list and its head is always the text on
 * screen. Each accept confirmed by the server removes the head and shows the next, and when none
 * remain the screen finishes with RESULT_OK. In the other path the accept button is hidden and one
 * request loads the text to show.
 */
package com.valtevel.brasarex.ui.legal;

import app.ui.base.BaseActivity;
import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.valtevel.brasarex.beans.Legal;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseLegal;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import databinding.ActivityLegalBinding;

import network.HttpTransport;

import java.util.ArrayList;

/**
 * A legal text. Opened by the what's-up panel (action whatsup_legal, extra "legal": the texts the
 * user still has to accept), it shows them in turn, each accepted on the server, and closes with
 * RESULT_OK once all are; the panel then asks what's up again. Opened with extra type_legal (the
 * login screen's terms of use), it shows the server's text of that type.
 */
public class LegalActivity extends BaseActivity {
    private ActivityLegalBinding binding;
    /**
     * Set only in the accept path; it is a new list, so removing accepted texts leaves the
     * intent's list as it was.
     */
    private ArrayList<Legal> pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLegalBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if ("whatsup_legal".equals(getIntent().getAction())) {
            // An empty list finishes at once with RESULT_OK, through showNext.
            pending = new ArrayList<>((ArrayList<Legal>) getIntent().getSerializableExtra("legal"));
            binding.acceptButton.setText(LocalizedStrings.get("ACCEPT"));
            binding.acceptButton.setOnClickListener(this::onAcceptClick);
            showNext();
        } else {
            binding.acceptButton.setVisibility(View.GONE);
            // A missing type_legal extra requests type 0.
            load(getIntent().getIntExtra("type_legal", 0));
        }
    }

    private void show(Legal legal) {
        setTitle(legal.getTitle());
        binding.legalTitle.setText(legal.getTitle());
        // The server's text is HTML and is shown as styled text.
        binding.legalText.setText(Html.fromHtml(legal.getText()));
    }

    private void showNext() {
        if (pending.isEmpty()) {
            setResult(RESULT_OK);
            finish();
        } else {
            show(pending.get(0));
        }
    }

    private void load(int type) {
        ResponseLogin login = ResponseLogin.loadInstance(this);
        // With no saved login the session id is sent empty, so the text can load before sign-in.
        String url = ApiUrls.legalUrl(login != null ? login.getSessionId() : "", type, DeviceInfo.getDeviceId(this),
                DeviceInfo.getAppVersion(this));
        HttpTransport.get(url, ResponseLegal.class, new HttpTransport.Result<ResponseLegal>() {
            @Override
            public void onSuccess(ResponseLegal response, String body) {
                show(response.getLegal());
            }

            @Override
            public void onError(HappyException error) {
                handleError(error);
            }
        });
    }

    private void onAcceptClick(View view) {
        ResponseLogin login = ResponseLogin.loadInstance(this);
        // Accepts the head of the queue, which is always the text on screen.
        String url = ApiUrls.legalAcceptUrl(login != null ? login.getSessionId() : "", pending.get(0).getId(),
                DeviceInfo.getDeviceId(this), DeviceInfo.getAppVersion(this));
        showLoading();
        HttpTransport.get(url, BaseDto.class, new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                hideLoading();
                // The head is removed only after the server confirms, then the next text is shown
                // or the screen finishes.
                pending.remove(0);
                showNext();
            }

            @Override
            public void onError(HappyException error) {
                hideLoading();
                // Nothing is removed on failure, so the same text stays up and another tap retries
                // it.
                handleError(error);
            }
        });
    }
}
