/*
 * Removes a floating image from its parent group when its float animation ends, reaching both the
 * view and the group through the layout listener that started the animation; start and repeat
 * events are ignored.
 */
package ui.animation;

import android.view.animation.Animation;

class FloatingImageAnimationListener implements Animation.AnimationListener {

    final FloatingImageLayoutListener layoutListener;

    FloatingImageAnimationListener(FloatingImageLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layoutListener.group.removeView(layoutListener.view);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
