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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import analytics.AppPreferences;
import session.CacheKeys;
import session.SessionManager;

/**
 * A user of seed-hours.json (Pau, 12: check-in and out; Marta, 9: planned registrations) logged in
 * with an open session of the stand-in, on the schedule main screen's menu (type 2) with working
 * hours on.
 */
public final class HoursSession {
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
            controller.pause().stop().destroy();
        }
        opened.clear();
        AppPreferences.removeKey("working_hours_intro_viewed");
        AppPreferences.removeKey("working_hours_mood_out_viewed");
    }

    public static void logIn(StandIn standIn, String userId) throws InterruptedException {
        String sessionId = standIn.data().openSession(userId);
        SessionManager sessions = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        sessions.putString(CacheKeys.currentUserKey(), userId);
        sessions.putString(CacheKeys.loginKey(userId), "{\"id\":\"" + userId + "\",\"session_id\":\"" + sessionId
                + "\",\"config\":{\"menu_type\":2,\"working_hours_enabled\":1,\"tabs\":[{\"type\":1}]},"
                + "\"company\":{\"id\":\"c1\",\"areas\":[]}}");
        // the host setting is kept per user: set it once the user is
        standIn.useAsHost();
    }

    /**
     * The user's login as stored by an earlier start, with the mail and password the side-menu main
     * screen (menu type 1) logs in again with when the splash opens it.
     */
    public static MainLeftActivity openSideMenu(String userId, String mail, String password) throws InterruptedException {
        return openSideMenu(userId, mail, password, new Intent(Intent.ACTION_MAIN));
    }

    /** The same, the splash opened with that intent (a notification's tap). */
    public static MainLeftActivity openSideMenu(String userId, String mail, String password, Intent start) throws InterruptedException {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).putString(CacheKeys.loginKey(userId), "{\"id\":\""
                + userId + "\",\"session_id\":\"old\",\"config\":{\"menu_type\":1,\"working_hours_enabled\":1},"
                + "\"company\":{\"id\":\"707\",\"areas\":[]}}");
        AppPreferences.putString("user_mail" + userId, mail);
        AppPreferences.putString("user_pass" + userId, password);
        Activity splash = open(SplashActivity.class, start);
        return open(MainLeftActivity.class, StandIn.nextScreen(splash));
    }

    /** The view, or one inside it, that shows the text; null when none does. */
    public static View withText(View view, String text) {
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
        assertTrue(StandIn.waitUntil(done));
    }
}
