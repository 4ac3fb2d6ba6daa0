/*
 * Shows a dimmed overlay where the signed-in user writes or edits a comment on a story, with an
 * optional reaction, mentions, photos or a video, and sends it to the server. onCreate reads the
 * story, the optional comment being edited and a source id from the intent. It resolves the area
 * and category that decide whether the text box and reaction row appear, and starts a reactions
 * request whose JSON is cached in SessionManager. Publishing waits for media uploads, plays a
 * shrink animation, then builds a URL with ApiUrls.addCommentUrl and runs SendCommentRequest;
 * success returns the comment with result code 107 and slides the card away. Text, mentions and
 * reaction of an unsent new comment are stored as a Gson Draft, keyed by user, story and source,
 * on exit and reapplied then deleted in onResume.
 */
package com.valtevel.brasarex.ui.wall.add_comment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;


import com.valtevel.brasarex.R;
import com.google.gson.Gson;
import app.ui.base.BaseActivity;
import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.Comment;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.Draft;
import com.valtevel.brasarex.beans.Mention;
import com.valtevel.brasarex.beans.Reaction;
import com.valtevel.brasarex.beans.Story;
import listeners.LoadingListener;
import databinding.ActivityAddCommentBinding;
import session.CacheKeys;
import session.SessionManager;
import dialogs.DialogUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;
import requests.ReactionsRequest;
import requests.SendCommentRequest;
import app.util.ImageUrls;
import app.util.MentionsHelper;
import app.util.ApiUrls;
import app.util.JsonParser;
import app.util.LocalizedStrings;
import app.util.Logger;
import com.valtevel.brasarex.utils.AppUtils;
import app.util.DeviceInfo;
import analytics.AppPreferences;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import group.area.AreaListener;
import group.area.AreaJoinPresenter;
import obfuscation.strings.runtime.StringDecoder;

import java.util.ArrayList;

/**
 * Acts as its own listener for area loading, media picker events, the reactions request and the
 * send request, so every asynchronous result comes back to methods of this class.
 */
public class AddCommentActivity extends BaseActivity implements AreaListener, LoadingListener, ReactionsRequest.Listener, SendCommentRequest.Listener {

    static {
        // Runs once when the class is loaded, before any instance is created.
        StringDecoder.decode(1526294412893156350L);
    }

    /**
     * Chosen reaction or null; it is changed only through setSelectedReaction so the label, icon
     * and remove button stay in step with it.
     */
    Reaction selectedReaction;
    /**
     * List shown by the reaction picker; while it is null, for example when no cache exists and
     * the request has not answered, tapping the reaction label does nothing.
     */
    ArrayList<Reaction> reactions;
    /**
     * Reactions JSON read from the cache in onCreate; onReactionsLoaded compares the server reply
     * with it to avoid rewriting an unchanged cache.
     */
    private String savedCommentsJson;

    /**
     * Part of the draft key and sent with the comment; replaced by a fixed default when the intent
     * gives none or an empty one.
     */
    private String sourceId;
    /**
     * Non-null while an existing comment is edited; then no draft is saved or restored and exit
     * restores the comment's original media.
     */
    private Comment editingComment;
    /**
     * Fixed default for a new comment, overwritten with the edited comment's id at the end of
     * onCreate and passed to addCommentUrl.
     */
    private String commentId = StringDecoder.decode(1526295276181582846L);
    private Story story;
    /**
     * Area and category together decide what is shown and sent; a null value places no limit of
     * its own.
     */
    private CompanyArea companyArea;
    private Category category;
    private MentionsHelper mentionsManager;
    private ResponseLogin session;
    private SessionManager prefs;
    /**
     * Cleared once the comment is sent so that a later saveAndExit, such as a back press during
     * the exit animation, does not store the sent text as a new draft.
     */
    private boolean saveDraftEnabled = true;
    private boolean highlightFlag;

    private ActivityAddCommentBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window feature and dim flag are set before super.onCreate and setContentView, because
        // requestWindowFeature fails once content exists; 0.75 darkens the screen behind this
        // overlay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getAttributes().dimAmount = 0.75f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        super.onCreate(savedInstanceState);
        // Session and preferences come first because the area, avatar and cache keys below all
        // read them.
        session = getLoginData();
        prefs = SessionManager.getInstance(this);
        binding = ActivityAddCommentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The story extra is a precondition: it is dereferenced below without a null check.
        editingComment = (Comment) getIntent().getSerializableExtra(StringDecoder.decode(1526295271886615550L));
        story = (Story) getIntent().getSerializableExtra(StringDecoder.decode(1526295237526877182L));
        highlightFlag = getIntent().getBooleanExtra(StringDecoder.decode(1526295216052040702L), false);
        sourceId = getIntent().getStringExtra(StringDecoder.decode(1526295177397335038L));
        if (TextUtils.isEmpty(sourceId)) {
            sourceId = StringDecoder.decode(1526295134447662078L);
        }

        if (highlightFlag) {
            binding.highlightView.setVisibility(View.VISIBLE);
        }

        binding.commentInput.setBackgroundTintList(android.content.res.ColorStateList.valueOf(AppUtils.primaryColor));

        // Group id 0 means the home area, built from the company's home icon. Otherwise the
        // presenter is asked for the area with this activity as listener; a null answer falls back
        // to the company group matching the story's category type, and onAreaLoaded may replace it
        // later.
        if (story.getGroupId() == 0) {
            companyArea = AppUtils.createHomeArea(session.getCompany().getHomeIcon());
        } else {
            AreaJoinPresenter areaManager = new AreaJoinPresenter(this, session, this);
            companyArea = areaManager.getArea(String.valueOf(story.getGroupId()), false, false, false, 1550);
            if (companyArea == null) {
                companyArea = session.getCompany().getGroupByCategoryType(story.getCategoryType());
            }
        }

        category = findCategory(story.getCategoryId(), story.getCategoryType());

        // The avatar is loaded only when the session has an image URL; the name is always set.
        if (!TextUtils.isEmpty(session.getImage())) {
            helper.target(binding.avatarImage);
            helper.loadUrl(ImageUrls.withSize(session.getImage(), StringDecoder.decode(1526295130152694782L)), true, true);
        }
        binding.userNameText.setText(session.getFullName());

        // Cached reactions let the picker work before the request answers; a parse failure is only
        // logged and leaves reactions null.
        savedCommentsJson = prefs.getString(CacheKeys.reactionsKey(session.getCompany().getId(), session.getId()));
        if (savedCommentsJson != null) {
            try {
                reactions = JsonParser.parseReactions(savedCommentsJson).getReactions();
            } catch (HappyException e) {
                Logger.error(StringDecoder.decode(1526295104382891006L), StringDecoder.decode(1526295022778512382L), e);
            }
        }

        // The media selector is initialised before the add-photo button is wired, since that
        // button opens its picker.
        setupPhotoPicker();

        binding.addPhotoButton.setOnClickListener(view -> binding.mediaSelector.openPicker());
        binding.addPhotoButton.setTextColor(AppUtils.primaryColor);
        binding.addPhotoIcon.setColorFilter(AppUtils.primaryColor);


        binding.reactionText.setOnClickListener(view -> {
            if (reactions != null) {
                showReactionPicker();
            }
        });
        binding.reactionText.setTextColor(AppUtils.primaryColor);
        binding.removeReactionButton.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        binding.removeReactionButton.setVisibility(View.GONE);
        // Clearing goes through setSelectedReaction(null), which restores the placeholder label
        // and icon and hides this button.
        binding.removeReactionButton.setOnClickListener(view -> setSelectedReaction(null));

        // The placeholder icon is tinted only when no reaction will be filled in;
        // setSelectedReaction with a reaction clears the filter anyway.
        if (editingComment == null || editingComment.getReaction() == null) {
            binding.reactionImage.setColorFilter(AppUtils.primaryColor);
        }

        binding.commentInput.setHint(LocalizedStrings.get(StringDecoder.decode(1526294975533872126L)));

        binding.publishButton.setText(LocalizedStrings.get(StringDecoder.decode(1526294868159689726L)));
        binding.publishButton.setColorButton(AppUtils.primaryColor);
        binding.publishButton.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.wall_icon_new, null));
        binding.publishButton.setOnButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // hasMedia is true while the selector is still uploading: then only a loading
                // message is shown, one text for data type 0 and another for any other type, and
                // sending resumes in onUploadsFinished. With nothing at all to send an alert
                // appears; otherwise sending starts at once.
                if (hasMedia()) {
                    if (binding.mediaSelector.getDataType() == 0) {
                        setLoadingMessage(LocalizedStrings.get(StringDecoder.decode(1526292965489177598L)));
                        showLoading();
                    } else {
                        setLoadingMessage(LocalizedStrings.get(StringDecoder.decode(1526292892474733566L)));
                        showLoading();
                    }
                } else if (isContentEmpty()) {
                    DialogUtils.showAlert(AddCommentActivity.this, LocalizedStrings.get(StringDecoder.decode(1526292823755256830L)), LocalizedStrings.get(StringDecoder.decode(1526292797985453054L)));
                } else {
                    animateAndSend();
                }
            }

        });

        // Both tapping outside the card and the close button keep or discard input through
        // saveAndExit.
        binding.backgroundView.setOnClickListener(view -> saveAndExit());

        binding.closeButton.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
        binding.closeButton.setOnClickListener(view -> saveAndExit());

        // Visibility is first computed from the area found above; onAreaLoaded runs the same two
        // updates again if a new area arrives.
        updateCommentVisibility(companyArea, category);
        updateReactionVisibility(companyArea, category);
        loadUserData();


        // Filling from the edited comment comes last, after the media selector is set up, and its
        // id then replaces the default commentId.
        if (editingComment != null) {
            fillFromComment();
            commentId = editingComment.getCommentId();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // saveAndExit already finishes through super.onBackPressed; the superclass result is
        // returned only to complete the menu contract.
        saveAndExit();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFileUploaded() {
        // The add-photo row is hidden while a file is attached and shown again by onFilesCleared.
        binding.addPhotoLayout.setVisibility(View.GONE);
    }

    /**
     * These listener callbacks cause no change on this screen.
     */
    public void onEmptyList() {

    }

    public void onNoResults() {

    }

    public void onRefresh() {

    }

    @Override
    public void onFilesCleared() {
        binding.addPhotoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAreaLoaded(CompanyArea companyArea, boolean isAdmin, boolean showAll, boolean onlySelectable) {
        // A newly loaded area replaces the fallback and re-applies both visibility rules with the
        // current category.
        this.companyArea = companyArea;
        updateCommentVisibility(companyArea, category);
        updateReactionVisibility(companyArea, category);
    }

    public void onLoadError(HappyException e) {

    }

    public void onCancelled() {

    }

    @Override
    public void onSendError(HappyException exception) {
        // The sending spinner shown by sendComment is hidden before the error is handled.
        binding.sendingProgress.setVisibility(View.GONE);
        failureCall(exception);
    }

    public void onPhotoSelected(Uri uri) {
        // With no reaction and empty text, the picked URI becomes the whole comment and is sent at
        // once; otherwise it is appended to the existing text and nothing is sent.
        if (selectedReaction == null && TextUtils.isEmpty(binding.commentInput.getText().toString())) {
            binding.commentInput.setText(uri.toString());
            animateAndSend();
        } else {
            binding.commentInput.setText(binding.commentInput.getText().toString() + StringDecoder.decode(1526294614756619262L) + uri.toString());
        }
    }

    @Override
    public void failureCall(HappyException exception) {
        handleError(exception);
    }

    @Override
    public void onCommentSent(Comment comment, String json) {
        binding.sendingProgress.setVisibility(View.GONE);
        // Disabling drafts and deleting the stored one keeps the sent text from coming back on the
        // next visit to this story.
        saveDraftEnabled = false;
        prefs.remove(CacheKeys.draftKey(session.getId(), story.getId(), sourceId));

        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(1526294606166684670L), comment);

        // The extra flag is added only when the preference is on and the story's category type is
        // 21.
        if (AppPreferences.getBoolean(StringDecoder.decode(1526294571806946302L)) && story.getCategoryType() == 21) {
            intent.putExtra(StringDecoder.decode(1526294520267338750L), true);
        }

        // The caller receives result code 107 with the sent comment as an extra.
        setResult(107, intent);

        // Two animators on the sent icon run together from 1.5 to 1.0 over 250 ms with a bounce.
        ObjectAnimator fadeInX = ObjectAnimator.ofFloat(binding.sentIcon, StringDecoder.decode(1526294473022698494L), 1.5f, 1.0f);
        ObjectAnimator fadeInY = ObjectAnimator.ofFloat(binding.sentIcon, StringDecoder.decode(1526294442957927422L), 1.5f, 1.0f);
        fadeInX.setDuration(250);
        fadeInY.setDuration(250);

        binding.sentIcon.setVisibility(View.VISIBLE);

        AnimatorSet animationSet = new AnimatorSet();
        animationSet.addListener(new Animator.AnimatorListener() {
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
        animationSet.setInterpolator(new BounceInterpolator());
        animationSet.play(fadeInX).with(fadeInY);
        animationSet.start();

        // The exit slide starts right away and overlaps the icon animation; the activity finishes
        // when the 500 ms slide ends.
        animateOutAndFinish();
    }

    public void setMentions(ArrayList<Mention> mentions) {
        // initMentions runs first so the manager exists even when this is called from onCreate
        // through fillFromComment, before onResume.
        initMentions();
        mentionsManager.setMentions(mentions);
    }

    public void onReactionSaved(Reaction reaction, String json) {

    }

    @Override
    public void onReactionsLoaded(ArrayList<Reaction> reactions, String json) {
        // Only a non-null reply that differs from the cached JSON replaces the list and the cache;
        // an identical reply keeps the list parsed in onCreate.
        if (json != null && !json.equals(savedCommentsJson)) {
            this.reactions = reactions;
            prefs.putString(CacheKeys.reactionsKey(session.getCompany().getId(), session.getId()), json);
        }
    }

    @Override
    public void onBackPressed() {
        saveAndExit();
    }

    private void saveAndExit() {
        // Editing restores the selector to the comment's original images and videos, dropping
        // unsent media changes; a new comment saves its draft and discards picked media, which the
        // draft does not store.
        if (editingComment != null) {
            binding.mediaSelector.restoreMedia(editingComment.getImages(), editingComment.getVideos(), StringDecoder.decode(1526294619051586558L));
        } else {
            saveDraft();
            binding.mediaSelector.discardMedia();
        }

        hideKeyboard();

        // super.onBackPressed is called because this class overrides onBackPressed to call
        // saveAndExit; calling its own version would recurse.
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void updateCommentVisibility(CompanyArea companyArea, Category category) {
        // The area is checked before the category and either can hide the input; for example, an
        // area allowing comments with a category that disables them still hides it.
        if (companyArea != null && !companyArea.isInteractiveComment()) {
            binding.commentInput.setVisibility(View.GONE);
            binding.commentSeparator.setVisibility(View.GONE);
            return;
        }

        if (category != null && !category.isCommentsEnabled()) {
            binding.commentInput.setVisibility(View.GONE);
            binding.commentSeparator.setVisibility(View.GONE);
            return;
        }

        binding.commentInput.setVisibility(View.VISIBLE);
        binding.commentSeparator.setVisibility(View.VISIBLE);
    }

    private void updateReactionVisibility(CompanyArea companyArea, Category category) {
        // Same rule as the comment input: a null area or category never hides the reaction row by
        // itself.
        if (companyArea != null && !companyArea.isInteractiveReaction()) {
            binding.reactionLayout.setVisibility(View.GONE);
            return;
        }

        if (category != null && !category.isReactionsEnabled()) {
            binding.reactionLayout.setVisibility(View.GONE);
            return;
        }

        binding.reactionLayout.setVisibility(View.VISIBLE);
    }

    private void showReactionPicker() {
        // Picking an item sets the reaction and closes the dialog; cancelling leaves the current
        // reaction.
        DialogUtils.showListDialog(
                this,
                LocalizedStrings.get(StringDecoder.decode(1526294782260343806L)),
                reactions,
                new DialogUtils.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(Object item, AlertDialog dialog) {
                        setSelectedReaction((Reaction) item);
                        dialog.dismiss();
                    }
                }
        );
    }

    private void animateOutAndFinish() {
        // The card moves from 0 to -1000 over 500 ms, speeding up, and the activity finishes only
        // in onAnimationEnd so the card is seen leaving.
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.contentCard, StringDecoder.decode(1526294838094918654L), 0.0f, -1000.0f);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                AddCommentActivity.this.finish();
                AddCommentActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
    }

    private Category findCategory(String categoryId, int categoryType) {
        Category category;
        // A fixed id value means look up the category by type; any other id is read from the
        // company's category map. Either may yield null, which the visibility and send rules treat
        // as no limit.
        if (StringDecoder.decode(1526294846684853246L).equals(categoryId)) {
            category = session.getCompany().getCategoryByType(categoryType);
        } else {
            category = session.getCompany().getMapCategories().get(categoryId);
        }

        return category;
    }

    private void setupPhotoPicker() {
        // The selector reports back to this activity, uses the session id for uploads and accepts
        // at most 6 images.
        binding.mediaSelector.setIAddPhoto(this);
        binding.mediaSelector.init(this, session.getSessionId());
        binding.mediaSelector.updateVisibility();
        binding.mediaSelector.setMaxImages(6);
    }

    private void fillFromComment() {
        // Only the first video is shown as a thumbnail; existing images or a video both hide the
        // add-photo row.
        if (editingComment.getImages().size() > 0) {
            binding.mediaSelector.setOnlineImages(editingComment.getImages());
            binding.addPhotoLayout.setVisibility(View.GONE);
        }

        if (editingComment.getVideos().size() > 0) {
            binding.mediaSelector.setOnlineThumbnail(editingComment.getVideos().get(0));
            binding.addPhotoLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(editingComment.getComment())) {
            binding.commentInput.setText(editingComment.getComment());
        }

        if (editingComment.getReaction() != null) {
            setSelectedReaction(editingComment.getReaction());
        }

        if (editingComment.getMentions().size() > 0) {
            setMentions(editingComment.getMentions());
        }
    }

    /**
     * The mentions manager is created here once, on first use from setMentions or from
     * restoreDraft in onResume, and is kept across later resumes.
     */
    private void initMentions() {
        if (mentionsManager == null) {
            mentionsManager = DeviceInfo.createMentionsHelper(this, binding.commentInput, null);
        }
    }

    private boolean isContentEmpty() {
        // Content is empty only when there are no images, no video, no text and no reaction; a
        // reaction alone counts as content.
        return binding.mediaSelector.getImages().size() <= 0 &&
                TextUtils.isEmpty(binding.mediaSelector.getVideo()) &&
                TextUtils.isEmpty(binding.commentInput.getText().toString()) &&
                selectedReaction == null;
    }

    private boolean hasMedia() {
        // True while the selector reports an upload in progress, which sends the publish path
        // through onUploadsFinished.
        return binding.mediaSelector.isUploading();
    }

    private void restoreDraft() {
        Gson gson = new Gson();
        // Runs on every resume. Gson returns null when no draft is stored; a draft is applied only
        // for a new comment, with the cursor at the end of the text, then removed at once so the
        // next resume does not apply it again. Both branches ensure the mentions manager exists,
        // as saveDraft and sendComment read it.
        Draft draft = gson.fromJson(prefs.getString(CacheKeys.draftKey(session.getId(), story.getId(), sourceId)), Draft.class);
        if (draft != null && editingComment == null) {
            binding.commentInput.setText(draft.getComment());
            binding.commentInput.setSelection(draft.getComment().length());
            initMentions();

            if (draft.getReaction() != null) {
                setSelectedReaction(draft.getReaction());
            }

            if (draft.getMentions().size() > 0) {
                setMentions(draft.getMentions());
            }

            prefs.remove(CacheKeys.draftKey(session.getId(), story.getId(), sourceId));
        } else {
            initMentions();
        }
    }

    private void loadUserData() {
        // The reply goes to onReactionsLoaded, which refreshes the list and cache when the server
        // data changed.
        ReactionsRequest.execute(ApiUrls.reactionsUrl(session.getSessionId(), DeviceInfo.getLanguage(getApplicationContext()), DeviceInfo.getAppVersion(getBaseContext())), this);

    }

    private void animateAndSend() {
        // The keyboard and action row are hidden, then after 300 ms the card animates toward 0.5
        // over 1000 ms; sendComment runs only when that animation ends.
        hideKeyboard();
        binding.actionsLayout.setVisibility(View.GONE);
        binding.contentCard.setVisibility(View.VISIBLE);
        binding.actionsLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator fadeInX = ObjectAnimator.ofFloat(binding.contentCard, StringDecoder.decode(1526295336311124990L), 0.5f);
                ObjectAnimator fadeInY = ObjectAnimator.ofFloat(binding.contentCard, StringDecoder.decode(1526295306246353918L), 0.5f);
                fadeInX.setDuration(1000);
                fadeInY.setDuration(1000);

                AnimatorSet animationSet = new AnimatorSet();
                animationSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        sendComment();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animationSet.setInterpolator(new BounceInterpolator());
                animationSet.play(fadeInX).with(fadeInY);
                animationSet.start();

            }
        }, 300);

    }

    private void saveDraft() {
        // Only text, mentions and reaction are stored, and only for a new comment that has not
        // been sent.
        if (editingComment == null && saveDraftEnabled) {
            Draft draft = new Draft();
            draft.setComment(binding.commentInput.getText().toString());
            draft.setMentions(mentionsManager.getMentions());
            draft.setReaction(selectedReaction);

            Gson gson = new Gson();
            String json = gson.toJson(draft);
            prefs.putString(CacheKeys.draftKey(session.getId(), story.getId(), sourceId), json);
        }

    }

    private void sendComment() {
        // Text and reaction id are dropped only when both area and category are known and either
        // disables that feature; if either is null both are sent as entered. Example: area allows
        // comments but category disables reactions, so text is sent and reactionId becomes null.
        // Empty text is sent as null.
        String reactionId = selectedReaction != null ? selectedReaction.getId() : null;
        String comment = binding.commentInput.getText().toString();

        if (companyArea != null && category != null) {
            if (!companyArea.isInteractiveComment() || !category.isCommentsEnabled()) {
                comment = null;
            }

            if (!companyArea.isInteractiveReaction() || !category.isReactionsEnabled()) {
                reactionId = null;
            }
        }

        String url = ApiUrls.addCommentUrl(session.getSessionId(), commentId, story.getId(), reactionId, TextUtils.isEmpty(comment)?null:comment,
                mentionsManager.getMentions(), sourceId,
                story.isEvent(), story.getIdEventDate(), binding.mediaSelector.getImages(),
                binding.mediaSelector.getVideo(), DeviceInfo.getLanguage(getApplicationContext()),
                DeviceInfo.getAppVersion(getBaseContext()));
        // The spinner stays until onCommentSent or onSendError hides it.
        binding.sendingProgress.setVisibility(View.VISIBLE);
        SendCommentRequest.execute(url, this);
    }

    private void setSelectedReaction(Reaction reaction) {
        // A reaction shows its name, its loaded image without tint and the remove button; null
        // brings back the placeholder text and tinted default icon.
        selectedReaction = reaction;
        if (reaction != null) {
            binding.reactionText.setText(reaction.getName());
            binding.reactionImage.setColorFilter(null);
            helper.target(binding.reactionImage);
            helper.loadUrl(reaction.getImage(), true, true);
            binding.removeReactionButton.setVisibility(View.VISIBLE);
        } else {
            binding.reactionText.setText(LocalizedStrings.get(StringDecoder.decode(1526294713540867070L)));
            binding.reactionImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.createmessage_icon_status, null));
            binding.reactionImage.setColorFilter(AppUtils.primaryColor, PorterDuff.Mode.SRC_ATOP);
            binding.removeReactionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUploadsFinished() {
        // Once uploads finish, the loading message is hidden and the same animate-then-send path
        // as a direct publish runs.
        hideLoading();
        animateAndSend();
    }

    @Override
    public void onCoworkerAreaSelected(CompanyArea companyArea, boolean showAll, Coworker lastCoworker) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drafts are restored on resume, after onCreate has filled any edited comment;
        // restoreDraft skips drafts while editing.
        restoreDraft();
    }
}
