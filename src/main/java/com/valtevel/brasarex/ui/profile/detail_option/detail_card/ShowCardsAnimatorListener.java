/*
 * Animator callbacks for the cards slide-in started by ShowCardsRunnable, reading the activity and
 * showPoints through that runnable. As the slide starts, the pager becomes visible, and the page
 * indicator too only when showPoints is true. When it ends, indicator and controls fade to full
 * opacity over 400 ms.
 */
package com.valtevel.brasarex.ui.profile.detail_option.detail_card;

import android.animation.Animator;
import android.view.View;

class ShowCardsAnimatorListener implements Animator.AnimatorListener {

    final ShowCardsRunnable runnable;

    ShowCardsAnimatorListener(ShowCardsRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        ProfileCardActivity.getBinding(runnable.activity).cardsPager.setVisibility(View.VISIBLE);
        if (runnable.showPoints) {
            ProfileCardActivity.getBinding(runnable.activity).pageIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        ProfileCardActivity.getBinding(runnable.activity).pageIndicator.animate().alpha(1f).setDuration(400);
        ProfileCardActivity.getBinding(runnable.activity).controlsLayout.animate().alpha(1f).setDuration(400);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // unused
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        // unused
    }
}
