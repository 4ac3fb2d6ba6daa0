/*
 * Drives a category feed end to end under Robolectric against the server data held by standIn,
 * opening the wall area through WallScreens. Each test finds a post's row, clicks one of its
 * actions, then polls with WallScreens.waitUntil until the server record or the bound row shows
 * the result. Lookups always go through row, which scrolls and lays out the list before asking for
 * a view holder. Popup menus are driven by calling their item listener directly. Results from
 * other screens are either read from the started intent or passed back by hand.
 */
package app.wall.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.share.ShareActivity;
import com.valtevel.brasarex.ui.survey.SurveyActivity;
import com.valtevel.brasarex.ui.wall.add_reaction.AddReactionActivity;
import com.valtevel.brasarex.ui.wall.content.adapters.StoriesAdapterRecycler;
import com.valtevel.brasarex.ui.wall.detail_post.DetailPostActivity;
import com.valtevel.brasarex.ui.wall.stories.binders.BinderFactory;
import com.valtevel.brasarex.ui.wall.wall.WallActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import app.util.LocalizedStrings;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.Screens;
import testsupport.StandIn;
import testsupport.TestKoin;
import testsupport.WallScreens;

/** A category's feed: pages of posts, like, vote, survey, attendance, favourites, delete, share. */
@RunWith(RobolectricTestRunner.class)
public class WallFragmentTest {

    /**
     * Holds the server data that the screens read and write; the tests inspect it with
     * WallScreens.post and data(), and tearDown stops it last.
     */
    private StandIn standIn;

    /**
     * The key store is installed and any earlier login is cleared before standIn is created and
     * the user is logged in, so each test starts from its own session.
     */
    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        WallScreens.logIn(standIn);
    }

    /**
     * settle runs first, so pending work can finish while the session, Koin and standIn are still
     * up; these are then torn down in the reverse order of setUp.
     */
    @After
    public void tearDown() throws InterruptedException {
        WallScreens.settle();
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /** The row at the position, scrolled into view. */
    private static RecyclerView.ViewHolder row(WallFragment feed, int position) {
        RecyclerView list = WallScreens.list(feed);
        // scrollToPosition only requests a scroll. The measure and layout calls, with exact specs
        // at the list's current size, make the RecyclerView lay out at once, so a view holder is
        // bound at the position and findViewHolderForAdapterPosition does not return null for a
        // row that was off screen.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Finds one action view, such as like, share, options or the main action, inside the row's
     * actionsView by its BinderFactory id; it relies on row, so the row is laid out first.
     */
    private static TextView action(WallFragment feed, int position, int action) {
        return ((StoriesAdapterRecycler.AppViewHolder) row(feed, position)).actionsView.findViewById(action);
    }

    private static WallFragment tab(WallActivity screen, int index) throws InterruptedException {
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        tabs.getTabAt(index).select();
        // Selecting a tab only posts the fragment change; idling the main looper runs it before
        // the wait.
        shadowOf(Looper.getMainLooper()).idle();
        // Waits until the area's current fragment is a WallFragment with a view and more than one
        // adapter item, which means at least one post besides the footer; the first test shows ten
        // posts plus the footer as 11 items.
        WallScreens.waitUntil(() -> WallScreens.areaWall(screen).currentFragment instanceof WallFragment
                && ((WallFragment) WallScreens.areaWall(screen).currentFragment).getView() != null
                && WallScreens.list((WallFragment) WallScreens.areaWall(screen).currentFragment).getAdapter().getItemCount() > 1);
        return (WallFragment) WallScreens.areaWall(screen).currentFragment;
    }

    /**
     * Polls until the newest dialog is an AlertDialog that is showing, so callers can use its list
     * view or buttons straight away.
     */
    private static AlertDialog latestDialog() throws InterruptedException {
        WallScreens.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void postsComeInPagesUntilTheLastAndALikeStaysOnTheServer() throws InterruptedException {
        // After login and opening the area, the feed holds the first page.
        WallFragment feed = WallScreens.feed(WallScreens.openArea());
        RecyclerView list = WallScreens.list(feed);
        // ten posts and the footer
        assertEquals(11, list.getAdapter().getItemCount());
        StoriesAdapterRecycler.AppViewHolder first = (StoriesAdapterRecycler.AppViewHolder) row(feed, 0);
        assertEquals("Post 12", first.title.getText().toString());
        assertEquals(LocalizedStrings.get("LIKE") + " 1", action(feed, 0, BinderFactory.ACTION_LIKE).getText().toString());

        // Clicking like changes the label from LIKE 1 to LIKED 2 once the server has answered, so
        // the test waits for the text rather than asserting at once.
        action(feed, 0, BinderFactory.ACTION_LIKE).performClick();
        WallScreens.waitUntil(() -> action(feed, 0, BinderFactory.ACTION_LIKE).getText().toString()
                .equals(LocalizedStrings.get("LIKED") + " 2"));
        // The like is checked on the server record of post 1012, the id that Post 12 carries, and
        // not only in the row.
        assertTrue(WallScreens.post(standIn, "1012").getAsJsonArray("liked_by").toString().contains("\"7\""));

        // the footer asks for the next page: the last two posts; a short page is the last
        row(feed, 10).itemView.performClick();
        // Row 10 is the footer, after posts 0 to 9. The next page brings two posts, so the count
        // goes from 11 to 13 (twelve posts plus the footer), and because two is fewer than a full
        // page of ten, the adapter drops its footer click listener.
        WallScreens.waitUntil(() -> list.getAdapter().getItemCount() == 13);
        assertFalse(((StoriesAdapterRecycler) list.getAdapter()).hasFooterClickListener());
    }

    @Test
    public void aPostOpensItsDetailAndItsAuthorCanDeleteIt() throws InterruptedException {
        WallFragment feed = WallScreens.feed(WallScreens.openArea());
        row(feed, 0).itemView.performClick();
        // A row click starts DetailPostActivity with the post id and the Story itself as extras,
        // so the detail screen can show the post before it loads.
        Intent detail = shadowOf(feed.getActivity()).getNextStartedActivity();
        assertEquals(DetailPostActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1012", detail.getStringExtra("postId"));
        assertEquals("1012", ((Story) detail.getSerializableExtra("temporalPost")).getId());

        // Post 12 is Ana's: its options offer to delete it
        action(feed, 0, BinderFactory.ACTION_OPTIONS).performClick();
        // The popup is never really touched; its listener is taken from the shadow and called with
        // the menu item, which is what a tap would do.
        PopupMenu options = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(LocalizedStrings.get("DELETE"), options.getMenu().getItem(1).getTitle().toString());
        shadowOf(options).getOnMenuItemClickListener().onMenuItemClick(options.getMenu().getItem(1));
        // Deletion is confirmed on both sides: post 1012 disappears from the server, and row 0 is
        // rebound to the next post.
        WallScreens.waitUntil(() -> WallScreens.post(standIn, "1012") == null);
        WallScreens.waitUntil(() -> ((StoriesAdapterRecycler.AppViewHolder) row(feed, 0)).title.getText().toString().equals("Post 11"));
    }

    @Test
    public void onlyItsAuthorDeletesAPost() throws InterruptedException {
        WallFragment feed = WallScreens.feed(WallScreens.openArea());
        // Post 11 is Luis's: no delete among its options
        action(feed, 1, BinderFactory.ACTION_OPTIONS).performClick();
        // The only entry left is the favourite one at index 0, which the next test uses.
        assertEquals(1, ShadowPopupMenu.getLatestPopupMenu().getMenu().size());
    }

    @Test
    public void aPostIsKeptAmongTheFavourites() throws InterruptedException {
        WallFragment feed = WallScreens.feed(WallScreens.openArea());
        action(feed, 1, BinderFactory.ACTION_OPTIONS).performClick();
        PopupMenu options = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(options).getOnMenuItemClickListener().onMenuItemClick(options.getMenu().getItem(0));
        // favourite_of is absent until the first favourite, so the test waits for the field before
        // reading its array.
        WallScreens.waitUntil(() -> WallScreens.post(standIn, "1011").has("favourite_of"));
        assertTrue(WallScreens.post(standIn, "1011").getAsJsonArray("favourite_of").toString().contains("\"7\""));
    }

    @Test
    public void aPostIsSharedIntoTheApp() throws InterruptedException {
        WallFragment feed = WallScreens.feed(WallScreens.openArea());
        action(feed, 0, BinderFactory.ACTION_SHARE).performClick();
        PopupMenu options = ShadowPopupMenu.getLatestPopupMenu();
        // Item 1 of the share menu shares inside the app: it starts ShareActivity with ACTION_SEND
        // and text that names post 1012.
        shadowOf(options).getOnMenuItemClickListener().onMenuItemClick(options.getMenu().getItem(1));
        Intent share = shadowOf(feed.getActivity()).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("1012"));
    }

    @Test
    public void aSharedPostsLinkNamesItOnce() throws InterruptedException {
        WallFragment feed = WallScreens.feed(WallScreens.openArea());
        action(feed, 0, BinderFactory.ACTION_SHARE).performClick();
        PopupMenu options = ShadowPopupMenu.getLatestPopupMenu();
        // Item 0 copies the post's link to the clipboard; the exact match on the copied text
        // checks that the post id appears in it only once.
        shadowOf(options).getOnMenuItemClickListener().onMenuItemClick(options.getMenu().getItem(0));
        ClipboardManager clipboard = (ClipboardManager) feed.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://links.example/post/1012", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aReactionFromAPostsRowShowsOnItOnceTheFeedReloads() throws InterruptedException {
        WallFragment feed = WallScreens.feed(WallScreens.openArea());
        ((StoriesAdapterRecycler.AppViewHolder) row(feed, 0)).reactionsLayout.performClick();
        // Tapping the reactions area starts AddReactionActivity, which is then built from that
        // same intent, because Robolectric does not start the next activity on its own.
        Intent react = shadowOf(feed.getActivity()).getNextStartedActivity();
        assertEquals(AddReactionActivity.class.getName(), react.getComponent().getClassName());
        AddReactionActivity screen = Screens.open(AddReactionActivity.class, react);
        ViewGroup grid = screen.findViewById(R.id.reactions_grid);
        // The grid fills with three reactions once they have loaded; the second one is picked.
        WallScreens.waitUntil(() -> grid.getChildCount() == 3);
        grid.getChildAt(1).performClick();
        // the picked reaction's animations run before it is saved and the screen closes
        WallScreens.waitUntil(() -> {
            // Each poll moves the main looper clock on by 100 ms, so the reaction's animations
            // advance until the screen finishes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return screen.isFinishing();
        });
        // The server records the reaction under post 1012 and the id "7" in its wallmedia section.
        assertEquals("2", standIn.data().section("wallmedia").getAsJsonObject("given").getAsJsonObject("1012").get("7").getAsString());

        // The result of the reaction screen is handed back to the feed's activity by hand;
        // receiving it makes the feed reload.
        shadowOf(feed.getActivity()).receiveResult(react, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        WallScreens.waitUntil(() -> row(feed, 0).itemView.findViewById(R.id.count_reactions).getVisibility() == View.VISIBLE);
        // The reloaded row shows a reaction count that starts with " 1 ".
        assertTrue(StandIn.textOf(row(feed, 0).itemView.findViewById(R.id.count_reactions)).startsWith(" 1 "));
    }

    @Test
    public void aSurveyPostOpensTheSurvey() throws InterruptedException {
        WallActivity screen = WallScreens.openArea();
        // Tab 1 holds surveys. Its main action starts SurveyActivity with the survey's id as the
        // survey_id extra.
        WallFragment surveys = tab(screen, 1);
        action(surveys, 0, BinderFactory.ACTION_MAIN).performClick();
        Intent survey = shadowOf(screen).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals("51", survey.getStringExtra("survey_id"));
    }

    @Test
    public void anIdeaTakesOneVoteAUser() throws InterruptedException {
        WallActivity screen = WallScreens.openArea();
        WallFragment ideas = tab(screen, 2);
        action(ideas, 0, BinderFactory.ACTION_MAIN).performClick();
        // Voting opens a dialog with a list of choices; clicking item 0 casts the vote.
        ListView choices = latestDialog().getListView();
        shadowOf(choices).performItemClick(0);
        WallScreens.waitUntil(() -> action(ideas, 0, BinderFactory.ACTION_MAIN).getText().toString()
                .equals(LocalizedStrings.get("VOTED") + " 1"));
        assertEquals("[\"7\"]", WallScreens.post(standIn, "3001").getAsJsonArray("voters").toString());

        // a second vote is refused by the server, and the user is told
        action(ideas, 0, BinderFactory.ACTION_MAIN).performClick();
        // The second vote goes through the same dialog. The server refuses it, so the voters list
        // stays at one entry.
        shadowOf(latestDialog().getListView()).performItemClick(0);
        WallScreens.waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // No dialog may be showing yet, and a dialog may have no message view, so both nulls
            // are handled while polling.
            TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
            // The expected warning is read from the same data that standIn serves, so the test
            // follows whatever text is set there.
            return message != null && message.getText().toString().contains(standIn.data().text("ALREADY_VOTED"));
        });
        assertEquals(1, WallScreens.post(standIn, "3001").getAsJsonArray("voters").size());
    }

    @Test
    public void theUserAnswersAnEvent() throws InterruptedException {
        WallActivity screen = WallScreens.openArea();
        WallFragment events = tab(screen, 3);
        StoriesAdapterRecycler.AppViewHolder event = (StoriesAdapterRecycler.AppViewHolder) row(events, 0);
        // Tab 3 holds events, whose rows show the event date.
        assertEquals(View.VISIBLE, event.dateEventView.getVisibility());
        action(events, 0, BinderFactory.ACTION_MAIN).performClick();
        // The positive button answers the event; the server then stores 1 for the id "7" in the
        // post's attendance map.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WallScreens.waitUntil(() -> WallScreens.post(standIn, "4001").has("attendance"));
        assertEquals(1, WallScreens.post(standIn, "4001").getAsJsonObject("attendance").get("7").getAsInt());
        // Once the answer is saved, the row shows its status view.
        WallScreens.waitUntil(() -> ((StoriesAdapterRecycler.AppViewHolder) row(events, 0)).statusEvent.getVisibility() == View.VISIBLE);
        // The fragment is still attached to its activity after the answer.
        assertNotNull(events.getActivity());
    }
}
