/*
 * Exercises the settings screen end to end on Robolectric, with the StandIn server as the backend.
 * setUp builds a two-account device: it turns on private chats for client 101 and logs user 8 in.
 * It then adds user 7 through the settings' add-session button and the two-step login screen, so
 * user 7 is current whenever a test opens the settings. The tests drive rows, dialogs and
 * switches, then assert on the SessionManager cache keys, the server's data and the activities the
 * screen starts. The helpers poll the main looper against a 10-second deadline, fetch the latest
 * AlertDialog and dig the text field out of a dialog's view tree.
 */
package com.valtevel.brasarex.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;

import com.google.gson.JsonObject;
import com.melnenix.forms.domain.usecases.GetDynamicFunc;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.customviews.SwitchCF;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.login.login.LoginActivity;
import com.valtevel.brasarex.ui.splash.SplashActivity;
import com.valtevel.brasarex.ui.wall.wiki.grouper_ywiki.GrouperYWikiActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.JsonParser;
import app.util.LocalizedStrings;
import com.melnenix.core.config.domain.ConfigJavaHelper;
import logout.LogoutType;
import session.CacheKeys;
import session.SessionManager;
import testsupport.Screens;
import testsupport.StandIn;
import testsupport.Suspend;
import testsupport.TestKoin;
import testsupport.WallScreens;

/** The account settings of a logged-in user, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private StandIn standIn;
    /**
     * This is the same singleton the app uses, read directly to check what the screen stored or
     * cleared.
     */
    private SessionManager sessions;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn();
        standIn.startApp();
        // Any ResponseLogin instance kept from a previous test is cleared before the first login.
        ResponseLogin.clearInstance();
        sessions = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        // Their company lets them chat privately. Luis (user 8) logged in on this device; Ana (user 7)
        // added her account in his settings.
        standIn.data().clientById(101).getAsJsonObject("config").addProperty("private_chats", 1);
        // User 8 logs in first and user 7 is added after, so the accounts list holds two entries
        // with user 8 in row 0.
        standIn.logIn("8");
        SettingsActivity settings = open();
        settings.findViewById(R.id.add_session_button).performClick();
        // The add-session button's intent is replayed into a fresh LoginActivity, which runs both
        // login steps for user 7.
        logInOnTheLoginScreen(shadowOf(settings).getNextStartedActivity(), "ana.ruiz@norte.test", "Norte-2026");
        // This call follows every login made through the screen in this class, before the settings
        // are opened again.
        standIn.useAsHost();
    }

    @After
    public void tearDown() throws InterruptedException {
        // All stored sessions are wiped so neither account carries into the next test.
        sessions.clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /**
     * Checks every 20 ms and drains the main looper each time so posted callbacks run, for at most
     * 10 s. The final assertTrue fails the test if the condition never held, instead of returning
     * silently.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static AlertDialog latestDialog() {
        // Robolectric tracks the most recently created dialog, whether or not it is showing. The
        // cast throws if that dialog is not an androidx AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The settings, once their rows show (with the user's own profile, which the screen loads). */
    private SettingsActivity open() throws InterruptedException {
        SettingsActivity screen = Screens.open(SettingsActivity.class, new Intent());
        // The delete-account row is polled for visibility, because it only shows once the profile
        // has loaded.
        waitUntil(() -> screen.findViewById(R.id.delete_account_text).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** The e-mail step, then the password step, on the login screen. */
    private static void logInOnTheLoginScreen(Intent intent, String mail, String password) throws InterruptedException {
        LoginActivity screen = Screens.open(LoginActivity.class, intent);
        ((EditText) screen.findViewById(R.id.user_input)).setText(mail);
        screen.findViewById(R.id.next_button).performClick();
        // The password field appears only after the e-mail step is answered, so the test waits
        // before typing into it.
        waitUntil(() -> screen.findViewById(R.id.password_layout).getVisibility() == View.VISIBLE);
        ((EditText) screen.findViewById(R.id.password_input)).setText(password);
        screen.findViewById(R.id.next_button).performClick();
        // The login screen finishes itself once the login succeeds, and that is what ends this
        // helper.
        waitUntil(screen::isFinishing);
    }

    private static String text(SettingsActivity screen, int id) {
        // The cast throws if the id does not belong to a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theOwnProfileIsLoadedAndKeptForTheRowsAndTheTitleReadsOnTheBar() throws Exception {
        SettingsActivity screen = open();
        // The cached profile under user 7's key must parse back to user 7, proving the screen
        // stored its own load.
        assertEquals("7", JsonParser.parseProfile(sessions.getString(CacheKeys.profileKey("7"))).getId());

        Spanned title = (Spanned) screen.getSupportActionBar().getTitle();
        // The colour is taken from the first ForegroundColorSpan on the title; indexing [0] fails
        // if the title carries no span.
        int titleColor = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0].getForegroundColor();
        int barColor = ((ColorDrawable) screen.findViewById(R.id.toolbar).getBackground()).getColor();
        // the bar is opaque (setToolbarTitleColored drops the alpha): the client's colour
        assertTrue(ColorUtils.calculateContrast(titleColor, barColor | 0xFF000000) >= 3);
    }

    @Test
    public void clearingTheCacheForgetsTheAnswersAndKeepsTheLogin() throws Exception {
        SettingsActivity screen = open();
        screen.findViewById(R.id.clear_cache_button).performClick();
        // The clear-cache confirmation is accepted, then the looper is idled so its callbacks run
        // before the checks.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the cached profile is gone; the current user, user 7's stored login and both
        // accounts remain.
        assertNull(sessions.getString(CacheKeys.profileKey("7")));
        assertEquals("7", sessions.getString(CacheKeys.currentUserKey()));
        assertEquals("7", sessions.loadLogin("7").getId());
        assertEquals(2, sessions.toAccountList(sessions.getString(CacheKeys.accounts())).size());
        // The screen stays open, because clearing the cache is not a logout.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theLanguageAndThePrivateChatSettingChange() throws Exception {
        SettingsActivity screen = open();
        assertTrue(text(screen, R.id.delete_account_text).contains("Transportes Norte"));
        // Before the change, this row shows the current language.
        assertEquals("English", text(screen, R.id.session_action_text));

        screen.findViewById(R.id.session_action_text).performClick();
        ListView languages = latestDialog().getListView();
        // Item 0 of the language dialog is picked; the row's text switches only once the new
        // strings arrive, hence the wait.
        shadowOf(languages).performItemClick(0);
        waitUntil(() -> "Español".equals(text(screen, R.id.session_action_text)));
        // After the switch, the app's localized strings match the server's text table.
        assertEquals(standIn.data().text("EXPIRED_SESSION"), LocalizedStrings.get("EXPIRED_SESSION"));

        // The switch shows the profile's private chats off as on; turning it off tells the server.
        SwitchCF privateChats = screen.findViewById(R.id.push_switch);
        assertTrue(privateChats.isChecked());
        privateChats.performClick();
        // The server's user 7 has no private_chat field until the app posts one, so its appearance
        // marks the request's arrival; 0 means off.
        waitUntil(() -> standIn.data().userById("7").has("private_chat"));
        assertEquals(0, standIn.data().userById("7").get("private_chat").getAsInt());
    }

    @Test
    public void anotherAccountIsPickedOrItsSessionClosed() throws Exception {
        SettingsActivity screen = open();
        ViewGroup accounts = screen.findViewById(R.id.sessions_container);
        // Row 0 is user 8 and row 1 is user 7; only the current account's row hides its logout
        // button.
        assertEquals(2, accounts.getChildCount());
        View luis = accounts.getChildAt(0);
        assertEquals(View.GONE, accounts.getChildAt(1).findViewById(R.id.logout_button).getVisibility());

        // Picking another row makes that account current at once, and the app restarts through the
        // splash screen.
        luis.performClick();
        assertEquals("8", sessions.getString(CacheKeys.currentUserKey()));
        assertEquals(SplashActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The settings are Luis's now: Ana's is the other session, which he closes.
        SettingsActivity again = open();
        assertTrue(text(again, R.id.delete_account_text).contains("Luis"));
        ViewGroup rows = again.findViewById(R.id.sessions_container);
        rows.getChildAt(1).findViewById(R.id.logout_button).performClick();
        // The logout confirmation is accepted; the login screen then starts, and user 7 is
        // remembered as the last user.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals("7", sessions.getString(CacheKeys.lastUserKey()));
    }

    @Test
    public void theWikiEntryOpensTheAppsWiki() throws InterruptedException {
        SettingsActivity screen = open();
        screen.findViewById(R.id.wiki_button).performClick();
        // The wiki row starts GrouperYWikiActivity directly, with no dialog in between.
        assertEquals(GrouperYWikiActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingTheAccountRemovesItOnTheServerAndLogsOut() throws Exception {
        SettingsActivity screen = open();
        screen.findViewById(R.id.delete_account_text).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the first dialog confirms the deletion, and idling lets the second dialog
        // appear.
        shadowOf(Looper.getMainLooper()).idle();
        // The account only, not its content.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The deletion waits on the server, so the test peeks without consuming until some
        // activity has been started.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen learns why it was opened from the logout_type extra.
        assertEquals(LogoutType.DELETE_ACCOUNT, login.getSerializableExtra("logout_type"));
        // The server no longer holds user 7.
        assertNull(standIn.data().userById("7"));
    }

    @Test
    public void developerModeTakesTheCompanyCodeAndSendsTheLogsWhenTurnedOff() throws Exception {
        // The login answer turns the developer switch on for Ana (the seed's ydev_7).
        SettingsActivity screen = open();
        // option_switch is the ydev switch; it is visible for user 7.
        SwitchCF ydev = screen.findViewById(R.id.option_switch);
        assertEquals(View.VISIBLE, ydev.getVisibility());

        // A wrong code leaves it off.
        ydev.performClick();
        // The code 999 is refused, so the switch ends unchecked and the stored mode stays off.
        findEditText(latestDialog()).setText("999");
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !ydev.isChecked());
        assertFalse(ydevMode());

        ydev.performClick();
        findEditText(latestDialog()).setText("101");
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // With 101 accepted, the test waits for both the switch and the stored mode, because they
        // do not change at the same moment.
        waitUntil(() -> ydev.isChecked() && ydevMode());
        // the screen hears of it after the mode is stored, and starts the developer log then
        WallScreens.settle();

        // What the app does meanwhile goes in the log. The private chats' change shows its
        // loading (Logger2's lines); no screen sends through the Ktor client yet, so a form's
        // function value (its request) is asked for as a form would.
        screen.findViewById(R.id.push_switch).performClick();
        // The private-chat change and the form function call both run while the mode is on, so
        // both must show up in the log.
        waitUntil(() -> standIn.data().userById("7").has("private_chat"));
        GetDynamicFunc function = KoinJavaComponent.get(GetDynamicFunc.class);
        Suspend.run(c -> function.invoke("proxy", c));

        ydev.performClick();
        findEditText(latestDialog()).setText("101");
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Turning the mode off with the code again sends the collected log to the server, where
        // ydevLogs() collects it.
        waitUntil(() -> !ydevMode());
        // The first log sent carries the application, device and network blocks, the func_value
        // call with its answer, and the loading lines.
        JsonObject log = standIn.endpoints.ydevLogs().get(0);
        assertEquals("com.valtevel.brasarex", log.getAsJsonObject("application").get("package_id").getAsString());
        assertEquals(Build.MODEL, log.getAsJsonObject("device").get("model").getAsString());
        assertTrue(log.getAsJsonObject("network").has("wifi_enabled"));
        JsonObject service = log.getAsJsonArray("services_history").get(0).getAsJsonObject();
        assertEquals("/api/func_value", service.get("endpoint").getAsString());
        assertEquals("proxy-session-4411", service.getAsJsonObject("response").getAsJsonObject("content").get("func_value").getAsString());
        assertTrue(log.getAsJsonArray("manual_logs").toString().contains("Show loading"));
    }

    @Test
    public void anAccountOfAnotherCompanyAddedHereHasItsSettings() throws Exception {
        // Pau, of Horarios Levante, adds his account on Ana's settings: his own settings load.
        SettingsActivity screen = open();
        // A third account, from another client, is added from user 7's settings.
        screen.findViewById(R.id.add_session_button).performClick();
        logInOnTheLoginScreen(shadowOf(screen).getNextStartedActivity(), "pau.vidal@levante.test", "Vidal-2026");
        standIn.useAsHost();
        SettingsActivity paus = open();
        assertTrue(text(paus, R.id.delete_account_text).contains("Pau Vidal"));
        // The reopened settings belong to the new account, and the add-session row is still
        // offered there.
        assertEquals(View.VISIBLE, paus.findViewById(R.id.add_session_container).getVisibility());
    }

    @Test
    public void theDeveloperSwitchStaysWithItsUserAfterAnotherAccountsLogin() throws Exception {
        SettingsActivity screen = open();
        SwitchCF ydev = screen.findViewById(R.id.option_switch);
        // Developer mode is turned on for user 7 with the accepted code, before any other login.
        ydev.performClick();
        findEditText(latestDialog()).setText("101");
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> ydev.isChecked() && ydevMode());
        // Settling lets the mode's listeners finish before another login changes the current user.
        WallScreens.settle();

        // Ana adds Pau's account and uses it, then picks her own again.
        screen.findViewById(R.id.add_session_button).performClick();
        logInOnTheLoginScreen(shadowOf(screen).getNextStartedActivity(), "pau.vidal@levante.test", "Vidal-2026");
        standIn.useAsHost();
        SettingsActivity paus = open();
        ((ViewGroup) paus.findViewById(R.id.sessions_container)).getChildAt(1).performClick();
        assertEquals("7", sessions.getString(CacheKeys.currentUserKey()));

        SettingsActivity again = open();
        assertTrue(text(again, R.id.delete_account_text).contains("Ana Ruiz"));
        SwitchCF hers = again.findViewById(R.id.option_switch);
        assertEquals(View.VISIBLE, hers.getVisibility());
        // The switch is still on for user 7, so the mode stayed with that account and was not
        // reset by the other login.
        assertTrue(hers.isChecked());
        hers.performClick();
        findEditText(latestDialog()).setText("101");
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Turning it off still sends a log, which proves the logging begun before the account
        // switch survived.
        waitUntil(() -> !ydevMode() && !standIn.endpoints.ydevLogs().isEmpty());
    }

    private static boolean ydevMode() {
        // The stored mode is read through the ConfigJavaHelper that Koin provides, not from the
        // switch.
        ConfigJavaHelper config = KoinJavaComponent.get(ConfigJavaHelper.class);
        return config.getYdevMode();
    }

    private static EditText findEditText(Dialog dialog) {
        // The search starts at the decor view so a field inside any nested layout of the dialog is
        // found.
        return findEditText((ViewGroup) dialog.getWindow().getDecorView());
    }

    /**
     * Searches depth-first with children in order and returns the first EditText it meets, or null
     * if there is none.
     */
    private static EditText findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
            if (child instanceof ViewGroup) {
                // A nested group without an EditText returns null, and the loop goes on with the
                // next sibling.
                EditText found = findEditText((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
