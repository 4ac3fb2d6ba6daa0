/*
 * Slides the card pager into place after onCardsReady's 400 ms delay, handing visibility and
 * fade-ins to ShowCardsAnimatorListener.
 */
package com.valtevel.brasarex.ui.profile.detail_option.detail_card;

import android.animation.ObjectAnimator;

class ShowCardsRunnable implements Runnable {

    final ProfileCardActivity activity;
    final boolean showPoints;

    ShowCardsRunnable(ProfileCardActivity activity, boolean showPoints) {
        this.activity = activity;
        this.showPoints = showPoints;
    }

    @Override
    public void run() {

        // Keyframes over 400 ms: start one container height below, rise to 0, dip 10 px, then
        // settle at 0, giving a small bounce.
        ObjectAnimator anim = ObjectAnimator.ofFloat(ProfileCardActivity.getBinding(activity).cardsPager,"translationY", ProfileCardActivity.getBinding(activity).cardsContainer.getHeight(), 0, 10, 0);
        anim.setDuration(400);
        anim.addListener(new ShowCardsAnimatorListener(this));
        anim.start();
    }
}
