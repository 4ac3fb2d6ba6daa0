/*
 * Uploads a small PDF through UploadFileTask in a running app, with one listener that stores the
 * result. The upload helper writes the file, starts the task on the thread pool and idles the main
 * looper until the listener fires. One test checks the progress dialog, the returned name and that
 * standIn stored the exact bytes under the URL's key. The other checks that an unknown session
 * yields a no-file result.
 */
package app.permissions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseUploadFile;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.LocalizedStrings;
import testsupport.StandIn;
import testsupport.TestKoin;
import upload.ImageResult;

/** A file goes to the server as multipart with its progress shown; the server keeps it and answers its URL. */
@RunWith(RobolectricTestRunner.class)
public class UploadFileTaskTest {
    /**
     * Ends in a non-ASCII character, so the byte comparison also checks that UTF-8 bytes arrive
     * unchanged.
     */
    private static final byte[] CONTENT = "minutes of the meeting\n\u00e9".getBytes(StandardCharsets.UTF_8);

    private StandIn standIn;
    private AppCompatActivity activity;
    /**
     * Stays null until the listener is called, and the upload helper's loop polls it.
     */
    private ImageResult result;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn();
        standIn.startApp();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Registers pdf, so the file's extension resolves to application/pdf in the Robolectric
        // MIME map.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
    }

    @After
    public void tearDown() throws InterruptedException {
        TestKoin.stop();
        standIn.stop();
    }

    /** Uploads a document as the chat does (session id, device id), and waits for the listener. */
    private void upload(String sessionId) throws Exception {
        File file = new File(activity.getCacheDir(), "minutes.pdf");
        Files.write(file.toPath(), CONTENT);
        // Progress is not recorded here; the dialog's text is what the test checks instead.
        UploadFileTask.UploadListener listener = new UploadFileTask.UploadListener() {
            @Override
            public void onUploadComplete(ImageResult done) {
                result = done;
            }

            @Override
            public void onUploadProgress(long progress) {
            }
        };
        // Runs on the thread pool, so the background work runs on its own thread while the loop
        // below idles the main looper for the completion callback.
        new UploadFileTask(activity, listener, sessionId, "device").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                Uri.fromFile(file), "document", null);
        // Waits up to 10 seconds in 20 ms steps; the assert fails the test if the listener never
        // ran.
        long end = System.currentTimeMillis() + 10000;
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(result != null);
    }

    @Test
    public void theServerKeepsTheFileAndAnswersItsUrl() throws Exception {
        // openSession gives a session id that standIn accepts for user 7.
        upload(standIn.data().openSession("7"));

        // The progress dialog told the upload's progress, and closed with the answer.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_fragment_dialog);
        assertTrue(message.getText().toString().startsWith(LocalizedStrings.get("UPLOADING_FILES")));
        // The progress dialog is the latest one and must already be closed when the result
        // arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ResponseUploadFile file = result.getFile();
        assertEquals("minutes.pdf", file.getFileName());
        // The storage key is the part of the URL after "/files/", and standIn's file under that
        // key must match CONTENT byte for byte.
        String key = file.getFileUrl().substring(file.getFileUrl().indexOf("/files/") + "/files/".length());
        assertArrayEquals(CONTENT, standIn.data().file(key));
    }

    @Test
    public void anUploadTheServerRefusesGivesNoFile() throws Exception {
        // "closed-session" was never opened, so the server refuses the upload, yet the listener is
        // still called with a result.
        upload("closed-session");

        assertTrue(result.getFile().isNoFile());
    }
}
