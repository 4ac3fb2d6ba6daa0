/*
 * Stand-in for the fabrevealmenu library (com.hlab:fabrevealmenu), which no registry serves: the
 * members the app calls, written from its calls.
 */
package com.hlab.fabrevealmenu.listeners;

import android.view.View;

/** Told of the entry picked. */
public interface OnFABMenuSelectedListener {
    void onMenuItemSelected(View view, int id);
}
