/*
 * Shows one record's HTML in a WebView as the view side of a RecordDetailPresenter. onCreate
 * passes the intent extras to the presenter, and each onResume asks it to load the record, except
 * the first resume after an image was opened. The presenter calls back to set the title, configure
 * the WebView and supply the HTML. Tapped image URLs go to the full-screen viewer, the two portal
 * hosts go to the presenter, and other links stay in the WebView. Back steps through WebView
 * history before leaving.
 */
package com.valtevel.brasarex.ui.wall.wiki.record;

import app.ui.base.BaseActivity;

import databinding.RecordDetailBinding;

import recorddetail.RecordDetailView;
import recorddetail.RecordDetailListener;
import recorddetail.RecordDetailPresenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.MultimediaFile;
import com.valtevel.brasarex.ui.image_viewer.FullScreenImageGalleryActivity;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

public class RecordDetailActivity extends BaseActivity implements RecordDetailView {

  private RecordDetailBinding binding;
  /**
   * Built in onCreate, before the first onResume calls loadRecord, so it is set there.
   */
  private RecordDetailListener presenter;
  // Cleared while the image viewer is open so the record is not reloaded on return
  private boolean skipResume = true;

  private void setupToolbar() {
    setSupportActionBar(binding.toolbar);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      Drawable d = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_back, null);
      if (d != null) {
        d.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        actionBar.setHomeAsUpIndicator(d);
      }
      actionBar.setDisplayShowHomeEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = RecordDetailBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    presenter = new RecordDetailPresenter(this);

    if (getIntent() != null) {
      // Extras reach the presenter before the first onResume, which is where the record is loaded
      // from them.
      presenter.setExtras(getIntent().getExtras());
    }

    setupToolbar();
  }

  @Override public void onResume() {
    super.onResume();
    // True means load. It is true on every resume except the one following openImage; that resume
    // restores it to true, so later resumes reload again.
    if (skipResume) {
      presenter.loadRecord();
    } else {
      skipResume = true;
    }
  }

  @Override public Activity getActivity() {
    return this;
  }

  @Override public Context getContext() {
    return getApplicationContext();
  }

  @Override public void setToolbarTitle(String title) {

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(title);
    }
  }

  @Override public void showHtml(String html) {
    // Relative URLs in the HTML resolve against this fixed base URL; the content is read as UTF-8.
    binding.webView.loadDataWithBaseURL("http://webview", html, "text/html", "UTF-8", null);
  }

  @Override public void setupWebView() {

    // This client is replaced by the second setWebViewClient call below, since a WebView keeps
    // only one client; that client repeats its portal-link handling.
    binding.webView.setWebViewClient(new WebViewClient() {
      @Override public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (request.getUrl().toString().contains("tenant.portal.example") || request.getUrl()
            .toString()
            .contains("web.portal.example")) {
          presenter.openLink(request.getUrl().toString());
          return true;
        } else {
          return super.shouldOverrideUrlLoading(view, request);
        }
      }
    });

    // JavaScript and DOM storage are enabled for the loaded HTML.
    binding.webView.getSettings().setJavaScriptEnabled(true);
    binding.webView.getSettings().setDomStorageEnabled(true);
    binding.webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Holds any tapped URL. Images are checked first, so an image hosted on a portal host
        // opens in the viewer, not through the presenter.
        String imageLink = request.getUrl().toString();
        if (AppUtils.isImageFile(imageLink)) {
          openImage(imageLink);
          return true;
        } else if (imageLink.contains("tenant.portal.example") || imageLink.contains(
            "web.portal.example")) {
          presenter.openLink(imageLink);
          return true;
        } else {
          // Returning false lets the WebView navigate to the URL itself, inside this activity.
          return false;
        }
      }

      // The String overload is the older callback some WebView versions still call; it applies the
      // same three-way rule, so behaviour does not depend on which callback fires.
      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (AppUtils.isImageFile(url)) {
          openImage(url);
          return true;
        } else if (url.contains("tenant.portal.example") || url.contains("web.portal.example")) {
          presenter.openLink(url);
          return true;
        } else {
          return false;
        }
      }
    });
  }

  protected void openImage(String url) {
    // Makes the next onResume skip loadRecord, so returning from the viewer keeps the current page
    // instead of reloading it.
    skipResume = false;
    ArrayList<MultimediaFile> images = new ArrayList<>();
    // A one-item gallery opened at position 0; the extension comes from the same URL via
    // AppUtils.getFileExtension.
    MultimediaFile image =
        new MultimediaFile(url, AppUtils.getFileExtension(url), true);
    images.add(image);
    Intent intentImages = new Intent(getActivity(), FullScreenImageGalleryActivity.class);
    intentImages.putExtra("KEY_IMAGES", images);
    intentImages.putExtra("KEY_POSITION", 0);
    intentImages.putExtra("message", "");
    startActivity(intentImages);
  }

  /**
   * Shows the loading overlay with the presenter's message; finishLoading hides it.
   */
  @Override public void onDataLoaded(String msg) {
    setLoadingMessage(msg);
    showLoading();
  }

  @Override public void errorService(HappyException he) {
    handleError(he);
  }

  @Override public void finishLoading() {
    hideLoading5();
  }

  @Override public void onBackPressed() {
    // For example, after following a link inside the record, back first returns to the record page
    // and only then leaves.
    if (binding.webView.canGoBack()) {
      binding.webView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar up arrow finishes directly without walking WebView history, unlike the back key.
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
