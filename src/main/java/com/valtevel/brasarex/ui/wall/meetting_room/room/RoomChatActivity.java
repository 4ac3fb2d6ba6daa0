package com.valtevel.brasarex.ui.wall.meetting_room.room;

import app.ui.base.BaseActivity;

/**
 * A meeting room's chat (the meeting rooms job fills it).
 */
public class RoomChatActivity extends BaseActivity {
}
