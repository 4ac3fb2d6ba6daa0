package testsupport;

import app.ui.base.KoinInitializer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import session.CacheKeys;
import session.SessionManager;

import server.CoreDataEndpoints;
import server.ServerData;
import server.StubServer;

import usecase.SetDynamicHost;

/**
 * Runs the backend stand-in on a free local port for one test.
 */
public final class StandIn {
    private final StubServer server;
    public final CoreDataEndpoints endpoints;

    public StandIn() throws IOException {
        server = StubServer.start(0);
        endpoints = server.coreData();
    }

    /** The stand-in's state: what the app's calls left there. */
    public ServerData data() {
        return server.data();
    }

    public void stop() {
        server.stop();
    }

    /**
     * Starts Koin as the app does, with the dynamic host setting pointing at this stand-in.
     */
    public void startApp() throws InterruptedException {
        FakeAndroidKeyStore.install();
        // The application (AndroidApplication) has started Koin already: start it again, as the app does.
        TestKoin.stop();
        KoinInitializer.init(RuntimeEnvironment.getApplication());
        useAsHost();
    }

    /**
     * Logs a user of the seed in as the app keeps a login (a session open on the stand-in), and
     * points the host setting, kept per user, at the stand-in.
     */
    public void logIn(String userId) throws InterruptedException {
        String sessionId = data().openSession(userId);
        SessionManager sessions = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        sessions.putString(CacheKeys.currentUserKey(), userId);
        sessions.putString(CacheKeys.loginKey(userId), "{\"id\":\"" + userId + "\",\"session_id\":\"" + sessionId + "\"}");
        useAsHost();
    }

    /** The alert dialog showing a message that holds the text, once it shows. */
    public static AlertDialog dialogSaying(String message) throws InterruptedException {
        Assert.assertTrue(message, waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView text = dialog == null ? null : dialog.findViewById(android.R.id.message);
            return dialog instanceof AlertDialog && dialog.isShowing() && text != null
                    && text.getText().toString().contains(message);
        }));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The text of a view and of every view it holds, one per line. */
    public static String textOf(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /**
     * Points the dynamic host setting, kept per user, at this stand-in.
     */
    public void useAsHost() throws InterruptedException {
        SetDynamicHost setHost = KoinJavaComponent.get(SetDynamicHost.class);
        Suspend.run(c -> setHost.invoke(server.host(), c));
    }

    /**
     * The screen that the splash opens once the stand-in has answered its translations request
     * (the answer comes on a background thread): null after ten seconds. The splash finishes as it
     * opens it, and screens opened before in the test may have started others: until then, the
     * most recent started screen is not the splash's.
     */
    public static Intent nextScreen(Activity splash) throws InterruptedException {
        return waitUntil(splash::isFinishing) ? Shadows.shadowOf(splash).getNextStartedActivity() : null;
    }

    /**
     * Runs the main looper until the condition holds (answers of the stand-in come on background
     * threads); false after ten seconds.
     */
    public static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }
}
