/*
 * Drives the awards list screen for one profile. The constructor reads the starting intent and
 * then asks the repository for award categories, and the repository answers through the
 * AwardsListCallback methods. When categories arrive, the title, the header or assign button and
 * the award type cards are all built from that one response, which stays in categories. The
 * profile shown comes from one of three intent shapes. Whether it is the signed-in user's own
 * profile decides which action appears.
 */
package com.valtevel.brasarex.ui.profile.awards.awards_list;

import awardslist.AwardsListCallback;
import awardslist.AwardsListView;
import awardslist.AwardsRepository;

import android.content.Intent;
import android.view.View;

import com.valtevel.brasarex.beans.AwardType;
import com.valtevel.brasarex.beans.Coin;
import com.valtevel.brasarex.dto.response.ResponseAwardsCategories;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import listitems.AwardListItem;

import app.util.LocalizedStrings;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

class AwardsListPresenter implements AwardsListCallback {

    private final AwardsListView view;
    private final AwardsRepository repository;
    private final ResponseLogin loggedUser;

    private String profileId = "";
    /**
     * Only the profile_id branch of readIntent sets fullName, so the other two branches give a
     * title made of the prefix and a trailing space.
     */
    private String fullName = "";
    private String identifier;
    private ResponseAwardsCategories categories;
    private boolean optionSelected = false;
    /**
     * -1 means no award type was passed. Only the profile_id branch of readIntent can change it,
     * and hasNoAwardType reports it.
     */
    private int awardTypeId = -1;

    public AwardsListPresenter(AwardsListView view, Intent intent) {
        this.view = view;
        // The presenter is attached before any load, so the repository already has a callback
        // target when loadCategories answers.
        this.repository = new AwardsListModel(view.getContext());
        this.repository.attachView(this);

        // This is read before readIntent because the identifier branch copies this user's id into
        // profileId.
        this.loggedUser = this.repository.getUserData();

        this.readIntent(intent);
        this.repository.loadCategories(profileId);
    }

    /**
     * Exactly 1 uses the singular name with no locale formatting. Every other count, zero and
     * negatives included, uses the plural name and the default locale's grouping, e.g. 1500
     * becomes "1,500" in an English locale.
     */
    private String formatCoins(int coins, Coin coin) {
        StringBuilder builder = new StringBuilder();
        if (coins == 1) {
            builder.append(coins).append(" ").append(coin.getCoinName());
        } else {
            builder.append(NumberFormat.getNumberInstance(Locale.getDefault()).format(coins)).append(" ").append(coin.getCoinNamePlural());
        }
        return builder.toString();
    }

    private void showTitle() {
        String title = LocalizedStrings.get("PROFILE_AWARDS_OF") + " " + fullName;
        view.setupToolbar(title);
    }

    private boolean isOwnProfile() {
        // This is false when no user is stored. A null profileId also compares unequal.
        return this.loggedUser != null && this.loggedUser.getId().equals(profileId);
    }

    private void onAwardTypeClicked(AwardType awardType, View awardTypeView) {
        // The clicked view is not used. The final true marks a detail opened from the list, while
        // a lone type is opened with false.
        view.openDetail(awardType.getName(), awardType.getType(), profileId, fullName, true);
    }

    private void showAwardTypes() {
        ArrayList<AwardType> types = this.categories.getTypes();

        // A single award type is opened directly instead of listed
        if (types.size() == 1) {
            view.openDetail(types.get(0).getName(), types.get(0).getType(), profileId, fullName, false);
        } else {
            showAwardTypeList(types);
        }
    }

    private void showAwardTypeList(ArrayList<AwardType> types) {
        // Clearing the cards first keeps a refresh from adding a second copy of each card. An
        // empty types list leaves an empty grid.
        view.prepareGrid();
        view.clearCards();

        for (AwardType type : types) {
            // Each lambda captures its own loop variable, so every card opens the type it was
            // built for.
            AwardListItem listItem = new AwardListItem(
                type.getName(),
                type.getImage(),
                2131100602,
                0,
                (v) -> onAwardTypeClicked(type, v)
            );
            view.addCard(listItem, type.getType());
        }
    }

    private void showActionButton() {
        // On its own profile with a positive total, the user gets the coin header. With no coins,
        // a catalog header appears only if the catalog is enabled, and otherwise nothing is shown.
        // Other profiles get an assign button only when awards are assignable.
        if (isOwnProfile()) {
            if (categories.getTotalAwards() > 0) {
                String coins = formatCoins(categories.getTotalAwards(), categories.getCoin());
                String textButton = AppUtils.fillPlaceholder(LocalizedStrings.get("EXCHANGE_COINS"), categories.getCoin().getCoinNamePlural());
                view.showHeader(categories.getCoin().getCoinIcon(), coins, textButton, true);
            } else if (categories.isCatalogEnabled()){
                // The empty icon and amount leave only the catalog text in the header.
                view.showHeader("", "", LocalizedStrings.get("SEE_CATALOG"), true);
            }
        } else if (!isOwnProfile() && categories.isAwardAssignable()) {
            view.showAssignButton(categories.getCoin(), profileId, fullName, LocalizedStrings.get("ASSIGN_AWARD"));
        }
    }

    private void readIntent(Intent intent) {
        // The extras are checked in a fixed priority, option then identifier then profile_id, and
        // only the first present key is used. For example, an intent with both option and
        // profile_id shows the option profile and keeps awardTypeId at -1.
        if (intent.hasExtra("option")) {
            profileId = intent.getStringExtra("option");
            this.view.hideLoadingIndicator();
            optionSelected = true;
        } else if (intent.hasExtra("identifier")){
            identifier = intent.getStringExtra("identifier");
            // With no stored user, profileId stays empty and loadCategories is called with an
            // empty id.
            if (loggedUser != null) profileId = loggedUser.getId();
        } else {
            profileId = intent.getStringExtra("profile_id");
            // This is -1 when award_type is missing, which matches the field's no-type default.
            awardTypeId = intent.getIntExtra("award_type", -1);
            fullName = intent.getStringExtra("full_name");
        }
    }

    @Override
    public boolean hasNoAwardType() {
        return this.awardTypeId == -1;
    }

    @Override
    public void onCategoriesLoaded(ResponseAwardsCategories responseAwardsCategories) {
        // Categories are stored before the show steps below because they all read it. Any of them
        // would fail if called before categories arrived.
        this.categories = responseAwardsCategories;
        this.view.finishLoading();
        this.showTitle();
        this.showActionButton();
        this.showAwardTypes();
    }

    @Override
    public void onRefresh() {
        // Reloads for the same profileId. The answer goes through onCategoriesLoaded again and
        // rebuilds the whole screen.
        this.repository.loadCategories(profileId);
    }

    @Override
    public void errorService(HappyException error) {
        this.view.errorService(error);
    }

    @Override
    public void finishLoading() {
        this.view.finishLoading();
    }

    @Override
    public void startLoading(String message, boolean show) {
        this.view.showErrorMessage(message);

    }

}
