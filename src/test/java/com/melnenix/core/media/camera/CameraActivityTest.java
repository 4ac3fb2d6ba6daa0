/*
 * Robolectric tests of the camera screen and the photo and video previews it opens for a result.
 * setUp gives the shadow SensorManager an accelerometer, builds the camera activity and polls
 * until CameraX's provider future completes. The photo tests feed a saved-image callback with a
 * MediaStore row, take the preview intent the camera started, build the preview from it and click
 * a button. They then pass that preview's result code and intent back to the camera through
 * receiveResult and check the camera's own result. Other tests check the capture icon per tab, the
 * count of sensor listeners after a lens flip, and video playback after a stop and restart.
 */
package com.melnenix.core.media.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageButton;

import androidx.camera.core.ImageCapture;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.media3.common.Player;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

import helpers.ImageSaveCallback;
import testsupport.TestKoin;

/** A photo the camera took is previewed, and the accepted one goes back to the screen that opened the camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    /**
     * Built again in setUp before every test, so each test starts from a freshly created camera
     * activity.
     */
    private CameraActivity camera;

    @Before
    public void setUp() throws InterruptedException {
        // The phone has an accelerometer, which the camera follows to save photos upright.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // As the attach buttons open it.
        camera = Robolectric.buildActivity(CameraActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)).setup().get();
        // CameraX starts on its own threads: it is ready before the test goes on, so no part of
        // its start is left to end in a later test.
        ListenableFuture<ProcessCameraProvider> started = ProcessCameraProvider.getInstance(camera);
        // At most 400 rounds of 25 ms, about 10 seconds; if the future is still not done by then
        // the loop just ends and setUp returns without failing.
        for (int i = 0; i < 400 && !started.isDone(); i++) {
            Thread.sleep(25);
            // Idling the main looper each round runs any callbacks CameraX posted to the main
            // thread while the test thread slept.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Drains whatever the future's completion posted after the last check of isDone.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws InterruptedException {
        // JUnit runs this after every test, including one that failed partway.
        TestKoin.stop();
    }

    /** The camera saved a photo (CameraX needs a device: the test hands in the saved file); its preview opens. */
    private Intent photoTaken() {
        // The row carries only a display name, which is enough for the shadow content resolver to
        // hand back a content Uri.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "photo.jpg");
        Uri saved = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Calls the callback directly with that Uri, in the form CameraX reports a finished
        // capture.
        new ImageSaveCallback(camera).onImageSaved(new ImageCapture.OutputFileResults(saved));
        // Taking the intent removes it from the shadow's queue of started-for-result activities,
        // so a later call would see the next one.
        Intent preview = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        return preview;
    }

    @Test
    public void anAcceptedPhotoIsHandedBack() {
        Intent preview = photoTaken();
        // The preview is built from the very intent the camera started, so it reads the same
        // media_uri extra.
        PhotoPreviewActivity screen = Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup().get();
        screen.findViewById(com.valtevel.brasarex.R.id.confirm_button).performClick();
        assertTrue(screen.isFinishing());

        // receiveResult looks up the request by the started intent, so the same preview intent
        // must be passed for the camera's launcher to get the result.
        shadowOf(camera).receiveResult(preview, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The preview's extra is a parcelable Uri while the camera's result carries a string, so
        // the Uri is compared through toString.
        assertEquals(preview.getParcelableExtra("media_uri").toString(),
                shadowOf(camera).getResultIntent().getStringExtra("media_uri"));
    }

    @Test
    public void aDiscardedPhotoIsDeletedAndTheCameraStaysOpen() {
        Intent preview = photoTaken();
        // Read before the discard, since the check below needs the Uri after the preview has
        // deleted its row.
        Uri saved = preview.getParcelableExtra("media_uri");
        PhotoPreviewActivity screen = Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup().get();
        screen.findViewById(com.valtevel.brasarex.R.id.discard_button).performClick();

        shadowOf(camera).receiveResult(preview, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(!camera.isFinishing());
        // RESULT_CANCELED is also what an activity reports when it never sets a result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
        // The query of the discarded Uri must find no rows; try-with-resources closes the cursor.
        try (Cursor left = RuntimeEnvironment.getApplication().getContentResolver().query(saved, null, null, null, null)) {
            assertEquals(0, left.getCount());
        }
    }

    @Test
    public void anAcceptedVideoIsHandedBack() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "video.mp4");
        Uri recorded = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // As a finished recording opens it.
        camera.mediaPreviewLauncher.launch(new Intent(camera, VideoPreviewActivity.class).putExtra("media_uri", recorded));
        // The launcher started the preview for a result, so it sits in the for-result queue.
        Intent preview = shadowOf(camera).getNextStartedActivityForResult().intent;
        VideoPreviewActivity screen = Robolectric.buildActivity(VideoPreviewActivity.class, preview).setup().get();
        screen.findViewById(com.valtevel.brasarex.R.id.accept_button).performClick();

        shadowOf(camera).receiveResult(preview, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(recorded.toString(), shadowOf(camera).getResultIntent().getStringExtra("media_uri"));
    }

    @Test
    public void aRecordedVideoPlaysAgainWhenTheUserComesBackToItsPreview() throws Exception {
        File recorded = new File(camera.getCacheDir(), "video.mp4");
        // The path is relative to the working directory the tests run in; the copy goes to the
        // cache dir so the preview gets a file Uri.
        Files.copy(new File("stubs/server/files/post_grua.mp4").toPath(), recorded.toPath());
        ActivityController<VideoPreviewActivity> preview = Robolectric.buildActivity(VideoPreviewActivity.class,
                new Intent(camera, VideoPreviewActivity.class).putExtra("media_uri", Uri.fromFile(recorded))).setup();
        // the user leaves for another app and comes back
        preview.pause().stop().restart().start().resume();
        // Runs the work that the lifecycle calls posted to the main looper before the player is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();

        Player player = preview.get().player;
        assertTrue(player.getPlayWhenReady());
        // STATE_IDLE is the state of a player that is not prepared, so any other state means the
        // player was prepared again on return.
        assertTrue(player.getPlaybackState() != Player.STATE_IDLE);
    }

    /** The icon the capture button shows: the photo or the record icon. */
    private int captureIcon() {
        ImageButton capture = camera.findViewById(com.valtevel.brasarex.R.id.capture_button);
        // getCreatedFromResId gives the resource id the drawable was loaded from, which the test
        // compares with the drawable ids.
        return shadowOf(capture.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tappingTheSelectedTabAgainKeepsItsMode() {
        camera.findViewById(com.valtevel.brasarex.R.id.photo_tab_button).performClick();
        assertEquals(com.valtevel.brasarex.R.drawable.ic_capture_photo, captureIcon());

        camera.findViewById(com.valtevel.brasarex.R.id.video_tab_button).performClick();
        // The second tap lands on the tab already selected; the icon must still be the record one
        // afterwards.
        camera.findViewById(com.valtevel.brasarex.R.id.video_tab_button).performClick();
        assertEquals(com.valtevel.brasarex.R.drawable.ic_record_video, captureIcon());
    }

    @Test
    public void flippingTheLensLeavesOneRotationListener() {
        camera.findViewById(com.valtevel.brasarex.R.id.flip_lens_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one listener is expected; the count would be two if the rebinding after a flip
        // registered a listener without removing the earlier one.
        assertEquals(1, shadowOf(camera.getSystemService(SensorManager.class)).getListeners().size());
    }
}
