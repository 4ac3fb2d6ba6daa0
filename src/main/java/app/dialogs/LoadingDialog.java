/*
 * A progress dialog whose setters work before or after it is shown. Each setter stores its value
 * in a field and, once onCreate has inflated the layout, also pushes it to the views. onCreate
 * picks a detailed layout (count and percent) or a simple one (message), then replays the stored
 * max, progress, indeterminate flag, message and color. An optional action button, given with its
 * label and callback in the constructor, is revealed later through a handler post.
 */
package app.dialogs;

import databinding.LoadingDetailedBinding;
import databinding.LoadingSimpleBinding;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import callbacks.ActionCallback;

import java.text.NumberFormat;
import java.util.Locale;

public class LoadingDialog extends AlertDialog {

    private TextView messageView;
    private TextView progressText;
    private TextView percentText;
    private TextView actionButton;
    private CharSequence message;
    /**
     * 1 selects the detailed layout with count and percent text; any other value selects the
     * simple layout with a message view.
     */
    private int layoutStyle = 0;
    private ProgressBar progressBar;
    private CharSequence actionText;
    private ActionCallback actionListener;
    private int max = 100;
    private int progress = 0;
    private boolean indeterminate = true;

    private final NumberFormat percentFormat = NumberFormat.getPercentInstance();
    private int buttonTextColor = Color.WHITE;
    /**
     * Handler() with no argument uses the looper of the thread that builds the dialog, and that
     * looper runs the delayed showActionButton.
     */
    private final Handler handler = new Handler();

    public LoadingDialog(Context context) {
        super(context);
        // No fraction digits, so a ratio of 1/3 formats as "33%" in the default locale's style.
        percentFormat.setMaximumFractionDigits(0);
    }

    public LoadingDialog(Context context, int buttonTextColor) {
        this(context);
        this.buttonTextColor = buttonTextColor;
    }

    public LoadingDialog(Context context, int buttonTextColor, CharSequence actionText, ActionCallback actionListener) {
        this(context, buttonTextColor);
        this.actionText = actionText;
        this.actionListener = actionListener;
    }

    private void onActionClick(View view) {
        actionListener.onAction();
    }

    /**
     * Re-checks view, label and callback because it runs from a delayed post, and a dialog can be
     * built without an action.
     */
    private void showActionButton() {
        if (actionButton != null && actionText != null && actionListener != null) {
            actionButton.setText(actionText);
            actionButton.setOnClickListener(LoadingDialog.this::onActionClick);
            actionButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the values back from the progress bar rather than the fields, so it shows what the bar
     * holds after clamping. For example, progress 5 of max 20 gives "5/20" and a bold "25%". Only
     * setProgress calls it, and only after the bar exists. In the simple layout the text views are
     * null, so nothing happens.
     */
    private void updateProgressText() {
        if (progressText != null && percentText != null) {
            int currentProgress = progressBar.getProgress();
            int max = progressBar.getMax();
            progressText.setText(String.format(Locale.getDefault(), "%1d/%2d", currentProgress, max));

            String countText = percentFormat.format((double)currentProgress / max);
            SpannableString percentText = new SpannableString(countText);
            percentText.setSpan(new StyleSpan(Typeface.BOLD), 0, percentText.length(), 0);
            this.percentText.setText(percentText);
        }
    }

    public void hideActionButton() {
        if (actionButton != null) {
            actionButton.setText("");
            actionButton.setOnClickListener(null);
            actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Besides the action button text, the color tints the progress bar's indeterminate drawable.
     * The drawable is wrapped through DrawableCompat so the tint also applies on older platform
     * drawables.
     */
    public void setButtonTextColor(int buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
        if (progressBar != null) {
            Drawable drawable = progressBar.getIndeterminateDrawable();
            Drawable compatDrawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(compatDrawable, buttonTextColor);
            progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(compatDrawable));
        }
        if (actionButton != null) {
            actionButton.setTextColor(buttonTextColor);
        }
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        }
    }

    public void setMax(int max) {
        this.max = max;
        if (progressBar != null) {
            progressBar.setMax(max);
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (progressBar != null) {
            progressBar.setProgress(progress);
            updateProgressText();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout linearLayout;

        if (layoutStyle == 1) {
            LoadingDetailedBinding binding = LoadingDetailedBinding.inflate(inflater);
            linearLayout = binding.getRoot();
            progressBar = binding.progressBar;
            progressText = binding.progressText;
            percentText = binding.percentText;
            actionButton = binding.actionButton;
        } else {
            LoadingSimpleBinding binding = LoadingSimpleBinding.inflate(inflater);
            linearLayout = binding.getRoot();
            progressBar = binding.progressBar;
            messageView = binding.messageView;
            actionButton = binding.actionButton;
        }

        setContentView(linearLayout);

        // Max is set before progress because ProgressBar clamps progress to its max. In the
        // reverse order, a stored progress of 150 with max 200 would be cut to the bar's default
        // 100.
        if (max > 0) {
            setMax(max);
        }

        if (progress > 0) {
            setProgress(progress);
        }

        if (indeterminate) {
            setIndeterminate(true);
        }

        if (message != null) {
            setMessage(message);
        }

        // White is the field's default, so the tint is applied only when a different color was
        // given.
        if (buttonTextColor != Color.WHITE) {
            setButtonTextColor(buttonTextColor);
        }

        // The action button only appears after ten seconds.
        if (actionButton != null && actionText != null && actionListener != null) {
            handler.postDelayed(LoadingDialog.this::showActionButton, 10000);
        }
    }

    /**
     * Sends the text to this layout's message view instead of AlertDialog's own; with the detailed
     * layout that view stays null and the message is only stored.
     */
    @Override
    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }
}
