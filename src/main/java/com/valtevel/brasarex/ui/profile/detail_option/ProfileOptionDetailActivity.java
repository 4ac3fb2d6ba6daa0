/*
 * Shows one profile option as a collapsing gradient header, a vertical list and a floating add
 * button. onCreate builds a presenter from the intent, asks it for a store and looks up the
 * controller keyed by the presenter's args; calling that controller's initPresenter is the last
 * setup step. With the start_animated extra, that call waits until the shared-element enter
 * transition ends or is cancelled. The view methods here switch between list and empty state, show
 * dialogs and drive the loading overlay. Both back paths restore the toolbar when collapsible,
 * then finish after the transition.
 */
package com.valtevel.brasarex.ui.profile.detail_option;

import app.ui.base.BaseActivity;

import databinding.ProfileOptionDetailBinding;

import profileoption.ProfileOptionController;
import profileoption.ProfileOptionDetailView;
import profileoption.ProfileOptionPresenter;
import profileoption.ProfileOptionPresenterFactory;
import profileoption.ProfileOptionStore;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.transition.Transition;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LocalizedStrings;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.DocumentProfile;
import com.valtevel.brasarex.customviews.empty_view.EmptyView;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import dialogs.DialogUtils;

public class ProfileOptionDetailActivity extends BaseActivity implements ProfileOptionDetailView {

    private ProfileOptionDetailBinding binding;

    private ProfileOptionPresenter presenter;
    private ProfileOptionStore store;
    private ProfileOptionController viewModel;

    private boolean collapsible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to be called before setContentView adds content, so it precedes
        // inflating the binding; it enables the shared-element transition read below.
        getWindow().requestFeature(android.view.Window.FEATURE_CONTENT_TRANSITIONS);

        binding = ProfileOptionDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // setup toolbar
        setSupportActionBar(binding.toolbar);

        // setup recycler
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // handle intent params
        presenter = new ProfileOptionPresenterFactory(this, getIntent());
        // Order matters: the store comes from the presenter and the controller is looked up in it
        // with the presenter's args, so both exist before initPresenter runs.
        store = presenter.createStore();
        viewModel = store.get(presenter.getArgs());

        // handle add option
        binding.addButton.hide();
        // Hidden just above; only setRefreshing(true) shows it again, and clicks go to the
        // controller's addActionButton.
        binding.addButton.setOnClickListener(this::onAddButtonClick);

        // delay presenter init to support animation
        if (getIntent().hasExtra("start_animated")) {
            Transition enterTransition = getWindow().getSharedElementEnterTransition();
            // The listener detaches itself after the first end or cancel, so initPresenter runs
            // once per launch.
            enterTransition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                    // unused
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    // Posting with a 1 ms delay runs initPresenter on a later pass of the main
                    // looper, after this transition callback has returned.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> initPresenter(), 1L);
                    enterTransition.removeListener(this);
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                    // A cancelled transition is handled like a finished one, so the controller is
                    // still initialised when the animation is interrupted.
                    onTransitionEnd(transition);
                }

                @Override
                public void onTransitionPause(Transition transition) {
                    // unused
                }

                @Override
                public void onTransitionResume(Transition transition) {
                    // unused
                }

                private void initPresenter() {
                    viewModel.initPresenter();
                }
            });
        } else {
            viewModel.initPresenter();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            resetToolbar();
            supportFinishAfterTransition();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showHeader(String headerTitle, int[] colors) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The back arrow is tinted with colorWhite20 through SRC_ATOP, which keeps the arrow's
            // shape and replaces its color.
            Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.abc_ic_ab_back_material, null);
            if (upArrow != null) {
                upArrow.setColorFilter(ContextCompat.getColor(this, R.color.colorWhite20), PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(upArrow);
            }
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // reset colors
        GradientDrawable mbDrawable = (GradientDrawable) binding.appBar.getBackground();
        // The cast assumes the app bar background is a GradientDrawable; the gradient runs from
        // bottom-left to top-right through the given colors.
        mbDrawable.setOrientation(GradientDrawable.Orientation.BL_TR);
        mbDrawable.setColors(colors);

        binding.collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.colorWhite20));
        binding.collapsingToolbar.setExpandedTitleColor(ContextCompat.getColor(this, R.color.colorWhite20));
        // colors must hold at least one entry: its first color becomes both scrims, so the
        // collapsed toolbar and status bar match the gradient start.
        binding.collapsingToolbar.setStatusBarScrimColor(colors[0]);
        binding.collapsingToolbar.setContentScrimColor(colors[0]);
        binding.collapsingToolbar.setTitle(headerTitle);

        setStatusBarWhite();
    }

    @Override
    public void onDocumentClick(DocumentProfile document) {
        // The dialog gathers a recipient email and name and hands them to sendDocument, which
        // passes the document on to the presenter.
        DialogUtils.showSendDocumentDialog(this, document, this::sendDocument);
    }

    private void sendDocument(DocumentProfile document, String email, String name) {
        presenter.sendDocument(document, email, name);
    }

    @Override
    public void showEmptyState(String message, int imageResourceId) {
        // An existing empty view is reused; only when findEmptyView finds none is one created and
        // inserted at index 1 of the container, right after its first child.
        EmptyView emptyView = findEmptyView(binding.container);
        if (emptyView == null) {
            emptyView = new EmptyView(getActivity());
            emptyView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            ));
            binding.container.addView(emptyView, 1);
        }
        emptyView.showMessage(message, imageResourceId);
        // The list is hidden while the empty state is up; showList reverses both steps.
        binding.recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void setResultOk() {
        setResult(RESULT_OK);
    }

    @Override
    public void setRefreshing(boolean visible) {
        if (visible) {
            binding.addButton.show();
        } else {
            binding.addButton.hide();
        }
    }

    @Override
    public void setButtonTint(int colorResourceId) {
        binding.addButton.setBackgroundTintList(ColorStateList.valueOf(colorResourceId));
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void setCollapsible(boolean collapse) {
        // Read only by resetToolbar; when false, leaving the screen keeps the header colors as
        // they are.
        collapsible = collapse;
    }

    @Override
    public void showList() {
        removeEmptyView(binding.container);
        binding.recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        resetToolbar();
        supportFinishAfterTransition();
    }

    private void onAddButtonClick(View view) {
        viewModel.addActionButton();
    }

    @Override
    public void collapseHeader() {
        binding.appBar.setExpanded(false);
        // Besides collapsing the app bar, nested scrolling is turned off so scrolling the list
        // does not expand it again.
        ViewCompat.setNestedScrollingEnabled(binding.recyclerView, false);
    }

    @Override
    public void showErrorMessage(String headerTitle, String message) {
        // Showing a dialog on a finishing or destroyed activity can fail with a window token
        // error, so the message is dropped in that case.
        if (isFinishing() || isDestroyed()) return;
        DialogUtils.showMessageDialog(this, headerTitle, message);
    }

    @Override
    public void showDocumentMailSent(String headerTitle, String email) {
        // The message is the localized DOCUMENT_MAIL_SENT text, a space, then the address.
        DialogUtils.showMessageDialog(this, headerTitle, LocalizedStrings.getString("DOCUMENT_MAIL_SENT") + " " + email);
    }

    @Override
    public void showTitle(String message) {
        setLoadingMessage(message);
        showLoading();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return binding.recyclerView;
    }

    @Override
    public void errorService(HappyException exception) {
        handleError(exception);
    }

    @Override
    public void finishLoading() {
        hideLoading();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    private void resetToolbar() {
        // When collapsible, the arrow is recolored with AppUtils.primaryColor, both scrims switch
        // to colorWhite1, the toolbar is hidden, and the add button is hidden through
        // setRefreshing(false).
        if (collapsible) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.abc_ic_ab_back_material, null);
                if (upArrow != null) {
                    upArrow.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
                    actionBar.setHomeAsUpIndicator(upArrow);
                }
            }

            binding.collapsingToolbar.setStatusBarScrimColor(ContextCompat.getColor(getContext(), R.color.colorWhite1));
            binding.collapsingToolbar.setContentScrimColor(ContextCompat.getColor(getContext(), R.color.colorWhite1));

            binding.toolbar.setVisibility(View.GONE);
            setRefreshing(false);
        }
    }
}
