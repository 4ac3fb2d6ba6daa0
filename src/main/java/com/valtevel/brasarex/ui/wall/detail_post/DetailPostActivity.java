/*
 * Shows one post and its comments by handing the screen to PostDetailPresenter through the inner
 * DetailView, which implements WallView2. onCreate renames a few extras to the names the presenter
 * reads, restores them into the presenter and asks it for the items. From then on the presenter
 * installs the list adapter through setPresenter and calls back for dialogs, loading, navigation
 * and the input box. The comment box state lives in the activity fields reaction and mentions,
 * which DetailView reads and resets. Every screen opened through open() reloads the wall when it
 * returns.
 */
package com.valtevel.brasarex.ui.wall.detail_post;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.beans.CompanyArea;
import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.Document;
import com.valtevel.brasarex.beans.EventAssistance;
import com.valtevel.brasarex.beans.Reaction;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.dto.response.ResponseWallItem;
import com.valtevel.brasarex.ui.events.event_create.AddEventActivity;
import com.valtevel.brasarex.ui.events.invitation_coworkers.InvitationCoworkerActivity;
import com.valtevel.brasarex.ui.profile.ProfileActivity;
import com.valtevel.brasarex.ui.search.GeneralSearchActivity;
import com.valtevel.brasarex.ui.wall.add_comment.AddCommentActivity;
import com.valtevel.brasarex.ui.wall.add_reaction.AddReactionActivity;
import com.valtevel.brasarex.ui.wall.add_story.AddStoryActivity;
import com.valtevel.brasarex.ui.wall.wall.WallActivity;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

import app.ui.base.BaseActivity;
import app.util.LocalizedStrings;
import app.wall.PostDetailPresenter;
import app.wall.WallPresenter2;
import app.wall.WallView2;
import databinding.ActivityDetailPostBinding;
import dialogs.DialogUtils;
import filters.WallFilter;
import obfuscation.strings.runtime.StringDecoder;
import popup.OptionsPopup;

/**
 * A post's detail: the post, its comments (older pages on demand) and the box to write one, with
 * its menus. Its callers pass the post's id ("postId"), an event's id and date ("eventId",
 * "idEventDate"), the post as the list had it ("temporalPost"), the reaction mode
 * ("actionReaction"), the attendance ("status_event") and a private post ("isPrivatePost");
 * PostDetailPresenter reads them under its own names.
 */
public class DetailPostActivity extends BaseActivity {
    private ActivityDetailPostBinding binding;
    private PostDetailPresenter presenter;
    /**
     * The reaction picked for the next comment: showReaction sets it, getReaction and send read
     * it, and clearInput resets it to null.
     */
    private Reaction reaction;
    /**
     * A raw list of comments: appendComments adds to it and getComments returns it. clearInput
     * replaces it with a new empty list, so a reference taken from an earlier getComments does not
     * see later additions.
     */
    private ArrayList mentions = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDetailPostBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The title comes from the "catName" extra; showArea may later replace it with the area's
        // name.
        setupToolbarTitle(getIntent().getStringExtra("catName"));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.sendButton.setText(LocalizedStrings.get("SEND"));
        binding.sendButton.setOnClickListener(v -> send());
        // The presenter must exist before restoreState, and restoreState runs before refreshItems,
        // so the first load already uses the post and event ids from the intent.
        presenter = new PostDetailPresenter(new DetailView());
        presenter.restoreState(arguments(getIntent().getExtras()));
        presenter.refreshItems();
    }

    /** The comment written goes; the box is emptied for the next one. */
    private void send() {
        // The text is read before the box is emptied; the reaction is sent as it stands, including
        // null when none was picked.
        presenter.updateReaction(reaction, binding.commentInput.getText().toString());
        binding.commentInput.setText("");
    }

    /** The extras under the names the presenter reads. */
    private static Bundle arguments(Bundle extras) {
        // The renamed keys go into a copy, so the intent's own extras are left unchanged; with no
        // extras the presenter still gets the defaults below. Example: extras with postId "42" and
        // no eventId give id_post "42", event_id 0 and id_event_date -1.
        Bundle b = extras != null ? new Bundle(extras) : new Bundle();
        // A missing postId puts a null id_post.
        b.putString("id_post", b.getString("postId"));
        b.putInt("event_id", b.getInt("eventId", 0));
        b.putInt("id_event_date", b.getInt("idEventDate", -1));
        return b;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, including each time a screen launched through open()
        // closes.
        presenter.hideEmptyState();
    }

    @Override
    protected void onPause() {
        // Runs on every pause, not only when the activity finishes, and before the activity's own
        // pause steps.
        presenter.clearEvents();
        super.onPause();
    }

    /** A screen this one opened came back: the post is loaded again. */
    private void open(Class<?> screen, Bundle extras) {
        Intent intent = new Intent(this, screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // The result itself is ignored: any return from the launched screen reloads the wall.
        launchActivity(intent, result -> presenter.reloadWall());
    }

    /**
     * This is null until the presenter calls setPresenter, which is why the callers check it
     * before notifying.
     */
    private RecyclerView.Adapter adapter() {
        return binding.recyclerView.getAdapter();
    }

    /** The screen as the presenter drives it. */
    private class DetailView implements WallView2 {
        @Override
        public Context getContext() {
            return DetailPostActivity.this;
        }

        @Override
        public Activity getActivity() {
            return DetailPostActivity.this;
        }

        @Override
        public Lifecycle getLifecycle() {
            return DetailPostActivity.this.getLifecycle();
        }

        @Override
        public void onCreateView() {
            binding.emptyText.setVisibility(View.GONE);
        }

        @Override
        public void showLoading(String message) {
            // The message is set before the loading view shows, so it appears together with it.
            setLoadingMessage(message);
            DetailPostActivity.this.showLoading();
        }

        @Override
        public void showText(String text) {
            // The text is shown as a loading message, so it stays up until one of the hide calls
            // runs.
            showLoading(text);
        }

        @Override
        public void showLoading() {
            DetailPostActivity.this.showLoading();
        }

        @Override
        public void finishLoading() {
            hideLoading();
        }

        @Override
        public void showProgress() {
            DetailPostActivity.this.showLoading();
        }

        @Override
        public void hideProgress() {
            hideLoading();
        }

        @Override
        public void dismissDialog() {
            hideLoading();
        }

        @Override
        public void showSpinner() {
            DetailPostActivity.this.showLoading();
        }

        @Override
        public void hideSpinner() {
            hideLoading();
        }

        @Override
        public void showSpinnerRefresh() {
            DetailPostActivity.this.showLoading();
        }

        @Override
        public void hideSpinnerRefresh() {
            hideLoading();
        }

        /** The answers are taken while the screen is open. */
        @Override
        public boolean isRefreshing() {
            // Returns true until finish() has been called on the activity.
            return !isFinishing();
        }

        @Override
        public void setPresenter(WallPresenter2 rows) {
            // The presenter object itself becomes the adapter; the cast throws ClassCastException
            // if rows is not a RecyclerView.Adapter.
            binding.recyclerView.setAdapter((RecyclerView.Adapter) rows);
        }

        @Override
        public void setComments(ArrayList comments) {
            // The argument is not read: the empty text is hidden and the list redraws from what
            // the adapter already holds.
            binding.emptyText.setVisibility(View.GONE);
            if (adapter() != null) {
                adapter().notifyDataSetChanged();
            }
        }

        @Override
        public void appendComments(ArrayList comments) {
            // Null pages are skipped, and duplicate comments are added again because nothing here
            // checks for them.
            if (comments != null) {
                mentions.addAll(comments);
            }
        }

        @Override
        public ArrayList getComments() {
            return mentions;
        }

        /** The images of the comment: this box writes text. */
        @Override
        public ArrayList getItems() {
            return new ArrayList();
        }

        @Override
        public boolean hasMoreItems() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return true;
        }

        @Override
        public String getTitle() {
            return "";
        }

        @Override
        public void refreshList() {
            // Goes through the presenter, which reloads the post, rather than only redrawing the
            // list.
            presenter.reloadWall();
        }

        @Override
        public void updateList() {
            if (adapter() != null) {
                adapter().notifyDataSetChanged();
            }
        }

        @Override
        public void resetList() {
            updateList();
        }

        @Override
        public void showStory(Story story) {
            updateList();
        }

        @Override
        public void showStoryDetail(Story story) {
            updateList();
        }

        @Override
        public void scrollToTop() {
            binding.recyclerView.scrollToPosition(0);
        }

        @Override
        public void scrollToPosition(int position) {
            binding.recyclerView.scrollToPosition(position);
        }

        @Override
        public void setButtonsVisible(boolean comment, boolean react) {
            // The input bar is hidden only when both commenting and reacting are off; either one
            // alone keeps it shown.
            binding.inputBar.setVisibility(comment || react ? View.VISIBLE : View.GONE);
        }

        @Override
        public void showEmptyMessage() {
            // Only the input bar is hidden; the empty text keeps whatever visibility it had.
            binding.inputBar.setVisibility(View.GONE);
        }

        @Override
        public void clearInput() {
            binding.commentInput.setText("");
            // A new list instead of clear(), so a list handed out earlier keeps its items.
            mentions = new ArrayList();
            reaction = null;
        }

        @Override
        public void enableInput() {
            binding.commentInput.setEnabled(true);
        }

        @Override
        public String getInputText() {
            return binding.commentInput.getText().toString();
        }

        @Override
        public void showMessage(String message) {
            binding.commentInput.setText(message);
        }

        @Override
        public void setTabIndex(int index) {
            // The index is clamped to the text length so setSelection never gets a position past
            // the end; for example, index 10 in a 4-character box puts the cursor at 4.
            binding.commentInput.setSelection(Math.min(index, binding.commentInput.length()));
        }

        @Override
        public Reaction getReaction() {
            return reaction;
        }

        @Override
        public void showReaction(Reaction picked) {
            // The reaction is only stored here; the next send passes it on.
            reaction = picked;
        }

        @Override
        public void hideKeyboard() {
            DetailPostActivity.this.hideKeyboard();
        }

        @Override
        public void showHint(String hint) {
            Toast.makeText(DetailPostActivity.this, hint, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void showSnack(String message) {
            // the session the post loads with: nothing to show
        }

        @Override
        public void showRetry() {
            binding.emptyText.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideRetry() {
            binding.emptyText.setVisibility(View.GONE);
        }

        @Override
        public void showEmptyState() {
            binding.emptyText.setVisibility(View.VISIBLE);
        }

        @Override
        public void showTitle(String title) {
            if (!TextUtils.isEmpty(title)) {
                // A null or empty title shows nothing.
                DialogUtils.showInfoDialog(DetailPostActivity.this, "", title);
            }
        }

        @Override
        public void showError(String message) {
            DialogUtils.showInfoDialog(DetailPostActivity.this, "", message);
        }

        @Override
        public void showTitledMessage(String title, String message) {
            DialogUtils.showInfoDialog(DetailPostActivity.this, title, message);
        }

        @Override
        public void errorService(HappyException exception) {
            // The loading view is hidden before handleError, whatever the error is.
            hideLoading();
            handleError(exception);
        }

        /** The post could not be loaded: what the server said, or that it is not there. */
        @Override
        public void showWallItem(ResponseWallItem item) {
            hideLoading();
            // Example: a null item or an empty msg shows the POST_NOT_FOUND text, while a msg of
            // "Deleted" shows "Deleted".
            binding.emptyText.setText(item != null && !TextUtils.isEmpty(item.getMsg()) ? item.getMsg()
                    : LocalizedStrings.get("POST_NOT_FOUND"));
            binding.emptyText.setVisibility(View.VISIBLE);
        }

        /** An event the user has not answered, with no limit date: its attendance is asked. */
        @Override
        public void closeScreen() {
            presenter.confirmEventDialog(false, presenter.getCurrentStory());
        }

        @Override
        public void showArea(CompanyArea area) {
            // area must not be null; its name replaces the "catName" title set in onCreate.
            setupToolbarTitle(area.getName());
        }

        @Override
        public void showAssistance(EventAssistance assistance) {
            updateList();
        }

        @Override
        public void showDocument(Document document) {
            // The url is parsed as it is; if no app handles ACTION_VIEW for it, startActivity
            // throws ActivityNotFoundException.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(document.getUrl())));
        }

        @Override
        public void showCoworker(Coworker coworker) {
            Intent intent = new Intent(DetailPostActivity.this, ProfileActivity.class);
            // The coworker is passed whole as an extra under "coworker".
            intent.putExtra("coworker", coworker);
            startActivity(intent);
        }

        @Override
        public void showGallery(ArrayList options, View anchor) {
            // The raw options list goes to an OptionsPopup anchored on the given view.
            new OptionsPopup(DetailPostActivity.this, anchor).show(options);
        }

        @Override
        public void showOptions(View anchor, String type, String title, String url, String id) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            // The shared text is the title, followed by the url after a space when there is one;
            // title "Launch" with url "x" shares "Launch x", and with an empty url only "Launch".
            send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(url) ? title : title + " " + url);
            startActivity(Intent.createChooser(send, title));
        }

        @Override
        public void showFilter(WallFilter.Type choice, boolean checked) {
            // Only OK calls choice.onChosen with checked; cancel just dismisses the dialog.
            new AlertDialog.Builder(DetailPostActivity.this)
                    .setMessage(LocalizedStrings.get("SUBSCRIPTION"))
                    .setPositiveButton(android.R.string.ok, (d, w) -> choice.onChosen(checked))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }

        @Override
        public void showPair(String commentId, String message) {
            new AlertDialog.Builder(DetailPostActivity.this)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, (d, w) -> presenter.removeComment(position(commentId)))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }

        private int position(String commentId) {
            // The cast fails unless the installed adapter is a CommentAdapter, and with no adapter
            // installed the call fails on null.
            return ((app.wall.CommentAdapter) adapter()).positionOf(commentId);
        }

        @Override
        public void showDialogText(String title, String key) {
            DialogUtils.showInfoDialog(DetailPostActivity.this, "", title);
        }

        @Override
        public void showAlert(String title, String message, DialogInterface.OnClickListener listener) {
            // The caller's listener runs on OK; cancel only dismisses the dialog.
            new AlertDialog.Builder(DetailPostActivity.this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, listener)
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }

        @Override
        public void showConfirm(String title, String message) {
            DialogUtils.showInfoDialog(DetailPostActivity.this, title, message);
        }

        @Override
        public void showYesNo(String title, DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
            new AlertDialog.Builder(DetailPostActivity.this)
                    .setTitle(title)
                    .setPositiveButton(LocalizedStrings.get("YES"), yes)
                    .setNegativeButton(LocalizedStrings.get("NO"), no)
                    .show();
        }

        @Override
        public void showChoiceDialog(String title, DialogInterface.OnClickListener accept, DialogInterface.OnClickListener decline,
                                     String status) {
            // Accept and decline sit under the ATTEND and NOT_ATTEND captions; dismissing the
            // dialog any other way calls neither.
            new AlertDialog.Builder(DetailPostActivity.this)
                    .setTitle(title)
                    .setPositiveButton(LocalizedStrings.get("ATTEND"), accept)
                    .setNegativeButton(LocalizedStrings.get("NOT_ATTEND"), decline)
                    .show();
        }

        /** A reply to a comment, or its edit, on the comment screen. */
        @Override
        public void onSaveArgs(Bundle arguments) {
            Intent intent = new Intent(DetailPostActivity.this, AddCommentActivity.class);
            intent.putExtras(arguments);
            // The post is added again under the key StringDecoder returns for this fixed value,
            // taken from the arguments' "post" entry, which is null when that entry is missing.
            intent.putExtra(StringDecoder.decode(1526295237526877182L), arguments.getSerializable("post"));
            // This does the same reload on return as open(), but builds the intent itself because
            // of the extra key added above.
            launchActivity(intent, result -> presenter.reloadWall());
        }

        /** The reaction screen (104, or 110 to pick one), else the comment screen. */
        @Override
        public void openDetail(Bundle arguments, int type) {
            // Example: type 104 or 110 opens AddReactionActivity, while any other type, such as
            // 105, goes through onSaveArgs to AddCommentActivity.
            if (type == 104 || type == 110) {
                open(AddReactionActivity.class, arguments);
            } else {
                onSaveArgs(arguments);
            }
        }

        @Override
        public void openReactions(Bundle arguments) {
            open(AddReactionActivity.class, arguments);
        }

        /** The post in the composer, to edit it; else the hashtag's category in its area. */
        @Override
        public void restoreState(Bundle state) {
            // state must not be null; only the presence of the "story" key chooses between the two
            // screens.
            open(state.containsKey("story") ? AddStoryActivity.class : WallActivity.class, state);
        }

        @Override
        public void saveState(Bundle state) {
            open(InvitationCoworkerActivity.class, state);
        }

        @Override
        public void onRestoreArgs(Bundle arguments) {
            open(AddEventActivity.class, arguments);
        }

        @Override
        public void openEditor(Bundle arguments) {
            open(AddStoryActivity.class, arguments);
        }

        @Override
        public void openAttendees(Bundle arguments) {
            open(InvitationCoworkerActivity.class, arguments);
        }

        /** Another date of the event, in its own detail. */
        @Override
        public void openEventDetail(Bundle arguments) {
            // This opens a new instance of this same activity, whose arguments() again reads
            // postId, eventId and idEventDate, so the bundle must use those names.
            open(DetailPostActivity.class, arguments);
        }

        @Override
        public void openShare(Bundle arguments) {
            // Missing entries come through as null; a null url shares only the title, since
            // TextUtils.isEmpty treats null as empty.
            showOptions(null, "post", arguments.getString("title"), arguments.getString("url"), arguments.getString("id"));
        }

        @Override
        public void openSearch(Bundle arguments) {
            open(GeneralSearchActivity.class, arguments);
        }

        @Override
        public void openGroup(Bundle arguments) {
            open(WallActivity.class, arguments);
        }
    }
}
