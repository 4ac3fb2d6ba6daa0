/*
 * Acts as the view of the publication screen. onCreate wires each button to the PublicationActions
 * presenter; the presenter then reads the intent, starts and loads a draft, and from then on
 * drives the screen through the PublicationView callbacks below. The screen keeps no post state
 * beyond its widgets: it exposes the text field and the attachment view to the presenter through
 * getters. A successful publish ends in onStoryPublished, which returns the story to the caller
 * and closes the screen.
 */
package com.valtevel.brasarex.ui.wall.add_story;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.valtevel.brasarex.beans.Draft;
import com.valtevel.brasarex.beans.Status;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.customviews.story.AddPhotoView;
import com.valtevel.brasarex.dto.response.ResponsePreview;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.publication.AudienceTarget;
import app.publication.PublicationActions;
import app.publication.PublicationPresenter;
import app.publication.PublicationView;
import app.ui.base.BaseActivity;
import app.util.ImageLoader;
import app.util.LocalizedStrings;
import databinding.AddStoryBinding;
import dialogs.DialogUtils;
import share.ShareContent;

/**
 * Writes a post in a category of an area ("category", "area"; "title" its title): its text and
 * images, who it is for, and publishes it. The post published comes back to the wall (result 129,
 * "story").
 */
public class AddStoryActivity extends BaseActivity implements PublicationView {
    private AddStoryBinding binding;
    private PublicationActions presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AddStoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.messageInput.setHint(LocalizedStrings.get("WRITE_SOMETHING"));
        binding.publishButton.setText(LocalizedStrings.get("PUBLISH"));
        // These click handlers read presenter only when a click comes, so it can be created after
        // them below; no click can arrive before onCreate returns.
        binding.publishButton.setOnClickListener(view -> presenter.publish());
        binding.publicButton.setText(LocalizedStrings.get("PRIVATE_TYPE"));
        binding.publicButton.setOnClickListener(view -> presenter.togglePublic());
        // This button passes true to toggleAnonymity, while the anonymous-name dialog passes
        // false.
        binding.anonymousButton.setOnClickListener(view -> presenter.toggleAnonymity(true));
        binding.attachButton.setText(LocalizedStrings.get("ADD_PHOTO"));
        // The picker belongs to attachmentView, which is set up for posts just below.
        binding.attachButton.setOnClickListener(view -> binding.attachmentView.openPicker());
        binding.audienceText.setOnClickListener(view -> chooseAudience());
        binding.attachmentView.init(this, "posts");
        // The presenter gets the screen only after every widget and listener is set up. It then
        // reads the intent, starts and loads the draft, in that order.
        presenter = new PublicationPresenter(this);
        presenter.loadFromIntent(getIntent());
        presenter.start();
        presenter.loadDraft(false);
    }

    /** The areas and categories the post may go to. */
    private void chooseAudience() {
        ArrayList audiences = presenter.getAudiences();
        // With no audiences, null or empty, the tap does nothing.
        if (audiences == null || audiences.isEmpty()) {
            return;
        }
        String[] names = new String[audiences.size()];
        for (int i = 0; i < audiences.size(); i++) {
            AudienceTarget target = (AudienceTarget) audiences.get(i);
            // Each entry reads area, then category, for example Sales · News; the tapped index
            // picks the AudienceTarget at the same position in audiences.
            names[i] = target.getArea().getName() + " · " + target.getCategory().getName();
        }
        new AlertDialog.Builder(this).setItems(names,
                (dialog, which) -> presenter.setAudience((AudienceTarget) audiences.get(which))).show();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public MultiAutoCompleteTextView getMessageInput() {
        return binding.messageInput;
    }

    @Override
    public AddPhotoView getAttachmentView() {
        return binding.attachmentView;
    }

    @Override
    public void setTitle(String title) {
        // An empty or null title falls back to the NEW_POST text.
        setupToolbarTitle(TextUtils.isEmpty(title) ? LocalizedStrings.get("NEW_POST") : title);
    }

    @Override
    public void showUserInfo(String sessionId, String avatar) {
        // The session id is not used here; only the avatar is shown.
        showAvatar(avatar);
    }

    @Override
    public void showAvatar(String url) {
        // An empty url leaves whatever image the avatar already has.
        if (!TextUtils.isEmpty(url)) {
            new ImageLoader(this).target(binding.avatarImage).loadUrl(url);
        }
    }

    @Override
    public void showCategory(String name, boolean anonymous) {
        // Only the name is shown; the anonymous flag does not change this view.
        binding.audienceText.setText(name);
    }

    @Override
    public void setMessageText(String text) {
        binding.messageInput.setText(text);
    }

    @Override
    public void showDraft(Draft draft) {
        binding.messageInput.setText(draft.getComment());
    }

    @Override
    public void showSharedPost(Story post) {
        binding.sharedText.setVisibility(View.VISIBLE);
        binding.sharedText.setText(post.getTitle());
    }

    @Override
    public void showShareContent(ShareContent content) {
        binding.sharedText.setVisibility(View.VISIBLE);
        // Shared content fills both the preview text and the editable message, so the user starts
        // from the shared text.
        binding.sharedText.setText(content.getText());
        binding.messageInput.setText(content.getText());
    }

    @Override
    public void showPreview(String text, ResponsePreview preview, String sessionId) {
    }

    @Override
    public void showSuggestions(ArrayList suggestions) {
    }

    @Override
    public void showStatus(Status status) {
    }

    @Override
    public void setPublicMode(boolean isPublic) {
        binding.publicButton.setText(LocalizedStrings.get(isPublic ? "PUBLIC_TYPE" : "PRIVATE_TYPE"));
    }

    @Override
    public void showAnonymityOption(boolean show) {
        binding.anonymousButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAnonymityChoice() {
        showAnonymityOption(true);
    }

    @Override
    public void setAnonymityState(int state) {
        // State 0 labels the button ANONYMOUS_TYPE; any other value labels it PUBLIC_TYPE.
        binding.anonymousButton.setText(LocalizedStrings.get(state == 0 ? "ANONYMOUS_TYPE" : "PUBLIC_TYPE"));
    }

    /** The name the user's anonymous posts show, asked once. */
    @Override
    public void requestAnonymousName(boolean fromUser) {
        EditText input = new EditText(this);
        new AlertDialog.Builder(this).setTitle(LocalizedStrings.get("ANONYMOUS_NAME")).setView(input)
                .setPositiveButton(LocalizedStrings.get("ACCEPT"), (dialog, which) -> {
                    // The name is saved before anonymity is toggled again, this time with false.
                    presenter.saveAnonymousName(input.getText().toString());
                    presenter.toggleAnonymity(false);
                }).show();
    }

    @Override
    public void showReactionsOption(boolean show) {
    }

    @Override
    public void hideAttachmentOptions() {
        binding.attachButton.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updatePublishButton(boolean enabled, boolean anonymous) {
        // Only the colour follows enabled here: the primary colour when enabled, the secondary
        // otherwise. Whether taps work is set by setPublishEnabled.
        binding.publishButton.setTextColor(enabled ? AppUtils.primaryColor : AppUtils.secondaryColor);
    }

    @Override
    public void setPublishEnabled(boolean enabled) {
        binding.publishButton.setEnabled(enabled);
    }

    @Override
    public void showLoading(String message) {
        // The message is set before the indicator is shown, so the two appear together.
        setLoadingMessage(message);
        showLoading();
    }

    @Override
    public void finishLoading() {
        hideLoading();
    }

    @Override
    public void resetEditor() {
        binding.messageInput.setText("");
    }

    @Override
    public void onStoryPublished(Story story) {
        Intent data = new Intent();
        // putExtra accepts the story only as a Parcelable or a Serializable, so Story must be one
        // of them; the wall reads it back under story.
        data.putExtra("story", story);
        setResult(129, data);
        finish();
    }

    @Override
    public void errorService(HappyException error) {
        handleError(error);
    }
}
