/*
 * restart() opens SplashActivity in a new task and then finishes the activity it was given.
 */
package launcher;

import android.app.Activity;
import android.content.Intent;

import com.valtevel.brasarex.ui.splash.SplashActivity;

/**
 * Starts the app again from its launcher in a new task, so what was stored (the current user)
 * takes effect.
 */
public class AppRestarter {
    private final Activity activity;

    public AppRestarter(Activity activity) {
        this.activity = activity;
    }

    public void restart() {
        Intent intent = new Intent(activity, SplashActivity.class);
        // CLEAR_TASK removes every activity of the old task. Without it, the old screens would
        // stay below the splash, and Back would return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
