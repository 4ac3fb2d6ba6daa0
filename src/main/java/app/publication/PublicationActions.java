/*
 * Contract between the screen that writes a post and its presenter. The screen calls
 * loadFromIntent and start to set up. It also calls the setters and toggles for audience,
 * visibility, anonymity, poll, status and mentions, the draft methods, and publish. The draft
 * store calls back onPublished, onLoadError and errorService with the outcome of publishing.
 * startLoading and finishLoading mark the work in between.
 */
package app.publication;

import android.content.Intent;

import com.valtevel.brasarex.beans.Draft;
import com.valtevel.brasarex.beans.Poll;
import com.valtevel.brasarex.beans.Status;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.util.MentionsHelper;

/**
 * What the screen that writes a post asks of its presenter, and what the draft store tells it
 * (a post published, a load failed).
 */
public interface PublicationActions {
    void loadFromIntent(Intent data);

    void start();

    void publish();

    void onPublished(Story story);

    void onLoadError();

    void errorService(HappyException error);

    void finishLoading();

    void startLoading(String message, boolean canToggle);

    ArrayList getAudiences();

    AudienceTarget getAudience();

    void setAudience(AudienceTarget audience);

    String getGroupId();

    void togglePublic();

    boolean isVisibilityEditable();

    void toggleAnonymity(boolean fromUser);

    void onAnonymityChanged();

    boolean isPartiallyAnonymous();

    void saveAnonymousName(String name);

    void setPoll(Poll poll);

    Poll getPoll();

    void setStatus(Status status);

    Status getStatus();

    int getAccentColor();

    MentionsHelper getMentionHelper();

    void initMentions();

    void addMentions(ArrayList mentions);

    boolean containsMention();

    void loadDraft(boolean shouldProceed);

    void saveDraft(Draft draft);

    void saveDetails(String text, String groupId);

    boolean hasUnsavedContent();

    boolean isNew();

    Story getStory();

    void clearAttachments();

    void loadSuggestions();

    void updateAvatar();

    void requestPreview(String text);
}
