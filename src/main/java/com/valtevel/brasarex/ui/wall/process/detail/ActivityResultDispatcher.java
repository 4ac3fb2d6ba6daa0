/*
 * Turns a returned intent into an ActivityResult and hands it to a callback, synchronously on the
 * calling thread and at most once per call; the class has no instances and keeps no state.
 */
package com.valtevel.brasarex.ui.wall.process.detail;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

/**
 * Turns an intent that carries a screen's result (extra "result_code", the rest as its data) into
 * that result; an intent without one gives none.
 */
final class ActivityResultDispatcher {
    interface Callback {
        void onResult(ActivityResult result);
    }

    private ActivityResultDispatcher() {
    }

    static void dispatch(Intent intent, Callback callback) {
        if (intent.hasExtra("result_code")) {
            callback.onResult(new ActivityResult(intent.getIntExtra("result_code", 0), intent));
        }
    }
}
