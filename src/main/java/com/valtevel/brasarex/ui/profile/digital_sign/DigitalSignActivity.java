/*
 * Inflates a layout with a fragment container, sets the localized title, and adds a
 * SignaturesFragment to the container on first creation only.
 */
package com.valtevel.brasarex.ui.profile.digital_sign;

import android.os.Bundle;

import app.signatures.SignaturesFragment;
import app.ui.base.BaseActivity;
import app.util.LocalizedStrings;

import databinding.DigitalSignBinding;

/**
 * The profile's digital signatures: hosts the signatures list.
 */
public class DigitalSignActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DigitalSignBinding binding = DigitalSignBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(LocalizedStrings.get("DIGITAL_SIGNATURE"));
        // After recreation the fragment manager restores the fragment already there, so adding it
        // again would create a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(binding.fragmentContainer.getId(), SignaturesFragment.newInstance()).commit();
        }
    }
}
