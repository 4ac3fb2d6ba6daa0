/*
 * Drives a post or event detail screen by sitting between a view (WallView2) and a model
 * (WallActions, built as a WallPresenter that reports back to this object). restoreState reads the
 * screen arguments, and refreshItems then shows any cached or temporary post and asks the model
 * for fresh details. The model's results come back through callbacks such as showWallItem,
 * showComments, addComment and showCompanyArea, and each of them updates the shared wallItem, area
 * and actionReaction state before rebuilding the comment rows. Popup menus are built as
 * PopupOptionItem lists whose callbacks route back into the small private action methods.
 */
package app.wall;

import app.options.PopupOptionType;

import app.browser.LinkHandler;

import app.links.LinkTarget;

import analytics.AppPreferences;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import app.util.DateUtils;
import app.util.LocalizedStrings;
import app.util.Logger;

import autoplay.AutoplayStatus;

import com.valtevel.brasarex.beans.Category;
import com.valtevel.brasarex.beans.Comment;
import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.Document;
import com.valtevel.brasarex.beans.Draft;
import com.valtevel.brasarex.beans.EventAssistance;
import com.valtevel.brasarex.beans.Hashtag;
import com.valtevel.brasarex.beans.PopupOption;
import com.valtevel.brasarex.beans.Reaction;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.beans.UniversalLink;
import com.valtevel.brasarex.beans.Vote;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.dto.response.ResponsePersonalGroups;
import com.valtevel.brasarex.dto.response.ResponsePreview;
import com.valtevel.brasarex.dto.response.ResponseWallItem;
import com.valtevel.brasarex.dto.response.ResponseWallItemComments;
import com.valtevel.brasarex.utils.AppUtils;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import app.items.ListItem;
import model.ListItemData;

import popup.PopupOptionItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with the model as its view in the constructor, and passed to CommentAdapter as its
 * callback object, so both model results and row taps arrive here.
 */
public class PostDetailPresenter implements WallView, PostDetailCallbacks {

    private final WallView2 view;
    private final WallActions model;
    /**
     * Story passed in the arguments under "temporalPost"; refreshItems uses it to render something
     * when the model has no cached item for this post.
     */
    private Story temporalPost;
    /**
     * Read from "isPrivatePost"; when true, refreshPermissions shows the empty message instead of
     * the comment and reaction buttons.
     */
    private boolean privatePost = false;
    private CommentAdapter commentAdapter;
    private LinkHandler shareHelper;
    /**
     * Identifies the post for every model call; set only by restoreState.
     */
    private String postId;
    /**
     * Event id from the arguments; 0 when the bundle has none, which refreshItems turns into a
     * null event id for submitPost.
     */
    private int eventId;
    /**
     * Page counter for older comments, incremented before each request in loadMoreComments, so the
     * first request asks for page 1.
     */
    private int page = 0;
    /**
     * 0 means not yet known; the first loadMoreComments fills it from the loaded comment count and
     * showComments overwrites it with the response's per-page value.
     */
    private int totalPages = 0;
    /**
     * While true, clearEvents saves the typed comment as a draft; openActionScreen turns it off
     * and hideEmptyState turns it back on.
     */
    private boolean draftEnabled = true;
    /**
     * Holds the post plus its comments and reactions; almost every method reads the story through
     * it via getCurrentStory.
     */
    private ResponseWallItem wallItem;
    /**
     * Attendance status kept as a string; "0" counts as unknown and refreshView replaces it with
     * the post's confirmed value, while "2" changes which dialog confirmEventDialog shows.
     */
    private String statusEvent;
    /**
     * Loaded lazily by loadArea or set by showCompanyArea; while null, canInteract, canComment and
     * canReact fall back to the category check alone.
     */
    private CompanyArea area;
    private String processId;
    private int eventDateId;
    private String action;
    /**
     * True when the screen was opened from a notification; it suppresses the initial details load
     * in refreshItems and adds an updateList call on failed loads.
     */
    private boolean notification;
    /**
     * One-shot flag set by clearSearch; the next showWallItem stores the response without
     * re-rendering, and then clears the flag.
     */
    private boolean ignoreNextLoad = false;
    /**
     * Selects which comment list the wall item yields (the boolean passed to getCommentCount and
     * getComment) and is sent with every details load.
     */
    private boolean actionReaction;
    /**
     * One-shot guard so showInfoPopup runs its check only once per presenter.
     */
    private boolean showInfoPopup = true;
    /**
     * One-shot guard so showConfirmationPopup acts only once per presenter.
     */
    private boolean showConfirmationPopup = true;
    /**
     * Wraps hasAccessConfirmation as a Toggleable; isEventManager consults it through isEnabled.
     */
    private final Toggleable accessCheck = this::hasAccessConfirmation;

    public PostDetailPresenter(WallView2 view) {
        this.view = view;
        // The model is given the view's context and this presenter as its view, so its
        // asynchronous results call back into this object.
        model = new WallPresenter(view.getContext());
        model.setView(this);
    }

    private void favouriteStoryAction(Story post, Bundle b) {
        handleFavouriteToggle(post);
    }

    /**
     * Redirects only when user data is present; the link is wrapped in a UniversalLink with an
     * empty first argument and opened from the current activity.
     */
    private void openLink(LinkTarget item) {
        if (model.getUserData() != null) {
            UniversalLink universal = new UniversalLink("", item.getUrl());
            universal.redirection(getActivity());
        }
    }

    private void cancelEventAction(Bundle b) {
        showCancelEventDialog();
    }

    private void cancelEventDateAction(Bundle b) {
        showCancelEventDateDialog();
    }

    private void deleteStoryAction(Bundle b) {
        openShareEvent();
    }

    private void favouriteCommentAction(Comment comment, Bundle b) {
        toggleCommentFavouriteDialog(comment);
    }

    private void deleteStoryConfirmAction(Bundle b) {
        showUnsubscribeMessage();
    }

    /**
     * Both the silence and block options, when used from a comment menu, reload the post details
     * so the comment list reflects the change.
     */
    private void silenceUserAction(Bundle b) {
        model.loadPostDetails(postId, eventId, eventDateId, actionReaction, processId, action);
    }

    private void deleteEventDateAction(Bundle b) {
        showMuteMessage();
    }

    private void blockUserAction(Bundle b) {
        model.loadPostDetails(postId, eventId, eventDateId, actionReaction, processId, action);
    }

    private void disablePostAction(Bundle b) {
        showDisabledMessage();
    }

    /**
     * The three-argument (post, dialog, which) signature matches the dialog listeners built in
     * confirmEventDialog; this one sends rating value 1 and closes the dialog.
     */
    private void confirmEventAttendance(Story post, DialogInterface dialog, int which) {
        model.sendRating(post.getEventId(), post.getIdEventDate(), 1);
        dialog.dismiss();
    }

    private void editPostAction(Bundle b) {
        openEditStoryScreen();
    }

    /**
     * Counterpart of the confirm handler; sends rating value 2 for the same event and date.
     */
    private void declineEventAttendance(Story post, DialogInterface dialog, int which) {
        model.sendRating(post.getEventId(), post.getIdEventDate(), 2);
        dialog.dismiss();
    }

    private void editEventAction(Bundle b) {
        openEditEventDate();
    }

    private void confirmEventAttendanceAgain(Story post, DialogInterface dialog, int which) {
        model.sendRating(post.getEventId(), post.getIdEventDate(), 1);
        dialog.dismiss();
    }

    private void muteSubscriptionAction(Bundle b) {
        showSubscribeInfo();
    }

    private void declineEventAttendanceAgain(Story post, DialogInterface dialog, int which) {
        model.sendRating(post.getEventId(), post.getIdEventDate(), 2);
        dialog.dismiss();
    }

    private void readQrAction(Bundle b) {
        showQrReader();
    }

    /**
     * Positive action of the remove-favourite dialog; sendFavouriteStory sees the post is still
     * marked favourite and therefore issues the removal.
     */
    private void removeFavouriteStory(Story post, DialogInterface dialog, int which) {
        sendFavouriteStory(post);
    }

    private void subscribeAction(Bundle b) {
        showBlockedMessage();
    }

    /**
     * removeScroll is passed to the adapter's update, and scroll decides whether wallItem
     * refreshes its comments before the rows are rebuilt.
     */
    private void refreshView(boolean removeScroll, boolean scroll) {
        view.dismissDialog();
        // Replaces an unknown status with the post's own confirmed value. Example: arguments gave
        // "0" and the post has confirmed 1, so statusEvent becomes "1" and showConfirmationPopup,
        // which needs "0", stays quiet.
        if (TextUtils.isEmpty(statusEvent) || statusEvent.equals(String.valueOf(0))) {
            statusEvent = String.valueOf(wallItem.getPost().getConfirmed());
        }

        // Both popups are one-shot per presenter, so running them on every refresh only shows them
        // the first time their conditions hold.
        showInfoPopup();
        showConfirmationPopup();
        if (scroll) {
            wallItem.refreshComments();
        }

        ArrayList<ListItem> list = buildCommentItems();

        ResponseLogin userData = model.getUserData();

        // The adapter is created only once user data exists; the first build hands it to the view,
        // and later builds update it in place.
        if (userData != null) {
            if (commentAdapter == null) {
                commentAdapter = new CommentAdapter(getActivity(), list, userData, this, actionReaction, !TextUtils.isEmpty(processId));
                view.setPresenter(commentAdapter);
            } else {
                commentAdapter.update(list, actionReaction, removeScroll);
            }
        }

        // The view gets the new rows even when no adapter could be created because user data is
        // missing.
        view.setComments(list);
    }

    private void reloadWallItem() {
        model.loadPostDetails(postId, eventId, eventDateId, actionReaction, processId, action);
    }

    private boolean isNotSurveyCategory() {
        // Returns false only for category type 21, which keeps addEditOption from offering an edit
        // for such posts.
        return getCurrentStory().getCategoryType() != 21;
    }

    private void deleteCommentConfirmed(Comment item, DialogInterface dialog, int which) {
        saveCommentFavourite(item);
    }

    private void showDialogMessage(String key, String message) {
        view.showPair(key, message);
    }

    /**
     * Favourite type and key depend on the post: an event uses type 3 and its event id as key,
     * anything else type 2 and the post id. Example: a comment on an event with eventId 42 sends
     * type 3 and key "42". The adapter row position goes along, and the comment's current
     * favourite flag picks model.deleteComment or model.addCoworker.
     */
    private void saveCommentFavourite(Comment item) {
        String item_id = item.getCommentId();
        int type;
        Story post = getCurrentStory();
        String key = post.getId();
        if (post.isEvent()) {
            type = 3;
            key = String.valueOf(post.getEventId());
        } else {
            type = 2;
        }
        int position = commentAdapter.positionOf(item.getCommentId());
        if (item.isFavourite()) {
            model.deleteComment(item_id, type, position);
        } else {
            model.addCoworker(item_id, type, key, position);
        }
    }

    private void editCommentAction(Comment comment, Bundle b) {
        openCommentDialog(comment, String.valueOf(comment.getParentId()));
    }

    private void showToast(String text) {
        view.showHint(text);
    }

    private void addCancelOptions(ArrayList<PopupOptionItem> lista) {
        // Offered only to the post's owner and only while the event is not cancelled; events
        // without concurrent dates get the whole-event cancel option, others the single-date
        // cancel.
        if (isOwnStory() && !getCurrentStory().isCancelled()) {
            if (getCurrentStory().getConcurrentDates().isEmpty()) {
                lista.add(new PopupOptionItem(PopupOptionType.OPTION_EVENT_CANCEL, null, this::cancelEventAction));
            } else {
                lista.add(new PopupOptionItem(PopupOptionType.OPTION_EVENT_DATE_CANCEL, null, this::cancelEventDateAction));
            }
        }
    }

    private void answerCommentAction(Comment comment, Bundle b) {
        openCommentDialog(null, String.valueOf(comment.getCommentId()));
    }

    /**
     * Builds the arguments for the comment editor: "comment" only when an existing comment is
     * edited, plus the post, its public flag and the parent id the new text attaches to.
     */
    private void openCommentDialog(Comment comment, String parentId) {
        Bundle b = new Bundle();
        if (comment != null) {
            b.putSerializable("comment", comment);
        }
        b.putSerializable("post", getCurrentStory());
        b.putBoolean("ispublic", getCurrentStory().isPublic());
        b.putString("parent_id", parentId);
        view.onSaveArgs(b);
    }

    private void addDeleteOption(ArrayList<PopupOptionItem> options) {
        // Because && binds tighter than ||, the condition reduces to: own story, not reviewed, not
        // manual validation or not yet valid, and category type other than 1.
        if (isOwnStory() && ((!getCurrentStory().isManualValidation() && isNotReviewed()) || (getCurrentStory().isManualValidation() && !getCurrentStory().isValid()) && isNotReviewed()) && 1 != wallItem.getPost().getCategoryType()) {
            options.add(new PopupOptionItem(PopupOptionType.OPTION_DELETE, null, this::deleteStoryAction));
        }
    }

    private void deleteCommentAction(Comment cm, Bundle b) {
        showDialogMessage(cm.getCommentId(), LocalizedStrings.get("DELETE_COMMENT_MSG"));
    }

    /**
     * Row layout is fixed: one type 1 row for the post, one type 2 row, one type 3 row per comment
     * in the current reaction mode, then one type 4 row. Zero comments still gives three rows.
     * showComments relies on comments starting at index 2 of the adapter.
     */
    private ArrayList<ListItem> buildCommentItems() {
        ArrayList<ListItem> array = new ArrayList<>();
        array.add(new ListItem(1, wallItem, wallItem.getPost().getVideo()));
        array.add(new ListItem(2, wallItem, new ListItemData("", 0, 0)));
        for (int i = 0; i < wallItem.getCommentCount(actionReaction); i++) {
            Comment comment = wallItem.getComment(actionReaction, i);
            array.add(new ListItem(3, wallItem, comment.getVideo()));
        }
        array.add(new ListItem(4, wallItem, new ListItemData("", 0, 0)));
        return array;
    }

    /**
     * Only the owner may delete; an event with no concurrent dates gets the plain delete option,
     * otherwise the event-date delete.
     */
    private void addDeleteEventOptions(ArrayList<PopupOptionItem> lista) {
        if (isOwnStory()) {
            if (getCurrentStory().getConcurrentDates().isEmpty()) {
                lista.add(new PopupOptionItem(PopupOptionType.OPTION_DELETE, null, this::deleteStoryConfirmAction));
            } else {
                lista.add(new PopupOptionItem(PopupOptionType.OPTION_EVENT_DATE_DELETE, null, this::deleteEventDateAction));
            }
        }
    }

    private void favouriteCommentOption(Comment comment, Bundle b) {
        toggleCommentFavouriteDialog(comment);
    }

    /**
     * Creates the LinkHandler that openUrl relies on; refreshItems calls this before any content
     * is shown.
     */
    protected void initShareHelper() {
        String currentUserEmail = model.getUserMail();
        String currentUserPassword = model.getUserPassword();
        ResponseLogin userData = model.getUserData();
        shareHelper = new LinkHandler(view.getActivity());
    }

    private void addDisableOption(ArrayList<PopupOptionItem> lista) {
        // Only an admin of the loaded area gets the disable option; with no area loaded nothing is
        // added.
        if (canManageArea()) {
            lista.add(new PopupOptionItem(PopupOptionType.OPTION_DISABLE, null, this::disablePostAction));
        }
    }

    /**
     * False when the wall item has no post yet, so isEventManager can call it before details
     * arrive.
     */
    private boolean hasAccessConfirmation() {
        return wallItem.getPost() != null && wallItem.getPost().isAccessConfirmation();
    }

    private void addEditOption(ArrayList<PopupOptionItem> lista) {
        // Same ownership and validation rule as the delete option, with the extra exclusion of
        // category type 21 through isNotSurveyCategory.
        if (isOwnStory() && isNotSurveyCategory() && ((!getCurrentStory().isManualValidation() && isNotReviewed()) || (getCurrentStory().isManualValidation() && !getCurrentStory().isValid()) && isNotReviewed())
                && 1 != wallItem.getPost().getCategoryType()) {
            lista.add(new PopupOptionItem(PopupOptionType.OPTION_EDIT, null, this::editPostAction));
        }
    }

    /**
     * The model receives the inverse of the flag. Example: the filter dialog reports true, so
     * sendMessage gets false.
     */
    private void setSubscriptionState(String subscription, String name, boolean modify) {
        model.sendMessage(subscription, name, !modify);
    }

    private void addEditEventOption(ArrayList<PopupOptionItem> lista) {
        // Editing an event needs the owner, a non-cancelled event, a start time still in the
        // future and no concurrent dates.
        if (isOwnStory() && !getCurrentStory().isCancelled() && DateUtils.isBefore(DateUtils.now(), getCurrentStory().getEventDateStart()) && getCurrentStory().getConcurrentDates().isEmpty()) {
            lista.add(new PopupOptionItem(PopupOptionType.OPTION_EDIT, null, this::editEventAction));
        }
    }

    /**
     * A reply to a child comment is attached to that child's parent, so replies stay one level
     * deep. Example: a child with parent id 5 opens the editor with parent id "5".
     */
    private void answerChildCommentAction(Comment comment, Bundle b) {
        String id = String.valueOf(comment.getCommentId());
        if (comment.isCommentChild()) {
            id = String.valueOf(comment.getParentId());
        }
        openCommentDialog(null, id);
    }

    private void showConfirmationPopup() {
        // Acts only for events that are not informative, and only once, because the flag is
        // cleared before any branch runs.
        if (showConfirmationPopup && wallItem.getPost() != null && wallItem.getPost().isEvent() && !wallItem.getPost().isEventInformative()) {
            showConfirmationPopup = false;

            // Needs a non-cancelled event, an unknown status ("0") and a confirmation limit that
            // has not passed; an empty limit date closes the screen, otherwise the limit text is
            // shown.
            if (wallItem.getPost().getCancelled() == 0 && String.valueOf(0).equals(statusEvent) && !wallItem.getPost().isAfterEventConfirmationLimitDate()) {
                if (TextUtils.isEmpty(wallItem.getPost().getEventConfirmationLimitDate())) {
                    view.closeScreen();
                } else if (!wallItem.getPost().isAfterEventConfirmationLimitDate()) {

                    String text = buildEventLimitText();
                    view.showError(text);
                }
            }
        }
    }

    private void deleteOtherUserCommentAction(Comment cm, Bundle b) {
        // The message template gets the commenter's full name filled into its placeholder.
        showDialogMessage(cm.getCommentId(), AppUtils.fillPlaceholder(LocalizedStrings.get("DELETE_OTHER_USER_COMMENT_MSG"), cm.completeName()));
    }

    // The additional information hint is shown at most twice.
    private void showInfoPopup() {
        // The check runs only when the post has a link or a document URL, and the flag is cleared
        // at once so later refreshes skip it.
        if (showInfoPopup && (!TextUtils.isEmpty(wallItem.getPost().getUrl()) || !TextUtils.isEmpty(wallItem.getPost().getDocumentUrl()))) {
            showInfoPopup = false;

            // The count is kept in AppPreferences, so the limit holds across screens and restarts,
            // while the flag only stops repeats within this presenter.
            int numTimes = AppPreferences.getInt("num_showed_info_popup");
            if (numTimes < 2) {
                String text = "";
                if (wallItem.getPost().getCategoryType() == 10) {
                    text = LocalizedStrings.get("ADDITIONAL_INFORMATION_EVENT");
                } else if (AppUtils.isSingleItem(wallItem.getPost().getCategoryType())) {
                    text = LocalizedStrings.get("ADDITIONAL_INFORMATION_POST");
                } else {
                    LocalizedStrings.get("ADDITIONAL_INFORMATION_PUBLICATION");
                }

                view.showTitle(text);
                // Example: a stored count of 0 shows the text and stores 1; a count of 2 skips
                // both the text and the write.
                int incrementNumTimes = numTimes + 1;
                AppPreferences.putInt("num_showed_info_popup", incrementNumTimes);
            }
        }
    }

    private void addMuteOption(ArrayList<PopupOptionItem> options) {
        // Mute is offered only on subscribed posts, and subscribe only on unsubscribed ones, so a
        // menu never holds both.
        if (wallItem.getPost().isSubscribed()) {
            options.add(new PopupOptionItem(PopupOptionType.OPTION_MUTE, null, this::muteSubscriptionAction));
        }
    }

    /**
     * Answering in a group also attaches replies to a child comment's parent, like
     * answerChildCommentAction.
     */
    private void answerCommentInGroup(Comment comment, Bundle b) {
        String id = String.valueOf(comment.getCommentId());
        if (comment.isCommentChild()) {
            id = String.valueOf(comment.getParentId());
        }
        openCommentDialog(null, id);
    }

    private void confirmRemoveFavourite(Story post) {
        // The dialog's confirm button calls removeFavouriteStory for the same post.
        view.showAlert(LocalizedStrings.get("REMOVE_FAVOURITES"), LocalizedStrings.get("MSG_CONFIRM_REMOVE_FAVOURITE"), (dialog, which) -> removeFavouriteStory(post, dialog, which));
    }

    private void addReadQrOption(ArrayList<PopupOptionItem> options) {
        // The QR reader option appears only for event managers as decided by isEventManager.
        if (isEventManager()) {
            options.add(new PopupOptionItem(PopupOptionType.OPTION_READ_QR, null, this::readQrAction));
        }
    }

    private void disableCommentAction(Comment comment, Bundle b) {
        showToast(comment.getCommentId());
    }

    /**
     * Requires a non-empty manager list, a logged-in user, and a post without access confirmation.
     * Within that, it returns true when the user's id is in the manager list.
     */
    private boolean isEventManager() {
        ResponseLogin user = model.getUserData();

        if (!getCurrentStory().getEventManagers().isEmpty() && user != null && !accessCheck.isEnabled()) {
            return getCurrentStory().getEventManagers().contains(user.getId());
        }
        return false;
    }

    private void addSubscribeOption(ArrayList<PopupOptionItem> options) {
        // Subscribing also needs permission to comment or react on this post.
        if ((canComment() || canReact()) && !wallItem.getPost().isSubscribed()) {
            options.add(new PopupOptionItem(PopupOptionType.OPTION_SUBSCRIBE, null, this::subscribeAction));
        }
    }

    private void replyToCommentAction(Comment comment, Bundle b) {
        openCommentDialog(null, String.valueOf(comment.getParentId()));
    }

    // Trims the scanned text down to the outermost JSON object.
    private String extractJsonObject(String result) {
        // Example: "abc{\"a\":1}\n" becomes "{\"a\":1}"; text with no '{' shrinks to an empty
        // string, which the JSON parse in showSearchResult then rejects.
        while (!result.isEmpty() && result.charAt(0) != '{') {
            result = result.substring(1);
        }
        while (!result.isEmpty() && result.charAt(result.length() - 1) != '}') {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Events use type 1 and their event id, category type 4 uses type 4 with the post id, and
     * everything else type 0 with the post id; position 0 and an empty key go with it because no
     * comment row is involved.
     */
    private void sendFavouriteStory(Story story) {
        int type;
        String id = story.getId();
        if (story.isEvent()) {
            type = 1;
            id = String.valueOf(story.getEventId());
        } else if (story.getCategoryType() == 4) {
            type = 4;
        } else {
            type = 0;
        }

        if (story.isFavourite()) {
            model.deleteComment(id, type, 0);
        } else {
            model.addCoworker(id, type, "", 0);
        }
    }

    private void answerCommentParent(Comment comment, Bundle b) {
        openCommentDialog(null, String.valueOf(comment.getCommentId()));
    }

    private void refreshPermissions() {
        // The post must be enabled, not reviewed, validated when manual validation applies, not an
        // informative note and not private; otherwise only the empty message is shown.
        if (wallItem.getPost().getDisabled() != 1 && !wallItem.getPost().isReviewed()
                && (!wallItem.getPost().isManualValidation() || wallItem.getPost().isValid())
                && !wallItem.getPost().isInformativeNote() && !privatePost) {
            boolean commentable;
            boolean reactable;

            commentable = canComment();
            reactable = canReact();

            // Even an open post shows the empty message when interaction is off for the area or
            // category, when neither comments nor reactions are allowed, or when a process id is
            // set.
            if (!canInteract() || (!commentable && !reactable) || !TextUtils.isEmpty(processId)) {
                view.showEmptyMessage();
            } else {
                view.hideSpinner();
                // The comment and reaction buttons are shown separately, following the two
                // permission flags.
                view.setButtonsVisible(commentable, reactable);
            }
        } else {
            view.showEmptyMessage();
        }
    }

    private void updateActionReaction() {
        // Switches to reaction mode when only reactions are allowed; it never switches back, and
        // other code sets the flag to false.
        if (!canComment() && canReact()) {
            actionReaction = true;
        }
    }

    private String unescapeQuotes(String searchString) {
        // Loops until no backslash-quote pair remains, which also removes stacked escaping.
        // Example: backslash, backslash, quote becomes backslash, quote after one pass and a bare
        // quote after the second.
        while (searchString.contains("\\\"")) {
            searchString = searchString.replace("\\\"", "\"");
        }

        return searchString;
    }

    private void openShareEvent() {
        view.showEmptyState();
    }


    private void showDisabledMessage() {
        view.resetList();
    }

    private void openEditStoryScreen() {
        Category category;
        CompanyArea companyArea;
        // Posts with group id 0 use the generated network category and area; any other group needs
        // area to be loaded already, since the category is looked up in it.
        if (getCurrentStory().getGroupId() == 0) {
            category = AppUtils.createMyNetworkCategory();
            companyArea = AppUtils.createMyNetworkArea();
        } else {
            category = area.findCategoryById(getCurrentStory().getCategoryId());
            companyArea = area;
        }

        Bundle b = new Bundle();
        b.putSerializable("story", getCurrentStory());
        // The title joins the localized "EDIT" with the lowercased "PUBLICATION" text, separated
        // by a space.
        String editPostLabel = LocalizedStrings.get("EDIT") + " " + LocalizedStrings.get("PUBLICATION").toLowerCase();
        b.putString("title", editPostLabel);
        b.putSerializable("area", companyArea);
        b.putSerializable("category", category);
        view.restoreState(b);
    }

    private void showCancelEventDialog() {
        view.showConfirm(LocalizedStrings.get("CANCEL_EVENT"), LocalizedStrings.get("CANCEL_EVENT_MSG"));
    }

    private void showCancelEventDateDialog() {
        view.showConfirm(LocalizedStrings.get("CANCEL_EVENT_DATE"), LocalizedStrings.get("CANCEL_EVENT_DATE_MSG"));
    }

    private void showMuteMessage() {
        view.showEmptyState();
    }

    private void showUnsubscribeMessage() {
        view.showEmptyState();
    }

    /**
     * Expects area to be loaded; both the area and the category found by id in it go to the
     * editor.
     */
    private void openEditEventDate() {
        Bundle b = new Bundle();
        b.putSerializable("story", getCurrentStory());
        b.putSerializable("area", area);
        b.putSerializable("category", area.findCategoryById(getCurrentStory().getCategoryId()));
        view.onRestoreArgs(b);
    }

    private void showQrReader() {
        view.showLoading();
    }

    private void handleFavouriteToggle(Story post) {
        // Removing a favourite asks for confirmation first, while adding is sent straight away.
        if (post.isFavourite()) {
            confirmRemoveFavourite(post);
        } else {
            sendFavouriteStory(post);
        }
    }

    private void toggleCommentFavouriteDialog(Comment item) {
        // Same split for comments: removal goes through an alert, adding calls
        // saveCommentFavourite directly.
        if (item.isFavourite()) {
            view.showAlert(LocalizedStrings.get("REMOVE_FAVOURITES"), LocalizedStrings.get("MSG_CONFIRM_REMOVE_FAVOURITE"),
                    (dialog, which) -> deleteCommentConfirmed(item, dialog, which));
        } else {
            saveCommentFavourite(item);
        }
    }

    private void showSubscribeInfo() {
        view.hideProgress();
    }

    private void showBlockedMessage() {
        view.showSpinner();
    }

    /**
     * Category id "0" means look the category up by type in the user's company, any other id by
     * id. If that gives nothing, the personal groups map is tried by id. Example: id "0" and type
     * 5 use getCategoryByType(5). The result is null with no user data and no matching group.
     */
    private Category findCategory(String categoryId, int categoryType) {
        ResponseLogin userData = model.getUserData();

        Category category = null;
        if (userData != null) {
            if ("0".equals(categoryId)) {
                category = userData.getCompany().getCategoryByType(categoryType);
            } else {
                category = userData.getCompany().getCategoryById(categoryId);
            }
        }

        if (category == null) {
            ResponsePersonalGroups groups = model.getPersonalGroups();
            if (groups != null) {
                category = groups.getCategoriesMap().get(categoryId);
            }
        }
        return category;
    }

    private String buildEventLimitText() {
        String text = LocalizedStrings.get("EVENT_ACCEPT_INVITATION_TEXT_LIMIT");

        // The limit date is parsed once and written into the template's DDD and HHH placeholders
        // as day/month/year and hour:minute, using the device's default locale and time zone.
        Date date = DateUtils.parseDate(wallItem.getPost().getEventConfirmationLimitDate());
        text = text.replace("DDD", new SimpleDateFormat("dd/MM/yyyy").format(date));
        text = text.replace("HHH", new SimpleDateFormat("HH:mm").format(date));
        return text;
    }

    private String favouriteLabel(boolean favourite) {
        return favourite ? LocalizedStrings.get("REMOVE_FAVOURITES") : LocalizedStrings.get("ADD_FAVOURITES");
    }

    /**
     * The area is resolved only once: group id 0 uses the generated network area, and other groups
     * ask the model with the post's group and category type.
     */
    private void loadArea() {
        if (area == null) {
            if (wallItem.getPost().getGroupId() == 0) {
                area = AppUtils.createMyNetworkArea();
            } else {
                area = model.getGroupArea(wallItem.getPost().getGroupId(), wallItem.getPost().getCategoryType());
            }
        }

        // Reaction mode is adjusted only once an area exists, but permissions are refreshed either
        // way so the buttons match the current state.
        if (area != null) {
            updateActionReaction();
        }

        refreshPermissions();
    }

    private boolean canManageArea() {
        // Admin rights require a loaded area; a null area never grants them.
        return area != null && area.isAdmin();
    }

    private boolean isOwnStory() {
        ResponseLogin user = model.getUserData();
        // With no logged-in user nothing counts as the user's own story.
        return user != null ? user.getId().equals(getCurrentStory().getUserId()) : false;
    }

    private void refreshAfterSilence(Bundle b) {
        refreshScreen();
    }

    private void refreshAfterBlock(Bundle b) {
        refreshScreen();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        model.updateVote(eventId, eventDateId, refreshing);
    }

    @Override
    public void sharePost() {
        // Sends the share with the post id, process id and action, then removes the post's seen
        // mark through the model.
        model.submitPost(1, null, 1, true, postId, processId, action, null, null);
        model.removeSeen(getCurrentStory().getId());
    }

    @Override
    public void showDeleteSuccess() {
        model.loadPostDetails(postId, eventId, eventDateId, actionReaction, processId, action);
    }

    @Override
    public void showCommentMenu(View anchor, final Comment comment) {
        // The menu opens only when interaction is allowed and the post is not reviewed; answer is
        // left out for child comments so replies stay one level deep.
        if (canInteract() && isNotReviewed()) {
            ArrayList<PopupOptionItem> options = new ArrayList<>();
            if (canComment() || canReact()) {
                options.add(new PopupOptionItem(PopupOptionType.OPTION_EDIT, null, b -> editCommentAction(comment, b)));
            }
            if (!comment.isCommentChild()) {
                options.add(new PopupOptionItem(PopupOptionType.OPTION_ANSWER, null, b -> answerCommentAction(comment, b)));
            }
            options.add(new PopupOptionItem(PopupOptionType.OPTION_DELETE, null, b -> deleteCommentAction(comment, b)));
            // The favourite entry carries its own PopupOption whose label follows the comment's
            // current state, so it reads as add or remove.
            options.add(new PopupOptionItem(new PopupOption(PopupOptionType.OPTION_FAVOURITE, favouriteLabel(comment.isFavourite()), "", AppUtils.primaryColor, 25, ""), PopupOptionType.OPTION_FAVOURITE,
                    null, b -> favouriteCommentOption(comment, b)));
            view.showGallery(options, anchor);
        }
    }

    @Override
    public void showCommentSuccess() {
        // The keyboard is hidden before the details are reloaded after a comment is posted.
        view.hideKeyboard();
        model.loadPostDetails(postId, eventId, eventDateId, actionReaction, processId, action);
    }

    @Override
    public void clearList() {
        model.deleteItem(postId, getCurrentStory().isEvent(), eventDateId);
    }

    @Override
    public void openStoryEditor() {
        Bundle b = new Bundle();
        b.putSerializable("story", getCurrentStory());
        view.openEditor(b);
    }

    @Override
    public void openEventInvitations() {
        Bundle b = new Bundle();
        b.putInt("event_id", getCurrentStory().getEventId());
        b.putInt("id_event_date", getCurrentStory().getIdEventDate());
        // The page size sent to the attendee list equals the number of invitations already on the
        // post.
        b.putInt("per_page", getCurrentStory().getInvitations().size());
        view.openAttendees(b);
    }

    @Override
    public void shareStory(int type, Story post, View anchor) {
        // Types 5, 6 and 7 share as "post", with the share URL only for single-item categories
        // that have one; type 4 shares as "survey"; type 10 as "event" with the date id after a
        // slash, e.g. title "Party" and date 3 give "Party/3". Other types do nothing.
        if (type == 5 || type == 7 || type == 6) {
            if (AppUtils.isSingleItem(post.getCategoryType()) && !TextUtils.isEmpty(post.getShareUrl())) {
                view.showOptions(anchor, "post", post.getTitle(), post.getShareUrl(), post.getId());
            } else {
                view.showOptions(anchor, "post", post.getTitle(), null, post.getId());
            }
        } else if (type == 4) {
            view.showOptions(anchor, "survey", post.getTitle(), null, post.getId());
        } else if (type == 10) {
            view.showOptions(anchor, "event", post.getTitle() + "/" + post.getIdEventDate(), null, post.getId());
        }
    }

    @Override
    public void openHashtagArea(Hashtag hashtag) {
        CompanyArea companyArea;
        // The current area is used only if it has a type 5 category and is interactive; otherwise
        // the first company area with type 5 publications is taken.
        Category hashtagCategory = area != null ? area.findCategoryByType(5) : null;

        ResponseLogin user = model.getUserData();
        if (user != null) {
            if (hashtagCategory != null) {
                companyArea = area;
                if (!companyArea.isInteractiveEnabled()) {
                    ArrayList<CompanyArea> areas = user.getCompany().getAreasWithPublications(5);
                    // If no other area qualifies, the current non-interactive area is kept.
                    if (areas.size() > 0) {
                        companyArea = areas.get(0);
                    }
                }
            } else {
                ArrayList<CompanyArea> areas = user.getCompany().getAreasWithPublications(5);
                if (areas.size() > 0) {
                    companyArea = areas.get(0);
                } else {
                    // With neither a type 5 category here nor a qualifying company area, nothing
                    // opens.
                    companyArea = null;
                }
            }

            if (companyArea != null) {
                // The category is looked up again because the chosen area may differ from the
                // current one.
                hashtagCategory = companyArea.findCategoryByType(5);

                Bundle b = new Bundle();
                b.putString("title", hashtagCategory.getName());
                b.putSerializable("category", hashtagCategory);
                b.putSerializable("area", companyArea);
                b.putString("hashtag", hashtag.getHashtag());
                view.restoreState(b);
            }
        }
    }

    @Override
    public CompanyArea getAreaForId(String areaId) {
        // Returns the loaded area whatever id is passed in.
        return getArea();
    }

    @Override
    public void openGroupByIdentifier(int identifier, String categoryId) {
        ResponseLogin user = model.getUserData();
        if (user != null) {
            Bundle b = new Bundle();
            b.putString("identifier", String.valueOf(identifier));
            // The group is opened by identifier with type "7" and the user's company id as client
            // id; nothing happens without user data.
            b.putString("type", String.valueOf(7));
            b.putString("client_id", user.getCompany().getId());
            b.putString("category", categoryId);
            view.openGroup(b);
        }
    }

    @Override
    public void loadMoreComments() {
        page += 1;
        if (totalPages == 0) {
            // The first time, totalPages takes the number of comments already loaded.
            totalPages = wallItem.getComments().size();
        }

        boolean commentsEnabled = true;
        // With a reactions summary present and comment mode selected, the request is sent with
        // comments disabled.
        if (wallItem.getReactionsResume() != null && !actionReaction) {
            commentsEnabled = false;
        }

        model.loadCalendar(postId, eventId, eventDateId, page, totalPages, commentsEnabled);
    }

    @Override
    public void toggleStoryLike(Story story, boolean done) {
        // Likes are not sent for reviewed stories.
        if (model != null && !story.isReviewed()) {
            model.toggleStoryLike(story, done);
        }
    }


    @Override
    public void confirmEventDialog(final boolean reset, final Story post) {
        // Nothing opens once the confirmation limit has passed.
        if (!post.isAfterEventConfirmationLimitDate()) {
            String title = post.getTitle();
            // Without a reset and with a status other than "2", a simple yes/no dialog appears;
            // otherwise the choice dialog, which also gets the current status. Both send rating 1
            // for yes and 2 for no.
            if (!reset && !String.valueOf(2).equals(statusEvent)) {
                view.showYesNo(title,
                        (d, w) -> confirmEventAttendanceAgain(post, d, w),
                        (d, w) -> declineEventAttendanceAgain(post, d, w));
            } else {
                view.showChoiceDialog(title,
                        (d, w) -> confirmEventAttendance(post, d, w),
                        (d, w) -> declineEventAttendance(post, d, w),
                        statusEvent
                );
            }
        }
    }

    public void refreshScreen() {
        view.refreshList();
    }

    public void showStoryDetails(Story story) {
        view.updateList();
    }

    @Override
    public boolean canInteract() {
        ResponseLogin userData = model.getUserData();
        // Without an area only the category decides; with one, both the area and the user's config
        // must allow interaction, and a missing user blocks it.
        if (area == null || (area.isInteractiveEnabled() && userData != null && userData.getConfig().isInteractiveEnabled())) {
            Category category = findCategory(getCurrentStory().getCategoryId(), getCurrentStory().getCategoryType());
            // A category that cannot be found does not block interaction.
            return category == null || category.isInteractiveEnabled();
        }
        return false;
    }

    @Override
    public void showSendSuccess() {
        view.showStoryDetail(getCurrentStory());
    }

    @Override
    public void searchHashtag(Hashtag hashtag) {
        Bundle b = new Bundle();
        b.putString("text", hashtag.getHashtag());
        // Expects area to be loaded, since its id scopes the search.
        b.putString("area", area.getId());
        view.openSearch(b);
    }

    @Override
    public Category findCategoryForStory(String categoryId, int categoryType) {
        // The arguments are not used; the lookup always runs on the current story's category id
        // and type.
        return findCategory(getCurrentStory().getCategoryId(), getCurrentStory().getCategoryType());
    }

    @Override
    public void refreshItems() {
        // Reaction mode is read from the model before any rows are built, so the first render
        // shows the stored list choice.
        actionReaction = model.areRemindersEnabled();
        view.onCreateView();
        initShareHelper();
        view.showSnack(model.getSessionId());
        view.showProgress();

        // The cached item, when present, is shown right away; without one, an empty item is
        // created and filled only from temporalPost.
        wallItem = model.getWallItem(postId, eventId, eventDateId);
        if (wallItem == null) {
            wallItem = new ResponseWallItem();
            if (temporalPost != null) {
                wallItem.setPost(temporalPost);
                loadArea();
                refreshView(false, true);
            }
        } else {
            loadArea();
            refreshView(false, true);
        }

        // The network load is skipped for notification launches and while only a temporary post is
        // shown with no area.
        if ((area != null || temporalPost == null) && !notification) {
            model.loadPostDetails(postId, eventId, eventDateId, actionReaction, processId, action);
        }

        if (!notification || wallItem != null) {
            // Sends a submitPost for the post, with the event id only when it is non-zero.
            model.submitPost(1, null, null, false, postId, processId, action, eventId != 0 ? String.valueOf(eventId) : null, null);
        }
    }

    @Override
    public void shareStoryUser(Story story) {
        ResponseLogin myUser = model.getUserData();
        if (myUser != null) {
            // Only the current user's name and avatar are shown; the story argument is not used.
            String avatarUrl = myUser.getImage();
            String userName = myUser.getFullName();
            view.showDialogText(userName, avatarUrl);
        }
    }

    @Override
    public void showMessage(String title) {
        view.showText(title);
    }

    @Override
    public boolean isNotReviewed() {
        // Expects a current story; a wall item without a post would fail here.
        return !getCurrentStory().isReviewed();
    }

    @Override
    public void showEventAssistance(EventAssistance assistance) {
        view.showAssistance(assistance);
    }

    @Override
    public void restoreState(Bundle b) {
        if (b != null) {
            // Must run before refreshItems, which loads using these values; defaults are false
            // flags, event id 0, date id -1 and status "0".
            postId = b.getString("id_post");
            notification = b.getBoolean("notification", false);
            actionReaction = b.getBoolean("actionReaction", false);
            eventId = b.getInt("event_id", 0);
            eventDateId = b.getInt("id_event_date", -1);
            statusEvent = b.getString("status_event", String.valueOf(0));
            processId = b.getString("process_id");
            action = b.getString("action");
            temporalPost = (Story) b.getSerializable("temporalPost");
            privatePost = b.getBoolean("isPrivatePost", false);
        }
    }

    @Override
    public boolean validateInput(String id, String value, int type) {
        boolean salir = true;
        // Value "1" or "8" for this post schedules a reload on the main thread and returns false;
        // any other input returns true.
        if ((String.valueOf(1).equals(value) || String.valueOf(8).equals(value)) && id.equals(postId)) {
            // Posting to the main looper runs the reload on the UI thread whatever thread called
            // in.
            new Handler(Looper.getMainLooper()).post(this::reloadWallItem);
            salir = false;
        }

        return salir;
    }

    @Override
    public void showProgress() {
        model.markBirthdaysSeen();
    }

    @Override
    public void showStoryOptions(Story post, View anchor) {
        ArrayList<PopupOptionItem> list = new ArrayList<>();

        // Silence, block and report are offered only on other users' posts that are not category
        // type 1 and not admin posts; the bundle tells those options which user they target.
        if (!isOwnStory() && post.getCategoryType() != 1 && !post.isAdmin()) {
            Bundle b = new Bundle();
            b.putString("user_name_block", post.getUserName());
            b.putString("user_id_block", post.getUserId());

            list.add(new PopupOptionItem(PopupOptionType.OPTION_SILENCE, b, this::refreshAfterSilence));
            list.add(new PopupOptionItem(PopupOptionType.OPTION_BLOCK, b, this::refreshAfterBlock));
            // Report gets no callback of its own; the view handles it from the bundle alone.
            list.add(new PopupOptionItem(PopupOptionType.OPTION_REPORT, b, null));
        }

        list.add(new PopupOptionItem(new PopupOption(PopupOptionType.OPTION_FAVOURITE, favouriteLabel(post.isFavourite()), "", AppUtils.primaryColor, 25, ""), PopupOptionType.OPTION_FAVOURITE,
                null, b -> favouriteStoryAction(post, b)));
        view.showGallery(list, anchor);
    }

    @Override
    public void reloadWall() {
        model.loadPostDetails(postId, eventId, eventDateId, actionReaction, processId, action);
    }

    @Override
    public void openDocument(Document doc) {
        model.openDocument(doc);
    }

    @Override
    public void sendPostMessage(String comment) {
        // Single-item categories submit without an event id, and isValueTen categories with the
        // story's event id; other categories send nothing.
        if (AppUtils.isSingleItem(getCurrentStory().getCategoryType())) {
            model.submitPost(1, 1, null, false, postId, processId, action, null, comment);
        } else if (AppUtils.isValueTen(getCurrentStory().getCategoryType())) {
            model.submitPost(1, 1, null, false, postId, processId, action, String.valueOf(getCurrentStory().getEventId()), comment);
        }
    }

    @Override
    public void removeItemAt(int position) {
        commentAdapter.removeAt(position);
    }

    @Override
    public void clearEvents() {
        // The typed text, mentions and chosen reaction are stored under the post id so
        // hideEmptyState can restore them.
        if (draftEnabled) {
            Draft draft = new Draft();
            draft.setComment(view.getInputText());
            draft.setMentions(view.getComments());
            draft.setReaction(view.getReaction());
            model.saveDraft(draft, postId);
        }
    }

    @Override
    public void errorService(HappyException e) {
        view.errorService(e);
    }

    @Override
    public AutoplayStatus getImageLoader() {
        return model.getImageLoader();
    }

    @Override
    public void showLoadFailure() {
        model.loadPostDetails(postId, eventId, eventDateId, actionReaction, processId, action);
    }

    @Override
    public void finishLoading() {
        view.finishLoading();
    }

    @Override
    public ResponsePreview fetchPreview(String url) {
        return model.getPreview(url);
    }

    @Override
    public void showStoryIfPending(Story story) {
        if (!story.isReviewed()) {
            showStoryDetails(story);
        }
    }

    @Override
    public void addComment(Comment comment) {
        // A copy of the comment list is made, so the new comment is added to the copy before it is
        // set back on wallItem.
        ArrayList<Comment> comments = new ArrayList<>(wallItem.getComments());
        if (comment != null) {
            // A reaction in the comment is recorded on the wall item even when the comment is an
            // edit.
            if (comment.getReaction() != null) {
                wallItem.addReaction(comment.getReaction());
            }
            // A comment without an edit date is new and is appended; one with an edit date
            // replaces its old version in the current list, and the rebuild then skips
            // refreshComments.
            if (TextUtils.isEmpty(comment.getEditDate())) {
                comments.add(comment);
                wallItem.setComments(comments);
                refreshView(true, true);
            } else {
                wallItem.replaceComment(comment, actionReaction);
                refreshView(true, false);
            }
        }
    }

    @Override
    public Activity getActivity() {
        return view.getActivity();
    }

    @Override
    public Lifecycle getLifecycle() {
        return view.getLifecycle();
    }

    @Override
    public CompanyArea getArea() {
        return area;
    }

    @Override
    public void showEmptyState() {
        model.clearDraft("birthday_id");
    }

    @Override
    public void hideEmptyState() {
        draftEnabled = true;
        // The draft is restored once: text, cursor at the end of the text, reaction and mentions,
        // and then it is removed from the model.
        Draft draft = model.getDraft(postId);
        view.clearInput();
        if (draft != null) {
            view.showMessage(draft.getComment());
            view.setTabIndex(draft.getComment().length());
            view.showReaction(draft.getReaction());
            view.appendComments(draft.getMentions());
            model.removeDraft(postId);
        }
    }

    @Override
    public void updateReaction(Reaction reaction, String query) {
        // While the view still has more items, only an upload message is shown and no filtered
        // load starts.
        if (view.hasMoreItems()) {
            if (view.isEmpty()) {
                showMessage(LocalizedStrings.get("UPLOADING_IMAGES"));
            } else {
                showMessage(LocalizedStrings.get("UPLOADING_VIDEO"));
            }
        } else {
            String reactionId = reaction != null ? reaction.getId() : null;
            // An empty query is sent as null, and so is a missing reaction's id.
            model.loadFilteredWall(postId, reactionId, TextUtils.isEmpty(query) ? null : query, view.getComments(),
                    getCurrentStory().isEvent(), eventDateId, view.getItems(), view.getTitle());
        }
    }

    @Override
    public void uploadVideo(String url) {
        Document doc = new Document();
        doc.setName("Video");
        doc.setType("mp4");
        doc.setUrl(url);
        // The video document is shown unless the model marks its cache name as hidden.
        if (!model.isHidden(doc.getNameCache())) {
            view.showDocument(doc);
        }
    }

    @Override
    public void openGroup(final int groupId) {
        // Nothing opens without user data or when the model finds no area for the group.
        if (model.getUserData() != null) {
            CompanyArea companyArea = model.getCompanyArea(groupId, false, true, true);
            if (companyArea != null) {
                Bundle b = new Bundle();
                b.putSerializable("group", companyArea);
                view.openGroup(b);
            }
        }
    }

    @Override
    public void showWallLoaded() {
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void showTitle(String content_id) {
        model.deleteAttachment(content_id);
    }

    @Override
    public void openCoworkerProfile(Coworker p) {
        // A null coworker means the event itself was tapped, so area, event and date ids are
        // handed to the view.
        if (p != null) {
            ResponseLogin user = model.getUserData();
            if (user != null) {
                // With profiles disabled, or when the coworker is the user, the attendance dialog
                // opens instead of a profile, and only in an interactive area; it resets when the
                // story's confirmed value is 1.
                if (!user.getConfig().isProfileEnabled() || p.getId().equals(user.getId())) {
                    CompanyArea area = getArea();
                    if (area != null && area.isInteractiveEnabled()) {
                        confirmEventDialog(getCurrentStory().getConfirmed() == 1, getCurrentStory());
                    }
                } else {
                    view.showCoworker(p);
                }
            }
        } else {
            Bundle b = new Bundle();
            b.putString("area_id", String.valueOf(getCurrentStory().getGroupId()));
            b.putInt("event_id", getCurrentStory().getEventId());
            b.putInt("id_event_date", getCurrentStory().getIdEventDate());
            view.saveState(b);
        }
    }

    @Override
    public void removeComment(int index) {
        model.updateComment(postId, getCurrentStory().isEvent(), index);
    }

    @Override
    public void showWallItem(ResponseWallItem wallItem) {
        // Responses are handled only while the view is refreshing.
        if (view.isRefreshing()) {
            // A status 1 response with a post replaces wallItem and is rendered unless
            // ignoreNextLoad is set; any other response goes to the view as is.
            if (wallItem != null && wallItem.getPost() != null && wallItem.getStatus() == 1) {
                this.wallItem = wallItem;
                wallItem.setPost(wallItem.getPost());
                if (!ignoreNextLoad) {
                    refreshView(false, true);
                    if (!TextUtils.isEmpty(postId)) {
                        // The area is loaded only when a post id is known.
                        loadArea();
                    }
                }
            } else {
                view.showWallItem(wallItem);
                if (notification) {
                    view.updateList();
                }
            }
        }
        // Cleared on every response, so clearSearch suppresses exactly one render.
        ignoreNextLoad = false;
    }

    @Override
    public Boolean isSomethingSelected() {
        return privatePost;
    }

    @Override
    public void showMenu(View anchor) {
        Story story = getCurrentStory();

        if (story != null) {
            ArrayList<PopupOptionItem> list = new ArrayList<>();
            // Category type 10 posts get the cancel, event edit, event delete and QR options; all
            // others get the edit and delete options; every post then gets the disable, mute and
            // subscribe checks.
            if (story.getCategoryType() != 10) {
                addEditOption(list);
                addDeleteOption(list);
            } else {
                addCancelOptions(list);
                addEditEventOption(list);
                addDeleteEventOptions(list);
                addReadQrOption(list);
            }
            addDisableOption(list);
            addMuteOption(list);
            addSubscribeOption(list);
            view.showGallery(list, anchor);
        }
    }

    @Override
    public void showVote(Vote vote) {
        model.sendVote(vote, getCurrentStory().getId());
    }

    @Override
    public void reportItem(String id, String category) {
        model.saveSetting(id, category);
    }

    @Override
    public void openAreaSearch(String text) {
        Bundle b = new Bundle();
        b.putString("text", text);
        b.putString("area", String.valueOf(-7));
        view.openSearch(b);
    }

    /**
     * Older comments are prepended to wallItem, and the adapter gets the rows built again, so its
     * comment rows (from index 2) take them in. The second flag tells
     * prependComments whether there is no reactions summary.
     */
    @Override
    public void showComments(ResponseWallItemComments wallItemComments) {
        wallItem.setTotalComments(wallItemComments.getTotalComments());
        // The per-page value of this response becomes totalPages, which the next loadMoreComments
        // sends back.
        totalPages = wallItemComments.getPerPage();
        wallItem.prependComments(wallItemComments.getComments(), wallItem.getReactionsResume() == null);
        commentAdapter.update(buildCommentItems(), actionReaction, false);
    }

    @Override
    public void openUrl(String url) {
        // Depends on initShareHelper having run; the handler calls openLink with the resolved
        // target.
        shareHelper.handle(this::openLink, url);
    }

    @Override
    public void updateCounter(int reaction) {
        // The reaction value is sent as the rating for the post's event and date.
        model.sendRating(wallItem.getPost().getEventId(), wallItem.getPost().getIdEventDate(), reaction);
    }

    @Override
    public void toggleSubscriptionWithConfirm(String subscription, String name, boolean modify, boolean isChecked) {
        // A change needing confirmation goes through the filter dialog, whose answer is inverted
        // by setSubscriptionState; otherwise the model gets true directly.
        if (modify) {
            view.showFilter((u) -> setSubscriptionState(subscription, name, u), isChecked);
        } else {
            model.sendMessage(subscription, name, true);
        }
    }

    @Override
    public void showCommentsLoaded() {
        model.loadPostDetails(postId, eventId, eventDateId, actionReaction, processId, action);

    }

    @Override
    public void showWarning(String text) {
        model.loadWallItems(text);
    }

    @Override
    public Story getCurrentStory() {
        // Null when no wall item exists; also null when the wall item has no post yet.
        return wallItem != null ? wallItem.getPost() : null;
    }

    @Override
    public void showException(HappyException error) {
        // With no story yet the view gets null; otherwise it gets a wall item carrying only the
        // error message, so the shown post can stay on screen.
        if (getCurrentStory() == null) {
            view.showWallItem(null);
        } else {
            ResponseWallItem wall = new ResponseWallItem();
            wall.setMsg(error.getMessage());
            view.showWallItem(wall);
        }
    }

    @Override
    public void onRefreshDone() {
        model.loadPostDetails(postId, eventId, eventDateId, actionReaction, processId, action);
    }

    @Override
    public void showNewComment(Comment comment) {
        // Skipped while the activity is finishing or destroyed, so no rows are rebuilt for a
        // screen that is going away.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            ArrayList<Comment> comments = new ArrayList<>(wallItem.getComments());
            comments.add(comment);
            wallItem.setComments(comments);
            refreshView(true, true);
            // The view's retry state is shown and then hidden right after.
            view.showRetry();
            view.hideRetry();
            // Scrolls to the top only for category type 21 posts while the model reports birthdays
            // hidden.
            if (model.isBirthdayHidden() && getCurrentStory().getCategoryType() == 21) {
                view.scrollToTop();
            }
        }
    }

    @Override
    public void openProfile(String coworkerId, String name, String surName) {
        ResponseLogin user = model.getUserData();
        if (user != null && user.getConfig().isProfileEnabled()) {
            Coworker mine = new Coworker();
            mine.setId(coworkerId);
            mine.setName(name);
            mine.setLastName(surName);
            view.showCoworker(mine);
        }
    }

    @Override
    public void removeFavourite(Story post) {
        confirmRemoveFavourite(post);
    }

    @Override
    public void hideKeyboard() {
        Story story = getCurrentStory();
        if (story != null) {
            // Only important stories that are still unread are marked as seen.
            if (story.isImportant() && !story.isImportantRead()) {
                model.markSeen(story.getId());
            }
        }
    }

    @Override
    public boolean toggleEventAccept() {
        // The flipped mode is stored in the model, so refreshItems starts in the same mode next
        // time.
        boolean enabled = !actionReaction;
        actionReaction = enabled;
        model.setRemindersEnabled(enabled);
        // Without a reactions summary both lists are already loaded and a local rebuild is enough;
        // otherwise the details are reloaded in the new mode.
        if (wallItem.getReactionsResume() == null) {
            refreshView(true, false);
        } else {
            model.loadPostDetails(postId, eventId, eventDateId, actionReaction, processId, action);
        }
        return actionReaction;
    }

    @Override
    public void reactOnStory(Story story) {
        if (!story.isReviewed()) {
            // The action screen opens unless the story has reactions and the user already reacted.
            // Example: 3 reactions with reacted 1 does nothing, and 0 reactions always opens it.
            if (story.getNumberReactions() > 0) {
                if (story.getReacted() != 1) {
                    openActionScreen(getCurrentStory(), 104);
                }
            } else {
                openActionScreen(getCurrentStory(), 104);
            }
        }
    }

    @Override
    public void showDraftSaved() {
        model.loadPostDetails(postId, eventId, eventDateId, actionReaction, processId, action);
    }

    @Override
    public boolean canComment() {
        // Without an area only the category decides; with one, the area must allow comments first.
        if (area == null || area.isInteractiveComment()) {
            Category category = findCategory(getCurrentStory().getCategoryId(), getCurrentStory().getCategoryType());
            return category == null || category.isCommentsEnabled();
        }
        return false;
    }

    @Override
    public void showEmptyList() {
        view.showStory(getCurrentStory());
    }

    @Override
    public void showRefreshDone() {
        // The details reload and the input is enabled again.
        model.loadPostDetails(postId, eventId, eventDateId, actionReaction, processId, action);
        view.enableInput();
    }

    @Override
    public void openActionScreen(Story story, int type) {
        // Draft saving is turned off so clearEvents does not store the text while the action
        // screen is open; hideEmptyState turns it back on.
        draftEnabled = false;
        Bundle b = new Bundle();
        b.putSerializable("post", getCurrentStory());
        b.putBoolean("ispublic", getCurrentStory().isPublic());
        b.putInt("action", type);
        // Only action type 110 also carries the reaction currently chosen in the view.
        if (type == 110) {
            b.putSerializable("reaction", view.getReaction());
        }
        view.openDetail(b, type);
    }

    @Override
    public void openEventDate(Story story, int idEventDate) {
        Bundle b = new Bundle();
        b.putString("postId", story.getId());
        // The category label is taken from AppUtils.getTypeLabel with false as its first argument.
        b.putString("catName", AppUtils.getTypeLabel(false, story.getCategoryType()));
        b.putInt("eventId", story.getEventId());
        b.putInt("idEventDate", idEventDate);
        view.openEventDetail(b);
    }

    @Override
    public void showCompanyArea(CompanyArea area, boolean toast, boolean showAlert) {
        if (area != null) {
            // The new area is stored before permissions and reaction mode are worked out again, so
            // the details reload uses the updated mode.
            this.area = area;
            refreshPermissions();
            updateActionReaction();
            if (toast) {
                view.showArea(area);
            }
            model.loadPostDetails(postId, eventId, eventDateId, actionReaction, processId, action);
        } else {
            // A null area shows an alert only when asked; the state is left unchanged.
            if (showAlert) {
                view.showTitledMessage(LocalizedStrings.get("TITLE_SURVEY_ALREDY_DONE"), LocalizedStrings.get("ERROR_NO_GROUP"));
            }
        }
    }

    @Override
    public void showCommentOptions(View anchor, Comment comment) {
        ArrayList<PopupOptionItem> list = new ArrayList<>();
        if (canInteract() && (canComment() || canReact()) && isNotReviewed()) {
            // The else branch covers the owner's public post with group id 0, where the owner may
            // answer and delete other users' comments.
            if (!isOwnStory() || getCurrentStory().getGroupId() != 0 || !getCurrentStory().isPublic()) {
                // In a group, area admins get answer and disable; everyone else gets answer on
                // top-level comments and a reply entry on child comments.
                if (getCurrentStory().getGroupId() != 0 && canManageArea()) {
                    list.add(new PopupOptionItem(PopupOptionType.OPTION_ANSWER, null, b -> answerCommentInGroup(comment, b)));
                    list.add(new PopupOptionItem(PopupOptionType.OPTION_DISABLE, null, b -> disableCommentAction(comment, b)));
                } else {
                    if (!comment.isCommentChild()) {
                        list.add(new PopupOptionItem(PopupOptionType.OPTION_ANSWER, null, b -> answerCommentParent(comment, b)));
                    } else {
                        list.add(new PopupOptionItem(PopupOptionType.OPTION_EDIT, null, b -> replyToCommentAction(comment, b)));
                    }
                }
            } else {
                list.add(new PopupOptionItem(PopupOptionType.OPTION_ANSWER, null, b -> answerChildCommentAction(comment, b)));
                list.add(new PopupOptionItem(PopupOptionType.OPTION_DELETE_BY_OTHER_USER, null, b -> deleteOtherUserCommentAction(comment, b)));
            }
        }
        // Favourite, silence, block and report are added even when the permission checks above
        // fail.
        list.add(new PopupOptionItem(new PopupOption(PopupOptionType.OPTION_FAVOURITE, favouriteLabel(comment.isFavourite()), "", AppUtils.primaryColor, 25, ""), PopupOptionType.OPTION_FAVOURITE,
                null, b -> favouriteCommentAction(comment, b)));
        Bundle b = new Bundle();
        b.putString("user_name_block", comment.getUserName());
        b.putString("user_id_block", comment.getUserId());
        list.add(new PopupOptionItem(PopupOptionType.OPTION_SILENCE, b, this::silenceUserAction));
        list.add(new PopupOptionItem(PopupOptionType.OPTION_BLOCK, b, this::blockUserAction));
        list.add(new PopupOptionItem(PopupOptionType.OPTION_REPORT, b, null));
        view.showGallery(list, anchor);
    }

    @Override
    public String getSearchText() {
        // Picks the delete confirmation text by category type: 10 by concurrent dates, then 7,
        // then 6, else the generic post message.
        if (getCurrentStory().getCategoryType() == 10) {
            return getCurrentStory().getConcurrentDates().isEmpty() ? LocalizedStrings.get("DELETE_EVENT_MSG") : LocalizedStrings.get("DELETE_EVENT_DATE_MSG");
        } else if (getCurrentStory().getCategoryType() == 7) {
            return LocalizedStrings.get("DELETE_IDEA_MSG");
        } else {
            if (getCurrentStory().getCategoryType() == 6) {
                return LocalizedStrings.get("DELETE_SUGGESTION_MSG");
            } else {
                return LocalizedStrings.get("DELETE_POST_MSG");
            }
        }
    }

    @Override
    public boolean canReact() {
        // Same rule as canComment, using the area's reaction switch and the category's reactions
        // flag.
        if (area == null || area.isInteractiveReaction()) {
            Category category = findCategory(getCurrentStory().getCategoryId(), getCurrentStory().getCategoryType());
            return category == null || category.isReactionsEnabled();
        }
        return false;
    }

    @Override
    public void clearSearch() {
        // The flag is set before the reload, so showWallItem stores the response without
        // re-rendering.
        ignoreNextLoad = true;
        reloadWall();
    }

    @Override
    public void shareStoryOnMail(Story story) {
        ResponseLogin user = model.getUserData();
        if (user != null) {
            // Only the current user's name and avatar are shown; the story argument is not used.
            String avatarUrl = user.getImage();
            String userName = user.getFullName();
            view.showDialogText(userName, avatarUrl);
        }
    }

    @Override
    public void showSearchResult(String result) {
        // The QR text is trimmed to the JSON object and unescaped before parsing.
        result = extractJsonObject(result);

        result = unescapeQuotes(result);

        String idEventDate = "";
        String idEvent = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            idEvent = jsonObject.getString("event_id");
            idEventDate = jsonObject.getString("id_event_date");
        } catch (JSONException e) {
            Logger.error("Create JSON QR", e.getMessage(), e);
        }
        // Registers only when a date id was read and the event id matches the current story.
        // Example: {"event_id":"42","id_event_date":"7"} on a story with event id 42 registers
        // ("42", "7").
        if (!TextUtils.isEmpty(idEventDate) && String.valueOf(getCurrentStory().getEventId()).equals(idEvent)) {
            model.registerQrAttendance(idEvent, idEventDate);
        }
    }

    @Override
    public void showLoadMore() {
        // Forwards the post id, the event flag and the date id to model.disableItem.
        model.disableItem(postId, getCurrentStory().isEvent(), eventDateId);
    }
}
