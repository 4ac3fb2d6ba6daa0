/*
 * Comment input bar that reports user actions to a CommentListener. It inflates its views into a
 * CommentViewHolder, then tracks the typed text, an optional reaction, pending media from an
 * AddPhotoView and a busy flag. Text changes run through textWatcher into updateSendIcon. That
 * method decides whether a tap on the send container goes to SendClickListener, which calls
 * onSendComment, or to CameraClickListener, which calls onCameraRequested. Call setICommentView
 * before the user can tap, and set a controller and post for the reaction button to act.
 */
package com.valtevel.brasarex.customviews;

import databinding.CommentViewBinding;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.valtevel.brasarex.beans.Hashtag;
import com.valtevel.brasarex.beans.Mention;
import com.valtevel.brasarex.beans.Reaction;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.customviews.multi_auto_complete.MultiAutoCompleteTextViewCF;
import com.valtevel.brasarex.customviews.story.AddPhotoView;
import com.valtevel.brasarex.utils.AppUtils;

import app.util.DebouncedClickListener;
import app.util.DeviceInfo;
import app.util.ImageLoader;
import app.util.LocalizedStrings;
import app.util.Logger;
import app.util.MentionsHelper;
import app.wall.PostDetailController;

import java.util.ArrayList;

public class CommentView extends LinearLayout {

    private AddPhotoView addPhotoView;
    private CommentListener commentListener;
    private PostDetailController presenter;
    private Story post;
    private Reaction reaction;

    private CommentViewHolder holder;
    private MentionsHelper hashMentions;

    /**
     * Set by setBusy. While true, each text change calls updateSendIcon(false), so taps on the
     * send container go to SendClickListener.
     */
    private boolean busy;
    /**
     * Last value given to setSendEnabled. The watcher and clearInput restore the icon from it when
     * the field is empty and no reaction is set.
     */
    private boolean sendEnabled = false;
    /**
     * Cleared by setInputVisible(false). While false, updateSendIcon does nothing and setReaction
     * sends at once instead of showing the reaction.
     */
    private boolean inputEnabled = true;
    /**
     * When true, a send tap reports even an empty text.
     */
    private boolean allowEmptySend = false;
    /**
     * Starts from AppUtils.primaryColor. setColor replaces it, and every later filter that uses
     * tintColor picks up the new value.
     */
    private int tintColor = AppUtils.primaryColor;

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Switches the send container between two states, but only while input is enabled. True hides
     * the camera icon, applies tintColor and routes taps to onCameraRequested. False shows the
     * camera icon, applies a fixed colour resource and routes taps to SendClickListener. Each call
     * installs a fresh listener that replaces the previous one.
     */
    private void updateSendIcon(boolean sendIsEnabled) {
        if (inputEnabled) {
            if (sendIsEnabled) {
                holder.cameraIcon.setVisibility(View.GONE);
                holder.sendIcon.setImageDrawable(getContext().getResources().getDrawable(2131230940));
                holder.sendIcon.setColorFilter(tintColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
                holder.sendContainer.setOnClickListener(new CameraClickListener());

            } else {
                holder.cameraIcon.setVisibility(View.VISIBLE);
                holder.sendIcon.setImageDrawable(getContext().getResources().getDrawable(2131230942));
                holder.sendIcon.setColorFilter(ContextCompat.getColor(holder.sendIcon.getContext(), 2131100602), android.graphics.PorterDuff.Mode.SRC_ATOP);
                holder.sendContainer.setOnClickListener(new SendClickListener());
            }
        }
    }

    /**
     * Runs only from initViews. setColor does not call it, so the attach and reaction icons keep
     * the tint from that time until another call filters them again.
     */
    private void applyTintColors() {
        holder.attachIcon.setColorFilter(tintColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        holder.reactionIcon.setColorFilter(tintColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        AppUtils.tintEditText(holder.inputField);
    }

    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this layout makes the inflated root a child. The holder must exist before
        // any other method touches views.
        CommentViewBinding binding = CommentViewBinding.inflate(layoutInflater, this, true);
        holder = new CommentViewHolder(binding);

        busy = false;
        holder.cameraIcon.setColorFilter(getResources().getColor(2131100533), android.graphics.PorterDuff.Mode.SRC_ATOP);
        holder.sendContainer.setOnClickListener(new SendClickListener());
        applyTintColors();

        holder.inputField.addTextChangedListener(textWatcher);

        holder.inputField.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus reports onInputInactive. Gaining focus reports nothing;
                // onInputActive comes only from text changes.
                if (!hasFocus) {
                    if (commentListener != null) {
                        commentListener.onInputInactive();
                    }
                }
            }
        });
    }

    /**
     * True when an AddPhotoView was set and it holds at least one image, a non-empty video path or
     * an upload in progress. Without an AddPhotoView it is false.
     */
    private boolean hasPendingMedia() {
        return addPhotoView != null &&
                (addPhotoView.getImages().size() > 0
                        || !TextUtils.isEmpty(addPhotoView.getVideo())
                        || addPhotoView.isUploading());
    }

    /**
     * Needs commentListener set beforehand, since it is not null-checked.
     */
    private void onAddMediaClick(View v) {
        commentListener.onAddMediaRequested();
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Three cases. First: not busy, empty text and no reaction; the camera gets the fixed
        // colour and both inner branches amount to updateSendIcon(sendEnabled). Second: not busy,
        // with text or a reaction. Third: busy at all. The last two tint the camera with tintColor
        // and call updateSendIcon(false). For example, typing "a" while not busy takes the second
        // case.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!busy) {
                if (s.length() == 0 && reaction == null) {
                    if (!sendEnabled) {
                        holder.cameraIcon.setColorFilter(getResources().getColor(2131100533), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        CommentView.this.updateSendIcon(false);
                    } else {
                        holder.cameraIcon.setColorFilter(getResources().getColor(2131100533), android.graphics.PorterDuff.Mode.SRC_ATOP);
                        CommentView.this.updateSendIcon(true);
                    }
                } else {
                    holder.cameraIcon.setColorFilter(tintColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
                    CommentView.this.updateSendIcon(false);
                }
            } else {
                holder.cameraIcon.setColorFilter(tintColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
                CommentView.this.updateSendIcon(false);
            }

            // Reported on every change: going from "ab" to "a" still reports active, and clearing
            // to "" reports inactive.
            if (commentListener != null) {
                if (s.length() > 0) {
                    commentListener.onInputActive();
                } else {
                    commentListener.onInputInactive();
                }
            }
        }

        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Order matters here. setText("") fires the watcher while an old reaction may still be set,
     * which forces updateSendIcon(false). Resetting the reaction and then calling
     * updateSendIcon(sendEnabled) restores the empty-field state.
     */
    public void clearInput() {
        if (hashMentions != null) {
            hashMentions.clear();
        }

        holder.inputField.setText("");
        resetReaction();
        updateSendIcon(sendEnabled);
    }

    /**
     * Restores the default drawable and re-applies tintColor, because setReaction clears the
     * colour filter.
     */
    public void resetReaction() {
        reaction = null;
        holder.reactionIcon.setImageDrawable(getResources().getDrawable(2131231011));
        holder.reactionIcon.setColorFilter(tintColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * From here on the watcher takes the busy branch for every change.
     */
    public void setBusy() {
        busy = true;
        holder.cameraIcon.setColorFilter(tintColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
    }

    public void showMessage(String message, boolean canShowComments) {
        // True hides the attach button, input and send container and shows the message in their
        // place. False restores them and hides the hint view, though its text is still set.
        if (canShowComments) {
            setAttachButtonVisible(false);
            setInputVisible(false);
            holder.sendContainer.setVisibility(View.GONE);
            holder.hintText.setVisibility(View.VISIBLE);
            holder.hintText.setText(message);
        } else {
            setAttachButtonVisible(true);
            setInputVisible(true);
            holder.sendContainer.setVisibility(View.VISIBLE);
            holder.hintText.setVisibility(View.GONE);
            holder.hintText.setText(message);

        }
    }

    public MentionsHelper getHashMentions() {
        return hashMentions;
    }

    public ArrayList<Mention> getMentions() {
        // Returns a new empty list when initHashMentions has not run; otherwise it returns
        // whatever the helper gives.
        ArrayList<Mention> mentionArrayList = new ArrayList<>();
        if (this.hashMentions != null) {
            mentionArrayList = this.hashMentions.getMentions();
        }
        return mentionArrayList;
    }

    public Reaction getReaction() {
        return reaction;
    }

    public String getText() {
        return holder.inputField.getText().toString();
    }

    public MultiAutoCompleteTextViewCF getTextView() {
        return holder.inputField;
    }

    /**
     * The attach, add-media and camera setters all drive the same attachIcon, so the last call
     * decides its drawable and click action. This one debounces taps before calling
     * onAttachRequested.
     */
    public void setAttachButtonVisible(boolean visible) {
        if (visible) {
            holder.attachIcon.setVisibility(View.VISIBLE);
            holder.attachIcon.setImageDrawable(ResourcesCompat.getDrawable(getContext().getResources(), 2131230935, null));
            holder.attachIcon.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    commentListener.onAttachRequested();
                }
            });
        } else {
            holder.attachIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Besides visibility, this sets inputEnabled, which gates updateSendIcon and chooses how
     * setReaction behaves.
     */
    public void setInputVisible(boolean visible) {
        if (visible) {
            inputEnabled = true;
            holder.inputField.setVisibility(View.VISIBLE);
            holder.cameraIcon.setVisibility(View.VISIBLE);
            holder.sendIcon.setVisibility(View.VISIBLE);
            holder.sendContainer.setVisibility(View.VISIBLE);
        } else {
            inputEnabled = false;
            holder.inputField.setVisibility(View.GONE);
            holder.cameraIcon.setVisibility(View.GONE);
            holder.sendIcon.setVisibility(View.GONE);
            holder.sendContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shares attachIcon with the attach and camera setters; a tap goes through onAddMediaClick to
     * onAddMediaRequested.
     */
    public void setAddMediaVisible(boolean visible) {
        if (visible) {
            holder.attachIcon.setVisibility(View.VISIBLE);
            holder.attachIcon.setImageDrawable(ResourcesCompat.getDrawable(getContext().getResources(), 2131231048, null));
            holder.attachIcon.setOnClickListener(this::onAddMediaClick);
        } else {
            holder.attachIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Also reuses attachIcon, here with a plain listener, so quick repeated taps each call
     * onAttachRequested.
     */
    public void setCameraButtonVisible(boolean visible) {
        if (visible) {
            holder.attachIcon.setVisibility(View.VISIBLE);
            holder.attachIcon.setImageDrawable(getContext().getResources().getDrawable(2131231287));
            holder.attachIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentListener.onAttachRequested();
                }
            });
        } else {
            holder.attachIcon.setVisibility(View.GONE);
        }
    }

    public void setReactionButtonVisible(boolean visible) {
        if (visible) {
            holder.reactionIcon.setVisibility(View.VISIBLE);
            holder.reactionIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action runs only when both a controller and a post were set; the send
                    // icon drops to its false state either way.
                    if (presenter != null && null != post) {
                        presenter.onPostAction(post, 110);
                    }

                    CommentView.this.updateSendIcon(false);
                }
            });
        } else {
            holder.reactionIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the flag for later empty-field refreshes and applies it now.
     */
    public void setSendEnabled(boolean sendEnabled) {
        this.sendEnabled = sendEnabled;
        updateSendIcon(sendEnabled);
    }

    public void setReaction(Reaction reaction) {
        this.reaction = reaction;
        // With input shown, the colour filter is cleared so the loaded image keeps its own
        // colours.
        if (inputEnabled) {
            holder.reactionIcon.setColorFilter(null);
            if (getContext() != null) {
                ImageLoader.with(getContext().getApplicationContext()).load(reaction.getImage()).into(holder.reactionIcon);
            }
        } else {
            // With input hidden the reaction is sent at once. With empty text, allowEmptySend
            // false and no pending media, this reaches onSendComment(reaction, "").
            new SendClickListener().onClick(holder.sendContainer);
        }
    }

    public void setAddPhotoView(AddPhotoView addPhotoView) {
        this.addPhotoView = addPhotoView;
    }

    /**
     * Retints only the camera icon and the input now; other icons take the new colour at their
     * next filter call.
     */
    public void setColor(int color) {
        this.tintColor = color;
        holder.cameraIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        AppUtils.tintEditTextWithColor(holder.inputField, color);
    }

    /**
     * Focus is requested in both cases. False only makes the field unfocusable in touch mode and
     * skips the keyboard, and SHOW_IMPLICIT lets the system decline to show it.
     */
    public void setFocus(boolean requestFocus) {
        holder.inputField.setFocusableInTouchMode(requestFocus);
        holder.inputField.requestFocus();
        if (requestFocus) {
            InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(holder.inputField, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void setGroup(String group) {
        holder.inputField.setGroup(group);
    }

    public void setHint(String hint) {
        holder.inputField.setHint(hint);
    }

    public void setICommentView(CommentListener commentListener) {
        this.commentListener = commentListener;
    }

    public void setIPostDetailController(PostDetailController presenter) {
        this.presenter = presenter;
    }

    public void setListHashtags(ArrayList<Hashtag> list) {
        // Copies each Hashtag's text into the suggestion array, so two hashtags give two entries
        // and an empty list gives none. The tokenizer sets the token boundaries for completion.
        String[] hashtags = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            hashtags[i] = list.get(i).getHashtag();
        }

        ArrayAdapter<String> hashtagsAdapter = new ArrayAdapter<String>(getContext(), 2131558751, hashtags);
        holder.inputField.setAdapter(hashtagsAdapter);
        holder.inputField.setTokenizer(new HashtagTokenizer());
    }

    public void setPost(Story post) {
        this.post = post;
    }

    /**
     * An out-of-range index makes the field throw IndexOutOfBoundsException; it is logged and the
     * selection is left as it was.
     */
    public void setSelection(int i) {
        try {
            holder.inputField.setSelection(i);
        } catch (IndexOutOfBoundsException e) {
            Logger.error("CommentView", "selection", e);
        }
    }

    public void setText(String text) {
        holder.inputField.setText(text);
    }

    /**
     * Installed by updateSendIcon(true); commentListener must be set before a tap.
     */
    class CameraClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            commentListener.onCameraRequested();
        }
    }

    public void applyChatStyle() {
        holder.reactionIcon.setVisibility(GONE);
        holder.rootLayout.setBackgroundColor(ContextCompat.getColor(holder.rootLayout.getContext(), 2131100602));
        holder.inputField.setTextColor(ContextCompat.getColor(getContext(), 2131100531));
        holder.inputField.setHint(LocalizedStrings.get("PLACEHOLDER_CHAT"));
    }

    public void initHashMentions(FragmentActivity fragmentManager) {
        // Creates the helper only once; later calls keep the first helper and ignore the new
        // activity.
        if (this.hashMentions == null) {
            this.hashMentions = DeviceInfo.createMentionsHelper(fragmentManager, holder.inputField, null);
        }
    }

    public void setAllowEmptySend(boolean allowEmptySend) {
        this.allowEmptySend = allowEmptySend;
    }

    class SendClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            String sendStr = holder.inputField.getText().toString();
            // Sends when there is text, when empty sends are allowed, or when media is pending.
            // Otherwise a reaction alone is sent with "" as text, and with neither the tap does
            // nothing. For example, an empty field with no media and a reaction set gives
            // onSendComment(reaction, "").
            if (!TextUtils.isEmpty(sendStr) || allowEmptySend || hasPendingMedia()) {
                commentListener.onSendComment(reaction, sendStr);
            } else if (reaction != null) {
                commentListener.onSendComment(reaction, "");
            }
        }
    }

    /**
     * Callbacks the host implements, registered through setICommentView.
     */
    public interface CommentListener {
        void onAttachRequested();

        void onAddMediaRequested();

        void onCameraRequested();

        void onMediaSelected(Uri uri);

        void onSendComment(Reaction reaction, String text);

        void onInputActive();

        void onInputInactive();
    }

    /**
     * Keeps direct references to the binding's views so the rest of the class works through one
     * object.
     */
    public class CommentViewHolder {
        ImageView attachIcon;
        ConstraintLayout rootLayout;
        ImageView reactionIcon;
        ImageView sendIcon;
        RelativeLayout sendContainer;
        ImageView cameraIcon;
        MultiAutoCompleteTextViewCF inputField;
        TextView hintText;

        public CommentViewHolder(CommentViewBinding binding) {
            rootLayout = binding.commentRoot;
            attachIcon = binding.imageAttach;
            reactionIcon = binding.imageReaction;
            sendIcon = binding.imageSend;
            sendContainer = binding.layoutSend;
            cameraIcon = binding.imageCamera;
            inputField = binding.editComment;
            hintText = binding.textMessage;

        }
    }
}
