/*
 * Links a WallFragment to its inflated view: the constructor looks up the required tabs view as a
 * TabLayout and stores it in target.tabs, and unbind clears both that field and the stored target.
 */
package com.valtevel.brasarex.ui.wall;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.balearia.bebalearia.R;
import com.google.android.material.tabs.TabLayout;

@SuppressWarnings("all")
public class WallFragment_ViewBinding implements Unbinder {
    private WallFragment target;

    public WallFragment_ViewBinding(WallFragment target, View source) {
        this.target = target;

        target.tabs = (TabLayout) Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    }

    @Override
    public void unbind() {
        WallFragment target = this.target;
        // The target is cleared on the first unbind, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabs = null;
    }
}
