package testsupport;

import static org.junit.Assert.assertTrue;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import session.CacheKeys;
import session.SessionManager;

/**
 * A user of seed-hours.json (Pau, 12: check-in and out; Marta, 9: planned registrations) logged in
 * with an open session of the stand-in, on the schedule main screen's menu (type 2) with working
 * hours on.
 */
public final class HoursSession {
    private HoursSession() {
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
