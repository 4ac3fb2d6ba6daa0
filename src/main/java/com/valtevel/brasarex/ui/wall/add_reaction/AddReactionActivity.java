/*
 * Shows a dimmed, untitled window with a grid of reactions, lets the user pick one, and animates
 * the choice before finishing with a result. It is the view half of a presenter pair: onCreate
 * hands the intent extras to AddReactionPresenterImpl and starts it, and the presenter drives the
 * AddReactionView methods that show the title, the reactions, the loading state and errors. A tap
 * passes the item's Reaction, kept as its view tag, to presenter.selectReaction.
 * showSelectedReaction swaps the grid for a large image and, after a 300 ms delay and a one-second
 * shrink, asks the presenter to save. onReactionSaved sets the result, bounces a success view and
 * slides the image away before finishing, while returnReaction finishes at once with the reaction
 * as the "result" extra.
 */
package com.valtevel.brasarex.ui.wall.add_reaction;

import app.ui.base.BaseActivity;

import databinding.AddReactionBinding;
import databinding.ReactionItemBinding;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.request.RequestOptions;

import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.LocalizedStrings;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Reaction;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

import reactions.AddReactionPresenter;
import reactions.AddReactionPresenterImpl;
import reactions.AddReactionView;

public class AddReactionActivity extends BaseActivity implements AddReactionView {

    private AddReactionBinding binding;
    private AddReactionPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before content is set, so these steps run ahead of
        // super.onCreate and setContentView; the 0.75 dim darkens what lies behind the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getAttributes().dimAmount = 0.75f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        super.onCreate(savedInstanceState);
        binding = AddReactionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        presenter = new AddReactionPresenterImpl(this);

        if (this.getIntent() != null) {
            // The extras bundle may itself be null; it is passed on as is.
            presenter.setExtras(getIntent().getExtras());
        }

        // Started only after the extras are handed over, so the presenter can use them from the
        // start.
        presenter.start();
    }

    @Override
    public void returnReaction(Reaction reaction) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", reaction);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void showReactions(ArrayList<Reaction> reactions, Reaction nullableReaction) {
        // Clearing first keeps a repeated call from stacking a second set of items.
        binding.reactionsGrid.removeAllViews();

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Usable grid width is the screen width less a 30 dp margin; for example, if dpToPx(30) is
        // 90 on a 1080 px wide screen, width is 990.
        int width = size.x - DeviceInfo.dpToPx(30);

        // With a reaction already set, offer an item to remove it
        if (nullableReaction != null) {
            Reaction noReaction = createNoReactionItem();
            // The removal item is appended to the caller's own list, so it lands last in the grid.
            reactions.add(noReaction);
        }

        for (Reaction reaction : reactions) {

            ReactionItemBinding reactionItemBinding = createReactionView(reaction, width);

            binding.reactionsGrid.addView(reactionItemBinding.getRoot());
        }
    }

    @Override
    public void showSelectedReaction(Reaction reaction) {
        // The image is decoded at 200 by 200 regardless of its source size.
        ImageLoader.with(getApplicationContext())
                .load(reaction.getImage())
                .apply(new RequestOptions().override(200, 200))
                .into(binding.selectedReactionImage);
        binding.reactionsLayout.setVisibility(View.GONE);
        binding.selectedReactionImage.setVisibility(View.VISIBLE);

        // The 300 ms pause lets the large image show before the shrink animation starts.
        binding.reactionsLayout.postDelayed(() -> onReactionChosen(reaction), 300);
    }

    @Override
    public void onReactionSaved(Intent intent) {
        // The result is set before any animation, so the finish in animateDismiss returns it.
        setResult(RESULT_OK, intent);

        // The success view bounces from 1.5 times its size down to normal over 250 ms.
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(binding.successView, "scaleX", 1.5f, 1f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(binding.successView, "scaleY", 1.5f, 1f);
        scaleDownX.setDuration(250);
        scaleDownY.setDuration(250);
        binding.successView.setVisibility(View.VISIBLE);
        AnimatorSet scaleDown = new AnimatorSet();

        scaleDown.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                binding.successView.setVisibility(View.VISIBLE);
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

        scaleDown.setInterpolator(new BounceInterpolator());
        scaleDown.play(scaleDownX).with(scaleDownY);
        scaleDown.start();

        // The dismiss animation starts right away and runs alongside the success bounce, so finish
        // comes about 500 ms after this call.
        animateDismiss();
    }

    @Override
    public void showTitle(String commentText) {
        binding.titleText.setText(commentText);
    }

    @Override
    public void showInfoView() {
        binding.infoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading(String message) {
        binding.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void errorService(HappyException e) {
        handleError(e);
    }

    @Override
    public void hideHeader() {
        binding.headerLayout.setVisibility(View.GONE);
    }

    @Override
    public void finishLoading() {
        binding.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void setupCloseButton() {
        binding.closeButton.setOnClickListener(this::onCloseClicked);
    }

    @Override
    public Context getContext() {
        return this;
    }

    // Item with id "-1" stands for removing the current reaction
    private Reaction createNoReactionItem() {
        Reaction noReaction = new Reaction();
        noReaction.setId("-1");
        noReaction.setName(LocalizedStrings.get("NO_REACTION"));
        return noReaction;
    }

    private ReactionItemBinding createReactionView(Reaction reaction, int width) {
        // Inflated without a parent; showReactions adds the root to the grid.
        ReactionItemBinding reactionItemBinding = ReactionItemBinding.inflate(getLayoutInflater(), null, false);

        // Four items per row
        reactionItemBinding.nameText.getLayoutParams().width = (width / 4) - DeviceInfo.dpToPx(10);
        reactionItemBinding.nameText.setText(reaction.getName());

        reactionItemBinding.reactionImage.getLayoutParams().width = (width / 4) - DeviceInfo.dpToPx(10);
        reactionItemBinding.reactionImage.getLayoutParams().height = (width / 4) - DeviceInfo.dpToPx(10);

        // The removal sentinel gets a local drawable in place of a reaction image.
        if (reaction.getId().equals("-1")) {
            ImageLoader.with(getApplicationContext())
                    .load(
                            ResourcesCompat.getDrawable(
                                    getResources(),
                                    R.drawable.ic_not_liked,
                                    null
                            )
                    )
                    .into(reactionItemBinding.reactionImage);
        } else {
            ImageLoader.with(getApplicationContext())
                    .load(reaction.getImage())
                    .into(reactionItemBinding.reactionImage);
        }

        // The tag carries the reaction to onReactionClicked, so no lookup by position is needed.
        reactionItemBinding.getRoot().setTag(reaction);
        reactionItemBinding.getRoot().setOnClickListener(this::onReactionClicked);

        return reactionItemBinding;
    }

    private void animateReactionSelected(Reaction reaction) {
        // With a single target value the image shrinks from its current scale to half over one
        // second.
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(binding.selectedReactionImage, "scaleX", 0.5f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(binding.selectedReactionImage, "scaleY", 0.5f);
        scaleDownX.setDuration(1000);
        scaleDownY.setDuration(1000);

        AnimatorSet scaleDown = new AnimatorSet();

        scaleDown.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Saving is asked for only once the shrink finishes, which keeps the animation
                // visible before the save begins.
                presenter.saveReaction(reaction);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        scaleDown.setInterpolator(new BounceInterpolator());
        scaleDown.play(scaleDownX).with(scaleDownY);
        scaleDown.start();
    }

    private void animateDismiss() {
        // The selected image flies 1000 px upward over 500 ms, speeding up as it goes.
        ObjectAnimator exitAnimation = ObjectAnimator.ofFloat(binding.selectedReactionImage, "translationY", 0f, -1000f);
        exitAnimation.setDuration(500);
        exitAnimation.setInterpolator(new AccelerateInterpolator());
        exitAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
                // Called right after finish, this sets a fade for the closing transition.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        exitAnimation.start();
    }

    private void onReactionChosen(Reaction reaction) {
        animateReactionSelected(reaction);
    }

    private void onReactionClicked(View v) {
        // The cast holds because only items built by createReactionView get this listener, and
        // each carries its Reaction as the tag.
        Reaction reaction = (Reaction) v.getTag();
        presenter.selectReaction(reaction);
    }

    private void onCloseClicked(View view) {
        // Closing sets no result of its own, so the caller gets RESULT_CANCELED unless a result
        // was set earlier.
        finish();
    }
}
