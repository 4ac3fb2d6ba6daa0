/*
 * Turns a list of CalendarDay records into RecyclerView rows. Each row shows one styled block with
 * the title, the absence dates, the request date and the info text, plus a tinted status badge and
 * an optional reviewer comment. onCreateViewHolder inflates the row binding and attaches the
 * single shared click listener to the row root. onBindViewHolder later stores the bound day as
 * that root's tag, so the listener can tell which day was tapped. The adapter reads the caller's
 * list directly on every count and bind.
 */
package calendar;

import databinding.ItemCalendarDayBinding;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valtevel.brasarex.beans.CalendarDay;
import com.valtevel.brasarex.utils.AppUtils;

import app.util.DateUtils;
import app.util.LocalizedStrings;

import java.util.ArrayList;

/**
 * Implementación de RecyclerView Adapter para la lista de días del calendario (CalendarDay)
 */

public class CalendarDayAdapter extends RecyclerView.Adapter {
    private final Activity activity;
    /**
     * The caller's list, not a copy. Every item must be a CalendarDay, because onBindViewHolder
     * casts each one.
     */
    private final ArrayList days;
    /**
     * One listener shared by all rows. It receives the row root view, whose tag holds the bound
     * CalendarDay.
     */
    private final View.OnClickListener clickListener;

    public CalendarDayAdapter(Activity activity, ArrayList days, View.OnClickListener clickListener) {
        this.activity = activity;
        this.days = days;
        this.clickListener = clickListener;
    }

    /**
     * Método que retorna la fecha en que se realizó la petición
     *
     * @param day CalendarDay
     * @return String
     */
    private String buildRequestText(CalendarDay day) {
        // Returns an empty string when the day has no request date. Otherwise it returns the
        // localized prefix, a space and the date reformatted from yyyy-MM-dd to dd/MM/yyyy. It has
        // no trailing newline, so any info text must supply its own line breaks.
        return TextUtils.isEmpty(day.getDate()) ? "" : LocalizedStrings.getString("REQUEST_OF") + " " + DateUtils.convertDate(day.getDate(), "yyyy-MM-dd", "dd/MM/yyyy");
    }

    /**
     * Método que retorna las fechas de ausencia, incluye un texto "Día" para el caso de ausencias con un sólo día, y la etiqueta Medio Día para ausencias de medio día
     *
     * @param day CalendarDay
     * @return String
     */
    private String buildDateText(CalendarDay day) {
        // An absence whose start and end fall on the same yyyy-MM-dd day shows the DAY label and
        // one date. Otherwise the FROM_TO template receives the start and end dates as its two
        // placeholders.
        String dateText = DateUtils.isSameDay(day.getStartDate(), day.getEndDate(), "yyyy-MM-dd") ?
                LocalizedStrings.getString("DAY") + " " + DateUtils.convertDate(day.getStartDate(), "yyyy-MM-dd", "dd/MM/yyyy") :
                AppUtils.fillTwoPlaceholders(LocalizedStrings.getString("FROM_TO"),
                        DateUtils.convertDate(day.getStartDate(), "yyyy-MM-dd", "dd/MM/yyyy"),
                        DateUtils.convertDate(day.getEndDate(), "yyyy-MM-dd", "dd/MM/yyyy"));
        // The half-day suffix can follow either form. The newline always ends this line, so the
        // request text begins on the next one.
        dateText += (day.isHalfDay() ? " (" + LocalizedStrings.getString("HALF_DAY") + ")" : "") + "\n";
        return dateText;
    }

    /**
     * Método que retorna el texto info del registro
     *
     * @param day CalendarDay
     * @return String
     */
    private String buildInfoText(CalendarDay day) {
        // When info is present, the newline, space and newline leave an almost blank line between
        // the request date and the info. Without info nothing is added, so the block simply ends
        // after the request text.
        return TextUtils.isEmpty(day.getInfo()) ? "" : "\n" + " " + "\n" + day.getInfo();
    }

    private String getStatusText(CalendarDay day) {
        return day.getStatusDesc();
    }

    /**
     * método que retorna el texto del título
     *
     * @param day CalendarDay
     * @return String
     */
    private String buildTitleText(CalendarDay day) {
        // A missing title still yields a lone newline, so the date text always sits on the second
        // line.
        return (TextUtils.isEmpty(day.getTitle()) ? "" : day.getTitle()) + "\n";
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DayViewHolder dayViewHolder = (DayViewHolder) holder;
        CalendarDay day = (CalendarDay) days.get(position);
        // Tagging the root is how the shared click listener learns which day was tapped.
        DayViewHolder.getRootView(dayViewHolder).setTag(day);
        String title = buildTitleText(day);
        String dateText = buildDateText(day);
        String requestedDate = buildRequestText(day);
        String info = buildInfoText(day);
        String statusText = getStatusText(day);
        SpannableString spannableString = new SpannableString(title + dateText + requestedDate + info);
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. This base color covers the whole text, and the
        // narrower spans below override it on their own ranges.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.activity, 2131099698)), 0, spannableString.length(), 33);
        // Style 1 is Typeface.BOLD, applied to the title and date lines together. Example: a
        // 9-character title plus a 16-character date text makes characters 0 to 25 bold.
        spannableString.setSpan(new StyleSpan(1), 0, title.length() + dateText.length(), 33);
        // Continuing the example, a 20-character request text gets the second color and 0.9 size
        // over 25 to 45. The info after it keeps the base color and normal size. With no request
        // date this range is empty.
        spannableString.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(2131100531)), title.length() + dateText.length(), title.length() + dateText.length() + requestedDate.length(), 33);
        spannableString.setSpan(new RelativeSizeSpan(0.9F), title.length() + dateText.length(), title.length() + dateText.length() + requestedDate.length(), 33);
        dayViewHolder.titleText.setText(spannableString);
        dayViewHolder.statusText.setText(statusText);
        // getColor must return a string that Color.parseColor accepts, such as #RRGGBB; otherwise
        // parseColor throws IllegalArgumentException during binding. The filter tints the badge's
        // existing background drawable.
        dayViewHolder.statusText.getBackground().setColorFilter(Color.parseColor(day.getColor()), PorterDuff.Mode.SRC_ATOP);
        // Visibility is set in both branches because a recycled holder keeps whatever state it had
        // for the previous day.
        if (TextUtils.isEmpty(day.getComment())) {
            dayViewHolder.commentText.setVisibility(View.GONE);
        } else {
            String rawComment = day.getComment();
            if (!TextUtils.isEmpty(day.getReviserName())) {
                // The reviser name goes on its own line below the comment.
                rawComment += "\n" + day.getReviserName();
            }

            SpannableString comment = new SpannableString(rawComment);
            comment.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.activity, 2131099698)), 0, comment.length(), 33);
            if (!TextUtils.isEmpty(day.getReviserName())) {
                // The span starts at the original comment's length, so it covers the added newline
                // and the reviser name, and leaves the comment itself in the base color.
                comment.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(2131100531)), day.getComment().length(), comment.length(), 33);
                comment.setSpan(new RelativeSizeSpan(0.9F), day.getComment().length(), comment.length(), 33);
            }

            dayViewHolder.commentText.setText(comment);
            dayViewHolder.commentText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemCalendarDayBinding binding = ItemCalendarDayBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        // The listener is attached once per created view, not on each bind. The tag set in
        // onBindViewHolder tells it which day the row currently holds.
        binding.getRoot().setOnClickListener(clickListener);
        return new DayViewHolder(binding);
    }

    /**
     * Caches the binding's views so that binding does not look them up again. The text fields are
     * package-visible so the adapter can set them directly.
     */
    public static class DayViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        TextView titleText;
        View container;
        TextView statusText;
        TextView commentText;

        public DayViewHolder(ItemCalendarDayBinding binding) {
            super(binding.getRoot());
            rootView = binding.getRoot();
            titleText = binding.textTitle;
            container = binding.container;
            statusText = binding.textStatus;
            commentText = binding.textComment;
        }

        /**
         * Static accessor for the private root view. The adapter uses it to set the row tag.
         */
        static View getRootView(DayViewHolder holder) {
            return holder.rootView;
        }
    }

}
