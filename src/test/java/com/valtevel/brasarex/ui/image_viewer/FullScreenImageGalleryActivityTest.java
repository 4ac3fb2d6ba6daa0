/*
 * Fills a ViewPager2 gallery with MultimediaFile entries served over HTTP by a StubServer, which
 * each test starts in setUp and stops with TestKoin in tearDown. One test opens at position 1,
 * waits for the image to load, then pages to a video and reads the URL its ExoPlayer plays. The
 * other opens with the message view. There, sending returns the file URLs and the edited message
 * with code 138, while going back returns the original message with code 137.
 */
package com.valtevel.brasarex.ui.image_viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.melnenix.core.media.exoplayer.views.MediaContainerFull;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.MultimediaFile;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;
import testsupport.FakeAndroidKeyStore;
import testsupport.TestKoin;

/** Images and videos full screen, from a post's or a record's media, or before they are sent in a chat. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenImageGalleryActivityTest {

    /**
     * Serves the files the gallery loads; fileUrl builds their URLs, so assertions compare against
     * the same form.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        server = StubServer.start(0);
    }

    @After
    public void tearDown() throws InterruptedException {
        TestKoin.stop();
        server.stop();
    }

    /**
     * Checks for up to 10 seconds, idling the main looper every 20 ms, then asserts, so a timeout
     * fails the test instead of hanging it.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private Intent gallery(String... names) {
        ArrayList<MultimediaFile> files = new ArrayList<>();
        for (String name : names) {
            // The type is everything after the first dot, so clip.mp4 gives mp4 and photo_port.png
            // gives png.
            files.add(new MultimediaFile(server.fileUrl("/files/" + name), name.substring(name.indexOf('.') + 1), false));
        }
        return new Intent(RuntimeEnvironment.getApplication(), FullScreenImageGalleryActivity.class)
                .putExtra("KEY_IMAGES", files);
    }

    private static RecyclerView.ViewHolder page(ViewPager2 pager, int position) {
        // ViewPager2 hosts its pages in an inner RecyclerView at child 0. The holder is null until
        // that page has been bound.
        return ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(position);
    }

    @Test
    public void theGalleryOpensAtThePositionWithTheServedImagesAndPlaysAVideoFromItsUrl() throws Exception {
        Intent intent = gallery("photo_port.png", "photo_crew.png", "clip.mp4").putExtra("KEY_POSITION", 1);
        FullScreenImageGalleryActivity screen = Robolectric.buildActivity(FullScreenImageGalleryActivity.class, intent).setup().get();
        ViewPager2 pager = screen.findViewById(R.id.pager);

        // KEY_POSITION 1 is the second of three files, shown as 2/3 because the counter starts at
        // one.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", ((TextView) screen.findViewById(R.id.position_text)).getText().toString());
        // The image arrives from the server after the activity is set up, so the wait is for a
        // drawable on page 1.
        waitUntil(() -> page(pager, 1) != null && ((ImageView) page(pager, 1).itemView).getDrawable() != null);

        // false jumps without smooth scrolling, so page 2 is bound without an animation.
        pager.setCurrentItem(2, false);
        waitUntil(() -> page(pager, 2) != null);
        MediaContainerFull video = (MediaContainerFull) page(pager, 2).itemView;
        video.getPlayButton().performClick();
        // player is a private field of MediaContainerFull, so reflection reads it to see which
        // media item the play button loaded.
        Field player = MediaContainerFull.class.getDeclaredField("player");
        player.setAccessible(true);
        Uri playing = ((ExoPlayer) player.get(video)).getCurrentMediaItem().localConfiguration.uri;
        assertEquals(server.fileUrl("/files/clip.mp4"), playing.toString());
        assertEquals("3/3", ((TextView) screen.findViewById(R.id.position_text)).getText().toString());
    }

    @Test
    public void withTheMessageViewTheFilesAreSentWithTheMessageOrTheMessageKeptOnBack() {
        Intent intent = gallery("photo_port.png").putExtra("KEY_COMMENTVIEW", true).putExtra("message", "Hola");
        FullScreenImageGalleryActivity screen = Robolectric.buildActivity(FullScreenImageGalleryActivity.class, intent).setup().get();
        EditText message = screen.findViewById(R.id.message_input);
        assertEquals("Hola", message.getText().toString());
        // A single image does not swipe.
        assertTrue(!((ViewPager2) screen.findViewById(R.id.pager)).isUserInputEnabled());

        message.setText("Hola, mirad");
        // Send finishes with code 138, the files' URLs under uri and the edited text under
        // message.
        screen.findViewById(R.id.send_button).performClick();
        assertEquals(138, shadowOf(screen).getResultCode());
        assertEquals(Arrays.asList(server.fileUrl("/files/photo_port.png")),
                shadowOf(screen).getResultIntent().getStringArrayListExtra("uri"));
        assertEquals("Hola, mirad", shadowOf(screen).getResultIntent().getStringExtra("message"));

        // A second activity built from the same intent tests back, apart from the send above.
        FullScreenImageGalleryActivity back = Robolectric.buildActivity(FullScreenImageGalleryActivity.class, intent).setup().get();
        back.getOnBackPressedDispatcher().onBackPressed();
        // Back answers 137 with the message as it came in, Hola, since this instance left it
        // unedited.
        assertEquals(137, shadowOf(back).getResultCode());
        assertEquals("Hola", shadowOf(back).getResultIntent().getStringExtra("message"));
    }
}
