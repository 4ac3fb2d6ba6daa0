package com.valtevel.brasarex.ui.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.main.navigation.MainLeftActivity;
import com.valtevel.brasarex.ui.profile.ProfileActivity;
import com.valtevel.brasarex.ui.splash.SplashActivity;
import com.valtevel.brasarex.ui.wall.add_story.AddStoryActivity;
import com.valtevel.brasarex.ui.wall.wall.WallActivity;
import com.valtevel.brasarex.ui.whatsup.WhatsupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import session.SessionManager;
import share.ShareContent;
import testsupport.FakeAndroidKeyStore;
import testsupport.Screens;
import testsupport.StandIn;
import testsupport.TestKoin;
import testsupport.WallScreens;

/** Text shared from another app goes to the area and category picked, and is published there. */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class ShareActivityTest {

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        WallScreens.logIn(standIn);
    }

    @After
    public void tearDown() throws InterruptedException {
        WallScreens.settle();
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /**
     * Views are not laid out here by themselves, so the list is measured and laid out at 1080x1920
     * to create its view holders. findViewHolderForAdapterPosition gives null for a position that
     * has no holder, and the click would then throw NullPointerException.
     */
    private static void pick(ShareActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void sharedTextIsPublishedInTheCategoryPicked() throws InterruptedException {
        Intent send = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        send.setAction(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, "New ferry timetable");
        ShareActivity share = Screens.open(ShareActivity.class, send);
        // the profile's header and network, the groups header, then the area; then the area's categories
        pick(share, 3);
        // Picking the area at position 3 swaps the list to that area's categories, and position 0
        // is the first of them.
        pick(share, 0);
        WallScreens.waitUntil(share::isFinishing);
        // The share screen must finish with result code 1001, and its content must carry the
        // picked category, id "112".
        assertEquals(1001, shadowOf(share).getResultCode());
        ShareContent content = (ShareContent) shadowOf(share).getResultIntent().getSerializableExtra("share_content");
        assertEquals("112", content.getPayload().getCategory().getId());

        // the area opens with what is shared, and its category's composer with it
        Intent wall = new Intent(RuntimeEnvironment.getApplication(), WallActivity.class);
        wall.putExtra("share_content", content);
        WallActivity area = Screens.open(WallActivity.class, wall);
        // peekNextStartedActivity only looks, so the wait does not use up the intent that
        // getNextStartedActivity takes next.
        WallScreens.waitUntil(() -> shadowOf(area).peekNextStartedActivity() != null);
        Intent write = shadowOf(area).getNextStartedActivity();
        assertEquals(AddStoryActivity.class.getName(), write.getComponent().getClassName());
        // The composer is opened from the very intent the area started, so the shared text reaches
        // it only through that intent's extras.
        AddStoryActivity composer = Screens.open(AddStoryActivity.class, write);
        assertEquals("New ferry timetable", ((EditText) composer.findViewById(R.id.messageInput)).getText().toString());
        composer.findViewById(R.id.publishButton).performClick();
        WallScreens.waitUntil(composer::isFinishing);
        assertEquals("New ferry timetable", standIn.data().section("wall").getAsJsonArray("posts").get(0)
                .getAsJsonObject().get("text").getAsString());
    }

    @Test
    public void textSharedToTheProfileOpensTheProfileWithIt() throws InterruptedException {
        Intent send = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        send.setAction(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, "New ferry timetable");
        ShareActivity share = Screens.open(ShareActivity.class, send);
        // the profile's header, then its network
        pick(share, 1);
        WallScreens.waitUntil(share::isFinishing);

        // the main screen hands the share to the area's screen, which opens the profile with it
        Intent wall = new Intent(RuntimeEnvironment.getApplication(), WallActivity.class);
        wall.putExtra("share_content", shadowOf(share).getResultIntent().getSerializableExtra("share_content"));
        WallActivity area = Screens.open(WallActivity.class, wall);
        // No wait comes before this read, so the area screen must start the profile while it is
        // being set up.
        Intent profile = shadowOf(area).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("New ferry timetable", ((ShareContent) profile.getSerializableExtra("share_content")).getText());
    }

    /** The screens the main screen has started so far, in their order. */
    private static List<String> started(MainLeftActivity main, List<Intent> intents) {
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            intents.add(next);
        }
        List<String> names = new ArrayList<>();
        intents.forEach(intent -> names.add(intent.getComponent().getClassName()));
        return names;
    }

    @Test
    public void textSharedAtTheStartWithWhatsUpWaitingOpensTheComposerWithIt() throws InterruptedException {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "New ferry timetable");
        // The send intent goes to the splash screen, and the screen it starts next is opened as
        // the main screen.
        MainLeftActivity main = Screens.open(MainLeftActivity.class, StandIn.nextScreen(Screens.open(SplashActivity.class, send)));
        // the main screen opens the share, and Ana's legal text in what's up
        List<Intent> intents = new ArrayList<>();
        // The wait is on WhatsupActivity. The share intent is then looked up in the same list, so
        // it must have been started by the time what's up is.
        WallScreens.waitUntil(() -> started(main, intents).contains(WhatsupActivity.class.getName()));
        Intent shareIntent = intents.get(started(main, intents).indexOf(ShareActivity.class.getName()));
        ShareActivity share = Screens.open(ShareActivity.class, shareIntent);
        pick(share, 3);
        pick(share, 0);
        WallScreens.waitUntil(share::isFinishing);
        // receiveResult gives the share screen's code and data back to the main screen as the
        // answer to that very intent, as if ShareActivity had returned to it.
        shadowOf(main).receiveResult(shareIntent, shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());

        WallScreens.waitUntil(() -> started(main, intents).contains(AddStoryActivity.class.getName()));
        Intent write = intents.get(started(main, intents).indexOf(AddStoryActivity.class.getName()));
        AddStoryActivity composer = Screens.open(AddStoryActivity.class, write);
        assertEquals("New ferry timetable", ((EditText) composer.findViewById(R.id.messageInput)).getText().toString());
    }

    @Test
    public void textSharedToMyProfileOpensTheComposerInTheOwnAreaWithIt() throws InterruptedException {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "New ferry timetable");
        MainLeftActivity main = Screens.open(MainLeftActivity.class, StandIn.nextScreen(Screens.open(SplashActivity.class, send)));
        List<Intent> intents = new ArrayList<>();
        // Here only the share screen is waited for, because this test does not look for what's up.
        WallScreens.waitUntil(() -> started(main, intents).contains(ShareActivity.class.getName()));
        Intent shareIntent = intents.get(started(main, intents).indexOf(ShareActivity.class.getName()));
        ShareActivity share = Screens.open(ShareActivity.class, shareIntent);
        // the profile's header, then its network (My profile)
        pick(share, 1);
        WallScreens.waitUntil(share::isFinishing);
        shadowOf(main).receiveResult(shareIntent, shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());

        // the main screen opens the profile with the share, the profile its own area, the area the composer
        WallScreens.waitUntil(() -> started(main, intents).contains(ProfileActivity.class.getName()));
        ProfileActivity profile = Screens.open(ProfileActivity.class, intents.get(started(main, intents).indexOf(ProfileActivity.class.getName())));
        WallScreens.waitUntil(() -> started(main, intents).contains(WallActivity.class.getName()));
        Screens.open(WallActivity.class, intents.get(started(main, intents).indexOf(WallActivity.class.getName())));
        WallScreens.waitUntil(() -> started(main, intents).contains(AddStoryActivity.class.getName()));
        Intent write = intents.get(started(main, intents).indexOf(AddStoryActivity.class.getName()));
        AddStoryActivity composer = Screens.open(AddStoryActivity.class, write);
        assertEquals("New ferry timetable", ((EditText) composer.findViewById(R.id.messageInput)).getText().toString());
    }
}
