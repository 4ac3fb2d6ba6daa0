/*
 * Hosts the wiki category list as the view side of a WikiPresenter. onCreate builds the presenter
 * with this activity and asks it to show loading. The presenter then calls back to set the list
 * layout, hand over the CategoryAdapter, toggle the loading overlay, report errors or an empty
 * state, and open a chosen category. Opening a category starts WikiActivity with the presenter's
 * bundle as extras, so that bundle carries the keys WikiActivity reads.
 */
package com.valtevel.brasarex.ui.wall.wiki.grouper_ywiki;

import app.ui.base.BaseActivity;

import databinding.GrouperYWikiBinding;

import wiki.WikiView;
import wiki.WikiListener;
import wiki.WikiPresenter;

import adapters.CategoryAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.ui.wall.wiki.WikiActivity;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

public class GrouperYWikiActivity extends BaseActivity implements WikiView {

  private GrouperYWikiBinding binding;

  /**
   * Created in onCreate with this activity as its view; every WikiView callback below is driven by
   * it.
   */
  private WikiListener presenter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = GrouperYWikiBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    presenter = new WikiPresenter(this);
    presenter.showLoading();

    setupToolbar();
  }

  private void setupToolbar() {
    setSupportActionBar(binding.toolbar);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle("\u00ffWiki");
      Drawable d = getResources().getDrawable(R.drawable.ic_back);
      d.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
      actionBar.setHomeAsUpIndicator(d);
      actionBar.setDisplayShowHomeEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override public void setAdapter(CategoryAdapter adapter) {
    binding.content.recyclerView.setAdapter(adapter);
  }

  @Override public void openCategoryDetail(Bundle bundle) {
    Intent intent = new Intent(this, WikiActivity.class);
    // Copies every key of the presenter's bundle into the intent, so WikiActivity finds
    // "identifier", "client_id" and "area_name" there.
    intent.putExtras(bundle);
    startActivity(intent);
  }

  /**
   * Shows the loading overlay with the given message; finishLoading hides it again.
   */
  @Override public void onDataLoaded(String msg) {
    setLoadingMessage(msg);
    showLoading();
  }

  @Override public void showWikiList() {
    // Pull-to-refresh is turned off, so the list cannot be reloaded by swiping.
    binding.content.swipeRefresh.setEnabled(false);
    // getActivity() returns this activity, so the layout manager gets an activity context rather
    // than the application one.
    LinearLayoutManager linearManager = new LinearLayoutManager(getActivity());
    binding.content.recyclerView.setLayoutManager(linearManager);
  }

  @Override public void errorService(HappyException he) {
    handleError(he);
  }

  @Override public void finishLoading() {
    hideLoading5();
  }

  @Override public Activity getActivity() {
    return this;
  }

  @Override public Context getContext() {
    // Returns the application context, not the activity; callers that need an activity-bound
    // context use getActivity().
    return getApplicationContext();
  }

  @Override public void showEmptyState() {
    binding.content.emptyView.show();
  }
}
