/*
 * Builds each slide in code on demand: a vertical, centred layout with a larger title in the
 * primary color and the body text below it. The pager asks for count pages. instantiateItem adds
 * the slide to the container and returns the slide itself as the page key; isViewFromObject
 * matches that key by identity, and destroyItem removes the slide.
 */
package intro;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.valtevel.brasarex.utils.AppUtils;

import app.util.LocalizedStrings;

/**
 * The introduction slides: a title and a text per slide, both from the translation table
 * (WORKING_HOURS_INTRO_TITLE_n, WORKING_HOURS_INTRO_TEXT_n, n from 1).
 */
public class WorkingHoursIntroductionAdapter extends PagerAdapter {
    private final Context context;
    private final int count;

    public WorkingHoursIntroductionAdapter(Context context, int count) {
        this.context = context;
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 24 dp in pixels, used for the slide's padding and for the gap above the body text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
        LinearLayout slide = new LinearLayout(context);
        slide.setOrientation(LinearLayout.VERTICAL);
        slide.setGravity(Gravity.CENTER);
        slide.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setTextColor(AppUtils.primaryColor);
        // Position 2 reads WORKING_HOURS_INTRO_TITLE_3, so a count of 3 uses keys 1 to 3.
        title.setText(LocalizedStrings.get("WORKING_HOURS_INTRO_TITLE_" + (position + 1)));
        slide.addView(title);

        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, padding, 0, 0);
        text.setText(LocalizedStrings.get("WORKING_HOURS_INTRO_TEXT_" + (position + 1)));
        slide.addView(text);

        container.addView(slide);
        return slide;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
