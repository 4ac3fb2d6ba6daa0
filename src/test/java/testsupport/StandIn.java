/*
 * Wraps a StubServer started on a free port and drives the app against it. startApp restarts Koin,
 * useAsHost points the per-user host setting at the server, and logIn walks a seed user through
 * the splash, the login screen and verification to the main screen. Server answers arrive on
 * background threads and their callbacks run on the main looper, so waitUntil idles that looper
 * and sleeps in 25 ms steps. Order matters: the host must be set before the splash sends its first
 * request, and again once the user is stored, because the setting is kept per user. The static
 * text and view helpers serve the tests' assertions.
 */
package testsupport;

import app.ui.base.KoinInitializer;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.login.login.LoginActivity;
import com.valtevel.brasarex.ui.splash.SplashActivity;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import session.CacheKeys;
import session.LoginSessionManager;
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
        // Port 0 lets the system choose a free port; server.host() later gives the address the app
        // is told to use.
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
        // useAsHost resolves SetDynamicHost through Koin, so it can run only after init.
        useAsHost();
    }

    /**
     * Logs a user of the seed in as a user does (logInOnLoginScreen), and opens the main screen that
     * the login starts, which refreshes the login and checks what's up as it does on every start.
     * Returns once it has, with the notices and screens it showed closed; it stays open beneath the
     * test's screens until the test ends (Screens.closeAll), so that the answers still on their way
     * reach it.
     */
    public void logIn(String userId) throws InterruptedException {
        Intent next = logInOnLoginScreen(userId);
        // The session id before the main screen opens; the second wait below detects the refreshed
        // login by a change from this id.
        String loginSession = ResponseLogin.loadInstance(RuntimeEnvironment.getApplication()).getSessionId();
        Activity main = Screens.open(screenOf(next), next);
        SessionManager sessions = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        // The what's-up check counts as done once either its data or its timestamp is cached under
        // this user's keys.
        waitUntil(() -> sessions.getString(CacheKeys.whatsupKey(userId)) != null
                || sessions.getString(CacheKeys.whatsupTimestampKey(userId)) != null);
        waitUntil(() -> !loginSession.equals(ResponseLogin.loadInstance(RuntimeEnvironment.getApplication()).getSessionId()));
        // Notices shown during startup are dismissed, so that a test's
        // ShadowDialog.getLatestDialog sees only its own dialogs.
        for (Dialog notice : ShadowDialog.getShownDialogs()) {
            notice.dismiss();
        }
        // the screens it opens (what's up, again after the renewed login) are not the test's
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity both returns an intent and removes it, so the empty body
            // drains the queue.
            while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
                // not the test's
            }
            Thread.sleep(25);
        }
    }

    /**
     * The start (the splash, which loads the translations) opens the login screen, which takes the
     * user's e-mail, then password, then the verification code the server asks of that user.
     * Returns, once the app has stored the login, the main screen's intent that the login screen
     * started, with the screens opened closed and the host setting, kept per user, pointed at the
     * stand-in.
     */
    public Intent logInOnLoginScreen(String userId) throws InterruptedException {
        // The seed record supplies the e-mail, the password and, for some users,
        // verification_code.
        JsonObject user = data().userById(userId);
        // Set before the splash starts, so that its translations request reaches this server.
        useAsHost();
        // The number of "client" answers so far, so that a new answer can be told apart from
        // earlier ones.
        int refreshes = server.answered("client");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, nextScreen(splash.get())).setup();
        LoginActivity login = controller.get();
        // the client of an earlier login is refreshed as the screen opens: a user types after its answer
        if (new LoginSessionManager(login).getSavedClient(null) != null) {
            Assert.assertTrue(waitUntil(() -> server.answered("client") > refreshes));
            for (int i = 0; i < 8; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
        }
        ((EditText) login.findViewById(R.id.user_input)).setText(user.get("email").getAsString());
        login.findViewById(R.id.next_button).performClick();
        View passwordLayout = login.findViewById(R.id.password_layout);
        // The password field becomes visible only after the server has accepted the e-mail.
        Assert.assertTrue(waitUntil(() -> passwordLayout.getVisibility() == View.VISIBLE));
        ((EditText) login.findViewById(R.id.password_input)).setText(user.get("password").getAsString());
        login.findViewById(R.id.next_button).performClick();
        // Only users whose seed record has verification_code get the code dialog. The wait
        // requires a showing AlertDialog with an EditText somewhere in its views.
        if (user.has("verification_code")) {
            Assert.assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ShadowDialog.getLatestDialog().isShowing() && editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            editText(dialog.getWindow().getDecorView()).setText(user.get("verification_code").getAsString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Login counts as complete when the login screen is finishing and the current-user key
        // holds this id.
        Assert.assertTrue(waitUntil(() -> login.isFinishing() && userId.equals(
                SessionManager.getInstance(RuntimeEnvironment.getApplication()).getString(CacheKeys.currentUserKey()))));
        // The intent for the main screen is returned to the caller, not opened here; logIn opens
        // it through Screens.
        Intent next = Shadows.shadowOf(login).getNextStartedActivity();
        controller.pause().stop().destroy();
        splash.pause().stop().destroy();
        // The host setting is kept per user, so it is set again now that this user is the current
        // one.
        useAsHost();
        return next;
    }

    private static Class<? extends Activity> screenOf(Intent intent) {
        try {
            // Resolves the class named in the intent's component; a class that cannot be found
            // becomes an IllegalStateException.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Searches depth-first and returns the first EditText it meets, or null.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The alert dialog showing a message that holds the text, once it shows. */
    public static AlertDialog dialogSaying(String message) throws InterruptedException {
        // The expected text is the assertion message, so a timeout reports what was awaited. The
        // check matches by contains, not by equality.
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
        // A TextView gives its own text plus a newline, a ViewGroup gives its children's text in
        // order, and any other view gives nothing. For example, a row with TextViews "A" and "B"
        // gives "A\nB\n".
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
        // invoke is a suspending call, so it is passed the continuation c that Suspend.run
        // provides.
        Suspend.run(c -> setHost.invoke(server.host(), c));
    }

    /**
     * The screen that the splash opens once the stand-in has answered its translations request
     * (the answer comes on a background thread): null after ten seconds. The splash finishes as it
     * opens it, and screens opened before in the test may have started others: until then, the
     * most recent started screen is not the splash's.
     */
    public static Intent nextScreen(Activity splash) throws InterruptedException {
        // A finishing splash is the signal that it has started its next screen; if it has not
        // finished within ten seconds, the method returns null.
        return waitUntil(splash::isFinishing) ? Shadows.shadowOf(splash).getNextStartedActivity() : null;
    }

    /**
     * Runs the main looper until the condition holds (answers of the stand-in come on background
     * threads); false after ten seconds.
     */
    public static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds of 25 ms give ten seconds, plus the time spent idling. The condition is
        // checked after each idle, so one that already holds returns after a single idle, with no
        // sleep.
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
