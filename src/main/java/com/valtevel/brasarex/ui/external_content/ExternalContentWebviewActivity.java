package com.valtevel.brasarex.ui.external_content;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui.base.BaseActivity;

/**
 * Shows the page at the "key_url" extra (a signing page, a ticket's external step); its caller
 * goes on when it closes.
 */
public class ExternalContentWebviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("key_url"));
    }
}
