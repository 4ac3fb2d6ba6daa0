/*
 * Opens the image editor the way a post's photo row does, passing the picture's Uri and position 2
 * as extras, then presses crop and checks the activity result. On success, a new file comes back
 * with the same 200-pixel width, and the position is echoed. On failure, the Uri names a file that
 * was never written, and a dialog shows while the activity stays open.
 */
package com.valtevel.brasarex.ui.cropper.image_editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.valtevel.brasarex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.FakeAndroidKeyStore;
import testsupport.TestKoin;

/** The image a post's photo row opens is cropped, saved as a new file and handed back with its position. */
@RunWith(RobolectricTestRunner.class)
public class ImageEditorActivityTest {

    @Before
    public void setUp() {
        FakeAndroidKeyStore.install();
    }

    @After
    public void tearDown() throws InterruptedException {
        // Stops TestKoin after each test so state from one activity does not reach the next.
        TestKoin.stop();
    }

    /**
     * Checks the condition for up to 10 seconds, idling the main looper and sleeping 20 ms between
     * checks, then asserts it. A timeout therefore fails the test instead of hanging it.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs work posted to the main looper, which Robolectric does not run on its own.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** As AddPhotoView opens it for the photo at position 2. */
    private static ImageEditorActivity open(Uri picture) {
        // The keys are the ones the editor reads: the source picture and the row's position 2,
        // which must come back unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditorActivity.class)
                .putExtra("cropped_uri", picture).putExtra("KEY_POSITION", 2);
        return Robolectric.buildActivity(ImageEditorActivity.class, intent).setup().get();
    }

    @Test
    public void theCroppedImageIsHandedBack() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 200x100 PNG is enough, since only the decoded width of the result is
            // checked.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picture = Uri.fromFile(file);
        ImageEditorActivity editor = open(picture);
        editor.findViewById(R.id.crop_button).performClick();
        // Finishing means the result has been set, so the assertions below can read it.
        waitUntil(editor::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(2, result.getIntExtra("KEY_POSITION", -1));
        Uri cropped = result.getParcelableExtra("cropped_uri");
        // The result names a different Uri from the source picture.
        assertNotEquals(picture, cropped);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Decodes only the bounds, so the width is read without loading the pixels; the untouched
        // crop keeps it at 200.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped.getPath(), bounds);
        assertEquals(200, bounds.outWidth);
    }

    @Test
    public void aPictureThatCannotBeReadIsRefused() throws Exception {
        // gone.png is never written to the cache dir, so the editor cannot read it.
        ImageEditorActivity editor = open(Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png")));
        editor.findViewById(R.id.crop_button).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // No result is taken as delivered, because the editor does not finish after the dialog.
        assertFalse(editor.isFinishing());
    }
}
