package com.valtevel.brasarex.ui.login.create_account.register_user;

import app.ui.base.BaseActivity;

/**
 * Creates the user of a registering e-mail (extras email, responseVerification, client); the first
 * commit holds none of its content.
 */
public class RegisterUserActivity extends BaseActivity {
}
