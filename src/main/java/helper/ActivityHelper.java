/*
 * Keeps the activity passed to its constructor, fixed for the helper's lifetime.
 */
package helper;

import android.app.Activity;

/**
 * The screen a settings flavour works for.
 */
public class ActivityHelper {
    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }
}
