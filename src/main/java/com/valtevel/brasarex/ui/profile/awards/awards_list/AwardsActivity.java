/*
 * Shows a member's awards as a grid of cards under a collapsing toolbar. The list presenter is
 * created in onCreate when the Intent lacks "start_animated"; otherwise it is created only after
 * the shared-element enter transition ends or is cancelled. The presenter then drives the view.
 * prepareGrid builds a GridLayout with a fixed id once, and addCard and clearCards work on that
 * grid. showHeader and showAssignButton configure the action button. openDetail starts the detail
 * screen either for a result, which refreshes the list when the result code is 0, or as a
 * replacement that finishes this screen. Back and Up restyle the toolbar when the presenter
 * reports no award type, then finish after the transition.
 */
package com.valtevel.brasarex.ui.profile.awards.awards_list;

import app.ui.base.BaseActivity;

import awardslist.AwardsListCallback;
import awardslist.AwardsListView;

import databinding.AwardsListBinding;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridLayout;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Coin;
import com.valtevel.brasarex.ui.profile.awards.awards_assign.AwardsAssignActivity;
import com.valtevel.brasarex.ui.profile.awards.awards_detail.AwardsDetailActivity;
import com.valtevel.brasarex.ui.profile.awards.catalog_tabs.TabsCatalogActivity;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ImageLoader;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import androidx.activity.result.ActivityResult;

import listitems.AwardListItem;

import views.AwardCardView;

public class AwardsActivity extends BaseActivity implements AwardsListView {

    /**
     * Serves both as the data source and as the refresh target; applyCollapsedStyle checks it for
     * null before use.
     */
    private AwardsListCallback listPresenter;
    private AwardsListBinding binding;
    /**
     * Set together with columnCount in prepareGrid and used to size each card.
     */
    private int availableWidth;
    /**
     * addCard divides by this value, so prepareGrid has to have run before any card is added.
     */
    private int columnCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android throws if this call
        // comes after the content is set.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        binding = AwardsListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        String title = LocalizedStrings.get("PROFILE_AWARDS");
        setupToolbar(title);

        if (getIntent().hasExtra("start_animated")) {
            Transition enterTransition = getWindow().getSharedElementEnterTransition();
            enterTransition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) { }
                @Override
                public void onTransitionEnd(Transition transition) {
                    // the presenter is created only once the shared element animation has finished
                    new Handler(Looper.getMainLooper()).postDelayed(
                            () -> listPresenter = new AwardsListPresenter(
                                    AwardsActivity.this, getIntent()), 1);
                    // Removing the listener keeps creation one-shot if the same transition object
                    // runs again.
                    enterTransition.removeListener(this);
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                    // A cancelled transition is treated like a finished one, so the presenter is
                    // still created when the animation is interrupted.
                    onTransitionEnd(transition);
                }
                @Override
                public void onTransitionPause(Transition transition) { }
                @Override
                public void onTransitionResume(Transition transition) { }
            });
        } else {
            // Without animation the presenter exists right away; until then listPresenter is null,
            // which onDetailResult does not check.
            listPresenter = new AwardsListPresenter(this, getIntent());
        }

        binding.actionButton.setColorButton(
                getResources().getColor(R.color.primaryColor)
        );
    }

    @Override
    public void prepareGrid() {
        // 16468461 is the id given to the grid created below
        GridLayout rv = binding.getRoot().findViewById(16468461);
        // Builds the grid only when none with that id exists, so repeated calls keep the existing
        // grid and its cards. The container is emptied first so only one grid is ever in it.
        if (getContext() != null && rv == null) {
            binding.gridContainer.removeAllViews();
            // Screen width minus a 12 dp margin; for example, if dpToPx(12) returns 36, a 1080 px
            // screen leaves 1044 px.
            availableWidth = DeviceInfo.getScreenWidth(this) - DeviceInfo.dpToPx(12);
            columnCount = calculateColumns(availableWidth);
            GridLayout gridLayout = new GridLayout(this);
            gridLayout.setColumnCount(columnCount);
            gridLayout.setRowCount(2);
            gridLayout.setId(16468461);
            binding.gridContainer.addView(gridLayout);
        }
    }

    private int calculateColumns(int width) {
        // Only widths strictly above 350 dp get three columns. For example, 1044 px against
        // dpToPx(350) = 1050 gives 2 columns.
        if ((getContext() != null) && width > DeviceInfo.dpToPx(350)) return 3;
        else return 2;
    }

    @Override
    public void addCard(AwardListItem award, int rowId) {
        GridLayout gridLayout = binding.getRoot().findViewById(16468461);
        // A card with the id rowId already inside the grid is rebound; otherwise a new card is
        // created with the application context.
        AwardCardView cardView = gridLayout.findViewById(rowId);
        if (cardView == null) cardView = new AwardCardView(getContext());
        cardView.bind(award);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                availableWidth / columnCount, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardView.setLayoutParams(layoutParams);
        gridLayout.addView(cardView);
    }

    @Override
    public void showHeader(String imageUrl, String headerTitle, String buttonTitle, boolean showCatalog) {
        // The header appears only when both the image URL and the title are non-empty; otherwise
        // its visibility is left as the layout set it.
        if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(headerTitle)) {
            binding.headerLayout.setVisibility(View.VISIBLE);
            binding.headerTitle.setText(headerTitle);
            ImageLoader.with(this).load(imageUrl).into(binding.headerImage);
        }
        // When showCatalog is false the button is neither shown nor wired here.
        if (showCatalog) {
            binding.actionButton.setVisibility(View.VISIBLE);
            Intent catalogIntent = new Intent(this, TabsCatalogActivity.class);
            binding.actionButton.setText(buttonTitle);
            binding.actionButton.setOnButtonClickListener(
                    view -> openCatalog(catalogIntent, view)
            );
        }
    }

    private void applyCollapsedStyle() {
        // Applied on leaving the screen, and only when a presenter exists and reports no award
        // type. It tints the back arrow with the primary colour, makes both scrims white, and
        // hides the toolbar and the action button.
        if (listPresenter != null && listPresenter.hasNoAwardType()) {
            Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_back_white, null);
            if (upArrow != null) {
                upArrow.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            }
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(upArrow);
                binding.collapsingToolbar.setStatusBarScrimColor(
                        ContextCompat.getColor(getContext(), R.color.white_primary));
                binding.collapsingToolbar.setContentScrimColor(
                        ContextCompat.getColor(getContext(), R.color.white_primary));
                binding.toolbar.setVisibility(View.GONE);
                binding.actionButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setupToolbar(String title) {
        Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_back_white, null);
        if (upArrow != null) {
            upArrow.setColorFilter(ContextCompat.getColor(this,
                    R.color.white_primary_text), PorterDuff.Mode.SRC_ATOP);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(upArrow);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

            // The cast assumes the app bar's background is a GradientDrawable. Its two colours run
            // from primary to primary-dark, bottom-left to top-right.
            GradientDrawable gradient = (GradientDrawable) binding.appBar.getBackground();
            gradient.setOrientation(GradientDrawable.Orientation.BL_TR);
            gradient.setColors(new int[]{
                    getResources().getColor(R.color.primaryColor),
                    getResources().getColor(R.color.primaryColorDark)
            });
            setStatusBarWhite();
        }
        binding.collapsingToolbar.setCollapsedTitleTextColor(
                ContextCompat.getColor(this,
                        R.color.white_primary_text));
        binding.collapsingToolbar.setExpandedTitleColor(
                ContextCompat.getColor(this,
                        R.color.white_primary_text));
        binding.collapsingToolbar.setStatusBarScrimColor(
                getResources().getColor(R.color.primaryColor));
        binding.collapsingToolbar.setContentScrimColor(
                getResources().getColor(R.color.primaryColor));
        binding.collapsingToolbar.setTitle(title);
    }

    @Override
    public void clearCards() {
        GridLayout gridLayout = binding.getRoot().findViewById(16468461);
        // Relies on prepareGrid having created the grid; without it, findViewById returns null.
        gridLayout.removeAllViews();
    }

    @Override
    public void openDetail(String memberName, int memberId, String userId, String fullName, boolean forResult) {
        Intent detailIntent = new Intent(this, AwardsDetailActivity.class);
        detailIntent.putExtra("identifier", memberId);
        detailIntent.putExtra("name", memberName);
        detailIntent.putExtra("profile_id", userId);
        detailIntent.putExtra("full_name", fullName);
        // For a result, launcher delivers the outcome to onDetailResult. Otherwise this screen
        // finishes right after starting the detail, so back skips past it.
        if (forResult) {
            launcher.launch(detailIntent,
                    result -> onDetailResult(result)
            );
        } else {
            startActivity(detailIntent);
            finish();
        }
    }

    private void onDetailResult(ActivityResult result) {
        // 0 is Activity.RESULT_CANCELED, so the list reloads when the detail screen closes without
        // setting another result code, as it does on a plain back press.
        if (result.getResultCode() == 0) {
            listPresenter.onRefresh();
        }
    }

    @Override
    public void showAssignButton(Coin coinDetail, String memberId,
                                 String memberName, String buttonText) {
        // The button is shown only when the coin has both an icon and a plural name; otherwise it
        // keeps its current state.
        if (!TextUtils.isEmpty(coinDetail.getCoinIcon()) && !TextUtils.isEmpty(coinDetail.getCoinNamePlural())) {
            binding.actionButton.setVisibility(View.VISIBLE);
            Intent intent = new Intent(this, AwardsAssignActivity.class);
            intent.putExtra("awards_coins", coinDetail);
            intent.putExtra("user_id", memberId);
            intent.putExtra("name", memberName);
            binding.actionButton.setText(buttonText);
            binding.actionButton.setOnButtonClickListener(
                    view -> openAssign(intent, view)
            );
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is handled the same way as back, restyling and then finishing after the transition.
        // Returning true stops further handling of the item.
        if (item.getItemId() == android.R.id.home) {
            applyCollapsedStyle();
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The collapsed style is applied after super has already begun finishing, and before the
        // transition-aware finish.
        super.onBackPressed();
        applyCollapsedStyle();
        supportFinishAfterTransition();
    }

    @Override
    public void hideLoadingIndicator() {
        // Collapses the app bar at once, without animation, and stops the content scroll view from
        // driving the collapsing toolbar.
        binding.appBar.setExpanded(false, false);
        ViewCompat.setNestedScrollingEnabled(binding.contentScroll, false);

    }

    @Override
    public void showErrorMessage(String errorMessage) {
        // The error text is shown in the base loading overlay, with the message set before the
        // overlay is made visible.
        setLoadingMessage(errorMessage);
        showLoading();
    }

    @Override
    public void errorService(HappyException e) {
        handleError(e);
    }

    @Override
    public void finishLoading() {
        hideLoading();
    }

    @Override
    public Context getContext() {
        // Returns the application context, which the model and presenter receive instead of this
        // activity.
        return getApplicationContext();
    }

    private void openAssign(Intent intent, View view) {
        startActivity(intent);
    }

    private void openCatalog(Intent intent, View view) {
        startActivity(intent);
    }

}
