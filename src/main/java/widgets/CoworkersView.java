/*
 * Horizontally scrolling row of coworker names, built in code inside one LinearLayout.
 * setCoworkers rebuilds every name on each call and wires each one to whichever click listener is
 * set at that moment.
 */
package widgets;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.valtevel.brasarex.beans.Coworker;
import com.valtevel.brasarex.customviews.TextViewCF;
import com.valtevel.brasarex.utils.AppUtils;

import java.util.ArrayList;

/**
 * A banner of the coworkers inside a meeting room, one name each; a tap on one hands its view
 * (its coworker as tag) to the click listener.
 */
public class CoworkersView extends HorizontalScrollView {
    private final LinearLayout names;
    private View.OnClickListener clickListener;

    public CoworkersView(Context context) {
        super(context);
        // Created in code without an id, so a generated one unique in the app is assigned.
        setId(View.generateViewId());
        names = new LinearLayout(context);
        addView(names);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Each name takes the listener current at build time, so setClickListener must come first;
     * names built before that get no click action.
     */
    public void setCoworkers(ArrayList coworkers, boolean isOwner) {
        names.removeAllViews();
        for (Object item : coworkers) {
            Coworker coworker = (Coworker) item;
            TextViewCF name = new TextViewCF(getContext());
            name.setText(coworker.getCompleteName());
            name.setTextColor(AppUtils.primaryColor);
            // Padding here is in raw pixels, not dp.
            name.setPadding(16, 8, 16, 8);
            // The coworker in the tag lets one shared listener tell which name was tapped.
            name.setTag(coworker);
            name.setOnClickListener(clickListener);
            names.addView(name);
        }
    }
}
