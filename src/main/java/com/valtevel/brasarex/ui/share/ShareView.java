/*
 * Contract between the share screen's presenter and ShareActivity. It has one callback per kind of
 * incoming intent that fills the shared content, plus calls to set the list adapter and title,
 * switch views, report progress, and send the content to a destination, the wall or notification
 * settings.
 */
package com.valtevel.brasarex.ui.share;

import android.content.Intent;

import android.app.Activity;

import base.BaseView;

import sharing.ShareAdapter;

import com.valtevel.brasarex.beans.Destination;

interface ShareView extends BaseView {
    void onTextIntent(Intent intent);

    void setTitle(String title);

    void shareToWall(Destination destination);

    void onSingleMsgIntent(Intent intent);

    void setAdapter(ShareAdapter adapter);

    void shareToDestination(Destination destination);

    void onVideoIntent(Intent intent);

    void onStreamIntent(Intent intent);

    void showContent(boolean showContent);

    void onMultipleStreamIntent(Intent intent);

    void showSharePermissionDialog();

    void onUrlIntent(Intent intent);

    void onImageIntent(Intent intent);

    void openSettings(String areaId);

    void showProgress(String message);

    void finishLoading();

    Activity getActivity();
}
