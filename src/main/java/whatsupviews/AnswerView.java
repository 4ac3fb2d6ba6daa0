/*
 * Builds the row in code: padded text in the primary colour inside a frame, with a
 * half-transparent white overlay stacked over it that starts hidden.
 */
package whatsupviews;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.utils.AppUtils;

/**
 * One row of the what's-up panel: the item's text, under an overlay (R.id.overlay) that the panel
 * hides once the row may be used.
 */
public class AnswerView extends LinearLayout {
    private final TextView text;

    public AnswerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 16dp converted to pixels for the display's density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        FrameLayout frame = new FrameLayout(context);
        text = new TextView(context);
        text.setPadding(padding, padding, padding, padding);
        text.setTextColor(AppUtils.primaryColor);
        frame.addView(text);
        FrameLayout overlay = new FrameLayout(context);
        overlay.setId(R.id.overlay);
        // Alpha 128 of 255 lets the text show through at about half strength.
        overlay.setBackgroundColor(Color.argb(128, 255, 255, 255));
        overlay.setVisibility(GONE);
        // Added after the text and sized MATCH_PARENT, so when visible it covers the whole text
        // area.
        frame.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(frame);
    }

    /**
     * Only the text is bound; the answer's value is not used here.
     */
    public void bind(SurveyItem.Answer answer) {
        text.setText(answer.getText());
    }
}
