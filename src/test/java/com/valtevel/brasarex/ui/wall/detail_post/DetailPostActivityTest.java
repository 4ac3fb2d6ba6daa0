/*
 * Tests for DetailPostActivity, opened either from a feed row or with a bare "postId" extra. Each
 * test checks the rows the screen shows and the post the StandIn stores, reached through
 * WallScreens.post. rows forces a measure and layout on every call so view holders exist for
 * findViewHolderForAdapterPosition; text and postOptions are built on it. The tests cover sending
 * a comment, the favourite option in the long-press menu, the tap that opens the reaction screen,
 * and the error shown for a post the data does not have.
 */
package com.valtevel.brasarex.ui.wall.detail_post;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.wall.add_reaction.AddReactionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import app.util.LocalizedStrings;
import app.wall.feed.WallFragment;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.Screens;
import testsupport.StandIn;
import testsupport.TestKoin;
import testsupport.WallScreens;

/** A post of the feed in its detail, with its comments and the box to write one. */
@RunWith(RobolectricTestRunner.class)
public class DetailPostActivityTest {

    /**
     * Created in setUp and stopped last in tearDown.
     */
    private StandIn standIn;

    /**
     * Same order as the other screen tests: keystore and login singleton reset before the StandIn
     * is created and logged into.
     */
    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        WallScreens.logIn(standIn);
    }

    /**
     * settle first so pending work finishes before the session, Koin and the StandIn go away.
     */
    @After
    public void tearDown() throws InterruptedException {
        WallScreens.settle();
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, then the list is laid out in a 1080x1920 box so
     * visible rows get bound holders; it runs on each call, so rows that arrived since the last
     * poll are laid out too.
     */
    private static RecyclerView rows(DetailPostActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Fails with a null holder if the position is not bound; callers only use it after waiting for
     * the expected item count.
     */
    private static String text(DetailPostActivity screen, int position) {
        return ((TextView) rows(screen).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.bodyText))
                .getText().toString();
    }

    @Test
    public void aPostOfTheFeedShowsItsCommentsAndTakesANewOne() throws InterruptedException {
        WallFragment feed = WallScreens.feed(WallScreens.openArea());
        // The feed row at position 1 is the post the later checks look up as "1011".
        WallScreens.list(feed).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(feed.getActivity()).getNextStartedActivity();
        DetailPostActivity screen = Screens.open(DetailPostActivity.class, open);

        // the post, the comments' header, Luis's comment, the footer
        WallScreens.waitUntil(() -> rows(screen).getAdapter() != null && rows(screen).getAdapter().getItemCount() == 4);
        // Position 2 is the existing comment, after the post and the comments' header.
        assertEquals("See you there", text(screen, 2));

        ((EditText) screen.findViewById(R.id.commentInput)).setText("Count me in");
        screen.findViewById(R.id.sendButton).performClick();
        // The input is cleared at once on send, before any answer, so this is checked without
        // waiting.
        assertEquals("", ((EditText) screen.findViewById(R.id.commentInput)).getText().toString());
        // The count going from 4 to 5 means the new comment row was added; it lands at position 3,
        // ahead of the footer.
        WallScreens.waitUntil(() -> rows(screen).getAdapter().getItemCount() == 5);
        assertEquals("Count me in", text(screen, 3));
        // In the stored post the new comment is the second entry, index 1, after the one already
        // there.
        assertEquals("Count me in", WallScreens.post(standIn, "1011").getAsJsonArray("comments").get(1)
                .getAsJsonObject().get("comment").getAsString());
    }

    /** The post's options (a long press on it), once the detail shows it with the server's answer, the last option given. */
    private static PopupMenu postOptions(Intent open, String last) throws InterruptedException {
        DetailPostActivity screen = Screens.open(DetailPostActivity.class, open);
        // The long press is repeated on every poll because the menu may first reflect the
        // favourite state from before the answer; it only counts once the last item's title equals
        // the expected one.
        WallScreens.waitUntil(() -> {
            if (rows(screen).getAdapter() == null || rows(screen).getAdapter().getItemCount() != 4) return false;
            rows(screen).findViewHolderForAdapterPosition(0).itemView.performLongClick();
            PopupMenu options = ShadowPopupMenu.getLatestPopupMenu();
            Menu menu = options == null ? null : options.getMenu();
            return menu != null && last.equals(menu.getItem(menu.size() - 1).getTitle().toString());
        });
        // The latest popup is the one whose last item just matched.
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    @Test
    public void theDetailKeepsThePostAmongTheFavourites() throws InterruptedException {
        WallFragment feed = WallScreens.feed(WallScreens.openArea());
        WallScreens.list(feed).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(feed.getActivity()).getNextStartedActivity();
        PopupMenu options = postOptions(open, LocalizedStrings.get("ADD_FAVOURITES"));
        int last = options.getMenu().size() - 1;
        // Calls the popup's click listener directly with the same last item postOptions checked.
        shadowOf(options).getOnMenuItemClickListener().onMenuItemClick(options.getMenu().getItem(last));
        // "favourite_of" only appears on the stored post once the request has been handled.
        WallScreens.waitUntil(() -> WallScreens.post(standIn, "1011").has("favourite_of"));
        assertEquals("[\"7\"]", WallScreens.post(standIn, "1011").getAsJsonArray("favourite_of").toString());

        // opened again, the post is a favourite
        postOptions(open, LocalizedStrings.get("REMOVE_FAVOURITES"));
    }

    @Test
    public void aTapOnThePostOpensTheReactionScreen() throws InterruptedException {
        WallFragment feed = WallScreens.feed(WallScreens.openArea());
        WallScreens.list(feed).findViewHolderForAdapterPosition(1).itemView.performClick();
        DetailPostActivity screen = Screens.open(DetailPostActivity.class, shadowOf(feed.getActivity()).getNextStartedActivity());
        WallScreens.waitUntil(() -> rows(screen).getAdapter() != null && rows(screen).getAdapter().getItemCount() == 4);

        // A plain tap on row 0, the post itself, as opposed to the long press that opens the
        // options.
        rows(screen).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent react = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddReactionActivity.class.getName(), react.getComponent().getClassName());
        // The reaction screen receives the whole Story under "post", and its id must be the opened
        // post's.
        assertEquals("1011", ((Story) react.getSerializableExtra("post")).getId());
    }

    @Test
    public void aPostTheServerNoLongerHasShowsWhy() throws InterruptedException {
        // An id the StandIn's data has no post for.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DetailPostActivity.class);
        open.putExtra("postId", "999");
        Screens.open(DetailPostActivity.class, open);
        // Passes only if the dialog's message is exactly the text the StandIn's data holds under
        // POST_NOT_FOUND.
        StandIn.dialogSaying(standIn.data().text("POST_NOT_FOUND"));
    }
}
