/*
 * Builds a chat panel from a binding, hands its events to a controller through ChatCallbacks, and
 * animates the panel in, around and out. The constructor inflates the layout, creates the
 * controller and registers on the EventBus. showPanel must run before openVideocall, because it
 * creates the invisible view used as the shared transition element. slideIn ends by scheduling an
 * auto-close that waits three seconds off the UI thread, then closes unless the panel was touched.
 * Closing slides the root up, and drags past 200 pixels slide it sideways; each slide unregisters
 * from the EventBus and removes the root when it ends.
 */
package chat;

import databinding.ChatPanelBinding;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.valtevel.brasarex.beans.MsgChat;
import com.valtevel.brasarex.ui.wall.chat.videocall.VideocallActivity;
import com.valtevel.brasarex.utils.AppUtils;

import app.util.ImageLoader;
import app.util.ImageUrls;

import java.util.HashMap;

import events.ChatEventListener;
import events.EventBus;
import events.EventType;

/**
 * Floating chat panel that can be dragged and swiped away, and that closes itself after a delay.
 * It registers on the EventBus when built and unregisters once a slide-out starts or a video call opens.
 */
public class ChatPanel implements ChatPanelView, View.OnTouchListener, ChatEventListener {

    /**
     * Shared by every instance. showMessage sets it to true and it is cleared when a
     * slide-out animation ends or a video call opens.
     */
    private static boolean active = false;
    /**
     * Set on every touch event and not cleared anywhere in this class; once it is true, the
     * delayed auto-close check does not close the panel.
     */
    private boolean touched = false;
    /**
     * Raw map from SlideDirection to SlideParams; down has no entry, so slideView does nothing for
     * it.
     */
    private final HashMap offsets = new HashMap();
    private ChatCallbacks callbacks;
    private ChatPanelBinding binding;
    private Animation blinkAnimation;
    /**
     * Last raw screen coordinates applied as a move; each move adds only the difference since
     * these, so the panel follows the finger.
     */
    private double lastX;
    private double lastY;
    /**
     * True while the message input is hidden; only then do vertical drags move the panel.
     */
    private boolean collapsed = false;
    /**
     * Invisible placeholder created by addPlaceholder and used by openVideocall as the shared
     * transition element.
     */
    private View transitionView;
    private Context context;
    /**
     * Raw position of the latest action-0 event, used to decide whether a drag is mostly
     * horizontal or mostly vertical.
     */
    double startX = 0;
    double startY = 0;


    /**
     * init must come first, since it creates the binding every other method uses and registers the
     * panel on the EventBus.
     */
    public ChatPanel(Context context) {
        init(context);

        // Pixel distances for slideView, passed as fromX, toX, fromY, toY; for example up animates
        // Y from 0 to -1000, taking the panel off the top, and right animates X from 0 to 1000.
        offsets.put(SlideDirection.up, new SlideParams(0, 0, 0, -1000));
        offsets.put(SlideDirection.right, new SlideParams(0, 1000, 0, 0));
        offsets.put(SlideDirection.left, new SlideParams(0, -1000, 0, 0));
    }

    /**
     * Reports the shared flag, so it answers for whichever panel last called showMessage or last
     * finished closing.
     */
    public static boolean isShown() {
        return active;
    }

    /**
     * Acts only on chat-reply events whose bundle holds a MsgChat under "message". The reply is
     * forwarded on the UI thread of the panel's Activity, so the context must be an Activity for
     * the cast to hold; true is returned only when a message was found.
     */
    @Override
    public boolean handleNotification(EventType eventType, Bundle bundle) {
        if (eventType != EventType.NOTIFICATION_CHAT_REPLY || bundle == null) return false;

        MsgChat msg = (MsgChat) bundle.getSerializable("message");
        if (msg != null) {
            ((Activity) getContext()).runOnUiThread( () -> this.onReplyReceived(msg));
            return true;

        }
        return false;
    }

    private void onReplyReceived(MsgChat msg) {
        this.callbacks.onReply(msg);
    }

    /**
     * Measures with zero specs so the view reports its wanted size, reads its screen position, and
     * passes both with the placeholder to expandView.
     */
    private void attachTransitionView(View view) {
        view.measure(0, 0);
        int[] location2 = new int[2];
        view.getLocationOnScreen(location2);
        this.expandView(this.transitionView, view.getMeasuredWidth(), view.getMeasuredHeight(), location2[0], location2[1]);
    }

    /**
     * Returning true consumes the send action after hiding the keyboard; every other action
     * returns false and is left to the default handling.
     */
    private boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 4 is the IME "send" action
        if (i != 4) {
            return false;
        }
        this.hideKeyboard();
        return true;
    }

    @Override
    public String getMessageText() {
        return this.binding.messageInput.getText().toString();
    }

    private void onKeyboardDismiss(final View view) {
        this.hideKeyboard();
    }

    private void onEditClick(final View view) {
        this.setEditMode(true);
    }

    /**
     * The action button click is only forwarded to callbacks.onPanelClicked; nothing is sent here.
     */
    private void onSendClick(final View view) {
        this.callbacks.onPanelClicked();
    }

    private void onDismissClick(final View view) {
        this.close();
    }

    /**
     * Creates the placeholder only once. The attach is posted so that it runs after the action
     * button has been laid out and has a size and a screen position.
     */
    private void addPlaceholder(View view) {
        if (this.transitionView == null) {
            this.transitionView = new View(this.getContext());
            Drawable drawable = ResourcesCompat.getDrawable(this.getContext().getResources(), 2131230960, null);
            drawable.setTint(ContextCompat.getColor(this.getContext(), 2131099698));
            this.transitionView.setBackground(drawable);
            this.transitionView.setVisibility(View.INVISIBLE);
            view.post(() -> ChatPanel.this.attachTransitionView(view));
        }
    }

    /**
     * Hides the soft keyboard for the message input's window, then tells the controller through
     * onKeyboardHidden; reached from the done button and from the send editor action.
     */
    private void hideKeyboard() {
        ((InputMethodManager) this.getContext().getSystemService("input_method"))
                .hideSoftInputFromWindow(this.binding.messageInput.getWindowToken(), 0);
        this.callbacks.onKeyboardHidden();
    }

    /**
     * Adds the delta to the current translation, so repeated small deltas sum to the whole drag.
     */
    private void moveHorizontally(double d) {
        this.binding.getRoot().setTranslationX((float) (this.binding.getRoot().getTranslationX() + d));
    }

    private void moveVertically(double d) {
        this.binding.getRoot().setTranslationY((float) (this.binding.getRoot().getTranslationY() + d));
    }

    /**
     * Moves the root 10 pixels down over 200 ms; with fillAfter false it snaps back when done.
     */
    public void shakeView() {
        final Animation translate = new TranslateAnimation(0.0f, 0.0f, 0.0f, 10.0f);
        translate.setDuration(200L);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translate);
        animationSet.setFillAfter(false);
        animationSet.setInterpolator(new OvershootInterpolator(0.7f));
        this.binding.getRoot().startAnimation(animationSet);
    }

    /**
     * Passes the URL, area id and meeting room as extras and starts the activity with a scene
     * transition from the placeholder. The root is then removed from its parent, which must exist
     * for the cast, and the panel leaves the EventBus and clears the shared flag without any slide
     * animation.
     */
    @Override
    public void openVideocall(String getentUrl, String chat_area_id, String meeting_room) {
        Intent intent = new Intent(getContext(), VideocallActivity.class);
        intent.putExtra("key_url", getentUrl);
        intent.putExtra("area_id", chat_area_id);
        intent.putExtra("meeting_room", meeting_room);
        Activity c = ((Activity) this.getContext());
        View animationAlpha = this.transitionView;

        ActivityOptionsCompat opts = ActivityOptionsCompat
                .makeSceneTransitionAnimation(c, animationAlpha, animationAlpha.getTransitionName());
        getContext().startActivity(intent, opts.toBundle());
        ((ViewGroup) binding.getRoot().getParent()).removeView(binding.getRoot());
        EventBus.unregister(this);
        setActive(false);
    }

    @Override
    public void showPanel() {
        this.binding.actionButton.setVisibility(View.VISIBLE);
        this.binding.closeButton.setVisibility(View.VISIBLE);
        this.blinkAnimation = AnimationUtils.loadAnimation(this.getContext(), com.valtevel.brasarex.R.anim.blink);
        // Each end restarts the blink on the action button, so the blink never stops by itself. On
        // even-numbered ends the start offset becomes 1200 ms, and a repeat callback sets it back
        // to 0.
        this.blinkAnimation.setAnimationListener(new Animation.AnimationListener() {

            int count = 0;

            @Override
            public void onAnimationEnd(Animation animation) {
                ++count;
                if (count % 2 == 0) {
                    blinkAnimation.setStartOffset(1200L);
                }
                ChatPanel.this.binding.actionButton.startAnimation(ChatPanel.this.blinkAnimation);
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                ChatPanel.this.blinkAnimation.setStartOffset(0L);
            }
        });
        this.binding.actionButton.startAnimation(this.blinkAnimation);
        this.addPlaceholder(this.binding.actionButton);
        final ChatPanel chatPanelViewImpl = this;
        this.binding.actionButton.setOnClickListener(v -> chatPanelViewImpl.onSendClick(v));
        this.binding.closeButton.setOnClickListener(v -> chatPanelViewImpl.onDismissClick(v));
    }

    /**
     * A null or empty URL hides the image; otherwise a 200x200 size of the URL is loaded through
     * the application context and the image is shown.
     */
    @Override
    public void setImageUrl(final String s) {
        if (TextUtils.isEmpty(s)) {
            this.binding.messageImage.setVisibility(View.GONE);
        }
        else {
            final String string = ImageUrls.withSize(s, "200x200");
            final Context context = this.getContext();
            ImageLoader.with(context.getApplicationContext()).load(string).into(this.binding.messageImage);
            this.binding.messageImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addTextWatcher(final TextWatcher textWatcher) {
        this.binding.messageInput.addTextChangedListener(textWatcher);
    }

    /**
     * Always slides up; the dismiss button and the auto-close check both end here.
     */
    @Override
    public void close() {
        this.slideView(SlideDirection.up);
    }

    /**
     * Stores the context before calling setIconTint, which reads it through the field and not
     * through getContext. The root then sends every touch to onTouch.
     */
    private void init(final Context context) {
        this.context = context;
        this.binding = ChatPanelBinding.inflate((LayoutInflater)context.getSystemService("layout_inflater"));
        this.callbacks = new ChatPanelController(this);
        this.binding.container.setFocusable(true);
        this.binding.container.setClickable(true);
        this.binding.getRoot().setOnTouchListener(this);
        EventBus.register(this);
        this.setIconTint(false);
    }

    @Override
    public void setTitle(final String text) {
        this.binding.titleText.setText(text);
    }

    /**
     * Every call re-tints the input and rebinds its editor action. true hides the reply button,
     * shows the done button and the input, clears collapsed and shakes the panel. false shows the
     * reply button, whose click calls setEditMode(true), hides the input and sets collapsed; it
     * leaves the done button's visibility as it was.
     */
    @Override
    public void setEditMode(final boolean b) {
        AppUtils.tintEditText(this.binding.messageInput);
        this.binding.messageInput.setOnEditorActionListener((textView, actionId, keyEvent) -> ChatPanel.this.onEditorAction(textView, actionId, keyEvent));
        if (b) {
            this.binding.replyButton.setVisibility(View.GONE);
            this.binding.replyButton.setOnClickListener(null);
            this.binding.doneButton.setVisibility(View.VISIBLE);
            this.binding.messageInput.setVisibility(View.VISIBLE);
            this.binding.doneButton.setOnClickListener(v -> ChatPanel.this.onKeyboardDismiss(v));
            this.collapsed = false;
            this.shakeView();
        }
        else {
            this.binding.replyButton.setVisibility(View.VISIBLE);
            this.binding.replyButton.setOnClickListener(v -> ChatPanel.this.onEditClick(v));
            this.binding.messageInput.setVisibility(View.GONE);
            this.collapsed = true;
        }
    }

    /**
     * true tints the icon with the app's primary color, false with a color from resources; both
     * use SRC_ATOP, so the tint follows the icon's shape.
     */
    @Override
    public void setIconTint(final boolean b) {
        if (b) {
            this.binding.icon.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        }
        else {
            this.binding.icon.setColorFilter(this.context.getResources().getColor(2131100533), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Drops the root from 1000 pixels above to its place over 500 ms with a slight overshoot; the
     * auto-close countdown starts only when this ends.
     */
    @Override
    public void slideIn() {
        final Animation animation = new TranslateAnimation(0.0f, 0.0f, -1000.0f, 0.0f);
        animation.setDuration(500L);
        final AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(animation);
        animationSet.setFillAfter(true);
        animationSet.setInterpolator(new OvershootInterpolator(0.7f));
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(final Animation animation) {
                ChatPanel.this.scheduleAutoClose();
            }

            @Override
            public void onAnimationStart(final Animation animation) {
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }
        });
        this.binding.getRoot().startAnimation(animationSet);
    }

    /**
     * Reads the context of the inflated root, not the field set in init.
     */
    @Override
    public Context getContext() {
        return this.binding.getRoot().getContext();
    }

    /**
     * Loads a 68x68 size of the avatar URL; unlike setImageUrl, it does not check for an empty
     * URL.
     */
    @Override
    public void setUserInfo(final String image_url, final String text) {
        final String string = ImageUrls.withSize(image_url, "68x68");
        final Context context = this.getContext();
        ImageLoader.with(context.getApplicationContext()).load(string).into(this.binding.avatarImage);
        this.binding.nameText.setText(text);
    }

    /**
     * These static accessors let the anonymous classes and other classes in the package reach
     * private state.
     */
    static boolean isTouched(ChatPanel chatPanelViewImpl) {
        return chatPanelViewImpl.touched;
    }

    static Animation getBlinkAnimation(ChatPanel chatPanelViewImpl) {
        return chatPanelViewImpl.blinkAnimation;
    }

    static void runAutoClose(ChatPanel chatPanelViewImpl) {
        chatPanelViewImpl.scheduleAutoClose();
    }

    /**
     * Unregisters from the EventBus as the slide starts, so replies that arrive during the 500 ms
     * animation are not handled. fillAfter keeps the panel at its off-screen end until
     * onAnimationEnd removes it and clears the shared flag.
     */
    private void slideView(final SlideDirection slideDirection) {
        final SlideParams offset = this.getOffset(slideDirection);
        if (offset != null) {
            final Animation animation = new TranslateAnimation(SlideParams.getFromX(offset), SlideParams.getToX(offset), SlideParams.getFromY(offset), SlideParams.getToY(offset));
            animation.setDuration(500L);
            final AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(animation);
            animationSet.setFillAfter(true);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(final Animation animation) {
                    // A panel closed twice (the reply sent, then the auto-close) is removed once.
                    ViewGroup parent = (ViewGroup) ChatPanel.this.binding.getRoot().getParent();
                    if (parent != null) {
                        parent.removeView(ChatPanel.this.binding.getRoot());
                    }
                    ChatPanel.setActive(false);
                }

                @Override
                public void onAnimationStart(final Animation animation) {
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {
                }
            });
            this.binding.getRoot().startAnimation(animationSet);
            EventBus.unregister(this);
        }
    }

    /**
     * Returns null for a direction without an entry, which here is only down.
     */
    private SlideParams getOffset(final SlideDirection slideDirection) {
        return (SlideParams) this.offsets.get(slideDirection);
    }

    // Closes the panel after three seconds unless it has been touched
    private void scheduleAutoClose() {
        // The controller's shouldAutoClose decides whether any countdown starts at all.
        if (this.callbacks.shouldAutoClose()) {
            // A plain thread sleeps three seconds, and an interruption only ends the wait early.
            // The check is posted to the UI thread because it may close the panel, which again
            // needs the context to be an Activity.
            new Thread() {
                private void checkTouched() {
                    if (!ChatPanel.isTouched(ChatPanel.this)) {
                        ChatPanel.this.close();
                    }
                }

                @Override
                public void run() {
                    try {
                        sleep(3000L);
                    }
                    catch (InterruptedException ex) {}
                    ((Activity) ChatPanel.this.getContext()).runOnUiThread(() -> checkTouched());
                }
            }.start();
        }
    }

    /**
     * Marks the panel touched and always returns true, so every event is consumed here.
     */
    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        this.touched = true;
        final double rawX = motionEvent.getRawX();
        final double rawY = motionEvent.getRawY();
        if (motionEvent.getAction() == 0) {
            this.lastX = rawX;
            this.lastY = rawY;
            this.startX = rawX;
            this.startY = motionEvent.getRawY();
        }
        else if (motionEvent.getAction() == 2) {
            // Vertical branch: horizontal travel from the start is smaller than vertical travel,
            // and the panel is within 50 pixels of its X origin. For example, a start of (100,100)
            // and a current point of (110,180) give 10 < 80, so a collapsed panel moves 80 pixels
            // down in total.
            if (Math.abs(this.startX - rawX) < Math.abs(this.startY - motionEvent.getRawY()) && Math.abs(this.binding.getRoot().getTranslationX()) < 50.0f) {
                if (this.collapsed) {
                    this.moveVertically(rawY - this.lastY);
                    this.lastY = rawY;
                    // Once the finger's raw Y passes 250, the input opens and the panel animates
                    // back to Y 0; collapsed is then false, so later vertical moves stop.
                    if (motionEvent.getRawY() > 250.0f) {
                        this.setEditMode(true);
                        ObjectAnimator.ofFloat(this.binding.getRoot(), "translationY", new float[] { 0.0f }).setDuration(200L).start();
                    }
                }
            }
            else {
                // Equal travel in both directions moves nothing. A mostly vertical drag that
                // reached this branch because translationX hit 50 also moves nothing.
                final boolean isHorizontal = Math.abs(this.startX - rawX) > Math.abs(this.startY - motionEvent.getRawY());
                if (motionEvent.getRawX() > 50.0f && isHorizontal) {
                    this.moveHorizontally(rawX - this.lastX);
                    this.lastX = rawX;
                }
            }
        }
        else if (motionEvent.getActionMasked() == 1 || motionEvent.getActionMasked() == 3) {
            if (this.binding.getRoot().getTranslationX() > 200.0f) {
                this.slideView(SlideDirection.right);
            }
            else if (this.binding.getRoot().getTranslationX() < -200.0f) {
                this.slideView(SlideDirection.left);
            }
            else {
                final ObjectAnimator resetX = ObjectAnimator.ofFloat(this.binding.getRoot(), "translationX", new float[] { 0.0f }).setDuration(200L);
                final ObjectAnimator resetY = ObjectAnimator.ofFloat(this.binding.getRoot(), "translationY", new float[] { 0.0f }).setDuration(200L);
                resetX.start();
                resetY.start();
                this.scheduleAutoClose();
            }
        }
        return true;
    }

    /**
     * Adds the view at zero size to the container found by that id, names it "expand" for
     * openVideocall's shared element, and sets its gravity. The cast holds only if the container
     * turns the params into FrameLayout.LayoutParams.
     */
    public void expandView(final View view, final int width, final int height, final int x, final int y) {
        final ViewGroup viewGroup = (ViewGroup) this.getRootLayout().getRootView().findViewById(16908290);
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, 0);
        viewGroup.addView(view, layoutParams);
        view.setTransitionName("expand");
        ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity = 53;
        view.requestLayout();
    }

    static /* synthetic */ ChatPanelBinding getBinding(ChatPanel chatPanelViewImpl) {
        return chatPanelViewImpl.binding;
    }

    static /* synthetic */ void setActive(boolean b) {
        active = b;
    }

    /**
     * Raises the shared flag before forwarding the message to callbacks.onSend, so isShown is
     * already true while the controller handles it.
     */
    public void showMessage(MsgChat item) {
        active = true;
        this.callbacks.onSend(item);
    }

    public View getRootLayout() {
        return this.binding.getRoot();
    }

    public enum SlideDirection
    {
        up,
        down,
        left,
        right;
    }

    /**
     * Immutable translation endpoints in pixels; slideView reads them through the static getters.
     */
    public static class SlideParams
    {
        private final int fromX;
        private final int fromY;
        private final int toX;
        private final int toY;

        public SlideParams(final int fromX, final int toX, final int fromY, final int toY) {
            this.fromX = fromX;
            this.toX = toX;
            this.fromY = fromY;
            this.toY = toY;
        }

        static int getToY(SlideParams slideParams) {
            return slideParams.toY;
        }

        static int getToX(SlideParams slideParams) {
            return slideParams.toX;
        }

        static int getFromY(SlideParams slideParams) {
            return slideParams.fromY;
        }

        static int getFromX(SlideParams slideParams) {
            return slideParams.fromX;
        }

    }
}
