package com.valtevel.brasarex.ui.wall.meetting_room.dialo_invitation;

import app.ui.base.BaseActivity;

/**
 * Invitation to a meeting room, opened from a notification; the meeting-room job fills it.
 */
public class MeetingRoomInvitationDialog extends BaseActivity {
}
