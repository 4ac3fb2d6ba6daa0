/*
 * Opens the ticket code screen with a ticket that holds only a guid, plus a colour. One test
 * checks the title and decodes the drawn QR image back to the guid; the other checks that a fast
 * downward swipe finishes the screen. Native graphics mode renders real pixels into bitmaps, which
 * the decoder needs. No standIn or login is used, so tearDown only stops Koin.
 */
package com.valtevel.brasarex.ui.reports.detail_ticket.qr_code_ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Ticket;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.util.LocalizedStrings;
import testsupport.FakeAndroidKeyStore;
import testsupport.TestKoin;

/** A ticket's QR code, opened from its detail with the ticket and colour: it holds the guid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TicketCodeActivityTest {

    @After
    public void tearDown() throws InterruptedException {
        TestKoin.stop();
    }

    @Test
    public void theCodeHoldsTheTicketsGuid() throws Exception {
        // Installed in each test before the screen is built.
        FakeAndroidKeyStore.install();
        Ticket ticket = new com.google.gson.Gson().fromJson("{\"guid\":\"T-101\"}", Ticket.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketCodeActivity.class)
                .putExtra("ticket", ticket).putExtra("color", 0xFF1565C0);
        TicketCodeActivity screen = Robolectric.buildActivity(TicketCodeActivity.class, intent).setup().get();

        // The title is the localized word, a space and the guid.
        assertEquals(LocalizedStrings.get("TICKET") + " T-101", ((TextView) screen.findViewById(R.id.ticket_text)).getText().toString());
        ImageView image = screen.findViewById(R.id.qr_image);
        // The image is set after the screen starts, so this polls up to 10 s, idling the main
        // looper in 20 ms steps.
        long end = System.currentTimeMillis() + 10000;
        while (!(image.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        Bitmap code = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // One int per pixel, width times height entries, filled row by row with the width as the
        // stride.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // The binarizer turns the pixels' luminance into black and white for the reader; decode
        // throws if it finds no code, which fails the test.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals("T-101", read);
    }

    @Test
    public void aFastSwipeDownClosesTheCode() throws Exception {
        FakeAndroidKeyStore.install();
        Ticket ticket = new com.google.gson.Gson().fromJson("{\"guid\":\"T-101\"}", Ticket.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketCodeActivity.class)
                .putExtra("ticket", ticket).putExtra("color", 0xFF1565C0);
        TicketCodeActivity screen = Robolectric.buildActivity(TicketCodeActivity.class, intent).setup().get();

        // straight down, 500 px in a tenth of a second
        long down = SystemClock.uptimeMillis();
        // All three events share the same down time, so they form one gesture. y goes 200, 450,
        // 700 at 0, 50 and 100 ms, about 5 px per ms.
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300, 200, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 300, 450, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 300, 700, 0));
        // A second of looper time lets any delayed close run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
    }
}
