package com.valtevel.brasarex.ui.login.create_account.verification;

import app.ui.base.BaseActivity;

/**
 * Takes the code mailed to a registering e-mail (extras email, client); the first commit holds
 * none of its content.
 */
public class VerificationCodeActivity extends BaseActivity {
}
