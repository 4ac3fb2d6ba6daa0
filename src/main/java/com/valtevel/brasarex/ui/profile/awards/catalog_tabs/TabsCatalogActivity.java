/*
 * Hosts the awards catalog behind two tabs and shows the user's coin balance in the toolbar menu.
 * onCreate inflates the binding before building the presenter, and the presenter's constructor
 * adds the tabs and arms them. Selecting a tab stores its id and swaps in a new CatalogFragment
 * for that id, which is handed this activity. setCoinData and selectCoinsTab are public, so
 * outside code can update the balance or move to the second tab. The balance lives in coin and
 * coinCount and is drawn in onPrepareOptionsMenu each time the menu is invalidated.
 */
package com.valtevel.brasarex.ui.profile.awards.catalog_tabs;

import app.ui.base.BaseActivity;

import databinding.TabsCatalogBinding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Coin;
import com.valtevel.brasarex.utils.AppUtils;

import catalog.CatalogFragment;

import app.util.ImageLoader;
import app.util.LocalizedStrings;
import app.util.Logger;

import dialogs.DialogUtils;

import java.text.NumberFormat;
import java.util.Locale;

public class TabsCatalogActivity extends BaseActivity implements CatalogTabsView {

    private TabsCatalogBinding binding;
    private Coin coin;
    private CatalogFragment catalogFragment;
    private CatalogPresenter presenter;
    /**
     * Holds the selected tab's id (1001 or 1002 as the presenter adds them), not its position.
     */
    private int selectedTab;
    /**
     * Stays zero until setCoinData is called. The menu uses it only once coin is set.
     */
    private int coinCount = 0;



    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            Drawable upArrow = getResources().getDrawable(2131231191);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            String textColor = AppUtils.colorToHex(this, 2131100602);
            actionBar.setTitle(Html.fromHtml("<font color='" + textColor + "'>" + LocalizedStrings.get("AWARDS_CATALOG") + "</font>"));
            upArrow.setColorFilter(ContextCompat.getColor(this, 2131100602), PorterDuff.Mode.SRC_ATOP);
            actionBar.setHomeAsUpIndicator(upArrow);

            // Masking with 0xFFFFFF drops the alpha byte, so a color such as 0x80FF0000 is
            // formatted as "#ff0000" and parsed back fully opaque.
            String hexColor = String.format("#%06x", (0xFFFFFF & ContextCompat.getColor(this, 2131100552)));
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(hexColor)));
            setStatusBarColor(getResources().getColor(2131100552));
        }
    }

    private void showCatalogFragment() {
        // Each selection builds a new fragment from the tab id, and it replaces whatever is in the
        // content container.
        catalogFragment = CatalogFragment.newInstance(selectedTab);
        catalogFragment.setCatalogActivity(this);
        if (isActive()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content, catalogFragment);
            // commit throws IllegalStateException once the activity's state has been saved. That
            // case is only logged, so the tab switch is dropped.
            try {
                transaction.commit();
            } catch (IllegalStateException e) {
                Logger.error("TabsCatalogActivity", "transaction", e);
            }
        }
    }

    @Override
    public void addTab(int position, String tabTitle, int resIdTab) {
        TabLayout.Tab tab = this.binding.tabsContainer.tabLayout.newTab();
        // The id set here is what onTabSelected later stores in selectedTab.
        tab.setId(resIdTab);
        tab.setText(tabTitle);

        // Tabs are added unselected, so no fragment appears until setupTabs selects one.
        binding.tabsContainer.tabLayout.addTab(tab, position, false);
    }

    public void setCoinData(Coin coin, int coins) {
        this.coin = coin;
        this.coinCount = coins;
        // Makes onPrepareOptionsMenu run again so the new balance is drawn.
        invalidateOptionsMenu();
    }

    @Override
    public void onTitleReceived(String message) {
        setLoadingMessage(message);
        showLoading();
    }

    @Override
    public void setupTabs() {
        this.binding.tabsContainer.tabLayout.setSelectedTabIndicatorColor(getResources().getColor(2131100552));
        this.binding.tabsContainer.tabLayout.setTabTextColors(ContextCompat.getColor(this, 2131100532), getResources().getColor(2131100552));

        this.binding.tabsContainer.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getId();

                TabsCatalogActivity.this.showCatalogFragment();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Selecting tab 0 after the listener is registered fires onTabSelected, which loads the
        // first fragment.
        this.binding.tabsContainer.tabLayout.getTabAt(0).select();

    }

    @Override
    public void finishLoading() {
        hideLoading5();
    }

    @Override
    public Context getContext() {
        return this.getApplicationContext();
    }

    public void selectCoinsTab() {
        // Index 1 is the second tab the presenter adds.
        this.binding.tabsContainer.tabLayout.getTabAt(1).select();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before the presenter, because the presenter's constructor calls
        // addTab and setupTabs on this view at once.
        this.binding = TabsCatalogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        this.presenter = new CatalogTabsPresenter(this);

        setupToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131689474, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean ret = super.onPrepareOptionsMenu(menu);

        MenuItem coinMenuItem = menu.findItem(R.id.coinItem);
        LinearLayout coinContainer = (LinearLayout) coinMenuItem.getActionView().findViewById(R.id.coinContainer);
        ImageView ivCoins = coinMenuItem.getActionView().findViewById(R.id.ivCoins);
        TextView coins = coinMenuItem.getActionView().findViewById(R.id.tvCoins);

        // While no coin has been set, the menu item keeps its layout defaults.
        if (coin != null) {
            ImageLoader.with(this.getApplicationContext()).load(coin.getCoinIcon()).into(ivCoins);
            coins.setText(String.valueOf(NumberFormat.getNumberInstance(Locale.getDefault()).format(coinCount)));
            // A zero balance makes the coin area open a dialog on how to get coins. The dialog
            // uses the coin's own info text, or a filled-in default text when that is empty.
            if (coinCount == 0) {
                coinContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String defaultInfoText = AppUtils.fillPlaceholder(LocalizedStrings.get("STRIEVE_AWARDS"), TabsCatalogActivity.this.coin.getCoinNamePlural());
                        String infoText = TextUtils.isEmpty(TabsCatalogActivity.this.coin.getCoinInfoText()) ? defaultInfoText : TabsCatalogActivity.this.coin.getCoinInfoText();

                        DialogUtils.showIconDialog(TabsCatalogActivity.this,
                                AppUtils.fillPlaceholder(LocalizedStrings.get("HOW_TO_GET_COINS"), TabsCatalogActivity.this.coin.getCoinNamePlural()),
                                infoText,
                                TabsCatalogActivity.this.coin.getCoinIcon(),
                                LocalizedStrings.get("UNDERSTOOD"),
                                TabsCatalogActivity.this.getResources().getColor(2131100552),
                                null);
                    }
                });
            } else {
                // The menu is prepared again after every balance change, so the listener left from
                // a zero balance has to be cleared.
                coinContainer.setOnClickListener(null);
            }
        }
        return ret;
    }


}
