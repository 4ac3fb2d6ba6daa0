package com.valtevel.brasarex.ui.settings.block_user;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.dto.BaseDto;
import com.valtevel.brasarex.dto.response.ResponseCoworkers;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.ui.base.BaseActivity;
import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;
import databinding.BlockUsersBinding;
import dialogs.DialogUtils;
import network.HttpTransport;
import network.RequestExecutor;

/**
 * The users the current user silenced or blocked (BlockedUsersAdapter), opened from the settings;
 * a tap on one asks to unblock them.
 */
public class BlockUserActivity extends BaseActivity {
    private BlockUsersBinding binding;
    private BlockedUsersAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BlockUsersBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        setToolbarTitleColored(LocalizedStrings.get("BLOCKED_USERS"), AppUtils.primaryColor);
        adapter = new BlockedUsersAdapter(this, new ArrayList<>(), this::onUserClick);
        binding.blockedList.setLayoutManager(new LinearLayoutManager(this));
        binding.blockedList.setAdapter(adapter);
        load();
    }

    private void load() {
        ResponseLogin user = getLoginData();
        showLoading();
        HttpTransport.get(ApiUrls.blockedUsersUrl(user.getSessionId(), DeviceInfo.getAppVersion(this)),
                ResponseCoworkers.class, new HttpTransport.Result<ResponseCoworkers>() {
                    @Override
                    public void onSuccess(ResponseCoworkers response, String body) {
                        hideLoading();
                        adapter.setData(response.getUsers());
                    }

                    @Override
                    public void onError(HappyException error) {
                        hideLoading();
                        handleError(error);
                    }
                });
    }

    private void onUserClick(View view) {
        Coworker coworker = (Coworker) view.getTag();
        DialogUtils.showConfirmDialog(this, LocalizedStrings.get("UNBLOCK"),
                AppUtils.fillPlaceholder(LocalizedStrings.get("UNBLOCK_USER_MSG"), coworker.getCompleteName()),
                LocalizedStrings.get("ACCEPT"), LocalizedStrings.get("CANCEL"), (dialog, which) -> unblock(coworker));
    }

    private void unblock(Coworker coworker) {
        showLoading();
        RequestExecutor.execute(ApiUrls.unblockUserUrl(getLoginData().getSessionId(), coworker.getId(),
                DeviceInfo.getAppVersion(this)), new HttpTransport.Result<BaseDto>() {
            @Override
            public void onSuccess(BaseDto response, String body) {
                load();
            }

            @Override
            public void onError(HappyException error) {
                hideLoading();
                handleError(error);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
}
