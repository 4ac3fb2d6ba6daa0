/*
 * Binds one comment into the reused views of a CommentViewHolder and sends user taps to a
 * CommentActions controller. bind chooses one of three looks: a comment deleted by the post owner
 * (shown in full to its author, as a grey placeholder to everyone else), a blocked comment, or a
 * normal comment. A normal comment has its avatar, status, reaction, attached media or link
 * preview, body text with mentions, and an action row that depends on moderation rights.
 * bindReview draws a simpler titled card instead. Because holders are recycled, each branch sets
 * visibilities, texts and listeners itself rather than relying on defaults.
 */
package app.wall;

import mentions.MentionTextBuilder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.ui.base.BaseActivity;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.Comment;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.customviews.MediaPost;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponsePreview;
import com.valtevel.brasarex.utils.AppUtils;

import com.bumptech.glide.request.RequestOptions;

import app.util.ClickSpan;
import app.util.DateUtils;
import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.ImageUrls;
import app.util.LocalizedStrings;
import app.util.Logger;

import dialogs.DialogUtils;

import java.util.ArrayList;
import java.util.Locale;

import brasarex.share.PairCallback;
import brasarex.share.ShareOption;

import video.FeedVideoView;

/**
 * One instance serves one holder; hasMedia and previewText carry results from showMedia and
 * showPreview into the body-text step of the same bind call, and the class also receives span
 * clicks and pair selections to forward to the controller.
 */
class CommentPresenter implements ClickSpan.OnSpanClickListener, PairCallback {
    private Activity activity;
    private CommentViewHolder holder;
    private app.util.ImageLoader imageLoader;
    private CommentActions controller;
    /**
     * Link-preview card built by showPreview; showMedia builds its own local MediaPost and never
     * touches this field.
     */
    private MediaPost mediaPost;
    /**
     * Login of the viewer; comparing its id with a comment's user id decides which menus and
     * listeners apply.
     */
    private final ResponseLogin session;
    /**
     * Set by showMedia when images or videos are attached; while it is true, showPreview builds no
     * link card. Only showMedia writes it, and only to true.
     */
    private boolean hasMedia = false;
    /**
     * URL returned by the last showPreview call, or empty when no card was built; bind compares it
     * with the trimmed message to decide whether the body text would only repeat the link.
     */
    private String previewText = "";
    /**
     * Story the comment belongs to; it supplies the download-disabled flags and whether
     * availability icons are shown.
     */
    private Story story;

    public CommentPresenter(Activity activity, CommentViewHolder holder, app.util.ImageLoader imageLoader, CommentActions controller, ResponseLogin userApp, Story story) {
        this.activity = activity;
        this.holder = holder;
        this.imageLoader = imageLoader;
        this.controller = controller;
        this.session = userApp;
        this.story = story;
    }

    /**
     * Indents replies: a child comment gets a 44dp left margin against 12dp for a top-level one,
     * with 6dp above and below and 12dp on the right in both cases. Fresh LayoutParams are set
     * every time, so a recycled holder never keeps the other kind's indent.
     */
    private void applyMargins(Comment comment) {
        if (comment.isCommentChild()) {
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.setMargins(
                    DeviceInfo.dpToPx(44),
                    DeviceInfo.dpToPx(6),
                    DeviceInfo.dpToPx(12),
                    DeviceInfo.dpToPx(6));

            holder.container.setLayoutParams(linearLayoutParams);
        } else {
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.setMargins(
                    DeviceInfo.dpToPx(12),
                    DeviceInfo.dpToPx(6),
                    DeviceInfo.dpToPx(12),
                    DeviceInfo.dpToPx(6));

            holder.container.setLayoutParams(linearLayoutParams);
        }
    }

    /**
     * Makes the reply icon visible and opens the comment menu on tap. bind may hide the icon again
     * for child comments or for viewers without moderation rights, so this must run before that
     * step.
     */
    private void bindReplyButton(final Comment comment) {
        holder.replyImage.setVisibility(View.VISIBLE);
        holder.replyImage.setOnClickListener(v -> onCommentClick(comment, v));
    }

    /**
     * Builds a link-preview card for the first URL found in the comment text, but only when
     * showMedia found no attachments. It returns that URL so bind can compare it with the message,
     * and returns an empty string when no card was built.
     */
    private String showPreview(Comment comment) {
        if (!hasMedia) {
            ArrayList<String> urls = AppUtils.extractUrls(comment.getComment());
            if (urls.size() > 0) {
                final String url = urls.get(0);
                // Preview data for the first URL comes from the controller and is handed to the
                // ShareOption unchanged.
                final ResponsePreview preview = controller.getPreview(urls.get(0));

                holder.mediaContainer.removeAllViews();
                mediaPost = new MediaPost(activity);
                // Stripping trailing whitespace means a message made of the URL plus trailing
                // spaces or newlines still counts as exactly the URL.
                String message = AppUtils.trimTrailingWhitespace(comment.getComment().subSequence(0, comment.getComment().length())).toString();
                if (!TextUtils.isEmpty(url)) {
                    if (url.equals(message)) {
                        // When the message is nothing but the link, the card is switched to its
                        // link-only mode.
                        mediaPost.setLinkOnly();
                    }
                }
                // Because of this cast, the hosting activity must be an AppCompatActivity, or a
                // ClassCastException is thrown here.
                mediaPost.setLifecycle(((AppCompatActivity) activity).getLifecycle());
                // Tapping the card goes through openLink, which chooses between handling the link
                // in the app and an external viewer; this presenter is passed in as the pair
                // callback.
                mediaPost.setLinkPreview(false, new ShareOption(urls.get(0), preview, this, false, v -> openLink(urls, v)));
                holder.mediaContainer.addView(mediaPost);
                return url;
            }
        }

        return "";
    }

    /**
     * Shows attached images, or otherwise a video, and sets hasMedia so showPreview skips the link
     * card. Images win when both exist. With neither, the container stays as bind emptied it.
     */
    private void showMedia(Comment comment) {
        if (comment.getImages() != null && comment.getImages().size() > 0) {
            hasMedia = true;
            holder.mediaContainer.removeAllViews();
            MediaPost mediaPost = new MediaPost(activity);
            mediaPost.setIsDownloadDisabled(story.getDownloadDisabled());
            // Sized image entries are preferred when present; getImagesSizes must not be null
            // here, since size() is called on it.
            if (comment.getImagesSizes().size() > 0) {
                mediaPost.setImages(comment.getImagesSizes(), false);
            } else {
                mediaPost.setImages(comment.getImages(), false);
            }
            holder.mediaContainer.addView(mediaPost);

        } else if (comment.getVideos() != null && comment.getVideos().size() > 0) {
            hasMedia = true;
            holder.mediaContainer.removeAllViews();
            FeedVideoView feedVideoView = new FeedVideoView(activity);
            // The thumbnail is loaded only when an activity is present, with the default
            // placeholder shown while loading and on error.
            if (activity != null) {
                RequestOptions options = new RequestOptions();
                options = options.placeholder(R.drawable.img_placeholder_default);
                options = options.error(R.drawable.img_placeholder_default);

                // The thumbnail URL is built from the video id and the session's company id.
                ImageLoader.with(activity.getApplicationContext())
                        .load(AppUtils.getVideoThumbnailUrl(comment.getVideo().getId(), session.getCompany().getId()))
                        .apply(options)
                        .into(feedVideoView.getThumbnail());
            }
            feedVideoView.reset();
            feedVideoView.setVideo(comment.getVideo().getUrl(), comment.getVideo().getContentType());
            holder.mediaContainer.addView(feedVideoView);
            // Downloading is offered only when the story does not disable it.
            feedVideoView.setActiveDownload(!story.isDownloadDisabled());
            // Each time playback starts, playVideo reports the video id to the controller.
            feedVideoView.setPlayerListener(() -> playVideo(comment));
        }
    }

    private void playVideo(Comment comment) {
        controller.onVideoPlayed(comment.getVideo().getId());
    }

    /**
     * Opens the own-comment menu when the viewer wrote the comment and the general menu otherwise;
     * both are anchored on the reply icon, not on the tapped view.
     */
    private void onCommentClick(Comment comment, View view) {
        if (session.getId().equals(comment.getUserId())) {
            controller.showOwnCommentMenu(holder.replyImage, comment);
        } else {
            controller.showCommentMenu(holder.replyImage, comment);
        }
    }

    /**
     * Only the first URL is used, the same one the preview card was built for.
     */
    private void openLink(ArrayList<String> urls, View view) {
        String url = urls.get(0);

        // Links to the app's own host are handled inside the app
        if (isAppHostLink(url)) {
            controller.openInternalLink(url);
        } else {
            // If no installed app accepts the ACTION_VIEW intent, the ActivityNotFoundException is
            // only logged and the tap has no visible effect.
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(urls.get(0)));
                activity.startActivity(i);
            } catch (ActivityNotFoundException ae) {
                Logger.error("CommentController", "intent", ae);
            }
        }
    }

    private static boolean isAppHostLink(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null) {
            uri = Uri.parse("http://" + url);
        }
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        // Locale.ROOT keeps lower-casing independent of the device language, for example the
        // Turkish dotless i.
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("workspace.example") || host.endsWith(".workspace.example");
    }

    /**
     * Opened by tapping a blocked comment's row; the cast requires the activity to be a
     * BaseActivity.
     */
    private void showBlockedInfo(View view) {
        DialogUtils.showInfoDialog((BaseActivity) activity, "", LocalizedStrings.get("COMMENT_BLOCKED_INFO"));
    }

    /**
     * On the viewer's own comment, a tap on the row opens the own-comment menu anchored on the
     * avatar.
     */
    private void onOwnNameClick(Comment comment, View view) {
        controller.showOwnCommentMenu(holder.avatarImage, comment);
    }

    /**
     * Opens the menu only when commenting is enabled and the viewer is either a moderator or the
     * post author while authors may moderate; otherwise the tap does nothing.
     */
    private void onAvatarClick(Comment comment, View view) {
        if (controller.isCommentingEnabled() && controller.isModerator()) {
            controller.showCommentMenu(view, comment);
        } else if (controller.isCommentingEnabled() && controller.isPostAuthor() && controller.canAuthorModerate()) {
            controller.showCommentMenu(view, comment);
        }
    }

    /**
     * The tap on a commenter's name opens their profile with id, first and last name.
     */
    private void onUserNameClick(Comment comment, View view) {
        controller.openUserProfile(comment.getUserId(), comment.getUserName(), comment.getUserLastName());
    }

    /**
     * Wired to the avatar; it makes the same profile call as a name tap.
     */
    private void onUserLastNameClick(Comment comment, View view) {
        controller.openUserProfile(comment.getUserId(), comment.getUserName(), comment.getUserLastName());
    }

    /**
     * Span clicks from the body text reach here because bind passes this presenter to
     * DeviceInfo.applyMentions.
     */
    @Override
    public void onTextClick(String text) {
        controller.onSpanTextClick(text);
    }

    /**
     * The clicked index is turned into a string and passed as the user id, with no names.
     */
    @Override
    public void onIndexClick(int position) {
        controller.openUserProfile(String.valueOf(position), null, null);
    }

    @Override
    public void onValuesChosen(String type, String userId) {
        controller.onPairSelected(type, userId);
    }

    /**
     * Order matters here. The media container is emptied first, and showMedia runs before
     * showPreview so attachments suppress the link card. The body text is cleared before it is
     * rebuilt. bindReplyButton runs before the branch that may hide the reply icon, and
     * applyMargins runs last for every branch.
     */
    public void bind(Comment comment) {
        holder.mediaContainer.removeAllViews();
        // bindReview sets a different background on the same content layout, so bind restores this
        // one every time.
        holder.contentLayout.setBackgroundResource(R.drawable.rounded_background_comment);

        // Comment deleted by the post owner: its author still sees the full comment with a status
        // line, while everyone else sees only a grey italic placeholder.
        if (comment.isDeletedByOp()) {
            if (comment.getUserId().equals(session.getId())) {
                holder.nameText.setText(comment.completeName());
                holder.nameText.setVisibility(View.VISIBLE);
                holder.messageText.setVisibility(View.VISIBLE);
                holder.avatarImage.setVisibility(View.VISIBLE);
                holder.actionsLayout.setVisibility(View.VISIBLE);
                imageLoader.target(holder.avatarImage).loadUrl(ImageUrls.withSize(comment.getUserImage(), "68x68"), true, true);
                // Row taps are disabled for a deleted comment.
                holder.container.setOnClickListener(null);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(LocalizedStrings.get("OWN_COMMENT_DELETED_BY_OP"));
                if (comment.getReactionImage() != null) {
                    if (activity != null) {
                        holder.reactionImage.setVisibility(View.VISIBLE);
                        ImageLoader.with(activity.getApplicationContext())
                                .load(comment.getReactionImage())
                                .into(holder.reactionImage);
                    }
                } else {
                    holder.reactionImage.setVisibility(View.GONE);
                }
                showMedia(comment);
                // previewText feeds the redundancy check on the body text below.
                previewText = showPreview(comment);
                // messageText holds the time elapsed since posting, not the comment text.
                holder.messageText.setText(DateUtils.formatElapsed(comment.getDateUtc()));
                //Mensaje del comentario, con menciones

                holder.bodyText.setText("");
                if (!TextUtils.isEmpty(comment.getComment())) {
                    String message = AppUtils.trimTrailingWhitespace(comment.getComment().subSequence(0, comment.getComment().length())).toString();
                    // When the whole trimmed message equals the previewed URL, the card already
                    // shows it and the body is hidden. A comment with words around the link keeps
                    // its body.
                    if (!TextUtils.isEmpty(previewText)) {
                        if (previewText.equals(message)) {
                            holder.bodyText.setVisibility(View.GONE);
                        } else {
                            holder.bodyText.setVisibility(View.VISIBLE);
                            String built = AppUtils.trimTrailingBreaks(comment.getComment());
                            // URLs are first turned into spans by AppUtils.linkifyUrls, and
                            // MentionTextBuilder builds the final text from that spannable.
                            MentionTextBuilder helper = new MentionTextBuilder(activity, session, AppUtils.linkifyUrls(new SpannableString(built)));
                            holder.bodyText.setText(new SpannableString(helper.build()));
                            holder.bodyText.setLinkTextColor(AppUtils.accentColor);
                            holder.bodyText.setPadding(0, 0, 0, DeviceInfo.dpToPx(10));
                        }
                    } else {
                        holder.bodyText.setVisibility(View.VISIBLE);
                        String built = AppUtils.trimTrailingBreaks(comment.getComment());
                        MentionTextBuilder helper = new MentionTextBuilder(activity, session, AppUtils.linkifyUrls(new SpannableString(built)));
                        holder.bodyText.setText(new SpannableString(helper.build()));
                        holder.bodyText.setLinkTextColor(AppUtils.accentColor);
                        holder.bodyText.setPadding(0, 0, 0, DeviceInfo.dpToPx(10));
                    }

                } else {
                    holder.bodyText.setVisibility(View.GONE);
                }
                // Linkify runs on the TextView after setText and can add further links such as web
                // addresses, emails or phone numbers. LinkMovementMethod makes the spans tappable,
                // and applyMentions then receives this presenter for span taps.
                Linkify.addLinks(holder.bodyText, Linkify.ALL);
                holder.bodyText.setTextIsSelectable(true);
                holder.bodyText.setMovementMethod(LinkMovementMethod.getInstance());
                DeviceInfo.applyMentions(activity, holder.bodyText, this, comment.getMentions());

                // In the deleted-by-owner view the date, reply and favourite icons are always
                // hidden; only the body's bottom margin differs, 5dp for replies and 0 for
                // top-level comments.
                if (comment.isCommentChild()) {
                    holder.dateText.setVisibility(View.GONE);
                    holder.replyImage.setVisibility(View.GONE);
                    holder.favouriteImage.setVisibility(View.GONE);

                    // Se utiliza un LinearLayout.LayoutParams, porque el bodyText está dentro de este tipo
                    // de layout y nos permite cambiar dinámicamente el margen inferior.
                    LinearLayout.LayoutParams tvParametro = (LinearLayout.LayoutParams) holder.bodyText.getLayoutParams();
                    // The margin is set on every bind, so a recycled holder never keeps the other
                    // kind's value.
                    tvParametro.bottomMargin = DeviceInfo.dpToPx(5);
                    holder.bodyText.setLayoutParams(tvParametro);
                } else {
                    holder.dateText.setVisibility(View.GONE);
                    holder.replyImage.setVisibility(View.GONE);
                    holder.favouriteImage.setVisibility(View.GONE);

                    LinearLayout.LayoutParams tvParametro = (LinearLayout.LayoutParams) holder.bodyText.getLayoutParams();
                    tvParametro.bottomMargin = DeviceInfo.dpToPx(0);
                    holder.bodyText.setLayoutParams(tvParametro);
                }

            } else {
                // For other viewers, everything except the placeholder body is hidden and the row
                // does nothing when tapped.
                holder.nameText.setVisibility(View.GONE);
                holder.messageText.setVisibility(View.GONE);

                holder.bodyText.setVisibility(View.VISIBLE);
                holder.actionsLayout.setVisibility(View.GONE);
                SpannableString replaceToSpannable = new SpannableString(LocalizedStrings.get("COMMENT_DELETED_BY_OP"));
                // The placeholder is italic and grey over its full length.
                replaceToSpannable.setSpan(new StyleSpan(Typeface.ITALIC), 0, replaceToSpannable.length(), 0);
                replaceToSpannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.gray_669ea2ff)), 0, replaceToSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.bodyText.setText(replaceToSpannable);
                holder.bodyText.setLinkTextColor(AppUtils.accentColor);
                holder.dateText.setVisibility(View.GONE);
                holder.replyImage.setVisibility(View.GONE);
                holder.favouriteImage.setVisibility(View.GONE);
                holder.avatarImage.setVisibility(View.GONE);
                holder.reactionImage.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.GONE);
                holder.container.setOnClickListener(null);
            }
        } else {
            // Blocked comment: a grey italic notice with an underlined second line, and tapping
            // anywhere on the row opens the blocked-info dialog.
            if (comment.isBlocked()) {
                holder.nameText.setVisibility(View.GONE);
                holder.messageText.setVisibility(View.GONE);

                holder.bodyText.setVisibility(View.VISIBLE);
                holder.actionsLayout.setVisibility(View.GONE);
                String infoText = LocalizedStrings.get("COMMENT_BLOCKED_TEXT") + "\n" + LocalizedStrings.get("MORE_INFO");
                SpannableString replaceToSpannable = new SpannableString(infoText);
                replaceToSpannable.setSpan(new StyleSpan(Typeface.ITALIC), 0, replaceToSpannable.length(), 0);
                replaceToSpannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.gray_669ea2ff)), 0, replaceToSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The underline starts at the length of the first string, which is the newline. If
                // COMMENT_BLOCKED_TEXT has 20 characters, the span runs from index 20 to the end
                // and underlines the whole MORE_INFO line.
                replaceToSpannable.setSpan(new UnderlineSpan(), LocalizedStrings.get("COMMENT_BLOCKED_TEXT").length(), replaceToSpannable.length(), 0);
                holder.bodyText.setText(replaceToSpannable);
                holder.bodyText.setLinkTextColor(AppUtils.accentColor);
                holder.dateText.setVisibility(View.GONE);
                holder.replyImage.setVisibility(View.GONE);
                holder.favouriteImage.setVisibility(View.GONE);
                holder.avatarImage.setVisibility(View.GONE);
                holder.reactionImage.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.GONE);
                holder.container.setOnClickListener(v -> showBlockedInfo(v));
            } else {
                holder.nameText.setText(comment.completeName());
                holder.nameText.setVisibility(View.VISIBLE);
                holder.messageText.setVisibility(View.VISIBLE);
                holder.avatarImage.setVisibility(View.VISIBLE);
                holder.actionsLayout.setVisibility(View.VISIBLE);
                imageLoader.target(holder.avatarImage).loadUrl(ImageUrls.withSize(comment.getUserImage(), "68x68"), true, true);

                Drawable drawable = null;
                // Availability icons appear only when the story's availability setting is
                // non-zero. If DeviceInfo returns no drawable, the icon's visibility is left
                // unchanged.
                if (story.getUserAvailability() != 0) {
                    drawable = DeviceInfo.getStatusDrawable(activity, comment.getUserAvailability());
                    if (drawable != null) {
                        holder.availabilityImage.setVisibility(View.VISIBLE);
                        imageLoader.target(holder.availabilityImage).loadDrawable(drawable);
                    }
                } else {
                    holder.availabilityImage.setVisibility(View.GONE);
                }

                // An edit date gives a status of the EDITED_ON text, the day as dd/MM/yyyy, the AT
                // text, then the time as HH:mm. Without an edit date the status is hidden and its
                // text cleared.
                if (!TextUtils.isEmpty(comment.getEditDate())) {
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setText(LocalizedStrings.get("EDITED_ON") + " " +
                            DateUtils.format(comment.getEditDate(), "dd/MM/yyyy") +
                            " " + LocalizedStrings.get("AT") + " " +
                            DateUtils.format(comment.getEditDate(), "HH:mm"));
                } else {
                    holder.statusText.setVisibility(View.GONE);
                    holder.statusText.setText("");
                }

                // On own comments the row opens the own-comment menu, and the name and avatar
                // listeners are cleared so no profile handler survives recycling. On others'
                // comments the row opens the menu when moderation allows it, and the name and
                // avatar open the author's profile.
                if (session.getId().equals(comment.getUserId())) {
                    holder.container.setOnClickListener(v -> onOwnNameClick(comment, v));
                    holder.nameText.setOnClickListener(null);
                    holder.avatarImage.setOnClickListener(null);
                } else {
                    holder.container.setOnClickListener(v -> onAvatarClick(comment, v));
                    holder.nameText.setOnClickListener(v -> onUserNameClick(comment, v));
                    holder.avatarImage.setOnClickListener(v -> onUserLastNameClick(comment, v));
                }

                if (comment.getReactionImage() != null) {
                    holder.reactionImage.setVisibility(View.VISIBLE);
                    if (activity != null) {
                        ImageLoader.with(activity.getApplicationContext())
                                .load(comment.getReactionImage())
                                .into(holder.reactionImage);
                    }
                } else {
                    holder.reactionImage.setVisibility(View.GONE);
                }

                showMedia(comment);
                previewText = showPreview(comment);
                holder.messageText.setText(DateUtils.formatElapsed(comment.getDateUtc()));
                holder.bodyText.setText("");
                //Mensaje del comentario, con menciones
                if (!TextUtils.isEmpty(comment.getComment())) {
                    String message = AppUtils.trimTrailingWhitespace(comment.getComment().subSequence(0, comment.getComment().length())).toString();
                    if (!TextUtils.isEmpty(previewText)) {
                        if (previewText.equals(message)) {
                            holder.bodyText.setVisibility(View.GONE);
                        } else {
                            holder.bodyText.setVisibility(View.VISIBLE);
                            String built = AppUtils.trimTrailingBreaks(comment.getComment());
                            MentionTextBuilder helper = new MentionTextBuilder(activity, session, AppUtils.linkifyUrls(new SpannableString(built)));
                            holder.bodyText.setText(new SpannableString(helper.build()));
                            holder.bodyText.setLinkTextColor(AppUtils.accentColor);
                            holder.bodyText.setPadding(0, 0, 0, DeviceInfo.dpToPx(10));
                        }
                    } else {
                        holder.bodyText.setVisibility(View.VISIBLE);
                        String built = AppUtils.trimTrailingBreaks(comment.getComment());
                        MentionTextBuilder helper = new MentionTextBuilder(activity, session, AppUtils.linkifyUrls(new SpannableString(built)));
                        holder.bodyText.setText(new SpannableString(helper.build()));
                        holder.bodyText.setLinkTextColor(AppUtils.accentColor);
                        holder.bodyText.setPadding(0, 0, 0, DeviceInfo.dpToPx(10));
                    }

                } else {
                    holder.bodyText.setVisibility(View.GONE);
                }
                Linkify.addLinks(holder.bodyText, Linkify.ALL);
                holder.bodyText.setTextIsSelectable(true);
                holder.bodyText.setMovementMethod(LinkMovementMethod.getInstance());
                DeviceInfo.applyMentions(activity, holder.bodyText, this, comment.getMentions());

                // A favourite comment gets its icon tinted with the accent colour through
                // SRC_ATOP.
                if (comment.isFavourite()) {
                    holder.favouriteImage.setVisibility(View.VISIBLE);
                    holder.favouriteImage.setColorFilter(AppUtils.accentColor, PorterDuff.Mode.SRC_ATOP);

                } else {
                    holder.favouriteImage.setVisibility(View.GONE);
                }

                // This must come before the reply/top-level branch below, which decides whether
                // the reply icon stays visible.
                bindReplyButton(comment);

                // Replies never show the date or reply icon and get a 5dp bottom margin on the
                // body.
                if (comment.isCommentChild()) {
                    holder.dateText.setVisibility(View.GONE);
                    holder.replyImage.setVisibility(View.GONE);

                    // Se utiliza un LinearLayout.LayoutParams, porque el bodyText está dentro de este tipo
                    // de layout y nos permite cambiar dinámicamente el margen inferior.
                    LinearLayout.LayoutParams tvParametro = (LinearLayout.LayoutParams) holder.bodyText.getLayoutParams();
                    tvParametro.bottomMargin = DeviceInfo.dpToPx(5);
                    holder.bodyText.setLayoutParams(tvParametro);
                } else {
                    // Top-level comments follow the same rule as onAvatarClick: with moderation
                    // rights the date shows and the reply icon stays visible; otherwise both are
                    // hidden.
                    if ((controller.isCommentingEnabled() && controller.isModerator()) || (controller.isCommentingEnabled() && controller.isPostAuthor() && controller.canAuthorModerate())) {
                        holder.dateText.setVisibility(View.VISIBLE);
                    } else {
                        holder.dateText.setVisibility(View.GONE);
                        holder.replyImage.setVisibility(View.GONE);
                    }
                    LinearLayout.LayoutParams tvParametro = (LinearLayout.LayoutParams) holder.bodyText.getLayoutParams();
                    tvParametro.bottomMargin = DeviceInfo.dpToPx(0);
                    holder.bodyText.setLayoutParams(tvParametro);
                }
            }
        }

        // Runs for every branch, after all content is set.
        applyMargins(comment);
    }

    /**
     * Draws a review comment as a titled card. The name line shows the review title and the body
     * is plain text, with no link or mention processing. The avatar, reaction, status and date
     * views are hidden, and row taps are disabled. i chooses the background: 7 uses
     * R.color.white_ffffffff and 6 uses R.color.white_fff9f9f9, each as a gradient with the same
     * colour at both ends, so the fill is solid. Any other value keeps the content layout's
     * current background.
     */
    public void bindReview(Comment comment, int i) {
        holder.mediaContainer.removeAllViews();
        GradientDrawable drawable = null;
        if (7 == i) {
            drawable = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{
                            activity.getResources().getColor(R.color.white_ffffffff),
                            activity.getResources().getColor(R.color.white_ffffffff)
                    }
            );
        } else if (6 == i) {
            drawable = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{
                            activity.getResources().getColor(R.color.white_fff9f9f9),
                            activity.getResources().getColor(R.color.white_fff9f9f9)
                    }
            );
        }

        if (drawable != null) {
            drawable.setShape(GradientDrawable.RECTANGLE);
            // Both cards get a 1dp outline in gray_979b9cff passed through AppUtils.withAlpha with
            // 0.20f, plus 4dp rounded corners.
            drawable.setStroke(DeviceInfo.dpToPx(1), AppUtils.withAlpha(ContextCompat.getColor(activity, R.color.gray_979b9cff), 0.20f));
            drawable.setCornerRadius(DeviceInfo.dpToPx(4));
            holder.contentLayout.setBackground(drawable);
        }

        holder.nameText.setText(LocalizedStrings.get("TITLE_REVIEW_COMMENT"));
        holder.nameText.setVisibility(View.VISIBLE);
        holder.messageText.setText(DateUtils.formatElapsed(comment.getDateUtc()));
        holder.messageText.setVisibility(View.VISIBLE);

        holder.bodyText.setVisibility(View.VISIBLE);
        holder.bodyText.setText(comment.getComment());
        holder.bodyText.setLinkTextColor(AppUtils.accentColor);
        holder.dateText.setVisibility(View.GONE);
        holder.avatarImage.setVisibility(View.GONE);
        holder.reactionImage.setVisibility(View.GONE);
        holder.statusText.setVisibility(View.GONE);
        holder.container.setOnClickListener(null);
    }
}
