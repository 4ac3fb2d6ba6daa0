/*
 * Helpers for working-hours tests: they log a seed user in through StandIn, open the side-menu
 * main screen by way of the splash, find views by their text, and wait on the main looper. Every
 * screen opened through open is remembered in a static list. closeAll pauses, stops and destroys
 * those screens, then clears the list and removes two preference keys that outlive a test.
 */
package testsupport;

import static org.junit.Assert.assertTrue;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtevel.brasarex.ui.main.navigation.MainLeftActivity;
import com.valtevel.brasarex.ui.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import analytics.AppPreferences;

/**
 * A user of seed-hours.json (Pau, 12: check-in and out; Marta, 9: planned registrations) logged in
 * on the login screen, and the screens opened for them.
 */
public final class HoursSession {
    /**
     * Static, so it spans tests until closeAll empties it; it is a separate list from the one
     * Screens keeps.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private HoursSession() {
    }

    /** A screen started and resumed; closeAll destroys it. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Destroys the screens opened, so that their parts leave the app's event bus, and forgets what
     * the user saw (the app's preferences outlive a test).
     */
    public static void closeAll() {
        for (ActivityController<?> controller : opened) {
            // Each controller goes through pause, stop and destroy, in the order the screens were
            // opened.
            controller.pause().stop().destroy();
        }
        opened.clear();
        AppPreferences.removeKey("working_hours_intro_viewed");
        AppPreferences.removeKey("working_hours_mood_out_viewed");
    }

    /** The user logs in on the login screen (StandIn.logIn). */
    public static void logIn(StandIn standIn, String userId) throws InterruptedException {
        standIn.logIn(userId);
    }

    /** The side-menu main screen (menu type 1) as the start opens it for the user logged in. */
    public static MainLeftActivity openSideMenu() throws InterruptedException {
        // ACTION_MAIN with no extras, as a launcher start would send.
        return openSideMenu(new Intent(Intent.ACTION_MAIN));
    }

    /** The same, the splash opened with that intent (a notification's tap). */
    public static MainLeftActivity openSideMenu(Intent start) throws InterruptedException {
        // The splash is recorded for closeAll too. StandIn.nextScreen gives null if the splash has
        // not finished within ten seconds.
        Activity splash = open(SplashActivity.class, start);
        return open(MainLeftActivity.class, StandIn.nextScreen(splash));
    }

    /** The view, or one inside it, that shows the text; null when none does. */
    public static View withText(View view, String text) {
        // Searches depth-first: first the view itself, then its children in order, and the first
        // match wins. Only an exact match of the whole text counts.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper until done (answers of the stand-in arrive on it), ten seconds at most. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Fails the test instead of returning false.
        assertTrue(StandIn.waitUntil(done));
    }
}
