/* Stand-in for the FAB reveal menu library (com.hlab:fabrevealmenu), which no registry serves. */
package com.hlab.fabrevealmenu.listeners;

import android.view.View;

/** Told which entry (by its position) was picked. */
public interface OnFABMenuSelectedListener {
    void onMenuItemSelected(View view, int position);
}
