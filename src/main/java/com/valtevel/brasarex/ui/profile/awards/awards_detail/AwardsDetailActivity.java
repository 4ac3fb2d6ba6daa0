/*
 * Shows one member's award detail. onCreate passes the launching Intent to a presenter, which then
 * calls back to title the toolbar, show either a coin-exchange button or an assign button, add
 * tabs, and show fragments. Each tab carries its position as a tag. Selecting a tab stores that
 * position in selectedTab and swaps in an AwardsTabFragment built from presenter.getTabArguments
 * for it. The assign button starts AwardsAssignActivity with the coins, user id and name as
 * extras, while the exchange button opens TabsCatalogActivity. Back presses are forwarded to the
 * presenter after the activity's own handling.
 */
package com.valtevel.brasarex.ui.profile.awards.awards_detail;

import app.ui.base.BaseActivity;

import awardsdetail.AwardsDetailPresenter;
import awardsdetail.AwardsDetailPresenterImpl;
import awardsdetail.AwardsDetailView;

import awardstab.AwardsTabFragment;

import databinding.AwardsDetailBinding;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Coin;
import com.valtevel.brasarex.ui.profile.awards.awards_assign.AwardsAssignActivity;
import com.valtevel.brasarex.ui.profile.awards.catalog_tabs.TabsCatalogActivity;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.ImageLoader;
import app.util.LocalizedStrings;
import app.util.Logger;

public class AwardsDetailActivity extends BaseActivity implements AwardsDetailView {

    private AwardsDetailBinding binding;
    /**
     * Holds the last fragment put in place by showFragment or showTabFragment; it is only
     * reassigned, never read here.
     */
    private AwardsTabFragment currentFragment;
    /**
     * Starts at 0, so the first tab's arguments are used until a tag reports another index.
     */
    private int selectedTab = 0;
    private AwardsDetailPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AwardsDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Built after setContentView so that the view callbacks run from start() can use the
        // binding.
        presenter = new AwardsDetailPresenterImpl(this, getIntent());
        presenter.start();
    }

    /**
     * The view argument only matches the click-listener shape; the Intent prepared in
     * showAssignButton is started unchanged.
     */
    private void openAssign(Intent intent, View view) {
        startActivity(intent);
    }

    private void openCatalog(View view) {
        startActivity(new Intent(this, TabsCatalogActivity.class));
    }

    @Override
    public void showCoinInfo(String title, Coin coin) {
        binding.actionContainer.setVisibility(View.VISIBLE);
        binding.actionButton.setVisibility(View.VISIBLE);
        // Unlike the assign button, this one goes to the catalog; its label fills the plural coin
        // name into the localized exchange text.
        binding.actionButton.setColorButton(getResources().getColor(R.color.primaryColor));
        binding.actionButton.setText(
                AppUtils.fillPlaceholder(LocalizedStrings.get("EXCHANGE_COINS"), coin.getCoinNamePlural()));
        binding.actionButton.setOnButtonClickListener(this::openCatalog);
        binding.coinText.setText(title);
        ImageLoader.with(this).load(coin.getCoinIcon()).into(binding.coinIcon);
    }

    @Override
    public void showAssignButton(Coin coins, String userId, String memberName, String buttonText) {
        binding.actionContainer.setVisibility(View.VISIBLE);
        binding.placeholder.setVisibility(View.GONE);
        // The Intent is built once when the button is set up, so a click sends the values captured
        // now. putExtra with a Coin compiles only because Coin is Parcelable or Serializable.
        Intent assignIntent = new Intent(this, AwardsAssignActivity.class);
        assignIntent.putExtra("awards_coins", coins);
        assignIntent.putExtra("user_id", userId);
        assignIntent.putExtra("name", memberName);
        binding.actionButton.setVisibility(View.VISIBLE);
        binding.actionButton.setText(buttonText);
        binding.actionButton.setOnButtonClickListener(view -> openAssign(assignIntent, view));
    }

    @Override
    public void setupTabs() {
        binding.tabsContainer.setVisibility(View.VISIBLE);
        binding.tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.primaryColor));
        binding.tabLayout.setTabTextColors(ContextCompat.getColor(this, 2131100532),
                getResources().getColor(R.color.primaryColor));
        // The listener is registered before the first tab is selected below, so that selection
        // already runs onTabSelected and loads a fragment.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Integer selectedTabNumber = (Integer) tab.getTag();
                // A tab without an Integer tag leaves selectedTab unchanged but still reloads the
                // fragment for that index.
                if (selectedTabNumber != null) { selectedTab = selectedTabNumber; }
                showTabFragment();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        TabLayout.Tab firstTab = binding.tabLayout.getTabAt(0);
        // If no tab has been added yet, getTabAt(0) is null and no fragment is loaded here.
        if (firstTab != null) { firstTab.select(); }
    }

    @Override
    public void showFragment(Bundle tabArguments) {
        binding.contentContainer.setVisibility(View.VISIBLE);
        currentFragment = AwardsTabFragment.newInstance(tabArguments);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(2131363268, currentFragment);
        // commit throws IllegalStateException once the activity state has been saved; the
        // exception is logged and the fragment is not shown.
        try { fragmentTransaction.commit(); }
        catch (IllegalStateException e) { Logger.error("ACT_AWARDS", "transaction", e); }
    }

    private void showTabFragment() {
        // No transaction is started while the presenter is unset or the base class reports the
        // screen inactive.
        if (presenter == null || !isActive()) { return; }
        currentFragment = AwardsTabFragment.newInstance(presenter.getTabArguments(selectedTab));
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(2131363333, currentFragment);
        try { fragmentTransaction.commit(); }
        catch (IllegalStateException e) { Logger.error("ACT_AWARDS", "transaction", e); }
    }

    @Override
    public void addTab(int identifier, String titleString, int iconResId) {
        TabLayout.Tab tab = binding.tabLayout.newTab();
        tab.setIcon(iconResId);
        tab.setText(titleString);
        tab.setTag(identifier);
        // The identifier is used both as the tag and as the insertion position, so identifiers
        // need to arrive as 0, 1, 2… in that order; a position past the current tab count does not
        // fit. Passing false leaves selection to setupTabs.
        binding.tabLayout.addTab(tab, identifier, false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The presenter is notified only after super has already started finishing the activity.
        if (presenter != null) { presenter.onBackPressed(); }
    }

    @Override
    public void setupToolbar(String userName) {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            Drawable upArrow = AppCompatResources.getDrawable(this, R.drawable.ic_back_white);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

            actionBar.setTitle(Html.fromHtml("<font color='" + AppUtils.colorToHex(
                    this, R.color.white_primary_text) + "'>" + userName + "</font>"));
            if (upArrow != null) {
                upArrow.setColorFilter(ContextCompat.getColor(this, R.color.white_primary_text),
                        PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(upArrow);
            }

            // Keeping only the low 24 bits and parsing them again produces the same RGB with alpha
            // forced to 0xFF; for example 0x00336699 becomes "#336699", which parses to
            // 0xFF336699.
            String hexColor = String.format("#%06x",
                    0xFFFFFF & ContextCompat.getColor(this, R.color.primaryColor));
            int backgroundColor = Color.parseColor(hexColor);
            actionBar.setBackgroundDrawable(new ColorDrawable(backgroundColor));

            setStatusBarColor(getResources().getColor(R.color.primaryColor));
        }
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        // The error text is shown through the loading overlay: the message is set, then the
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
        // Only the overlay is hidden; this screen has no refresh spinner to reset.
        hideLoading();
    }

    @Override
    public Context getContext() {
        // Returns the application context, not the activity, so no activity theme is attached to
        // it.
        return getApplicationContext();
    }

}
