/*
 * Builds a clickable card for one ticket category. The constructor stores the activity, ticket and
 * listener and then initView inflates the layout, uses the category id as the view id, attaches
 * the listener and renders the ticket. Rendering sets the name, a subtitle of pending counts, a
 * white-tinted icon and a gradient background; setTypeOption re-renders with a fixed pair of
 * greyLight colors.
 */
package ticket.ui;

import databinding.TicketCategoryBinding;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.beans.TypeTicket;

import app.util.ImageLoader;
import app.util.LocalizedStrings;

public class TicketCategoryView extends LinearLayout {
    private Activity activity;
    private TicketCategoryBinding binding;
    private TypeTicket ticket;
    private View.OnClickListener listener;

    public TicketCategoryView(Activity activity, TypeTicket ticket, View.OnClickListener listener) {
        super(activity);
        this.activity = activity;
        this.ticket = ticket;
        this.listener = listener;
        initView();
    }

    /**
     * Subtitle example: created pending 2, managed pending 0, planned 1 gives "2 " plus the
     * lowercased REQUESTS string, a newline, then "1 " plus the lowercased TICKETS_PLANNED string.
     * Counts of zero or less are left out; when all are, the subtitle's visibility is not changed.
     */
    private void renderTicket(TypeTicket ticket, int[] colors) {
        this.binding.title.setText(ticket.getName());
        this.binding.title.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        StringBuffer sb = new StringBuffer();
        if (ticket.getCategoryCreatedPending() > 0) {
            sb.append(ticket.getCategoryCreatedPending());
            sb.append(" ");
            sb.append(LocalizedStrings.getString("REQUESTS").toLowerCase());
            sb.append("\n");
        }
        if (ticket.getCategoryManagedPending() > 0) {
            sb.append(ticket.getCategoryManagedPending());
            sb.append(" ");
            sb.append(LocalizedStrings.getString("MANAGEMENTS").toLowerCase());
            sb.append("\n");
        }
        if (ticket.getCategoryManagedPlanned() > 0) {
            sb.append(ticket.getCategoryManagedPlanned());
            sb.append(" ");
            sb.append(LocalizedStrings.getString("TICKETS_PLANNED").toLowerCase());
        }
        if (!TextUtils.isEmpty(sb)) {
            binding.subtitle.setVisibility(View.VISIBLE);
            binding.subtitle.setText(sb.toString());
            binding.subtitle.setTextColor(getResources().getColor(R.color.white));
        }
        // The icon is loaded with the application context and only while the activity is not
        // finishing.
        if (!this.activity.isFinishing()) {
            ImageLoader.with(this.activity.getApplicationContext()).load(ticket.getIcon()).into(this.binding.icon);
        }

        binding.icon.setColorFilter(getResources().getColor(R.color.white), android.graphics.PorterDuff.Mode.SRC_ATOP);
        // mutate() keeps the orientation, colors and radius set here from changing other views
        // that share the same background drawable.
        GradientDrawable bgGradient = (GradientDrawable) this.binding.container.getBackground().mutate();
        bgGradient.setOrientation(GradientDrawable.Orientation.BL_TR);
        bgGradient.setColors(colors);
        bgGradient.setCornerRadius(8.0f);
    }

    private void initView() {
        binding = TicketCategoryBinding.inflate((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), this, true);
        // The view's id becomes the ticket category id, so views can be told apart by getId().
        setId(ticket.getIdTicketCategory());

        setOnClickListener(this.listener);
        setTypeOption(this.ticket);
    }

    public TypeTicket getTypeTicket() {
        return ticket;
    }

    public void setTypeOption(TypeTicket ticket) {
        renderTicket(ticket, new int[]{getResources().getColor(R.color.greyLight), getResources().getColor(R.color.greyLight)});
    }

}
