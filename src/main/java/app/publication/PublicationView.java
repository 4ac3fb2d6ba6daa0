/*
 * Lists everything the presenter can do to the compose screen. It can take the context, the
 * activity, the message input and the attachment view. It can fill in the title, user, avatar,
 * category, text, draft, shared post or content, link preview, suggestions and status. It can
 * switch public mode and the anonymity and reactions options, and enable the publish button. It
 * can show loading, messages, the published story or an error.
 */
package app.publication;

import android.content.Context;
import android.widget.MultiAutoCompleteTextView;

import androidx.fragment.app.FragmentActivity;

import com.valtevel.brasarex.beans.Draft;
import com.valtevel.brasarex.beans.Status;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.customviews.story.AddPhotoView;
import com.valtevel.brasarex.dto.response.ResponsePreview;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

import share.ShareContent;

/**
 * The screen that writes a post (AddStoryActivity) as its presenter drives it: the text and the
 * media, who the post is for, anonymity and visibility, and the publish button.
 */
public interface PublicationView {
    Context getContext();

    FragmentActivity getActivity();

    MultiAutoCompleteTextView getMessageInput();

    AddPhotoView getAttachmentView();

    void setTitle(String title);

    /**
     * Takes the session id alongside the avatar, as showPreview does for a link preview.
     */
    void showUserInfo(String sessionId, String avatar);

    void showAvatar(String url);

    void showCategory(String name, boolean anonymous);

    void setMessageText(String text);

    void showDraft(Draft draft);

    void showSharedPost(Story post);

    void showShareContent(ShareContent content);

    void showPreview(String text, ResponsePreview preview, String sessionId);

    void showSuggestions(ArrayList suggestions);

    void showStatus(Status status);

    void setPublicMode(boolean isPublic);

    void showAnonymityOption(boolean show);

    void showAnonymityChoice();

    void setAnonymityState(int state);

    void requestAnonymousName(boolean fromUser);

    void showReactionsOption(boolean show);

    void hideAttachmentOptions();

    void showMessage(String message);

    /**
     * Unlike setPublishEnabled, this also passes whether the post is anonymous.
     */
    void updatePublishButton(boolean enabled, boolean anonymous);

    void setPublishEnabled(boolean enabled);

    void showLoading(String message);

    void finishLoading();

    void resetEditor();

    void onStoryPublished(Story story);

    void errorService(HappyException error);
}
