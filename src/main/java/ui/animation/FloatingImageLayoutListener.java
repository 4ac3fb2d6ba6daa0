/*
 * Places a newly added floating image once layout has given it a size, then starts its upward
 * float animation with random horizontal drift.
 */
package ui.animation;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import app.util.DeviceInfo;

import java.security.SecureRandom;
import java.util.Random;

class FloatingImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ImageView view;
    final int w;
    final int h;
    final ViewGroup group;

    FloatingImageLayoutListener(ImageView view, int w, int h, ViewGroup group) {
        this.view = view;
        this.w = w;
        this.h = h;
        this.group = group;
    }

    @Override
    public void onGlobalLayout() {
        // Unregisters itself first, so the placement and the animation start only once even though
        // global layout fires again later.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        Random rand = new SecureRandom();
        // Drift values fall in the range -150 to 149, and buildFloatAnimation treats them as dp.
        int startX = rand.nextInt(300) - 150;
        int endX = rand.nextInt(300) - 150;
        // Centres the image horizontally: with w 1080 and a view width of 100, left is 540 - 50 =
        // 490.
        int left = w / 2 - view.getWidth() / 2;
        view.setX(left);
        // Starts 15dp below the bottom of a container of height h, and the Y delta of -(h + 15dp +
        // view height) carries the image fully above the top.
        view.setY(h + DeviceInfo.dpToPx(15));

        FloatingImages.startFloatAnimation(view, startX, endX, 0, -(h + DeviceInfo.dpToPx(15) + view.getHeight()), new FloatingImageAnimationListener(this));

    }
}
