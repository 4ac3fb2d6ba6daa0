/*
 * Declares what the reaction presenter drives on its screen: the header, loading, the list, the
 * choice and the result.
 */
package reactions;

import android.content.Intent;

import com.valtevel.brasarex.beans.Reaction;
import com.valtevel.brasarex.utils.exceptions.HappyException;

import java.util.ArrayList;

import base.BaseView;

/**
 * The reaction picker, as its presenter drives it.
 */
public interface AddReactionView extends BaseView {
    void setupCloseButton();

    void showTitle(String title);

    void hideHeader();

    /**
     * Called when the loaded list is empty, before showReactions receives that list.
     */
    void showInfoView();

    void showLoading(String message);

    void finishLoading();

    /** The reactions to pick from; with a current reaction, an item to remove it is added. */
    void showReactions(ArrayList<Reaction> reactions, Reaction currentReaction);

    /** Picker mode: the chosen reaction goes back to the caller. */
    void returnReaction(Reaction reaction);

    /** Shows the chosen reaction, then has the presenter save it. */
    void showSelectedReaction(Reaction reaction);

    /**
     * The intent holds "story" with the updated post and "reaction" with the saved reaction, or
     * null when it was taken back.
     */
    void onReactionSaved(Intent intent);

    /**
     * Called after finishLoading when a request fails.
     */
    void errorService(HappyException e);
}
