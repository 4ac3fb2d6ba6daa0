package com.valtevel.brasarex.ui.wall.chat.videocall;

import android.annotation.SuppressLint;
import android.os.Bundle;

import app.ui.base.BaseActivity;
import databinding.ActivityVideocallBinding;

/**
 * The video call of a chat or a meeting room: the call's join page ("key_url", for the chat of
 * "area_id" or the room "meeting_room"), shown full screen.
 */
public class VideocallActivity extends BaseActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityVideocallBinding binding = ActivityVideocallBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.callView.getSettings().setJavaScriptEnabled(true);
        binding.callView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        binding.callView.loadUrl(getIntent().getStringExtra("key_url"));
    }
}
