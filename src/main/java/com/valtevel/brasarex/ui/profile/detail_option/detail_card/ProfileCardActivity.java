/*
 * Shows profile cards in a ViewPager over a blurred copy of a stored screenshot, with a barcode or
 * QR image for the selected card. onCreate measures the usable width, builds ProfileCardPresenter
 * from the intent and starts it. showProfileCards fills the pager; onCardsReady waits for layout,
 * sets the background and after 400 ms runs ShowCardsRunnable to slide the cards in. Each selected
 * card's code is encoded with ZXing, as CODE_39 for type 0 and QR otherwise, with a gray
 * placeholder on failure. Back and close run a timed exit animation, and onDestroy deletes the
 * stored screenshot.
 */
package com.valtevel.brasarex.ui.profile.detail_option.detail_card;

import app.ui.base.BaseActivity;

import app.util.BlurUtils;
import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.Logger;

import databinding.ProfileCardBinding;


import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.ViewPager;

import profilecard.ProfileCardAdapter;
import profilecard.ProfileCardPresenter;
import profilecard.ProfileCardView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseProfile;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;


import java.util.EnumMap;
import java.util.Map;

public class ProfileCardActivity extends BaseActivity implements ProfileCardView {

    /**
     * Returns false from onFling, so this listener never reports a fling as handled; the other
     * callbacks keep their SimpleOnGestureListener defaults.
     */
    private class FlingIgnoringGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {
            return false;
        }
    }

    private ProfileCardBinding binding;

    /**
     * Card code types: 0 selects a CODE_39 barcode, and any other value is drawn as a QR code.
     */
    private final int BARCODE_TYPE = 0;
    private final int QR_TYPE = 1;

    /**
     * Subtracted from the screen width to give screenWidth, which is passed to the adapter and
     * sizes the QR image.
     */
    private final int SCREEN_MARGIN_DP = 50;

    private final double QR_SCALE = 1.5;

    private final int BARCODE_HEIGHT_DP = 120;
    /**
     * screenWidth is divided by these for the QR width and height; both are 1.5, so the QR is
     * square, e.g. 930 px gives 620 by 620.
     */
    private final double QR_DIVISOR = 1.5;
    private final double BARCODE_DIVISOR = 1.5;

    private int screenWidth;

    private GestureDetector gestureDetector;
    private ProfileCardPresenter presenter;

    /**
     * Package-level access to the binding for ShowCardsRunnable and ShowCardsAnimatorListener.
     */
    static ProfileCardBinding getBinding(ProfileCardActivity activity) {
        return activity.binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ProfileCardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        getWindow().setBackgroundDrawableResource(R.color.colorWhite20);

        gestureDetector = new GestureDetector(this, new FlingIgnoringGestureListener());

        // For example, a 1080 px wide screen where dpToPx(50) returns 150 gives a screenWidth of
        // 930.
        screenWidth = DeviceInfo.getScreenWidth(this) - DeviceInfo.dpToPx(SCREEN_MARGIN_DP);
        presenter = new ProfileCardPresenter(this, getIntent());

        presenter.start();

        binding.closeButton.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        binding.closeButton.setOnClickListener(this::onCloseClick);
    }

    @Override
    public void showTitle(String message) {
        setLoadingMessage(message);
        showLoading();
    }

    @Override
    public void setQrVisible(boolean visible) {

        // true shows the empty layout and hides pager, indicator and controls; false only hides
        // the empty layout and shows the controls, leaving pager and indicator to the slide-in
        // animation listener.
        if (visible) {
            binding.emptyLayout.setVisibility(View.VISIBLE);
            binding.cardsPager.setVisibility(View.GONE);
            binding.pageIndicator.setVisibility(View.GONE);
            binding.controlsLayout.setVisibility(View.GONE);
        } else {
            binding.emptyLayout.setVisibility(View.GONE);
            binding.controlsLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every event before the views do; normal dispatch is skipped only when
        // it reports the event handled.
        if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void errorService(HappyException exception) {
        handleError(exception);
    }

    @Override
    public void finishLoading() {
        hideLoading();
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void showProfileCards(ResponseProfile profile) {
        ProfileCardAdapter adapter = new ProfileCardAdapter(this, profile, screenWidth);
        binding.cardsPager.setAdapter(adapter);
        binding.cardsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // unused
            }

            @Override
            public void onPageSelected(int position) {
                binding.pageIndicator.setCurrentPoint(position);

                int currentType = profile.getCards().get(position).getCodeType();
                if (currentType == BARCODE_TYPE) {
                    binding.codeImage.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    // Barcode layout: full width, fixed BARCODE_HEIGHT_DP height and 30 dp top
                    // padding; the QR branch only sets the height to match the parent.
                    binding.codeImage.getLayoutParams().height = DeviceInfo.dpToPx(BARCODE_HEIGHT_DP);
                    binding.codeImage.setPadding(0, DeviceInfo.dpToPx(30), 0, 0);

                    Bitmap barcodeBitmap = createBarcodeBitmap(presenter.getCardCode(position));
                    // A null bitmap means encoding failed, so the gray default barcode drawable is
                    // shown instead.
                    ImageLoader.with(getApplicationContext()).load(barcodeBitmap != null ? barcodeBitmap : R.drawable.ic_default_barcode_gray).into(binding.codeImage);
                } else {
                    binding.codeImage.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    Bitmap qrBitmap = createQrBitmap(presenter.getCardCode(position));
                    ImageLoader.with(getApplicationContext()).load(qrBitmap != null ? qrBitmap : R.drawable.ic_default_barcode_gray).into(binding.codeImage);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // unused
            }
        });
        // With clipToPadding off and a negative 35 dp page margin, neighbouring cards overlap and
        // show beside the current one; up to three pages on each side stay alive.
        binding.cardsPager.setClipToPadding(false);
        binding.cardsPager.setPageMargin(DeviceInfo.dpToPx(-35));
        binding.cardsPager.setOffscreenPageLimit(3);

        // profile must hold at least one card, since card 0 is read below to draw the first code.
        binding.pageIndicator.setTotalPoints(profile.getCards().size());
        binding.pageIndicator.setPointsColor(AppUtils.primaryColor);
        binding.pageIndicator.setCurrentPoint(0);

        // onPageSelected does not fire for the initial page, so the code for card 0 is drawn here
        // directly.
        int barcodeType = profile.getCards().get(0).getCodeType();
        if (barcodeType == BARCODE_TYPE) {
            binding.codeImage.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            binding.codeImage.getLayoutParams().height = DeviceInfo.dpToPx(BARCODE_HEIGHT_DP);
            binding.codeImage.setPadding(0, DeviceInfo.dpToPx(30), 0, 0);

            Bitmap barcodeBitmap = createBarcodeBitmap(presenter.getCardCode(0));
            ImageLoader.with(getApplicationContext()).load(barcodeBitmap != null ? barcodeBitmap : R.drawable.ic_default_barcode_gray).into(binding.codeImage);
        } else {
            binding.codeImage.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            Bitmap qrBitmap = createQrBitmap(presenter.getCardCode(0));
            ImageLoader.with(getApplicationContext()).load(qrBitmap != null ? qrBitmap : R.drawable.ic_default_barcode_gray).into(binding.codeImage);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the screenshot bitmap that setScreenshotBackground restores, once this screen is
        // gone.
        DeviceInfo.deleteBitmap(this, "screenshot");
    }

    /**
     * Width in pixels for the barcode encoder: (length + 2) × 24 plus (length + 1) × 2, plus 40 of
     * padding. For 12345, length 5 gives 168 + 12 + 40 = 220.
     */
    public int computeBarcodeWidth(String barcodeText){
        int size = barcodeText.length();
        float finalWidthFullBarcode = (((float)(size + 2) * 24) + ((size + 1) * 2));
        int widthFullBarcode = Math.round(finalWidthFullBarcode);
        widthFullBarcode += 40; // add padding
        return widthFullBarcode;
    }

    private Bitmap createBarcodeBitmap(String barcodeText){

        // compute the barcode width and height
        int widthFullBarcode = computeBarcodeWidth(barcodeText);
        int heightFullBarcode = DeviceInfo.dpToPx(BARCODE_HEIGHT_DP);

        BarcodeEncoder barcodeWriter = new BarcodeEncoder();
        Bitmap scaledImage = null;

        try {
            // Encoded at the computed width, then stretched horizontally by dpToPx(1) at the same
            // height, with filtering off so bar edges stay sharp. On WriterException null is
            // returned and callers show the placeholder.
            Bitmap unscaledImage = barcodeWriter.encodeBitmap(barcodeText, BarcodeFormat.CODE_39, widthFullBarcode, heightFullBarcode);
            scaledImage = Bitmap.createScaledBitmap(unscaledImage, (widthFullBarcode * DeviceInfo.dpToPx(1)), heightFullBarcode, false);

        } catch (WriterException e) {
            Logger.error("ProfilecardActivity", "scale image" , e);
        }

        return scaledImage;
    }

    private Bitmap createQrBitmap(String cardCode) {

        int widthFullQr = (int) (screenWidth / QR_DIVISOR);
        int heightFullQr = (int) (screenWidth / BARCODE_DIVISOR);

        BarcodeEncoder qrCodeWriter = new BarcodeEncoder();
        Bitmap scaledImage = null;
        try{

            // The UTF-8 character set hint lets codes with non-ASCII characters be encoded.
            Map<EncodeHintType, Object> hintMap = new EnumMap<EncodeHintType,Object>(EncodeHintType.class);
            hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            scaledImage = qrCodeWriter.encodeBitmap(cardCode,
 BarcodeFormat.QR_CODE, widthFullQr, heightFullQr, hintMap);

        } catch (WriterException e){
            Logger.error("ProfilecardActivity", "encode image" , e);
        }

        return scaledImage;
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; the exit animation finishes the activity itself.
        dismissWithAnimation();
    }

    private void onCloseClick(View view) {
        dismissWithAnimation();
    }

    @Override
    public void onCardsReady(boolean showPoints) {
        View decorView = getWindow().getDecorView();
        View mainContainer = decorView.getRootView();

        // A root view with zero width has not been laid out yet; ShowCardsRunnable uses
        // cardsContainer's measured height as its start offset, so the work then waits for the
        // first global layout.
        if (mainContainer.getWidth() > 0) {
            setScreenshotBackground();
            showCardsDelayed(showPoints);
        } else {
            mainContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so the background and slide-in run once.
                    mainContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    setScreenshotBackground();
                    showCardsDelayed(showPoints);
                }
            });
        }
    }

    private void setScreenshotBackground() {
        Bitmap bitmap = DeviceInfo.restoreBitmap(ProfileCardActivity.this, "screenshot");
        if (bitmap != null) {
            // The stored screenshot is blurred and becomes the window background; without one, the
            // plain colorWhite20 background from onCreate is used.
            Bitmap blurredBitmap = BlurUtils.blurBitmap(ProfileCardActivity.this, bitmap);
            getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), blurredBitmap));
        } else {
            getWindow().setBackgroundDrawableResource(R.color.colorWhite20);
        }
    }

    /**
     * The Handler is created on the calling thread's looper, the main thread in these UI
     * callbacks, and runs the slide-in 400 ms later.
     */
    private void showCardsDelayed(boolean showPoints) {
        (new Handler()).postDelayed(new ShowCardsRunnable(this, showPoints), 400);
    }

    private void dismissWithAnimation() {
        // Timeline: controls fade over 200 ms and the indicator over 300 ms. At 200 ms the pager
        // slides down by cardsContainer's height over 400 ms. 300 ms after the slide starts, about
        // 500 ms in, the activity finishes with a fade, before the slide ends at about 600 ms.
        binding.controlsLayout.animate().alpha(0f).setDuration(200);
        binding.pageIndicator.animate().alpha(0f).setDuration(300);

        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator anim = ObjectAnimator.ofFloat(binding.cardsPager,"translationY", 0, binding.cardsContainer.getHeight());
                anim.setDuration(400);
                anim.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animator) {

                        (new Handler()).postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                ProfileCardActivity.this.finish();
                                ProfileCardActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                        }, 300);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                anim.start();
            }
        }, 200);
    }
}
