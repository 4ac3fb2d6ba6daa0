package com.valtevel.brasarex.ui.notifications;

import app.ui.base.BaseActivity;

/**
 * The notifications list; the notifications job fills it.
 */
public class NotificationsActivity extends BaseActivity {
}
