/*
 * Lists the user's coworkers through CoworkerController and keeps the ids the user taps in
 * selectedIds. The add button sends those ids in one request through ListRequest. The reply comes
 * back through the ListListener callbacks. On success, the users the server returned go to the
 * caller as the result and the screen closes. On failure, the error is shown and the selection
 * stays. The BaseView methods send loading state to the base activity's indicator.
 */
package com.valtevel.brasarex.ui.personal_groups.create_group.add_member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.dto.response.ResponseCoworkers;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.coworkers.CoworkerCallbackAdapter;
import app.coworkers.CoworkerController;
import app.ui.base.BaseActivity;
import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;
import base.BaseView;
import databinding.CreateGroupAddMembersBinding;
import network.ListRequest;

/**
 * Adds coworkers to an area (opened from the area's members with its "area_id" and "is_private"):
 * the user picks them from their coworkers, the server adds them, and the members it added go back
 * in "members".
 */
public class CreateGroupAddMembersActivity extends BaseActivity implements BaseView, ListRequest.ListListener {

    private CreateGroupAddMembersBinding binding;
    /**
     * Given to setupItemList to mark the picked rows, and sent as the member ids; toggle keeps
     * each id in it at most once, in the order picked.
     */
    private final ArrayList<String> selectedIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CreateGroupAddMembersBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbarTitle(LocalizedStrings.get("ADD_COWORKER"));

        binding.emptyView.setText(LocalizedStrings.get("NO_MATCH"));
        binding.list.setLayoutManager(new LinearLayoutManager(this));
        // mode 4 marks the coworkers picked
        CoworkerController controller = new CoworkerController(this, binding.list, getLoginData(), 4);
        controller.setLoadingListener(this);
        controller.setupItemList(binding.emptyView, new CoworkerCallbackAdapter() {
            @Override
            public void onCoworkerSelected(Coworker coworker) {
                toggle(coworker);
            }
        }, "", false, "add_members", selectedIds);

        binding.addButton.setText(LocalizedStrings.get("ADD_COWORKER"));
        binding.addButton.setOnClickListener(view -> addMembers());
    }

    /**
     * remove returns true only when the id was present, so a second tap unselects; tapping A, then
     * B, then A leaves [B].
     */
    private void toggle(Coworker coworker) {
        if (!selectedIds.remove(coworker.getId())) {
            selectedIds.add(coworker.getId());
        }
        // Redraws every row so the picked marks match selectedIds after the change.
        binding.list.getAdapter().notifyDataSetChanged();
    }

    private void addMembers() {
        ResponseLogin login = getLoginData();
        String url = ApiUrls.addAreaMembersUrl(login.getSessionId(), getIntent().getStringExtra("area_id"), selectedIds,
                DeviceInfo.getDeviceId(this), DeviceInfo.getAppVersion(this));
        showLoading(LocalizedStrings.get("LOADING"));
        // The answer arrives in onCoworkersReceived or onLoadError, and both hide the loading
        // shown just before.
        ListRequest.c(url, null, this);
    }

    @Override
    public void onCoworkersReceived(ResponseCoworkers response, String rawJson, Bundle extras) {
        finishLoading();
        // What goes back in members is the server's list of users, not selectedIds.
        setResult(RESULT_OK, new Intent().putExtra("members", response.getUsers()));
        finish();
    }

    @Override
    public void onLoadError(HappyException ex) {
        finishLoading();
        handleError(ex);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading(String message) {
        // The message is set first so the indicator appears already showing it.
        setLoadingMessage(message);
        showLoading();
    }

    @Override
    public void finishLoading() {
        hideLoading();
    }
}
