/*
 * Lets the user pick a reaction for a story and then either hands it back to the caller or posts
 * it. onCreate reads the cached reactions JSON from preferences, keyed by company and user, and
 * shows it as tiles. It then requests the current list; onReactionsLoaded redraws and stores the
 * new JSON only when it differs from the cache. A tile tap in mode 110 returns the reaction at
 * once. In any other mode the picked image is animated, sendReaction posts it, and onCommentSent
 * sets result 107 and animates out before finishing.
 */
package com.valtevel.brasarex.ui.wall;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;

import com.balearia.bebalearia.R;
import com.bumptech.glide.request.RequestOptions;
import com.valtevel.brasarex.BaseActivity;
import com.valtevel.brasarex.beans.Comment;
import com.valtevel.brasarex.beans.Reaction;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.databinding.ActivityAddReactionBinding;
import com.valtevel.brasarex.databinding.ItemReactionBinding;
import com.valtevel.brasarex.preferences.PreferenceKeyBuilder;
import com.valtevel.brasarex.utils.ImageLoader;
import com.valtevel.brasarex.utils.DimensionUtils;
import com.valtevel.brasarex.utils.JsonParser;
import com.valtevel.brasarex.utils.Logger;
import com.valtevel.brasarex.utils.StringUtils;
import com.valtevel.brasarex.utils.UrlBuilder;
import com.valtevel.brasarex.utils.exceptions.HappyException;
import com.valtevel.brasarex.utils.network.api.wall.CommentRequests;
import com.valtevel.brasarex.utils.network.api.wall.ReactionRequests;
import obfuscation.strings.runtime.StringDecoder;

import java.util.ArrayList;

public class AddReactionActivity extends BaseActivity implements ReactionRequests.ReactionsListener, CommentRequests.CommentListener {

    static {
        StringDecoder.decode(1526293051388523518L);
    }

    private Story story;
    /**
     * Tiles are built from this list. It is replaced as a whole when a changed list arrives, and
     * renderReactions appends a no-reaction entry to it whenever currentReaction is non-null.
     */
    ArrayList<Reaction> reactions;
    /**
     * The reaction the caller passed in as already chosen; its only use here is as a switch for
     * showing the no-reaction tile.
     */
    private Reaction currentReaction;
    /**
     * The JSON read from preferences in onCreate. Its list is already on screen, so an identical
     * server response is not drawn again.
     */
    private String cachedReactionsJson;
    private boolean showHeaderView;

    //Mode requested by the caller; 110 returns the picked reaction
    //as the result instead of sending it
    int mode;

    ActivityAddReactionBinding binding;

    /**
     * Each tile root carries its Reaction as a tag, set in renderReactions, so one listener serves
     * every tile.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Reaction tag = (Reaction) v.getTag();
            if(mode == 110) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra(StringDecoder.decode(1526303750152057854L), tag);
                setResult(RESULT_OK, resultIntent);
                finish();
            } else {
                // In any mode other than 110, the picked image is loaded at a 200x200 override and
                // the grid is swapped for that single image.
                ImageLoader.with(getApplicationContext())
                        .load(tag.getImage())
                        .apply(new RequestOptions().override(200, 200))
                        .into(binding.selectedReactionImage);

                binding.reactionsContainer.setVisibility(View.GONE);
                binding.selectedReactionImage.setVisibility(View.VISIBLE);
                // After a 300 ms delay, two animators take properties of the selected image to 0.5
                // in parallel over 1000 ms with a bounce. The reaction is sent only from
                // onAnimationEnd, so the request starts once the animation is over.
                binding.reactionsContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(binding.selectedReactionImage, StringDecoder.decode(1526359125165405182L), 0.5f);
                        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(binding.selectedReactionImage, StringDecoder.decode(1526359095100634110L), 0.5f);
                        scaleDownX.setDuration(1000);
                        scaleDownY.setDuration(1000);

                        AnimatorSet scaleDown = new AnimatorSet();
                        scaleDown.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Android also calls onAnimationEnd after a cancel, so the
                                // reaction is sent in that case too.
                                sendReaction(tag);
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
                }, 300);
            }

        }
    };

    /**
     * Animates a property of the selected image from 0 to -1000 over 500 ms, speeding up as it
     * goes. When it ends, the activity finishes with a fade in/out transition.
     */
    private void animateOutAndFinish() {
        ObjectAnimator slideUp = ObjectAnimator.ofFloat(binding.selectedReactionImage, StringDecoder.decode(1526293300496626686L), 0, -1000);
        slideUp.setDuration(500);
        slideUp.setInterpolator(new AccelerateInterpolator());
        slideUp.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideUp.start();
    }

    /**
     * Builds a placeholder Reaction with only an id and a translated name; it has no image.
     */
    private Reaction buildNoReaction() {
        Reaction r = new Reaction();
        r.setId(StringDecoder.decode(1526293369216103422L));
        r.setName(StringUtils.translate(StringDecoder.decode(1526293356331201534L)));
        return r;
    }

    /**
     * Rebuilds every tile from scratch, because removeAllViews clears the previous render first.
     */
    private void renderReactions() {
        binding.reactionsLayout.removeAllViews();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // The tile size comes from the screen width minus 30 dp, divided by 4 with integer
        // division, minus 10 dp. Example: at 1080 px with 3 px per dp, 1080 - 90 = 990, 990 / 4 =
        // 247, and 247 - 30 = 217 px for the name width and the icon width and height.
        final int screenWidth = size.x - DimensionUtils.dpToPx(30);
        // The placeholder is appended, so its tile comes last.
        if (currentReaction != null) {
            Reaction noreaction = buildNoReaction();
            reactions.add(noreaction);
        }

        Reaction r;
        for (int i = 0; i < reactions.size(); i++) {
            r = reactions.get(i);
            // Inflated with no parent, so the view is attached only by addView below.
            ItemReactionBinding itemBinding = ItemReactionBinding.inflate(getLayoutInflater(), null, false);

            ViewGroup.LayoutParams params = itemBinding.reactionName.getLayoutParams();
            params.width = (screenWidth / 4) - DimensionUtils.dpToPx(10);

            itemBinding.reactionName.setText(r.getName());

            itemBinding.reactionIcon.getLayoutParams().width = (screenWidth / 4) - DimensionUtils.dpToPx(10);
            itemBinding.reactionIcon.getLayoutParams().height = (screenWidth / 4) - DimensionUtils.dpToPx(10);

            // An entry with this id shows the bundled no-reaction drawable; every other entry
            // loads its remote image.
            if (r.getId().equals(StringDecoder.decode(1526293382101005310L))) {
                ImageLoader.with(getApplicationContext())
                        .load(getResources().getDrawable(R.drawable.reactionpicker_icon_noreaction))
                        .into(itemBinding.reactionIcon);
            } else {
                ImageLoader.with(getApplicationContext())
                        .load(r.getImage())
                        .into(itemBinding.reactionIcon);
            }

            itemBinding.getRoot().setTag(r);
            itemBinding.getRoot().setOnClickListener(itemClickListener);
            binding.reactionsLayout.addView(itemBinding.getRoot());
        }
    }

    /**
     * Builds the request from the session token, the language and the app version. The answer
     * arrives in onReactionsLoaded, or in onRequestFailure if it fails.
     */
    private void loadReactions() {
        String url = UrlBuilder.reactionsUrl(UserSession.getToken(), DimensionUtils.getLanguage(getApplicationContext()), DimensionUtils.getAppVersion(getBaseContext()));
        ReactionRequests.load(url, this);
    }

    /**
     * Posts the reaction as a comment on the story, passing the story id, reaction id, event flag
     * and event date, with the unused parameters set to null. The progress bar stays visible until
     * onCommentSent or onRequestFailure hides it.
     */
    final void sendReaction(Reaction r) {
        final Reaction mReaction = r;

        String url = UrlBuilder.commentUrl(
                UserSession.getToken(),
                StringDecoder.decode(1526293304791593982L),
                story.getId(),
                mReaction.getId(),
                null,
                null,
                null,
                story.isEvent(),
                story.getIdEventDate(),
                null,
                null,
                DimensionUtils.getLanguage(getApplicationContext()),
                DimensionUtils.getAppVersion(getBaseContext())
        );

        binding.progressBar.setVisibility(View.VISIBLE);
        CommentRequests.send(url, this);
    }

    /**
     * Hides the progress bar, then goes through failureCall so the error is shown to the user.
     */
    @Override
    public void onRequestFailure(HappyException e) {
        binding.progressBar.setVisibility(View.GONE);
        failureCall(e);
    }

    @Override
    public void failureCall(HappyException e) {
        showError(e);
    }


    @Override
    public void onCommentSent(final Comment comment, String url) {
        binding.progressBar.setVisibility(View.GONE);

        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(1526293244662051838L), comment);

        // The extra flag is added only when the stored boolean preference is true and the story's
        // category type is 21.
        if (AppPreferences.getBoolean(StringDecoder.decode(1526293210302313470L)) && story.getCategoryType() == 21) {
            intent.putExtra(StringDecoder.decode(1526293158762705918L), true);
        }

        // Result code 107 tells the caller that a comment was posted and is in the intent.
        setResult(107, intent);


        // The sent icon scales from 1.5 down to 1 over 250 ms, with a bounce.
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(binding.sentIcon, StringDecoder.decode(1526293111518065662L), 1.5f, 1f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(binding.sentIcon, StringDecoder.decode(1526293081453294590L), 1.5f, 1f);
        scaleDownX.setDuration(250);
        scaleDownY.setDuration(250);
        binding.sentIcon.setVisibility(View.VISIBLE);

        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                binding.sentIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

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

        // This starts right away, alongside the sent-icon animation rather than after it, so the
        // activity finishes about 500 ms from here.
        animateOutAndFinish();
    }

    /**
     * Errors the request layer marks as ignorable are dropped on purpose; the progress bar is left
     * as it is.
     */
    @Override
    public void onIgnoredError(HappyException e) {
        //Do nothing
    }


    @Override
    public void onReactionsLoaded(ArrayList<Reaction> reactions, String json) {
        // The response arrives asynchronously, so nothing is drawn once the activity is finishing
        // or destroyed.
        if (!isFinishing() && !isDestroyed()) {
            // A null JSON, or one equal to the cached copy, changes nothing. Only a changed list
            // is stored and redrawn.
            if (json != null && !json.equals(cachedReactionsJson)) {
                this.reactions = reactions;
                AppPreferences.putString(PreferenceKeyBuilder.reactionsKey(UserSession.getCompany().getId(), UserSession.getId()), json);
                renderReactions();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Dims the window
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With FLAG_DIM_BEHIND set, a dimAmount of 0.75 darkens whatever lies behind this window
        // by 75%. requestWindowFeature must run before any content is set.
        getWindow().getAttributes().dimAmount = 0.75f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        super.onCreate(savedInstanceState);

        binding = ActivityAddReactionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.secondaryView.setVisibility(View.GONE);

        cachedReactionsJson = AppPreferences.getString(PreferenceKeyBuilder.reactionsKey(UserSession.getCompany().getId(), UserSession.getId()));

        // The list starts empty, so renderReactions still works when there is no cache. If parsing
        // fails, the error is logged and the list stays empty.
        reactions = new ArrayList<>();
        if (cachedReactionsJson != null) {
            try {
                reactions = JsonParser.parseReactions(cachedReactionsJson);
            } catch (HappyException e) {
                Logger.error(StringDecoder.decode(1526293712813487102L), StringDecoder.decode(1526293626914141182L), e);
            }
        }

        story = (Story) getIntent().getSerializableExtra(StringDecoder.decode(1526293579669500926L));
        showHeaderView = getIntent().getBooleanExtra(StringDecoder.decode(1526293558194664446L), false);
        mode = getIntent().getIntExtra(StringDecoder.decode(1526293519539958782L), 0);
        // This must be read before renderReactions, because it decides whether the no-reaction
        // tile is added.
        currentReaction = (Reaction) getIntent().getSerializableExtra(StringDecoder.decode(1526293489475187710L));

        if (showHeaderView) {
            binding.headerView.setVisibility(View.VISIBLE);
        }

        binding.titleText.setText(StringUtils.translate(StringDecoder.decode(1526293450820482046L)));

        // Cached reactions are shown at once, and the network request may replace them later.
        renderReactions();
        loadReactions();

        // Closing finishes the activity without setting a result.
        binding.closeButton.setOnClickListener(v -> finish());
    }
}
