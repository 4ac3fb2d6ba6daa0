/*
 * Drives the award-assignment screen. onCreate inflates the layout, styles the toolbar, then hands
 * the launching Intent to a presenter and starts it. From then on the presenter fills the screen
 * through the view callbacks: it supplies an adapter for the expandable list, expands or collapses
 * groups, shows a hint naming the member, and asks for a confirmation dialog whose answer comes
 * back as presenter.assign(). Pull-to-refresh is routed to presenter.onRefresh. finishLoading
 * clears both the base loading overlay and any running refresh spinner.
 */
package com.valtevel.brasarex.ui.profile.awards.awards_assign;

import app.ui.base.BaseActivity;

import awardsassign.AwardsAssignPresenter;
import awardsassign.AwardsAssignPresenterImpl;
import awardsassign.AwardsAssignView;

import assignadapter.AwardsAssignAdapter;

import databinding.AwardsAssignBinding;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.util.LocalizedStrings;

import dialogs.DialogUtils;

public class AwardsAssignActivity extends BaseActivity implements AwardsAssignView {

    /**
     * Assigned in onCreate before the presenter exists, and read by every view callback, so
     * callbacks are expected only after onCreate has inflated it.
     */
    private AwardsAssignBinding binding;
    private AwardsAssignPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AwardsAssignBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String title = LocalizedStrings.get("ASSIGN_AWARD");
        setupToolbar(title);

        // Created after setContentView and the toolbar setup, so the callbacks that start()
        // triggers find the binding already in place.
        presenter = new AwardsAssignPresenterImpl(this, getIntent());
        presenter.start();
    }

    private void setupToolbar(String title) {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            Drawable upArrow = AppCompatResources.getDrawable(this, R.drawable.ic_back_white);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

            actionBar.setTitle(
                    Html.fromHtml("<font color='" + AppUtils.colorToHex(this, R.color.white_primary_text) + "'>" + title + "</font>")
            );

            if (upArrow != null) {
                upArrow.setColorFilter(ContextCompat.getColor(this, R.color.white_primary_text), PorterDuff.Mode.SRC_ATOP);
                actionBar.setHomeAsUpIndicator(upArrow);
            }

            // The mask drops the alpha byte before the colour is re-parsed, so the bar is always
            // opaque: 0x80FF0000 formats as "#ff0000" and parses back to 0xFFFF0000.
            String hexColor = String.format("#%06x", 0xFFFFFF & ContextCompat.getColor(this, R.color.primaryColor));
            int backgroundColor = Color.parseColor(hexColor);
            actionBar.setBackgroundDrawable(new ColorDrawable(backgroundColor));
            setStatusBarColor(getResources().getColor(R.color.primaryColor));
        }
    }

    @Override
    public void expandGroup(int position) {
        binding.expandableList.expandGroup(position);
    }

    @Override
    public void expandAllGroups(int countGroups) {
        // Expands groups 0 to countGroups-1 one call at a time; a count of zero or less changes
        // nothing.
        for (int i = 0; i < countGroups; i++) {
            binding.expandableList.expandGroup(i);
        }
    }

    @Override
    public void collapseGroup(int position) {
        binding.expandableList.collapseGroup(position);
    }

    @Override
    public void showAwards(AwardsAssignAdapter adapter) {
        binding.expandableList.setAdapter(adapter);
        binding.refreshLayout.setColorSchemeColors(
                AppUtils.primaryColor,
                AppUtils.secondaryColor,
                AppUtils.accentColor
        );
        // Bound on each showAwards call, replacing any earlier listener; the spinner it starts is
        // stopped in finishLoading.
        binding.refreshLayout.setOnRefreshListener(presenter::onRefresh);
    }

    @Override
    public void showAssignConfirmation(String name, String awardName) {
        String title = LocalizedStrings.get("ASSIGN_AWARD");
        String confirmationTemplate = LocalizedStrings.get("ASSIGN_AWARD_CONFIRMATION");
        // The award name is passed before the member name, so the template's placeholder order has
        // to follow that order.
        String description = AppUtils.fillTwoPlaceholders(confirmationTemplate, awardName, name);
        String positiveButton = LocalizedStrings.get("YES");
        String negativeButton = LocalizedStrings.get("NO");

        // The listener ignores the dialog and button arguments and goes through confirmAssign to
        // presenter.assign().
        DialogUtils.showConfirmDialog(this, title, description, positiveButton, negativeButton,
                (dialog, which) -> confirmAssign(dialog, which));
    }

    @Override
    public void showAssignCompleted() {
        String title = LocalizedStrings.get("ASSIGN_AWARD");
        String description = LocalizedStrings.get("ASSIGN_AWARD_COMPLETED");
        String buttonTitle = LocalizedStrings.get("ACCEPT");

        // The listener is dismiss, which has an empty body, so accepting only closes the dialog.
        DialogUtils.showInfoDialog(this, title, description, buttonTitle,
                (dialog, which) -> dismiss(dialog, which), true);
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        // Errors reuse the loading overlay: the message is set first so it is already in place
        // when showLoading makes the overlay visible.
        setLoadingMessage(errorMessage);
        showLoading();
    }

    @Override
    public void showSelectAwardHint(String member) {
        String awardText = LocalizedStrings.get("SELECT_AWARD_TO_ASSIGN");
        binding.hintText.setText(AppUtils.fillPlaceholder(awardText, member));
    }

    @Override
    public void errorService(HappyException e) {
        handleError(e);
    }

    @Override
    public void finishLoading() {
        hideLoading();
        // The spinner is only reset when a pull gesture started it; the overlay is hidden in every
        // case.
        if (binding.refreshLayout.isRefreshing()) {

            binding.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public Context getContext() {
        // Returns the application context rather than this activity, so presenter-side code gets a
        // context that outlives the screen but has no activity theme.
        return getApplicationContext();
    }

    /**
     * Both parameters are unused; they exist to match the dialog click-listener shape.
     */
    private void confirmAssign(DialogInterface dialog, int which) {
        presenter.assign();
    }

    private static void dismiss(DialogInterface dialog, int which) {
    }
}
