/*
 * Receives content shared into the app, turns the incoming intent into a ShareContent, and lets
 * the user pick where to send it. The presenter built in onCreate gets the launching intent and
 * drives this view. Each on...Intent callback replaces shareContent only when its extra holds
 * usable data. When a destination is picked, shareToDestination or shareToWall attach it to the
 * content, store false under "intent_consumed" and finish. The content goes back either as the
 * activity result or to WallActivity, and if nothing was parsed an error dialog is shown instead.
 */
package com.valtevel.brasarex.ui.share;

import app.ui.base.BaseActivity;

import databinding.ActivityShareBinding;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valtevel.brasarex.beans.Destination;
import com.valtevel.brasarex.beans.MsgChat;
import com.valtevel.brasarex.ui.login.login.LoginActivity;
import com.valtevel.brasarex.ui.profile.ProfileActivity;
import com.valtevel.brasarex.ui.settings_notifications.SettingsNotificationsActivity;
import com.valtevel.brasarex.ui.wall.wall.WallActivity;
import com.valtevel.brasarex.utils.AppUtils;

import analytics.AppPreferences;

import app.util.LocalizedStrings;

import sharing.ShareAdapter;
import share.ShareContent;

import dialogs.DialogUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class ShareActivity extends BaseActivity implements ShareView {

    private ActivityShareBinding binding;
    /**
     * Stays null until an on...Intent callback finds usable data; shareToDestination and
     * shareToWall check for null before using it.
     */
    private ShareContent shareContent;
    /**
     * Holds the presenter; it decides back-press closing and push-settings mode.
     */
    private SharePresenter interactor;

    /**
     * Lets the anonymous dialog listener in onMultipleStreamIntent read whichever shareContent is
     * current when the button is clicked.
     */
    static ShareContent getShareContent(ShareActivity activity) {
        return activity.shareContent;
    }

    @Override
    public void setAdapter(ShareAdapter adapter) {
        this.binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onTextIntent(Intent intent) {

        // Joins subject and text with one space: subject "Trip" and text "photos" give "Trip
        // photos". Either one alone is used as is, and if both are empty shareContent is not
        // replaced.
        String title = intent.getStringExtra(Intent.EXTRA_SUBJECT);
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);

        if (TextUtils.isEmpty(title)) title = "";

        if (!TextUtils.isEmpty(text)) {
            if (!TextUtils.isEmpty(title)) {
                title = title + " ";
            }
            title = title + text;
        }

        if (!TextUtils.isEmpty(title)) {
            shareContent = new ShareContent();
            shareContent.setText(title);
        }
    }

    @Override
    public void onImageIntent(Intent intent) {
        // Stores the single stream uri as a string and marks the content as an image.
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

        if (imageUri != null) {
            shareContent = new ShareContent();
            shareContent.addPath(imageUri.toString());
            shareContent.setIsImage(true);
        }
    }

    @Override
    public void onVideoIntent(Intent intent) {
        Uri videoUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

        if (videoUri != null) {
            shareContent = new ShareContent();
            shareContent.addPath(videoUri.toString());
            shareContent.setIsVideo(true);
        }
    }

    @Override
    public void onMultipleStreamIntent(Intent intent) {

        // Any uri whose path extension, as returned by AppUtils.getFileExtension, is in this list
        // rejects the whole batch. A dialog is shown whose button finishes the activity, and the
        // method returns before shareContent is set.
        ArrayList<String> extensionList =
                new ArrayList<>(Arrays.asList("mp4", "3gp", "mkv", "webm"));
        ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);

        if (uris != null) {
            for (Uri uri : uris) {
                if (extensionList.contains(AppUtils.getFileExtension(uri.getPath()))) {
                    DialogUtils.showAlertDialog(
                            this,
                            LocalizedStrings.get("WARNING"),
                            LocalizedStrings.get("MULTIPLE_INCOMPATIBLE_TYPES"),
                            LocalizedStrings.get("ACCEPT"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getActivity().finish();
                                }
                            });
                    return;
                }
            }
            // The confirm dialog does not block, so the lines after this block still build
            // shareContent from all uris at once. Accept later cuts the list to the first six,
            // e.g. 9 uris lose indices 6 to 8, and sets them again on the current content. Cancel
            // finishes the activity.
            if (uris.size() > 6) {
                DialogUtils.showConfirmDialog(this,
                        LocalizedStrings.get("WARNING"),
                        AppUtils.fillPlaceholder(
                                LocalizedStrings.get("LIMIT_EXCEEDED"), String.valueOf(6)),
                        LocalizedStrings.get("ACCEPT"),
                        LocalizedStrings.get("CANCEL"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getShareContent(ShareActivity.this).clearUris();
                                uris.subList(6, uris.size()).clear();
                                getShareContent(ShareActivity.this).setUris(uris);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
            }
            // Every uri in a multiple share is marked as an image.
            shareContent = new ShareContent();
            shareContent.setUris(uris);
            shareContent.setIsImage(true);
        }
    }

    @Override
    public void onStreamIntent(Intent intent) {
        // Reads EXTRA_STREAM through the extras bundle and marks the content as a generic file.
        Uri uri = (Uri) intent.getExtras().get(Intent.EXTRA_STREAM);

        if (uri != null) {
            shareContent = new ShareContent();
            shareContent.addPath(uri.toString());
            shareContent.setIsFile(true);
        }
    }

    @Override
    public void onSingleMsgIntent(Intent intent) {
        // The chat message arrives as a serializable "MsgChat" extra and is attached unchanged.
        MsgChat chat = (MsgChat) intent.getSerializableExtra("MsgChat");

        if (chat != null) {
            shareContent = new ShareContent();
            shareContent.setMsgChat(chat);
        }
    }

    @Override
    public void onUrlIntent(Intent intent) {

        // The text comes from EXTRA_TEXT and the link from "shared_url"; content is built only
        // when the url is non-empty, and the title may be null.
        String title = intent.getStringExtra(Intent.EXTRA_TEXT);
        String url = intent.getStringExtra("shared_url");

        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(url)) {
            shareContent = new ShareContent();
            shareContent.setText(title);
            shareContent.setUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // When the presenter says not to close, back returns from the content view to the
        // destination list.
        if (interactor.shouldClose()) {
            super.onBackPressed();
            setResult(RESULT_CANCELED);
        } else {
            showContent(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = ActivityShareBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The presenter must exist before setupActionBar, which asks it for push-settings mode.
        interactor = new SharePresenterImpl(this, getIntent());

        setupActionBar();

        // Shows the destinations as a vertical list with divider lines.
        binding.recyclerView.setLayoutManager(
                new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(
                binding.recyclerView.getContext(), DividerItemDecoration.VERTICAL));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow follows the same back logic as the system back button.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showProgress(String message) {
        setLoadingMessage(message);
        showLoading();
    }

    @Override
    public void setTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void finishLoading() {
        hideLoading();
    }

    public void setupActionBar() {
        setSupportActionBar(this.binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            // In push-settings mode the list is for choosing a group whose notifications to
            // configure, so the title differs.
            if (interactor.isPushSettings()) {
                actionBar.setTitle(LocalizedStrings.get("CHOOSE_GROUP_PUSH_SETTINGS"));
            } else {
                actionBar.setTitle(LocalizedStrings.get("CHOOSE_DESTINATION"));
            }
            Drawable upArrow = getResources().getDrawable(2131231191);
            // Tints the up arrow with the app's primary colour.
            upArrow.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            actionBar.setHomeAsUpIndicator(upArrow);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void setStatusBarColor(int color) {
        super.setStatusBarColor(color);
    }

    @Override
    public void showContent(boolean show) {
        // True shows the content view and hides the list; false does the reverse.
        if (show) {
            this.binding.recyclerView.setVisibility(View.GONE);
            this.binding.contentView.setVisibility(View.VISIBLE);
        } else {
            this.binding.recyclerView.setVisibility(View.VISIBLE);
            this.binding.contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public Context getContext() {
        // Returns the application context, not this activity; getActivity below supplies the
        // activity for dialogs.
        return getApplicationContext();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void openSettings(String areaId) {
        // In push-settings mode it sets the flag that SettingsNotificationsPresenterImpl reads as
        // fromGeneralNotification. The area id is always passed, and this screen closes after
        // starting the settings screen.
        Intent thisIntent = new Intent(ShareActivity.this, SettingsNotificationsActivity.class);

        if (interactor.isPushSettings()) {
            thisIntent.putExtra("is_from_general_notification", true);
        }
        thisIntent.putExtra("area_id", areaId);
        startActivity(thisIntent);

        finish();
    }

    @Override
    public void shareToDestination(Destination destination) {
        if (shareContent != null) {
            shareContent.setDestination(destination);
            int destinationType = 0;

            // Checks run in order: no category means type 2. An area id of "-2", which is what
            // ShareInteractor.addMyNetwork builds for My Network with a category set, means type
            // 0. Anything else means type 1.
            if (destination.getCategory() == null) {
                // Is group
                destinationType = 2;
            } else if (destination.getCompanyArea().getId().equals(String.valueOf(-2))) {
                // Is profile
                destinationType = 0;
            } else {
                // Is category from group
                destinationType = 1;
            }

            // Type 0 returns the content in a ProfileActivity intent. Types 1 and 2 fall through
            // to a LoginActivity intent, and both use result code 1001 with the "share_content"
            // extra.
            switch (destinationType) {
                case 0:
                    // Profile
                    Intent profileIntent = new Intent(this, ProfileActivity.class);
                    profileIntent.putExtra("share_content", shareContent);
                    setResult(1001, profileIntent);
                    break;
                case 1:
                    // Category
                case 2:
                    // Group
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    loginIntent.putExtra("share_content", shareContent);
                    setResult(1001, loginIntent);
                    break;
            }

            // Writes false under "intent_consumed" before finishing.
            boolean isConsumed = false;
            AppPreferences.putBoolean("intent_consumed", isConsumed);
            finish();
        } else {
            DialogUtils.showInfoDialog(
                    this,
                    LocalizedStrings.get("ERROR"),
                    LocalizedStrings.get("INFO_NO_LOAD"));
        }
    }

    @Override
    public void shareToWall(Destination destination) {
        if (shareContent != null) {
            shareContent.setDestination(destination);
            Intent intent = new Intent(this, WallActivity.class);
            // FLAG_ACTIVITY_FORWARD_RESULT makes the result WallActivity sets go to whoever
            // started this activity, since this one finishes right after.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

            intent.putExtra("share_content", shareContent);
            startActivity(intent);

            boolean isConsumed = false;
            AppPreferences.putBoolean("intent_consumed", isConsumed);
            finish();
        } else {
            DialogUtils.showInfoDialog(
                    this,
                    LocalizedStrings.get("ERROR"),
                    LocalizedStrings.get("INFO_NO_LOAD"));
        }
    }

    @Override
    public void showSharePermissionDialog() {
        // The only button closes the share screen.
        DialogUtils.showAlertDialog(
                this,
                LocalizedStrings.get("WARNING"),
                LocalizedStrings.get("SHARE_USER_MANDATORY"),
                LocalizedStrings.get("ACCEPT"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }
}
