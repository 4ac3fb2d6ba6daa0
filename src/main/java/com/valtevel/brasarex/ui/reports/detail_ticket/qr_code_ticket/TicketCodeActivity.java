/*
 * Shows a ticket's number and QR code over a blurred copy of a stored screenshot, fading the
 * header and footer in once the window is laid out. onCreate builds the binding, swipe detector,
 * QR size and presenter; the TicketCodeView methods then fill in the ticket, tint and loading
 * state. The screen closes on back, the close button or a fast downward swipe, all through the
 * same fade-out-then-finish sequence. The stored screenshot is deleted when the activity is
 * destroyed.
 */
package com.valtevel.brasarex.ui.reports.detail_ticket.qr_code_ticket;

import app.ui.base.BaseActivity;

import databinding.TicketCodeBinding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Ticket;
import com.valtevel.brasarex.utils.AppUtils;

import com.journeyapps.barcodescanner.BarcodeEncoder;
import ticketcode.TicketCodePresenter;
import ticketcode.TicketCodeView;
import app.util.BlurUtils;
import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.LocalizedStrings;
import app.util.Logger;

public class TicketCodeActivity extends BaseActivity implements TicketCodeView {

    private TicketCodePresenter presenter;

    /**
     * Margin in dp subtracted from the screen width to size the QR code.
     */
    private final int margin = 20;

    /**
     * Divisors applied to qrSize when encoding; the QR code ends up two thirds of qrSize on each
     * side.
     */
    private final double widthScale = 1.5;
    private final double heightScale = 1.5;
    private int qrSize;
    private int tintColor;
    private TicketCodeBinding binding;
    private GestureDetector gestureDetector;
    private Bitmap screenshot;

    public TicketCodeActivity() {
        // Starts from the app's primary color; setTintColor may replace it.
        this.tintColor = AppUtils.primaryColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = TicketCodeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getWindow().setBackgroundDrawableResource(R.color.white100);

        // Receives every touch and passes flings to SwipeDismissListener; dispatchTouchEvent
        // checks for null in case a touch arrives before this line runs.
        this.gestureDetector = new GestureDetector(new SwipeDismissListener());

        // For example, with a screen 1080 px wide and dpToPx(20) returning 60, qrSize is 1020.
        this.qrSize = DeviceInfo.getScreenWidth(this) - DeviceInfo.dpToPx(margin);
        // Created before the close button is tinted, so any color the presenter sets through
        // setTintColor during construction is used by the filter below.
        this.presenter = new TicketCodePresenter(this, getIntent());

        this.binding.closeButton.setColorFilter(this.tintColor, PorterDuff.Mode.SRC_ATOP);
        this.binding.closeButton.setOnClickListener(this::onCloseClicked);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each touch before any child view, and the touch is consumed only when
        // the detector reports a handled gesture, such as a dismissing fling.
        if (this.gestureDetector != null && this.gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view consumed are also passed to the detector.
        return this.gestureDetector.onTouchEvent(event);
    }

    @Override
    public void finishLoading() {
        this.hideLoading();
    }

    @Override
    public Context getContext() {
        // Returns the application context rather than the activity.
        return this.getApplicationContext();
    }

    @Override
    public void setTintColor(int color) {
        this.tintColor = color;
    }

    @Override
    public void showTicket(Ticket ticket, String qrCodePayload) {
        this.binding.ticketText.setText(LocalizedStrings.get("TICKET") + " " + ticket.getGuid());
        this.binding.infoText.setText(LocalizedStrings.get("TICKET_CODE_INFO"));

        // If encoding fails, the bitmap is null and the image view is left as it was.
        Bitmap qrBitmap = this.encodeQrCode(qrCodePayload);
        if (qrBitmap != null) {
            ImageLoader.with(this.getApplicationContext())
                    .load(qrBitmap)
                    .into(this.binding.qrImage);
        }
    }

    @Override
    public void showMessage(String message) {
        this.setLoadingMessage(message);
        this.showLoading();
    }

    @Override
    public void onReadyToShow() {
        final View rootView = getWindow().getDecorView().getRootView();

        // A width above zero means the window is already laid out; otherwise the work waits for
        // the first layout pass.
        if (rootView.getWidth() > 0) {
            loadScreenshotBackground();
            animateFadeIn();
        } else {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed at once so the background and fade-in run a single time.
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    loadScreenshotBackground();
                    animateFadeIn();
                }
            });
        }
    }

    private void loadScreenshotBackground() {
        // Reads the bitmap stored under "screenshot"; when there is none, the plain white
        // background is set.
        this.screenshot = DeviceInfo.restoreBitmap(this, "screenshot");
        if (this.screenshot != null) {
            Bitmap blurredBitmap = BlurUtils.blurBitmap(this, this.screenshot);
            getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), blurredBitmap));
        } else {
            getWindow().setBackgroundDrawableResource(R.color.white100);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the bitmap stored under the same key that loadScreenshotBackground reads.
        DeviceInfo.deleteBitmap(this, "screenshot");
    }

    @Override
    public void onBackPressed() {
        this.animateOutAndFinish();
    }

    private void animateFadeIn() {
        // Waits 400 ms, then fades the header and footer to full opacity over 400 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.header.animate().alpha(1f).setDuration(400);
                binding.footer.animate().alpha(1f).setDuration(400);
            }
        }, 400);
    }

    /**
     * The header and footer fade out over 200 ms, and two chained delays of 200 and 300 ms call
     * finish about 500 ms later, followed by the slide-out-to-the-right exit transition.
     */
    private void animateOutAndFinish() {
        this.binding.header.animate().alpha(0f).setDuration(200);
        this.binding.footer.animate().alpha(0f).setDuration(200);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TicketCodeActivity.this.finish();
                        TicketCodeActivity.this.overridePendingTransition(
                                R.anim.no_animation, R.anim.out_from_right);
                    }
                }, 300);
            }
        }, 200);
    }

    private void onCloseClicked(View view) {
        this.animateOutAndFinish();
    }

    private Bitmap encodeQrCode(String qrData) {
        // The int cast truncates; for example, a qrSize of 1020 gives a 680 by 680 px bitmap.
        int qrWidth = (int) (this.qrSize / this.widthScale);
        int qrHeight = (int) (this.qrSize / this.heightScale);
        BarcodeEncoder writer = new BarcodeEncoder();
        Bitmap bitmap = null;
        try {
            bitmap = writer.encodeBitmap(qrData, BarcodeFormat.QR_CODE, qrWidth, qrHeight);
        } catch (WriterException e) {
            Logger.error("TicketCodeActivity", "encode bitmap", e);
        }
        return bitmap;
    }

    // A fast downward swipe closes the screen.
    private class SwipeDismissListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Screen y grows downward, so a positive difference means a downward drag; for
            // example, moving from y 300 to 450 gives 150, which dismisses the screen with a
            // vertical speed of 800.
            float diffY = e2.getY() - e1.getY();
            // Needs a drag of more than 120 px downward, and the speed check is on vertical
            // velocity.
            if (diffY > 120 && Math.abs(velocityY) > 200) {
                TicketCodeActivity.this.animateOutAndFinish();
                return true;
            }
            return false;
        }
    }
}
