/*
 * Hosts a MeetingRoomFragment for the room named in the intent and keeps the toolbar title in step
 * with that room. onCreate sets the title and adds the fragment, openRoom can change the title
 * later, and back presses go to the fragment whenever it implements OnBackPressListener.
 */
package com.valtevel.brasarex.ui.wall.meetting_room.room;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.MeetingRoom;

import app.ui.base.BaseActivity;
import app.util.OnBackPressListener;
import databinding.RoomChatBinding;
import meetingroom.MeetingRoomFragment;

/**
 * A meeting room's screen: the room ("meeting_room", as the conversations list opens it) in a
 * MeetingRoomFragment, under the room's name once the room is loaded (openRoom). The back button
 * goes to the room, which leaves it or warns first.
 */
public class RoomChatActivity extends BaseActivity {
    private RoomChatBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RoomChatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        MeetingRoom room = (MeetingRoom) getIntent().getSerializableExtra("meeting_room");
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores it and adding it again would stack a second one. Without a room extra,
        // nothing is added.
        if (savedInstanceState == null && room != null) {
            binding.toolbar.setTitle(room.getName());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.room_container, MeetingRoomFragment.newInstance(room.getId())).commit();
        }
    }

    /** The room as the server has it now. */
    public void openRoom(MeetingRoom room) {
        // Must be called after onCreate, since binding is set there.
        binding.toolbar.setTitle(room.getName());
    }

    @Override
    public void onBackPressed() {
        Fragment room = getSupportFragmentManager().findFragmentById(R.id.room_container);
        if (room instanceof OnBackPressListener) {
            ((OnBackPressListener) room).onBackPressed();
        } else {
            // When the fragment does not listen for back presses, the default back behaviour runs.
            super.onBackPressed();
        }
    }
}
