/*
 * Covers BaseActivity and BaseFragment behavior through bare subclasses with user 7 logged in. A
 * screenshot callback shows a dialog whose positive button opens AddTicketActivity with the image.
 * An FCM message of type 22 starts MeetingRoomInvitationDialog over the open screen. The loading
 * dialog stays hidden when hidden before it appears, and a fragment's loading dialog closes when
 * the fragment is replaced.
 */
package app.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.RemoteMessage;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.fcm.FcmMessageListenerService;
import com.valtevel.brasarex.ui.reports.add_ticket.AddTicketActivity;
import com.valtevel.brasarex.ui.wall.meetting_room.dialo_invitation.MeetingRoomInvitationDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;

import static org.robolectric.Shadows.shadowOf;

/** On any screen a screenshot offers a ticket, and a meeting-room invitation push opens its dialog. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Adds only an empty layout, so the dialogs and started screens come from BaseActivity.
     */
    public static class Screen extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
        }
    }

    /** A part of a screen, on BaseFragment. */
    public static class Part extends BaseFragment {
    }

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        // Logs in before any screen is built, since these screens run for a logged-in user.
        standIn.logIn("7");
    }

    @After
    public void tearDown() throws InterruptedException {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    @Test
    public void screenshotOpensANewTicketWithTheImage() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.onScreenshotTaken("external/images/media/42");
        // The first idle lets the offer dialog show, and the second runs what its positive button
        // posted.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent ticket = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddTicketActivity.class.getName(), ticket.getComponent().getClassName());
        assertEquals("content://media/external/images/media/42", ticket.getStringExtra("uri"));
        assertEquals(6, ticket.getIntExtra("type", 0));
    }

    @Test
    public void meetingRoomInvitationPushOpensItsDialog() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // The service is built and created on its own, and the message goes straight to
        // onMessageReceived.
        FcmMessageListenerService service = Robolectric.buildService(FcmMessageListenerService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("brasarex@fcm.googleapis.com")
                .addData("type", "22").addData("identifier", "77").addData("title", "Daily").addData("text", "Join us").build());
        // Runs what the service posted to the main thread, which starts the dialog from the open
        // screen.
        ShadowLooper.idleMainLooper();

        Intent invitation = shadowOf(screen).getNextStartedActivity();
        assertEquals(MeetingRoomInvitationDialog.class.getName(), invitation.getComponent().getClassName());
        assertEquals("77", invitation.getStringExtra("identifier"));
        MeetingRoomInvitationDialog dialog = Robolectric.buildActivity(MeetingRoomInvitationDialog.class, invitation).setup().get();
        dialog.findViewById(com.valtevel.brasarex.R.id.accept_button).performClick();
        // Accepting finishes the dialog screen at once, with no wait.
        assertTrue(dialog.isFinishing());
    }

    /** The work ends before the loading had time to show: it does not show afterwards. */
    @Test
    public void aLoadingHiddenBeforeItShowsDoesNotShowLater() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // Both calls run before the looper is idled, so anything either of them posted runs only
        // afterwards. The dialog must still be hidden then.
        screen.showLoading();
        screen.hideLoading();
        ShadowLooper.idleMainLooper();

        // loadingDialog is read directly, which is possible because this test shares
        // BaseActivity's package.
        assertFalse(screen.loadingDialog.isShowing());
    }

    /** A part showing its loading is replaced by another: its loading goes with it. */
    @Test
    public void aPartsLoadingGoesWhenThePartIsReplaced() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        Part part = new Part();
        // commitNow attaches the fragment at once, so showLoading2 runs on an added fragment.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, part).commitNow();
        part.showLoading2();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // commitNow removes the old part at once, and its dialog must already be closed when
        // checked.
        screen.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Part()).commitNow();
        assertFalse(loading.isShowing());
    }
}
