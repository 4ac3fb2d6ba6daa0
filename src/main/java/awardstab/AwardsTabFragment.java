/*
 * Builds, in code, a scrolling column of text rows from the fragment's arguments. The rows come
 * from the serialized list of awards, or from the empty text when that list is missing or empty;
 * each award becomes one row of three lines.
 */
package awardstab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valtevel.brasarex.beans.Award;

import java.util.ArrayList;

import app.util.DeviceInfo;

/**
 * A list of awards received: each one's name, description, who gave it and when; the empty text
 * when there are none. Arguments: "awards" and "empty_text".
 */
public class AwardsTabFragment extends Fragment {

    /**
     * The bundle needs the "awards" and "empty_text" keys; requireArguments throws if no arguments
     * were set.
     */
    public static AwardsTabFragment newInstance(Bundle arguments) {
        AwardsTabFragment fragment = new AwardsTabFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = DeviceInfo.dpToPx(12);
        list.setPadding(padding, padding, padding, padding);
        // The list is read untyped; each item is cast to Award below, so an item of any other type
        // fails there.
        ArrayList awards = (ArrayList) requireArguments().getSerializable("awards");
        // A missing list and an empty one both give the single empty-text row.
        if (awards == null || awards.isEmpty()) {
            addRow(list, requireArguments().getString("empty_text"));
        } else {
            for (Object item : awards) {
                Award award = (Award) item;
                // The lines are name, then description, then the giver and the date joined by " ·
                // ".
                addRow(list, award.getName() + "\n" + award.getDescription() + "\n"
                        + award.getAssignedBy() + " · " + award.getDate());
            }
        }
        // The scroll view lets a long list run past the screen.
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        return scroll;
    }

    private void addRow(LinearLayout list, String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        // Each row gets 8 dp above and below, with no side inset of its own beyond the column's 12
        // dp.
        row.setPadding(0, DeviceInfo.dpToPx(8), 0, DeviceInfo.dpToPx(8));
        list.addView(row);
    }
}
