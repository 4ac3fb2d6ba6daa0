package com.valtevel.brasarex.ui.external_content;

import android.os.Bundle;
import android.webkit.WebViewClient;

import com.valtevel.brasarex.beans.ExternalContent;

import app.ui.base.BaseActivity;
import databinding.ExternalContentBinding;

/**
 * Shows an outside content of the company (the "external_content" extra, an ExternalContent): the
 * page at its url, titled with its name.
 */
public class ExternalContentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExternalContentBinding binding = ExternalContentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ExternalContent content = (ExternalContent) getIntent().getSerializableExtra("external_content");
        setupToolbarTitle(content.getName());
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.setWebViewClient(new WebViewClient());
        binding.webView.loadUrl(content.getUrl());
    }
}
