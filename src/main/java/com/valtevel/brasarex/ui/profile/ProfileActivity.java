/*
 * Uses a bare FrameLayout as the content, titles the action bar, and puts a ProfileFragment in it
 * built from all the intent's extras.
 */
package com.valtevel.brasarex.ui.profile;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.valtevel.brasarex.R;

import app.profile.ProfileFragment;
import app.ui.base.BaseActivity;
import app.util.LocalizedStrings;

/**
 * A user's profile (ProfileFragment), by the extras it is opened with.
 */
public class ProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        // The id lets the transaction find the container and lets a restored fragment go back into
        // it.
        content.setId(R.id.profile_content);
        setContentView(content);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(LocalizedStrings.get("PROFILE"));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.profile_content, ProfileFragment.newInstance(getIntent().getExtras()))
                    .commit();
        }
    }
}
