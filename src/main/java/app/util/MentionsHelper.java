/*
 * Holds the mention list for a compose field together with its activity, input view and span-click
 * listener. The list is replaced whole from a draft or emptied in place.
 */
package app.util;

import android.widget.MultiAutoCompleteTextView;

import androidx.fragment.app.FragmentActivity;

import com.valtevel.brasarex.beans.Mention;

import java.util.ArrayList;

/**
 * The mentions of a text being written (restored from a draft, kept until cleared); taps on a
 * mention's span go to the listener.
 */
public class MentionsHelper {
    private final FragmentActivity activity;
    private final MultiAutoCompleteTextView input;
    private final ClickSpan.OnSpanClickListener listener;
    /**
     * Never null: setMentions substitutes an empty list for null.
     */
    private ArrayList<Mention> mentions = new ArrayList<>();

    public MentionsHelper(FragmentActivity activity, MultiAutoCompleteTextView input, ClickSpan.OnSpanClickListener listener) {
        this.activity = activity;
        this.input = input;
        this.listener = listener;
    }

    public ArrayList<Mention> getMentions() {
        // Returns the live list, so a caller's changes show up here too.
        return mentions;
    }

    public void setMentions(ArrayList mentions) {
        // Copies the given list, so later changes to the caller's list do not reach this one. The
        // raw parameter is not checked for element type.
        this.mentions = mentions != null ? new ArrayList<Mention>(mentions) : new ArrayList<>();
    }

    public void clear() {
        mentions.clear();
    }
}
