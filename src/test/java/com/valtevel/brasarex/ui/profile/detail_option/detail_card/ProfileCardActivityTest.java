/*
 * Checks ProfileCardActivity's card pager: user 7's two cards with their drawn codes, and the
 * empty state for user 8, who has none. Native graphics mode gives bitmaps real pixels, which
 * qrCode needs in order to read the generated QR image back with ZXing. setUp doesn't log in, so
 * each test logs in its own user before building the screen.
 */
package com.valtevel.brasarex.ui.profile.detail_option.detail_card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import session.SessionManager;
import testsupport.FakeAndroidKeyStore;
import testsupport.StandIn;
import testsupport.TestKoin;

/** The user's cards, each with its code; a user with none sees the empty state. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileCardActivityTest {

    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        ResponseLogin.clearInstance();
        standIn = new StandIn();
    }

    @After
    public void tearDown() throws InterruptedException {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        ResponseLogin.clearInstance();
        TestKoin.stop();
        standIn.stop();
    }

    /** The text of the QR code the image shows, or null. */
    private static String qrCode(ImageView image) {
        // Anything but a BitmapDrawable, including no image yet, gives null, so a wait keeps
        // polling.
        if (!(image.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Copies the ARGB pixels row by row with a stride equal to the width; a 40 by 40 bitmap
        // fills 1600 ints.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        try {
            // HybridBinarizer turns luminance into black and white before QRCodeReader decodes it;
            // an unreadable image throws ReaderException and gives null.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    @Test
    public void eachCardShowsItsCode() throws InterruptedException {
        // Ana (user 7) has a barcode card and a QR card.
        standIn.logIn("7");
        ProfileCardActivity screen = Robolectric.buildActivity(ProfileCardActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.cardsPager);
        // The adapter is set once the cards load, so its presence marks loading as done; two pages
        // are expected.
        assertTrue(StandIn.waitUntil(() -> pager.getAdapter() != null));
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(StandIn.textOf(pager).contains("Tarjeta de empleada"));
        // findViewById returns the first codeImage in the hierarchy, which the test expects to
        // follow the current page.
        ImageView code = screen.findViewById(R.id.codeImage);
        assertTrue(StandIn.waitUntil(() -> code.getDrawable() instanceof BitmapDrawable));

        pager.setCurrentItem(1);
        // On the second card, the image must decode to the QR text ANA-7; the wait covers the
        // redraw.
        assertTrue(StandIn.waitUntil(() -> "ANA-7".equals(qrCode(code))));
    }

    @Test
    public void aUserWithoutCardsSeesTheEmptyState() throws InterruptedException {
        // User 8 has no cards, so the empty layout shows and the controls are hidden.
        standIn.logIn("8");
        ProfileCardActivity screen = Robolectric.buildActivity(ProfileCardActivity.class).setup().get();
        assertTrue(StandIn.waitUntil(() -> screen.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, screen.findViewById(R.id.controlsLayout).getVisibility());
    }
}
