/*
 * Builds the share screen's state once, in the constructor: with a stored login it routes the
 * intent to a view callback, loads the top-level destinations and shows them. A selection then
 * sends, opens an area's settings, or swaps in that area's categories, and shouldClose swaps the
 * top-level list back. Apart from the adapter set on the view, showingCategories is the only state
 * that changes after construction.
 */
package com.valtevel.brasarex.ui.share;

import android.content.Intent;
import android.text.TextUtils;

import com.valtevel.brasarex.beans.Destination;

import app.util.LocalizedStrings;

import sharing.ShareAdapter;

import java.util.ArrayList;

/**
 * Hands the incoming intent to the view by kind, lists the destinations (then the categories of a
 * chosen area) and sends the chosen one: back to the caller, or, when the caller asked
 * ("share_open_destination"), straight to its wall. From the notification settings
 * ("is_from_general_notification") a chosen area opens its settings instead.
 */
class SharePresenterImpl implements SharePresenter, ShareAdapter.DestinationListener {

    private final ShareView view;
    private final ShareInteractorContract interactor;
    private final boolean pushSettings;
    private final boolean openDestination;
    private int destinationType;
    private ArrayList<Destination> destinations = new ArrayList<>();
    private boolean showingCategories;

    SharePresenterImpl(ShareView view, Intent intent) {
        this.view = view;
        this.interactor = new ShareInteractor(view.getContext());
        this.pushSettings = intent.getBooleanExtra("is_from_general_notification", false);
        this.openDestination = intent.getBooleanExtra("share_open_destination", false);

        // With no stored login the view gets only the permission dialog: destinations stays empty,
        // destinationType stays 0 and no adapter is set.
        if (interactor.getUserData() == null) {
            view.showSharePermissionDialog();
            return;
        }
        if (!pushSettings) {
            readIntent(intent);
        }
        // A chat message can only go to a chat; the profile takes no chat messages.
        boolean isMessage = intent.hasExtra("MsgChat");
        destinationType = isMessage ? 2 : 0;
        // Example: a plain share with no MsgChat asks getDestinations(0, true), while the same
        // share from the notification settings asks getDestinations(0, false).
        destinations = interactor.getDestinations(destinationType, !pushSettings && !isMessage);
        // The screen sets its title itself once this presenter exists.
        showDestinations();
    }

    private void readIntent(Intent intent) {
        String type = intent.getStringExtra("share_type");
        // The share_type extra comes first, because SplashActivity forwards the launching intent's
        // MIME type there; the intent's own type is the fallback.
        if (TextUtils.isEmpty(type)) {
            type = intent.getType();
        }
        // The order decides the kind: a chat message or a multi-send wins over any type, and a
        // null type counts as text. Example: type image/png with no other extras reaches
        // onImageIntent, while application/pdf falls through to onStreamIntent.
        if (intent.hasExtra("MsgChat")) {
            view.onSingleMsgIntent(intent);
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            view.onMultipleStreamIntent(intent);
        } else if (intent.hasExtra("shared_url")) {
            view.onUrlIntent(intent);
        } else if (type == null || type.startsWith("text/")) {
            view.onTextIntent(intent);
        } else if (type.startsWith("image/")) {
            view.onImageIntent(intent);
        } else if (type.startsWith("video/")) {
            view.onVideoIntent(intent);
        } else {
            view.onStreamIntent(intent);
        }
    }

    private void showDestinations() {
        showingCategories = false;
        view.setAdapter(new ShareAdapter(destinations, this));
        view.showContent(destinations.isEmpty());
    }

    @Override
    public void onDestinationSelected(Destination destination) {
        if (pushSettings) {
            view.openSettings(destination.getCompanyArea().getId());
        } else if (destination.getCategory() != null) {
            send(destination);
        } else {
            ArrayList<Destination> categories = interactor.getCategoriesForDestination(destinationType, destination);
            // An area with no matching categories is sent as it is, without a category.
            if (categories.isEmpty()) {
                send(destination);
            } else {
                showingCategories = true;
                view.setTitle(destination.getCompanyArea().getName());
                view.setAdapter(new ShareAdapter(categories, this));
            }
        }
    }

    private void send(Destination destination) {
        if (openDestination) {
            view.shareToWall(destination);
        } else {
            view.shareToDestination(destination);
        }
    }

    @Override
    public boolean shouldClose() {
        if (showingCategories) {
            // The title is restored here because onDestinationSelected replaced it with the area's
            // name.
            view.setTitle(LocalizedStrings.get(pushSettings ? "CHOOSE_GROUP_PUSH_SETTINGS" : "CHOOSE_DESTINATION"));
            showDestinations();
            return false;
        }
        return true;
    }

    @Override
    public boolean isPushSettings() {
        return pushSettings;
    }
}
