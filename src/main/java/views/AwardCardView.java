/*
 * Builds a vertical, centred card in code: a 64 dp image above a full-width title. bind fills it
 * from an AwardListItem and may be called again on the same view, since every bind overwrites the
 * colours, text, image and click listener.
 */
package views;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valtevel.brasarex.utils.AppUtils;

import app.util.DeviceInfo;
import app.util.ImageLoader;
import listitems.AwardListItem;

/**
 * A card of the awards grid: the award kind's image over its name, on the primary colour.
 */
public class AwardCardView extends LinearLayout {
    private final ImageView image;
    private final TextView title;

    public AwardCardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 8 dp, converted to pixels, pads all four sides.
        int padding = DeviceInfo.dpToPx(8);
        setPadding(padding, padding, padding, padding);
        image = new ImageView(context);
        addView(image, new LayoutParams(DeviceInfo.dpToPx(64), DeviceInfo.dpToPx(64)));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void bind(AwardListItem award) {
        // primaryColor is read on each bind, so a later colour change shows on the next bind.
        setBackgroundColor(AppUtils.primaryColor);
        title.setText(award.getTitle());
        // getTextColor must be a colour resource id, which ContextCompat resolves against this
        // view's context.
        title.setTextColor(ContextCompat.getColor(getContext(), award.getTextColor()));
        ImageLoader.with(getContext()).load(award.getImage()).into(image);
        // The award's listener replaces whatever listener an earlier bind set.
        setOnClickListener(award.getListener());
    }
}
