/*
 * Fills a ViewGroup with twenty floating images and animates each one rising from below the group
 * with random horizontal drift. addFloatingImages creates the image views and registers a
 * FloatingImageLayoutListener on each; once a view is measured, that listener calls
 * startFloatAnimation, which builds a repeating TranslateAnimation. A static counter shared by
 * every call staggers the start times, so images added together begin one after another.
 */
package ui.animation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import app.util.DeviceInfo;

public abstract class FloatingImages {

    /**
     * Six drawable resource ids, which addFloatingImages uses in turn.
     */
    private static int[] imageResIds = {2131231433, 2131231434, 2131231435, 2131231436, 2131231437, 2131231438};
    /**
     * Persists across calls and across groups, so a second addFloatingImages call continues the
     * stagger where the first one stopped.
     */
    private static int animationIndex = 0;

    static void startFloatAnimation(View view, int startX, int endX, int startY, int endY, Animation.AnimationListener listener) {
        buildFloatAnimation(view, startX, endX, startY, endY, listener);
    }

    private static void buildFloatAnimation(View view, int startX, int endX, int startY, int endY, Animation.AnimationListener listener) {
        // X values are converted from dp to pixels, while Y values are used as pixel offsets.
        Animation animation = new TranslateAnimation(DeviceInfo.dpToPx(startX), DeviceInfo.dpToPx(endX), startY, endY);
        animation.setDuration(3000); // duration in ms
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setFillAfter(true);
        // Each animation is delayed 150 ms per counter step, for example 450 ms at index 3.
        animation.setStartOffset(animationIndex * 150);
        animationIndex++;
        // The counter wraps to 0 after reaching 19, so offsets cycle from 0 to 2700 ms over
        // nineteen animations and the twentieth image starts with offset 0 again.
        if (animationIndex == 19) {
            animationIndex = 0;
        }
        animation.setAnimationListener(listener);
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
    }


    public static void addFloatingImages(ViewGroup group, int w, int h) {
        Context context = group.getContext();
        int imageId = 0;
        for (int k = 0; k < 20; k++) {

            // The reset comes before use because imageId is incremented after each image, which
            // gives the order 0 to 5 and then 0 again for the six-entry array.
            if (imageId > 5) {
                imageId = 0;
            }
            ImageView view = createImageView(context, imageResIds[imageId]);
            // The listener is attached before addView so it sees the first layout, when the view's
            // width and height are known.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new FloatingImageLayoutListener(view, w, h, group));
            imageId++;
            group.addView(view, group.getChildCount());

        }
    }

    private static ImageView createImageView(Context context, int imageResId) {
        ImageView view = new ImageView(context);

        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        view.setImageDrawable(context.getResources().getDrawable(imageResId));

        return view;
    }
}
