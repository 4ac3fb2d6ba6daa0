/*
 * Shows the invitation text and an accept button, both from LocalizedStrings; accepting only
 * finishes this activity. No extra is read here, so nothing about the room is shown or sent back.
 */
package com.valtevel.brasarex.ui.wall.meetting_room.dialo_invitation;

import android.os.Bundle;

import app.ui.base.BaseActivity;
import app.util.LocalizedStrings;

import databinding.DialogMeetingInvitationBinding;

/**
 * Invitation to a meeting room, opened over the current screen when its push arrives (extra
 * identifier: the room); the user acknowledges it.
 */
public class MeetingRoomInvitationDialog extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogMeetingInvitationBinding binding = DialogMeetingInvitationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.invitationText.setText(LocalizedStrings.get("MEETING_ROOM_INVITATION"));
        binding.acceptButton.setText(LocalizedStrings.get("ACCEPT"));
        binding.acceptButton.setOnClickListener(v -> finish());
    }
}
