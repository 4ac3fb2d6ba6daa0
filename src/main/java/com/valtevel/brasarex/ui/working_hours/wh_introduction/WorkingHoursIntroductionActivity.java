/*
 * Shows introduction slides in a ViewPager with a dot indicator, with the presenter deciding the
 * content and button actions. onCreate creates the presenter, gives it the intent extras and
 * starts it. The presenter then calls showSlides, which attaches the adapter and the page
 * listener. Each page change updates the pager, the indicator, the presenter and the toolbar. The
 * toolbar and the back key work only on the first page.
 */
package com.valtevel.brasarex.ui.working_hours.wh_introduction;

import app.ui.base.BaseActivity;

import databinding.ActivityWorkingHoursIntroductionBinding;

import intro.WorkingHoursIntroductionAdapter;
import intro.WorkingHoursIntroductionPresenter;
import intro.WorkingHoursIntroductionPresenterImpl;
import intro.WorkingHoursIntroductionView;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import app.util.LocalizedStrings;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

public class WorkingHoursIntroductionActivity extends BaseActivity implements WorkingHoursIntroductionView {
  private ActivityWorkingHoursIntroductionBinding binding;
  private WorkingHoursIntroductionPresenter presenter;

  /**
   * Registered in showSlides and removed in onDestroy.
   */
  private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
      binding.pager.setCurrentItem(i);
      binding.indicator.setCurrentPoint(i);

      presenter.onPageSelected(i);
      // Toolbar visibility depends on the page, so it is re-evaluated on every selection.
      setupToolbar();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityWorkingHoursIntroductionBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    presenter = new WorkingHoursIntroductionPresenterImpl(this);
    if (getIntent() != null) {
      presenter.readExtras(getIntent().getExtras());
    }

    presenter.start();
    // Runs after start so isFirstPage reflects the presenter's state.
    setupToolbar();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    removePageListener();
  }

  private void onActionClick(View v) {
    presenter.onActionClicked();
  }

  private void removePageListener() {
    binding.pager.removeOnPageChangeListener(pageListener);
  }

  /**
   * Re-installs the support action bar on each call. On the first page it shows the HELP title and
   * a back arrow tinted with primaryColor, and on any other page it hides the bar.
   */
  public void setupToolbar() {
    setSupportActionBar(binding.toolbar);
    ActionBar actionBar = getSupportActionBar();

    if (actionBar != null) {
      if (presenter.isFirstPage()) {
        actionBar.show();
        actionBar.setTitle(LocalizedStrings.get("HELP"));
        Drawable backIcon =
          ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_white_vector, null);
        if (backIcon != null) {
          backIcon.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
          actionBar.setHomeAsUpIndicator(backIcon);
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
      } else {
        actionBar.hide();
      }
    }
  }

  @Override
  public void closeScreen() {
    finish();
  }

  @Override
  public void finishLoading() {

  }

  @Override
  public void goToPage(int index) {
    binding.pager.setCurrentItem(index);
  }

  @Override
  public void showSlides(WorkingHoursIntroductionAdapter adapter) {
    binding.pager.setAdapter(adapter);
    binding.pager.addOnPageChangeListener(pageListener);

    binding.indicator.setPointsColor(AppUtils.primaryColor);
    binding.indicator.setTotalPoints(adapter.getCount());

    // The listener is not fired for the initial page, so the presenter is told about page 0
    // directly.
    presenter.onPageSelected(0);
  }

  @Override
  public void showMessage(String message) {

  }

  @Override
  public void errorService(HappyException exception) {
    // Any service error simply closes the screen.
    finish();
  }

  @Override
  public Activity getActivity() {
    return this;
  }

  @Override
  public Context getContext() {
    // Returns the application context, while getActivity returns the Activity itself.
    return getApplicationContext();
  }

  @Override
  public void onBackPressed() {
    // Back presses on pages other than the first are ignored.
    if (presenter.isFirstPage()) {
      super.onBackPressed();
    }
  }

  @Override
  public void setButtonText(String text) {
    // The same text goes to both the title and the button, and the click listener is registered
    // again on each call.
    binding.titleText.setText(text);
    binding.actionButton.setText(text);
    binding.actionButton.setOnClickListener(this::onActionClick);
  }
}
