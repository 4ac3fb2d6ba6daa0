/*
 * Walks the wiki under Robolectric, from the group list through a group's records to one record's
 * detail page, and from there to the image gallery or an outside link. Each screen is built from
 * the Intent the previous one started, read from that screen's shadow, so the tests follow the
 * navigation without a real activity stack. Loads finish asynchronously, so waitUntil drains the
 * main looper between checks. The data comes from standIn, which setUp logs in as user 7 and whose
 * sections a test may edit before the first screen opens.
 */
package com.valtevel.brasarex.ui.wall.wiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.MultimediaFile;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.image_viewer.FullScreenImageGalleryActivity;
import com.valtevel.brasarex.ui.wall.wiki.grouper_ywiki.GrouperYWikiActivity;
import com.valtevel.brasarex.ui.wall.wiki.record.RecordDetailActivity;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import session.CacheKeys;
import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;

/** The wiki's groups, a group's records, a record with its images and files. */
@RunWith(RobolectricTestRunner.class)
public class WikiActivityTest {

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
        // Ana (user 7 of client 101) is logged in.
        standIn.logIn("7");
    }

    @After
    public void tearDown() throws InterruptedException {
        // In the offline test standIn has already been stopped inside the test body, so this
        // tearDown calls stop on it a second time.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /**
     * Polls the condition for up to 10 seconds, idling the main looper and then sleeping 20 ms on
     * each try, so that both posted UI work and background replies get a chance to land. The final
     * assert fails the test when time runs out, so callers never see a false result.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the item view only once a ViewHolder is bound at that adapter position. Null means
     * the row is not laid out yet, which is why the waits check row(...) != null before any click.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void aGroupsRecordOpensWithItsImagesAndFilesAndAnImageOpensFullScreen() throws InterruptedException {
        GrouperYWikiActivity groups = Robolectric.buildActivity(GrouperYWikiActivity.class).setup().get();
        RecyclerView groupList = groups.findViewById(R.id.recycler_view);
        // The groups of Ana's client only.
        waitUntil(() -> groupList.getAdapter() != null && groupList.getAdapter().getItemCount() == 2 && row(groupList, 0) != null);
        // The group row view is itself the TextView, so the label is read straight from it.
        assertEquals("Manual del puerto", ((TextView) row(groupList, 0)).getText().toString());

        row(groupList, 0).performClick();
        // getNextStartedActivity consumes the recorded Intent, so each Intent is read once and
        // then replayed to build the next screen.
        Intent opened = shadowOf(groups).getNextStartedActivity();
        assertEquals("71", opened.getStringExtra("identifier"));
        WikiActivity group = Robolectric.buildActivity(WikiActivity.class, opened).setup().get();
        RecyclerView records = group.findViewById(R.id.recycler_view);
        waitUntil(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 2 && row(records, 1) != null);
        // both rows lie below the toolbar, in sight
        View toolbar = group.findViewById(R.id.toolbar);
        // Both locations are in window coordinates. A row whose top is at or below the toolbar's
        // top plus its height is not covered by the toolbar, and getGlobalVisibleRect further
        // requires some part of the row to be on screen.
        int[] bar = new int[2];
        int[] at = new int[2];
        toolbar.getLocationInWindow(bar);
        for (int i = 0; i < 2; i++) {
            row(records, i).getLocationInWindow(at);
            assertTrue(at[1] >= bar[1] + toolbar.getHeight() && row(records, i).getGlobalVisibleRect(new Rect()));
        }

        row(records, 0).performClick();
        Intent record = shadowOf(group).getNextStartedActivity();
        assertEquals(RecordDetailActivity.class.getName(), record.getComponent().getClassName());
        RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class, record).setup().get();
        WebView web = detail.findViewById(R.id.web_view);
        // The record's HTML arrives asynchronously through loadDataWithBaseURL, and the shadow
        // keeps the last such call, so a non-null value means the page has been filled.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Entra por la puerta norte"));
        // The image must sit inside a link to its file URL, because that link is what a tap hands
        // to the WebViewClient.
        assertTrue(html.contains("/files/photo_port.png\"><img src="));
        assertTrue(html.contains(">Plano del muelle.pdf</a>"));
        assertEquals("Accesos al muelle", detail.getSupportActionBar().getTitle().toString());

        // Cuts out the href of the first anchor: +9 skips the nine characters of <a href=" and the
        // end is the quote before <img. For example, <a href="U"><img yields U.
        String imageUrl = html.substring(html.indexOf("<a href=\"") + 9, html.indexOf("\"><img"));
        // A true return means the client handled the URL itself instead of letting the WebView
        // navigate; for an image link it starts the gallery.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, imageUrl));
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals(FullScreenImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<MultimediaFile> images = (ArrayList<MultimediaFile>) gallery.getSerializableExtra("KEY_IMAGES");
        assertEquals(imageUrl, images.get(0).getUrl());
    }

    @Test
    public void theGroupsLoadedOnceShowWhenTheServerCannotBeReached() throws InterruptedException {
        GrouperYWikiActivity first = Robolectric.buildActivity(GrouperYWikiActivity.class).setup().get();
        RecyclerView firstList = first.findViewById(R.id.recycler_view);
        waitUntil(() -> firstList.getAdapter() != null && firstList.getAdapter().getItemCount() == 2);
        // From here on standIn is stopped. The second screen is asserted right after setup with no
        // wait, so its two groups must come from what the first load left behind.
        standIn.stop();

        GrouperYWikiActivity again = Robolectric.buildActivity(GrouperYWikiActivity.class).setup().get();
        RecyclerView list = again.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** A record links to the company's portal: the link opens as the app's link, not inside the record. */
    @Test
    public void aPortalLinkInARecordOpensAsALink() throws InterruptedException {
        String link = "https://tenant.portal.example/wall/a1";
        // Replaces the content of the first wiki record in standIn's data before any screen loads,
        // so the detail page renders this anchor.
        standIn.data().section("wallmedia").getAsJsonObject("wiki").getAsJsonArray("records").get(0).getAsJsonObject()
                .addProperty("content", "<p>Ver <a href=\"" + link + "\">el muro</a></p>");
        GrouperYWikiActivity groups = Robolectric.buildActivity(GrouperYWikiActivity.class).setup().get();
        RecyclerView groupList = groups.findViewById(R.id.recycler_view);
        waitUntil(() -> row(groupList, 0) != null);
        row(groupList, 0).performClick();
        WikiActivity group = Robolectric.buildActivity(WikiActivity.class, shadowOf(groups).getNextStartedActivity()).setup().get();
        RecyclerView records = group.findViewById(R.id.recycler_view);
        waitUntil(() -> row(records, 0) != null);
        row(records, 0).performClick();
        RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class, shadowOf(group).getNextStartedActivity()).setup().get();
        WebView web = detail.findViewById(R.id.web_view);
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(link));

        // The client also claims this link, but it leads to an ACTION_VIEW Intent carrying the
        // link as its data rather than to the gallery.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());
    }
}
