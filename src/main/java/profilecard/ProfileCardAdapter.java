/*
 * Shows each card of a profile as one pager page, building the page's views in code rather than
 * from a layout. Each page is a primary-coloured frame with the card image on top and the card
 * name in white at the bottom. The page view itself is the key object the pager keeps for a
 * position. That is why isViewFromObject compares by identity and destroyItem removes it directly.
 * The count and each page read profile.getCards() live, so the card list must not change while the
 * pager shows it.
 */
package profilecard;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.valtevel.brasarex.beans.ProfileCard;
import com.valtevel.brasarex.dto.response.ResponseProfile;
import com.valtevel.brasarex.utils.AppUtils;

import app.util.DeviceInfo;
import app.util.ImageLoader;

/**
 * The user's cards, one page each: the card's image with its name, the width given.
 */
public class ProfileCardAdapter extends PagerAdapter {
    /**
     * Used to build every view of a page.
     */
    private final Context context;
    private final ResponseProfile profile;
    /**
     * The image width in pixels; the image height is derived from it.
     */
    private final int width;

    public ProfileCardAdapter(Context context, ResponseProfile profile, int width) {
        this.context = context;
        this.profile = profile;
        this.width = width;
    }

    @Override
    public int getCount() {
        // Read each time the pager asks, so it must match the list that instantiateItem indexes
        // into.
        return profile.getCards().size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so identity is enough to match
        // them.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // position is within 0..getCount()-1, so it indexes the same card list that getCount
        // measured.
        ProfileCard card = profile.getCards().get(position);
        FrameLayout page = new FrameLayout(context);
        page.setBackgroundColor(AppUtils.primaryColor);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is full width with a height of 10/16 of it, using integer division. For
        // example, width 320 gives 320*10/16 = 200, and width 321 gives 3210/16 = 200 after
        // truncation.
        page.addView(image, new FrameLayout.LayoutParams(width, width * 10 / 16));
        // The image loads asynchronously into a view that is already laid out, so the page size
        // does not wait on the download.
        ImageLoader.with(context).load(card.getImage()).into(image);
        TextView name = new TextView(context);
        name.setText(card.getName());
        name.setTextColor(0xFFFFFFFF);
        // The same padding value is used on all four sides of the name.
        int padding = DeviceInfo.dpToPx(12);
        name.setPadding(padding, padding, padding, padding);
        // Added after the image, so the name is drawn over the image's lower edge.
        page.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The page has to be in the container before it is returned; the pager only gets the key
        // object back.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page added in instantiateItem, so casting it to View and removing it
        // undoes that call.
        container.removeView((View) object);
    }
}
