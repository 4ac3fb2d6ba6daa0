/*
 * Binds one ActionMonitor to a recycled row view. bind runs the helpers in a fixed order:
 * background and row click, icon and its click, optional image, title, then alpha. Action code 15
 * gets the highlighted background, no row click, no icon click and an icon loaded from its detail.
 * Status 0 dims the row, removes the row click and shows the lock icon. Each helper sets both
 * branches explicitly, so state left over from a previous binding is reset.
 */
package process.ui;

import databinding.ProcessActionBinding;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.ProcessActionDetail;

import monitor.ActionMonitor;

import app.util.ImageLoader;

import java.util.ArrayList;

public class ProcessActionViewHolder extends RecyclerView.ViewHolder {

    private final ProcessActionBinding binding;

    private static final Integer TYPE_HIGHLIGHTED = 1;
    private static final Integer TYPE_NORMAL = 2;

    public ProcessActionViewHolder(ProcessActionBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    private void bindAlpha(ActionMonitor actionMonitor) {
        if (actionMonitor.getStatus() == 0) {
            binding.getRoot().setAlpha(0.4f);
        } else {
            binding.getRoot().setAlpha(1);
        }
    }

    /**
     * Any type other than TYPE_HIGHLIGHTED falls back to the normal drawable.
     */
    private void bindBackground(int type) {
        if (type == TYPE_HIGHLIGHTED) {
            binding.getRoot().setBackground(binding.getRoot().getContext().getResources().getDrawable(R.drawable.action_highlight));
        } else {
            binding.getRoot().setBackground(binding.getRoot().getContext().getResources().getDrawable(R.drawable.action));
        }
    }

    /**
     * The tag carries the monitor so the shared listener can tell which row was clicked.
     */
    private void bindClickListener(ActionMonitor actionMonitor, View.OnClickListener listener) {
        if (actionMonitor.getStatus() == 0) {
            binding.getRoot().setOnClickListener(null);
        } else {
            binding.getRoot().setTag(actionMonitor);
            binding.getRoot().setOnClickListener(listener);
        }
    }

    /**
     * Example traces: code 15 loads detail's icon with no click; code -1 shows the ok icon with no
     * click; code 3 with status -2 shows the auto icon; code 3 with status 0 shows the lock icon,
     * since status is checked last.
     */
    private void bindIcon(ActionMonitor actionMonitor, View.OnClickListener listener) {
        int actionCode = actionMonitor.getActionCode();
        binding.icon.setTag(actionMonitor);
        binding.icon.setOnClickListener(actionCode == 15 ? null : listener);

        if (actionCode == 15) {
            ImageLoader.with(binding.getRoot().getContext()).load(
                    actionMonitor.getDetail().getIcon()).into(binding.icon);
        } else {
            int postIcon;
            if (actionCode == -1) {
                binding.icon.setOnClickListener(null);
                postIcon = R.drawable.list_sec_icon_ok;
            } else if (actionMonitor.getStatus() == -2) {
                postIcon = R.drawable.list_sec_icon_auto;
            } else {
                postIcon = R.drawable.list_sec_icon_action;
            }

            // The status icon takes precedence over the action icon
            if (actionMonitor.getStatus() == 0) {
                postIcon = R.drawable.list_sec_icon_lock;
            } else if (actionMonitor.getStatus() == 1) {
                postIcon = R.drawable.list_sec_icon_preview;
            }

            ImageLoader.with(binding.getRoot().getContext()).load(postIcon).into(binding.icon);
        }
    }

    /**
     * With no detail or an empty image the gallery is hidden, so a recycled row does not show the
     * previous row's image.
     */
    private void bindImage(ProcessActionDetail detailResponse) {
        if (detailResponse != null && !TextUtils.isEmpty(detailResponse.getImage())) {
            binding.gallery.setVisibility(View.VISIBLE);

            ArrayList<String> images = new ArrayList<>();
            images.add(detailResponse.getImage());
            binding.gallery.setImages(images, false);
        } else {
            binding.gallery.setVisibility(View.GONE);
        }
    }

    private void bindTitle(ActionMonitor actionMonitor) {
        binding.title.setText(actionMonitor.getTitle());

        if (actionMonitor.getActionCode() == 15) {
            binding.title.setTextColor(binding.getRoot().getContext().getResources().getColor(R.color.text_list));
        } else {
            binding.title.setTextColor(binding.getRoot().getContext().getResources().getColor(R.color.text_list));
        }
    }

    /**
     * Code 15 passes a null row listener, so bindClickListener clears or replaces any earlier
     * click handler.
     */
    public void bind(ActionMonitor actionMonitor, View.OnClickListener listener, View.OnClickListener iconListener) {
        if (actionMonitor.getActionCode() == 15) {
            bindBackground(TYPE_HIGHLIGHTED);
            bindClickListener(actionMonitor, null);
        } else {
            bindBackground(TYPE_NORMAL);
            bindClickListener(actionMonitor, listener);
        }
        bindIcon(actionMonitor, iconListener);
        bindImage(actionMonitor.getDetail());
        bindTitle(actionMonitor);
        bindAlpha(actionMonitor);
    }
}
