/*
 * Lays out an option as a horizontal row built in code. It implements Checkable with a flag, and
 * the background is repainted whenever that flag changes.
 */
package widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.QuestionOption;

import app.util.DeviceInfo;
import app.util.ImageLoader;

/**
 * One answer option of a question: its image when it has one, then its text; a checked option
 * is marked with the selection colour.
 */
public class QuestionOptionView extends LinearLayout implements Checkable {
    private boolean checked;

    public QuestionOptionView(Context context, QuestionOption option) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DeviceInfo.dpToPx(12);
        setPadding(padding, padding, padding, padding);

        // Options without an image get no ImageView, so the text starts at the row's own padding.
        if (!TextUtils.isEmpty(option.getImage())) {
            ImageView image = new ImageView(context);
            // The image is a 48dp square placed before the text.
            addView(image, new LayoutParams(DeviceInfo.dpToPx(48), DeviceInfo.dpToPx(48)));
            ImageLoader.with(context.getApplicationContext()).load(option.getImage()).into(image);
        }
        TextView text = new TextView(context);
        text.setText(option.getText());
        text.setTextColor(ContextCompat.getColor(context, R.color.text_primary));
        // Left padding only, which separates the text from the image.
        text.setPadding(padding, 0, 0, 0);
        addView(text);
        // Starts unchecked with a white background, so the flag and the colour agree from the
        // start.
        setChecked(false);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // The flag and the colour always change together here, so isChecked matches what the user
        // sees.
        this.checked = checked;
        setBackgroundColor(ContextCompat.getColor(getContext(), checked ? R.color.option_checked : R.color.white));
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
