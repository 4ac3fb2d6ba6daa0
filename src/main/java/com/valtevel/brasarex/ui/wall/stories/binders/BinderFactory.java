/*
 * Chooses and runs the binding for each wall row: getBinderType turns a post's category into a row
 * type, and getBinder turns a row type into an ItemBinder. The day-counter type binds a
 * DaysCounter into a DayCounterAdapter row; every other type binds a Story, wiring its clicks to
 * the StoryEventListener and building its action buttons, where the row type decides the one extra
 * main action.
 */
package com.valtevel.brasarex.ui.wall.stories.binders;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.DaysCounter;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.customviews.CountReactionView;
import com.valtevel.brasarex.customviews.story.actions.ActionsView;
import com.valtevel.brasarex.dto.response.ResponseLogin;
import com.valtevel.brasarex.ui.wall.content.adapters.StoriesAdapterRecycler;
import com.valtevel.brasarex.ui.wall.content.adapters.StoryEventListener;
import com.valtevel.brasarex.ui.wall.counter.DayCounterAdapter;
import com.valtevel.brasarex.utils.AppUtils;

import java.util.ArrayList;

import app.util.ImageLoader;
import app.util.LocalizedStrings;

/**
 * The binders of a wall's rows by kind: a post (like, comment, share), a survey (answer it), an
 * idea or suggestion (vote for it), an event (attend it), and the day counter (6). Each post row
 * also opens its post, its author and its document, the post's options, and the reaction screen
 * from the post's reactions.
 */
public class BinderFactory {
    /**
     * Row types, shared by getBinderType's results and getBinder's input.
     */
    public static final int POST = 1;
    public static final int SURVEY = 2;
    public static final int EVENT = 3;
    public static final int IDEA = 4;
    public static final int DAY_COUNTER = 6;

    /** The ids of the actions in a post's row (ActionsView pins 1856437 right, 1856438 beside it). */
    public static final int ACTION_LIKE = 1856430;
    public static final int ACTION_COMMENT = 1856431;
    /**
     * One id shared by the survey, idea and event actions; a row gets at most one of them.
     */
    public static final int ACTION_MAIN = 1856432;
    public static final int ACTION_SHARE = 1856438;
    public static final int ACTION_OPTIONS = 1856437;

    /**
     * Receives every click that bindStory wires.
     */
    private final StoryEventListener listener;

    public BinderFactory(Activity activity, StoryEventListener listener, ImageLoader imageLoader, ResponseLogin user) {
        this.listener = listener;
    }

    /** Promotional contents this wall shows: the day counters. */
    public boolean supports(int type) {
        // supports(6) is true; every other value, including the post types 1 to 4, is false.
        return type == DAY_COUNTER;
    }

    /** The binder of a post of that category type. */
    public int getBinderType(int categoryType) {
        // E.g. category 7 gives IDEA and 5 gives POST; any category not listed, negative ones too,
        // falls to POST.
        switch (categoryType) {
            case 4:
                return SURVEY;
            case 10:
                return EVENT;
            case 6:
            case 7:
                return IDEA;
            default:
                return POST;
        }
    }

    public ItemBinder getBinder(int type) {
        if (type == DAY_COUNTER) {
            // The casts in bindCounter throw ClassCastException unless the item is a DaysCounter
            // and the holder a DayCounterAdapter.ViewHolder.
            return this::bindCounter;
        }
        // The lambda captures type, so each bindStory call knows which main action to add; an
        // unknown type binds as a plain post with no main action, and a non-Story item throws
        // ClassCastException.
        return (item, holder) -> bindStory((Story) item, (StoriesAdapterRecycler.AppViewHolder) holder, type);
    }

    private void bindCounter(Object item, RecyclerView.ViewHolder holder) {
        DaysCounter counter = (DaysCounter) item;
        DayCounterAdapter.ViewHolder row = (DayCounterAdapter.ViewHolder) holder;
        // Converted to a String because setText with an int would look the number up as a resource
        // id.
        row.days.setText(String.valueOf(counter.getDays()));
        row.text.setText(counter.getText());
    }

    private void bindStory(Story story, StoriesAdapterRecycler.AppViewHolder holder, int type) {
        // Listeners are set again on every bind so a recycled row's clicks reach the story it now
        // shows.
        holder.itemView.setOnClickListener(view -> listener.onStoryClicked(story));
        holder.userName.setOnClickListener(view -> listener.onUserClicked(story));
        holder.userImage.setOnClickListener(view -> listener.onUserClicked(story));
        holder.layoutDocument.setOnClickListener(view -> listener.onDocumentClicked(story));
        holder.reactionsLayout.setOnClickListener(view -> listener.onReactionClicked(story));
        ((CountReactionView) holder.reactionsLayout.findViewById(R.id.count_reactions)).setReactions(story.getReactionsResume(), false);
        int color = AppUtils.primaryColor;
        // Buttons in order: like, comment, the optional main action, share, options.
        ArrayList<ActionsView.ActionItem> actions = new ArrayList<>();
        // The label is the translation plus the count, e.g. a liked post with 12 likes shows the
        // "LIKED" text followed by " 12".
        actions.add(new ActionsView.ActionItem(ACTION_LIKE, 0, 0,
                LocalizedStrings.get(story.isLiked() ? "LIKED" : "LIKE") + " " + story.getNumberLikes(), color,
                view -> listener.onLikeClicked(story)));
        actions.add(new ActionsView.ActionItem(ACTION_COMMENT, 0, 0,
                LocalizedStrings.get("COMMENT") + " " + story.getNumberComments(), color,
                view -> listener.onCommentClicked(story)));
        if (type == SURVEY) {
            actions.add(new ActionsView.ActionItem(ACTION_MAIN, 0, 0, LocalizedStrings.get("ANSWER"), color,
                    view -> listener.onSurveyClicked(story)));
        } else if (type == IDEA) {
            actions.add(new ActionsView.ActionItem(ACTION_MAIN, 0, 0,
                    LocalizedStrings.get(story.isVoted() ? "VOTED" : "VOTE") + " " + story.getVotes(), color,
                    view -> listener.onVoteClicked(story)));
        } else if (type == EVENT) {
            actions.add(new ActionsView.ActionItem(ACTION_MAIN, 0, 0, LocalizedStrings.get("ATTEND"), color,
                    view -> listener.onAttendClicked(story)));
        }
        actions.add(new ActionsView.ActionItem(ACTION_SHARE, 0, 0, LocalizedStrings.get("SHARE"), color,
                view -> listener.onShareClicked(story, view)));
        actions.add(new ActionsView.ActionItem(ACTION_OPTIONS, 0, 0, "···", color,
                view -> listener.onOptionsClicked(story, view)));
        // Clears buttons left from the row's previous bind before the new set is added.
        holder.actionsView.removeAllViews();
        holder.actionsView.setActions(actions);
    }
}
