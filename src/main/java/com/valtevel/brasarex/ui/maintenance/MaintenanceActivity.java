/*
 * Shows a full-screen, centered text with the maintenance message, and keeps a process-wide flag
 * that other code sets and reads to know whether maintenance is on.
 */
package com.valtevel.brasarex.ui.maintenance;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ui.base.BaseActivity;
import app.util.LocalizedStrings;

/**
 * Shown while the server is in maintenance (config mode 2), with the server's message (extra
 * "message"). BaseActivity leaves it again when the mode changes.
 */
public class MaintenanceActivity extends BaseActivity {
    /**
     * Static, so every instance shares it and it lasts until the process ends; this class only
     * stores it and never changes it on its own.
     */
    private static boolean maintenanceActive;

    public static void setMaintenanceActive(boolean active) {
        maintenanceActive = active;
    }

    public static boolean isMaintenanceActive() {
        return maintenanceActive;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView messageView = new TextView(this);
        messageView.setGravity(Gravity.CENTER);
        String message = getIntent().getStringExtra("message");
        // Falls back to the localized MAINTENANCE text when the intent has no message extra.
        messageView.setText(message != null ? message : LocalizedStrings.get("MAINTENANCE"));
        // Not through setContentView: BaseActivity's would check maintenance and open this screen again.
        addContentView(messageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
