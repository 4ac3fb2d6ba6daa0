package testsupport;

import static org.junit.Assert.assertTrue;
import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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

    /** Destroys the screens opened, so that their parts leave the app's event bus. */
    public static void closeAll() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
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

    /** Runs the main looper until done (answers of the stand-in arrive on it), ten seconds at most. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        assertTrue(StandIn.waitUntil(done));
    }
}
