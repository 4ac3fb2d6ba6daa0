/*
 * A Robolectric shadow for FirebaseMessaging. getInstance hands out a bare instance built by the
 * shadow framework, and getToken answers from the static token field that a test sets.
 */
package testsupport;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Firebase is a host service that can't run here: the device's push token is what a test hands
 * it (none by default, as on a device that could not reach Firebase).
 */
@Implements(FirebaseMessaging.class)
public class ShadowFirebaseMessaging {
    /**
     * Static and public, so a value set by one test stays until something resets it; null makes
     * getToken fail.
     */
    public static String token;

    @Implementation
    protected static FirebaseMessaging getInstance() {
        return Shadow.newInstanceOf(FirebaseMessaging.class);
    }

    @Implementation
    protected Task<String> getToken() {
        // Both tasks are already complete, so a listener gets the token or the
        // IllegalStateException straight away.
        return token != null ? Tasks.forResult(token) : Tasks.forException(new IllegalStateException("no push token"));
    }
}
