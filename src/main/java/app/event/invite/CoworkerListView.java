/*
 * Declares the screen operations InvitePresenter calls on the invite screen. It exposes the
 * activity, the search field, the recycler view and the current selection, and it sets titles,
 * mode and adapter. It also shows errors, empty states, blocked coworkers and stories.
 */
package app.event.invite;

import app.coworkers.CoworkerListAdapter;

import base.BaseView;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.beans.Story;
import com.valtevel.brasarex.customviews.TextViewCF;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

import brasarex.coworker.CoworkerListener;

public interface CoworkerListView extends BaseView {

    Activity getActivity();

    /**
     * A raw list of chosen ids, which the presenter sends to the model when it reloads coworkers
     * and when it creates an event.
     */
    ArrayList getSelectedIds();

    void showCoworkerBlocked(Coworker coworker);

    void showNoCoworkersError();

    void setAdapter(CoworkerListAdapter adapter);

    void setTitle(String add);

    void setNewEventMode(boolean b);

    TextViewCF getSearchView();

    void setSubtitle(String s);

    RecyclerView getRecyclerView();

    void errorService(HappyException e);

    void setEmptyState(boolean b);

    void showEmptyMessage();

    /**
     * During initView the presenter passes itself as the listener, together with a localized
     * mandatory-selection message.
     */
    void setMandatory(CoworkerListener coworkerListener, String s);

    void addSelectedCoworker(Coworker item);

    void showStory(Story item);
}
