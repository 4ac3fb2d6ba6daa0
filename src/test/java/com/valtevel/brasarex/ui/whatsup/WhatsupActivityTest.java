/*
 * Tests the what's-up panel under Robolectric together with the screens it starts: the legal
 * acceptance, a pending survey and a password change. Each follow-up Intent is taken from the
 * panel's shadow, opened through open(), and its outcome is fed back with receiveResult. Effects
 * are checked both on screen, in the panel's rows and in dialog messages, and in standIn's data
 * sections such as legal_accepted, survey_answers and surveys. setUp logs in user 7, and tearDown
 * destroys every opened controller before the session, the login, Koin and standIn are cleared.
 */
package com.valtevel.brasarex.ui.whatsup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.legal.LegalActivity;
import com.valtevel.brasarex.ui.settings.security.change_password.ChangePasswordActivity;
import com.valtevel.brasarex.ui.survey.SurveyActivity;

import app.util.LocalizedStrings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import session.CacheKeys;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;
import whatsupviews.AnswerView;

/**
 * What's up asks Ana to accept the privacy policy (LegalActivity) before it lists her pending
 * survey (SurveyActivity) and her working hours; answered, the survey leaves the panel.
 */
@RunWith(RobolectricTestRunner.class)
public class WhatsupActivityTest {
    private StandIn standIn;
    /** The screens a test opened: stopped when it ends, so none stays registered for the next test. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        standIn = new StandIn();
        ResponseLogin.clearInstance();
        standIn.logIn("7");
    }

    /**
     * setup() takes the screen through create, start and resume. The controller is kept in opened
     * so tearDown can run it down, which is why every activity in these tests is opened through
     * this method.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void tearDown() throws InterruptedException {
        // Takes each controller through pause, stop and destroy in lifecycle order, before the
        // session those screens may read is cleared.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /**
     * Depth-first search, children in index order, for the first TextView whose whole text equals
     * the given string. It returns null when there is no match, and a null view also gives null
     * because instanceof is false for null.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Polls until the given screen has been started, popping one started Intent per try. Intents
     * for other screens are consumed and lost, so a caller cannot look for them later. The
     * one-element array lets the lambda hand the matching Intent back out.
     */
    private static Intent started(Activity from, Class<?> screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        assertTrue(StandIn.waitUntil(() -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null && screen.getName().equals(next[0].getComponent().getClassName());
        }));
        return next[0];
    }

    /**
     * Returns the text of the latest dialog's standard message view. It returns null when there is
     * no dialog, when the dialog is no longer showing, or when it has no such view, so waits can
     * poll this before any dialog appears.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /**
     * Waits for a response row reading Vegetables, that is, for the survey's options to have
     * loaded, before a test clicks any of them.
     */
    private SurveyActivity openSurvey(Intent intent) throws InterruptedException {
        SurveyActivity survey = open(SurveyActivity.class, intent);
        assertTrue(StandIn.waitUntil(() -> findText(survey.findViewById(R.id.responses), "Vegetables") != null));
        return survey;
    }

    /**
     * The answers stored for user 7; its size counts how many survey answers were sent.
     */
    private JsonArray answered() {
        return standIn.data().section("survey_answers").getAsJsonArray("7");
    }

    @Test
    public void legalTextAcceptedThenSurveyAnsweredLeavesOnlyTheWorkingHours() throws Exception {
        WhatsupActivity panel = open(WhatsupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WhatsupActivity.class));
        View rows = panel.findViewById(R.id.container);

        // The panel's first step is the legal text, which it starts with the whatsup_legal action.
        Intent legalIntent = started(panel, LegalActivity.class);
        assertEquals("whatsup_legal", legalIntent.getAction());
        LegalActivity legal = open(LegalActivity.class, legalIntent);
        assertEquals("Privacy policy", ((TextView) legal.findViewById(R.id.legal_title)).getText().toString());
        legal.findViewById(R.id.accept_button).performClick();
        assertTrue(StandIn.waitUntil(legal::isFinishing));
        assertTrue(standIn.data().section("legal_accepted").getAsJsonArray("7").contains(
                new com.google.gson.JsonPrimitive("301")));
        // The legal screen's result code is passed back to the panel by hand, and only after this
        // does the test wait for the panel's rows.
        shadowOf(panel).receiveResult(legalIntent, shadowOf(legal).getResultCode(), null);

        assertTrue(StandIn.waitUntil(() -> findText(rows, "Canteen menu") != null));
        assertNotNull(findText(rows, LocalizedStrings.get("WORKING_HOURS")));
        View row = findText(rows, "Canteen menu");
        // Climbs the parents from the matched label up to the enclosing AnswerView, which is the
        // row that takes the click.
        while (!(row instanceof AnswerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent surveyIntent = started(panel, SurveyActivity.class);
        assertEquals("401", surveyIntent.getStringExtra("survey_id"));
        SurveyActivity survey = openSurvey(surveyIntent);
        findText(survey.findViewById(R.id.responses), "Vegetables").performClick();
        survey.findViewById(R.id.send_button).performClick();
        assertTrue(StandIn.waitUntil(survey::isFinishing));
        assertEquals(SurveyActivity.RESULT_ANSWERED, shadowOf(survey).getResultCode());
        assertEquals(1, answered().size());
        // The clicked option, Vegetables, is the response at index 1, and its stored votes now
        // read 1.
        assertEquals(1, standIn.data().section("surveys").getAsJsonObject("401").getAsJsonArray("responses")
                .get(1).getAsJsonObject().get("votes").getAsInt());

        // The survey's own result Intent is passed back with RESULT_ANSWERED. The panel then shows
        // the thank-you dialog and drops the survey row, while working hours stays and the panel
        // itself stays open.
        shadowOf(panel).receiveResult(surveyIntent, SurveyActivity.RESULT_ANSWERED, shadowOf(survey).getResultIntent());
        assertTrue(StandIn.waitUntil(() -> "Thank you, the canteen will know.".equals(dialogMessage())));
        assertTrue(StandIn.waitUntil(() -> findText(rows, "Canteen menu") == null && findText(rows, LocalizedStrings.get("WORKING_HOURS")) != null));
        assertFalse(panel.isFinishing());
    }

    @Test
    public void aPasswordChangedAsWhatsUpAsksIsNotAskedAgain() throws Exception {
        // Setting password_expired in user 7's what's-up data makes the panel start the password
        // change before anything else.
        standIn.data().section("whatsup").getAsJsonObject("7").addProperty("password_expired", 1);
        WhatsupActivity panel = open(WhatsupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WhatsupActivity.class));
        Intent changeIntent = started(panel, ChangePasswordActivity.class);
        ChangePasswordActivity change = open(ChangePasswordActivity.class, changeIntent);
        ((EditText) change.findViewById(R.id.current_password_input)).setText("Norte-2026");
        ((EditText) change.findViewById(R.id.new_password_input)).setText("Brisa-3141");
        ((EditText) change.findViewById(R.id.repeat_password_input)).setText("Brisa-3141");
        change.findViewById(R.id.change_button).performClick();
        // The success dialog has to be confirmed before the change screen finishes.
        StandIn.dialogSaying(LocalizedStrings.get("PASSWORD_CHANGED")).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(StandIn.waitUntil(change::isFinishing));

        // the next what's up goes on to the legal text
        shadowOf(panel).receiveResult(changeIntent, shadowOf(change).getResultCode(), null);
        // started() skips anything else the panel starts and fails only if LegalActivity is never
        // started before its wait ends.
        started(panel, LegalActivity.class);
    }

    @Test
    public void aSurveySentWithoutAnAnswerIsRefusedAndStaysOpen() throws Exception {
        // Opened directly with survey_id 401 rather than from the panel.
        SurveyActivity survey = openSurvey(new Intent(RuntimeEnvironment.getApplication(), SurveyActivity.class)
                .putExtra("survey_id", "401"));

        survey.findViewById(R.id.send_button).performClick();
        // The expected refusal text is read from standIn's text table, so this check follows
        // whatever SURVEY_NO_ANSWER holds there.
        assertTrue(StandIn.waitUntil(() -> dialogMessage() != null && dialogMessage().contains(standIn.data().text("SURVEY_NO_ANSWER"))));
        assertFalse(survey.isFinishing());
        assertEquals(0, answered().size());
    }

    @Test
    public void theLoginScreensTermsOfUseAreShownWithoutAccepting() throws Exception {
        // Clears the login that setUp made, so the legal screen opens with no session. With
        // type_legal 10 it shows the terms of use with the accept button gone.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LegalActivity.class).putExtra("type_legal", 10);
        LegalActivity legal = open(LegalActivity.class, intent);
        TextView title = legal.findViewById(R.id.legal_title);

        assertTrue(StandIn.waitUntil(() -> "Terms of use".equals(title.getText().toString())));
        assertEquals(View.GONE, legal.findViewById(R.id.accept_button).getVisibility());
    }
}
