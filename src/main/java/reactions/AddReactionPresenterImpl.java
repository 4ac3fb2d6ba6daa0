/*
 * Runs the reaction picker for a post. setExtras must come before start, because start and
 * saveReaction read the fields it sets. start shows any cached list for this company and user at
 * once. It always requests the list again and replaces the cache and the display only when the raw
 * body differs. A choice either goes straight back to the caller or is shown and saved. The save
 * request's answer becomes the result intent.
 */
package reactions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valtevel.brasarex.beans.Reaction;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponseReactions;
import com.valtevel.brasarex.dto.response.ResponseWallItem;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.util.ApiUrls;
import app.util.DeviceInfo;
import app.util.JsonParser;
import app.util.LocalizedStrings;
import network.HttpTransport;
import session.CacheKeys;
import session.SessionManager;

/**
 * Reactions to a post ("post" extra). The client's reactions are shown from the cache at once and
 * refreshed from the server. Opened with action 110 the picked reaction goes back to the caller
 * ("result"); otherwise it is saved on the post, and the updated post goes back as "story" with
 * the reaction saved as "reaction" (none when it was taken back). A current reaction ("reaction" extra) can be taken back with
 * the no-reaction item (id "-1").
 */
public class AddReactionPresenterImpl implements AddReactionPresenter {
    /**
     * Compared with the "action" extra; any other value, including the default 0, saves the choice
     * on the post.
     */
    static final int ACTION_PICK = 110;
    /**
     * Sent to the server as an empty reaction id.
     */
    static final String NO_REACTION_ID = "-1";

    private final AddReactionView view;
    /**
     * Null when the "post" extra is missing, and then saveReaction returns without a request.
     */
    private Story story;
    private String title;
    private boolean isPublic;
    private int action;
    /**
     * May be null; it is passed to showReactions on every display.
     */
    private Reaction currentReaction;
    /**
     * The raw JSON last cached or received, compared as text with the next server body.
     */
    private String cachedJson;

    public AddReactionPresenterImpl(AddReactionView view) {
        this.view = view;
    }

    @Override
    public void setExtras(Bundle extras) {
        // With null extras the defaults stay: action 0 (save mode), isPublic false (header
        // hidden), and no post.
        if (extras == null) {
            return;
        }
        story = (Story) extras.getSerializable("post");
        title = extras.getString("title");
        isPublic = extras.getBoolean("ispublic", false);
        action = extras.getInt("action", 0);
        currentReaction = (Reaction) extras.getSerializable("reaction");
    }

    @Override
    public void start() {
        view.setupCloseButton();
        // A null or empty title falls back to the localized new-reaction text.
        view.showTitle(TextUtils.isEmpty(title) ? LocalizedStrings.get("NEW_REACTION") : title);
        // The header (title and close) is for reactions others see; a private reaction goes without.
        if (!isPublic) {
            view.hideHeader();
        }

        ResponseLogin login = login();
        // Without a stored login neither the cache nor the server is read, so the screen stays
        // empty.
        if (login == null) {
            return;
        }
        SessionManager cache = SessionManager.getInstance(context());
        // The cache is kept per company and per user.
        String key = CacheKeys.reactionsKey(login.getCompany().getId(), login.getId());
        cachedJson = cache.getString(key);
        ResponseReactions cached = null;
        try {
            // A null or empty cache string skips parsing and leaves cached as null.
            cached = TextUtils.isEmpty(cachedJson) ? null : JsonParser.parseReactions(cachedJson);
        } catch (HappyException e) {
            // An unreadable cache is replaced by the server's list.
        }
        // A cached list is shown without a loading message; only an empty or unreadable cache
        // shows one.
        if (cached != null) {
            show(cached.getReactions());
        } else {
            view.showLoading(LocalizedStrings.get("LOADING"));
        }

        // The request is sent even when the cache was shown, so the list is refreshed.
        String url = ApiUrls.reactionsUrl(login.getSessionId(), DeviceInfo.getLanguage(context()),
                DeviceInfo.getAppVersion(context()));
        HttpTransport.get(url, ResponseReactions.class, new HttpTransport.Result<ResponseReactions>() {
            @Override
            public void onSuccess(ResponseReactions response, String body) {
                // Called whether or not loading was shown above.
                view.finishLoading();
                // The same list as the cached one is not shown again.
                if (!body.equals(cachedJson)) {
                    // Updated so that a later comparison uses the latest body.
                    cachedJson = body;
                    cache.putString(key, body);
                    show(response.getReactions());
                }
            }

            @Override
            public void onError(HappyException error) {
                view.finishLoading();
                view.errorService(error);
            }
        });
    }

    private void show(ArrayList<Reaction> reactions) {
        // The info view is added for an empty list, but showReactions still runs with that empty
        // list.
        if (reactions.isEmpty()) {
            view.showInfoView();
        }
        // The list handed over is a new ArrayList, not the response's own list.
        view.showReactions(new ArrayList<>(reactions), currentReaction);
    }

    @Override
    public void selectReaction(Reaction reaction) {
        // In pick mode nothing is sent; the view returns the reaction to the caller.
        if (action == ACTION_PICK) {
            view.returnReaction(reaction);
        } else {
            view.showSelectedReaction(reaction);
        }
    }

    @Override
    public void saveReaction(Reaction reaction) {
        ResponseLogin login = login();
        // Returns without a loading message or an error.
        if (login == null || story == null) {
            return;
        }
        view.showLoading(LocalizedStrings.get("SENDING"));
        // The no-reaction item takes the current reaction back.
        String reactionId = NO_REACTION_ID.equals(reaction.getId()) ? "" : reaction.getId();
        String url = ApiUrls.saveReactionUrl(login.getSessionId(), story.getId(), reactionId,
                DeviceInfo.getLanguage(context()), DeviceInfo.getAppVersion(context()));
        // The save goes out as a GET, and its answer carries the updated post.
        HttpTransport.get(url, ResponseWallItem.class, new HttpTransport.Result<ResponseWallItem>() {
            @Override
            public void onSuccess(ResponseWallItem response, String body) {
                view.finishLoading();
                Intent intent = new Intent();
                intent.putExtra("story", response.getPost());
                // Derived from reactionId, so taking a reaction back sends null even though a
                // reaction object was passed in.
                intent.putExtra("reaction", reactionId.isEmpty() ? null : reaction);
                view.onReactionSaved(intent);
            }

            @Override
            public void onError(HappyException error) {
                view.finishLoading();
                view.errorService(error);
            }
        });
    }

    private Context context() {
        // The view's context is needed for the session cache and the device values.
        return view.getContext();
    }

    private ResponseLogin login() {
        // Reads the stored login again on each call, so a login saved later is picked up.
        return ResponseLogin.loadInstance(context());
    }
}
