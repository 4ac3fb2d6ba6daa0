/*
 * Card showing working time in one of three modes: 0 for the current registry, 1 for the day
 * against its expected hours, and 2 for the week against its expected hours. The constructor
 * stores the inputs, and initialize works out the shown day and elapsedSeconds from the status,
 * isOpen and date. It then sizes the card and runs the mode's display method. In modes 1 and 2 a
 * progress ring first fills to the share of expected time in default colours after 300 ms. A later
 * pass redraws any overtime beyond the expected time in green on primary.
 */
package workinghours.ui;

import databinding.ViewWorkingHoursCardBinding;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.valtevel.brasarex.R;
import com.valtevel.brasarex.dto.response.ResponseWorkingHoursStatus;
import com.valtevel.brasarex.utils.AppUtils;

import app.util.DateUtils;
import app.util.DeviceInfo;
import app.util.LocalizedStrings;

import java.util.Calendar;
import java.util.Date;

public class WorkingHoursView extends LinearLayout {

    private ResponseWorkingHoursStatus status;
    /**
     * When true, elapsedSeconds replaces the open interval's stored duration in totals, so the
     * live time is not counted twice.
     */
    private boolean isOpen;
    /**
     * Chooses the display: 0 current registry, 1 day totals, 2 week totals; other values leave the
     * inflated layout untouched.
     */
    private int mode;
    /**
     * Card width in pixels; it also drives the card height in resizeProgressBar.
     */
    private int width;
    /**
     * Reference moment that elapsed time is measured from or to, depending on check-in state and
     * isOpen.
     */
    private Date date;
    private ViewWorkingHoursCardBinding binding;
    /**
     * Day total from the status, the base that elapsed time is added to for the day view.
     */
    private int baseSeconds;
    /**
     * Day shown, as yyyy-MM-dd; falls back to today when there is no interval or a closed
     * check-out.
     */
    private String day;
    private long elapsedSeconds;

    public WorkingHoursView(Context context, ResponseWorkingHoursStatus status, boolean isOpen, int mode, int width, Date date) {
        super(context);
        this.status = status;
        this.isOpen = isOpen;
        this.mode = mode;
        this.width = width;
        this.date = date;
        initialize();
    }

    // Share of current in total as a percentage, capped at 100.
    private int computePercent(long current, long total) {
        // A zero total returns 0 and avoids dividing by zero. The product is taken in long before
        // the cast; e.g. a rounded current of 5400 against total 28800 gives 540000 / 28800 = 18.
        int percent = 0;
        if (total != 0) {
            percent = (int) (AppUtils.roundToHalfMinute(current) * 100L / total);
            if (percent > 100) {
                percent = 100;
            }
        }
        return percent;
    }

    private void initialize() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = ViewWorkingHoursCardBinding.inflate(inflater, this, true);
        baseSeconds = status.getDayTotal();
        // With no interval there is nothing running, so the card shows today with zero elapsed
        // time.
        if (status.getInterval() == null) {
            day = DateUtils.format(Calendar.getInstance().getTime(), "yyyy-MM-dd");
            elapsedSeconds = 0;
        } else if (status.isCheckedIn()) {
            day = status.getInterval().getDay();
            if (isOpen) {
                // Checked in and open: seconds from date to now; e.g. a 600000 ms gap gives 600.
                elapsedSeconds = (DateUtils.millisBetween(date, Calendar.getInstance().getTime())) / 1000;
            } else {
                // Checked in but not open: the interval itself computes its elapsed seconds from
                // date.
                elapsedSeconds = status.getInterval().getElapsedSecondsFromInitDate(date);
            }
        } else {
            if (isOpen) {
                day = status.getInterval().getDay();
                // Checked out but open: seconds from the interval's check-in time to date.
                elapsedSeconds = (DateUtils.millisBetween(DateUtils.parseDate(status.getInterval().getDateIn()), date) / 1000);
            } else {
                day = DateUtils.format(Calendar.getInstance().getTime(), "yyyy-MM-dd");
                elapsedSeconds = 0;
            }
        }
        // Sizing is done before the mode content so the card has its final dimensions before any
        // progress is drawn.
        resizeProgressBar();
        switch (mode) {
            case 0:
                showCurrentRegistry();
                break;
            case 1:
                showCheckOutState();
                break;
            case 2:
                showWeekState();
                break;
        }
    }

    private void showCheckOutState() {
        // Left corners are rounded only when neither checked in nor open; otherwise all four
        // corners stay square.
        if (status.isCheckedIn() || isOpen) {
            applyCardBackground(binding.cardLayout, 0, 0, 0, 0);
        } else {
            applyCardBackground(binding.cardLayout, 12, 0, 0, 12);
        }
        binding.totalsLayout.setVisibility(VISIBLE);
        binding.registryLayout.setVisibility(GONE);
        Date dayDate = DateUtils.parseDate(day, "yyyy-MM-dd");
        // Today's day shows the localized TODAY, any other day a full weekday and date.
        if (DateUtils.isToday(dayDate)) {
            binding.titleText.setText(LocalizedStrings.get("TODAY"));
        } else {
            binding.titleText.setText(DateUtils.changeFormat(day, "yyyy-MM-dd", "EEEE, dd/MM/yyyy"));
        }
        if (isOpen) {
            // Open intervals swap the stored duration for the live elapsed time; e.g. base 7200,
            // elapsed 1800 and duration 1200 show 7800 seconds.
            binding.totalHoursText.setText(AppUtils.formatDuration(baseSeconds + elapsedSeconds - status.getInterval().getDuration()));
        } else {
            binding.totalHoursText.setText(AppUtils.formatDuration(baseSeconds + elapsedSeconds));
        }
        long totalSeconds = status.getDayDuration();
        binding.expectedHoursText.setText(AppUtils.fillPlaceholder(LocalizedStrings.get("OF_HOURS"), AppUtils.formatDuration(totalSeconds)));
        // No expected hours means no ring: the total text is enlarged and the ring and expected
        // text are hidden, with no animation scheduled.
        if (totalSeconds == 0) {
            binding.totalHoursText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            binding.progressView.setVisibility(INVISIBLE);
            binding.expectedHoursText.setVisibility(INVISIBLE);
        } else {
            // After 300 ms the ring fills to the day share, and that percent decides when the
            // overtime pass runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scheduleProgressUpdate(computeAndShowProgress());
                }
            }, 300);
        }
    }

    private void scheduleProgressUpdate(final int percent) {
        // A zero percent runs the overtime check at once. The delayed runnable is always posted
        // but acts only for a nonzero percent, after 2500 ms, so the first fill can be seen before
        // the overtime pass.
        if (percent == 0) {
            updateProgress();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (percent != 0) {
                    updateProgress();
                }
            }
        }, 2500);
    }

    private void scheduleTotalUpdate(final int percent) {
        // Week counterpart of scheduleProgressUpdate with the same immediate-or-2500 ms timing.
        if (percent == 0) {
            updateTotal();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (percent != 0) {
                    updateTotal();
                }
            }
        }, 2500);
    }

    private void resizeProgressBar() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.cardLayout.getLayoutParams();
        params.width = this.width;
        // Below 120 dp in pixels the height is the width plus 40 dp; wider cards are capped at the
        // sum of 120 dp and 40 dp.
        if (this.width < DeviceInfo.dpToPx(120)) {
            params.height = this.width + DeviceInfo.dpToPx(40);
        } else {
            params.height = DeviceInfo.dpToPx(120) + DeviceInfo.dpToPx(40);
        }
        binding.cardLayout.setLayoutParams(params);
    }

    private void updateProgress() {
        long total, current, excess;
        int percent;
        total = status.getDayDuration();
        if (isOpen) {
            current = baseSeconds + elapsedSeconds - status.getInterval().getDuration();
        } else {
            current = baseSeconds + elapsedSeconds;
        }
        // Overtime only: if current does not exceed expected, the ring keeps its first fill. E.g.
        // current 32400 against total 28800 leaves an excess of 3600, which computePercent turns
        // into 12 when rounding keeps 3600.
        excess = current - total;
        if (excess > 0) {
            if (total > 0) {
                percent = computePercent(excess, total);
            } else {
                // Without a positive expected total, any excess fills the ring fully.
                percent = 100;
            }
            // The ring is reset and recoloured green on primary before the overtime percent is
            // drawn.
            resetProgressColors();
            setProgressValue(percent);
        }
    }

    private int computeAndShowProgress() {
        int percent;
        long current, total = status.getDayDuration();
        if (isOpen) {
            current = baseSeconds + elapsedSeconds - status.getInterval().getDuration();
        } else {
            current = baseSeconds + elapsedSeconds;
        }
        // The first fill uses default colours and the capped share of current in expected. Its
        // return value lets the caller choose when overtime runs.
        percent = computePercent(current, total);
        applyDefaultColors();
        setProgressValue(percent);
        return percent;
    }

    private void applyCardBackground(LinearLayout layout, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getContext().getResources().getColor(R.color.white));
        // The radii are x,y pairs in the order top-left, top-right, bottom-right, bottom-left, so
        // each corner gets one value twice.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        layout.setBackground(drawable);
    }

    private void showWeekState() {
        // Right corners are rounded and margins cleared so the week card sits flush.
        applyCardBackground(binding.cardLayout, 0, 12, 12, 0);
        binding.totalsLayout.setVisibility(VISIBLE);
        binding.registryLayout.setVisibility(GONE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.cardLayout.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        binding.cardLayout.setLayoutParams(params);
        Date now = Calendar.getInstance().getTime();
        Date dayDate = DateUtils.parseDate(day, "yyyy-MM-dd");
        // Only the week-of-year numbers are compared; when they match, the localized THIS_WEEK is
        // shown, otherwise WEEK plus the number.
        if (DateUtils.getWeekOfYear(now) == DateUtils.getWeekOfYear(dayDate)) {
            binding.titleText.setText(LocalizedStrings.get("THIS_WEEK"));
        } else {
            binding.titleText.setText(LocalizedStrings.get("WEEK") + " " + DateUtils.getWeekOfYear(dayDate));
        }
        if (isOpen) {
            // Week total with the same open-interval swap used for the day view.
            binding.totalHoursText.setText(AppUtils.formatDuration(status.getWeekTotal() + elapsedSeconds - status.getInterval().getDuration()));
        } else {
            binding.totalHoursText.setText(AppUtils.formatDuration(status.getWeekTotal() + elapsedSeconds));
        }
        long totalSeconds = status.getWeekDuration();
        binding.expectedHoursText.setText(AppUtils.fillPlaceholder(LocalizedStrings.get("OF_HOURS"), AppUtils.formatDuration(totalSeconds)));
        // With no expected week hours the ring is hidden in the same way as in the day view.
        if (totalSeconds == 0) {
            binding.totalHoursText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            binding.progressView.setVisibility(INVISIBLE);
            binding.expectedHoursText.setVisibility(INVISIBLE);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scheduleTotalUpdate(computeAndShowTotal());
                }
            }, 300);
        }
    }

    private void updateTotal() {
        long totalSeconds;
        long current, total = status.getWeekDuration();
        int percent;
        if (isOpen) {
            current = status.getWeekTotal() + elapsedSeconds - status.getInterval().getDuration();
        } else {
            current = status.getWeekTotal() + elapsedSeconds;
        }
        // Week overtime in seconds; a non-positive value leaves the first fill unchanged.
        totalSeconds = current - total;
        if (totalSeconds > 0) {
            if (total > 0) {
                percent = computePercent(totalSeconds, total);
            } else {
                // Without a positive expected week total, any excess fills the ring fully.
                percent = 100;
            }
            resetProgressColors();
            setProgressValue(percent);
        }
    }

    private int computeAndShowTotal() {
        int percent;
        long current, total = status.getWeekDuration();
        if (isOpen) {
            current = status.getWeekTotal() + elapsedSeconds - status.getInterval().getDuration();
        } else {
            current = status.getWeekTotal() + elapsedSeconds;
        }
        // Week share of expected time in default colours, returned so scheduleTotalUpdate can pick
        // its timing.
        percent = computePercent(current, total);
        applyDefaultColors();
        setProgressValue(percent);
        return percent;
    }

    /**
     * Reads the interval's check-in time directly, so this mode needs status.getInterval() to be
     * non-null.
     */
    private void showCurrentRegistry() {
        applyCardBackground(binding.cardLayout, 12, 0, 0, 12);
        binding.totalsLayout.setVisibility(GONE);
        binding.registryLayout.setVisibility(VISIBLE);
        binding.titleText.setText(LocalizedStrings.get("CURRENT_REGISTRY"));
        binding.elapsedText.setText(AppUtils.formatDuration(elapsedSeconds));
        binding.fromHourText.setText(AppUtils.fillPlaceholder(LocalizedStrings.get("FROM_HOUR"), DateUtils.formatDate(status.getInterval().getDateIn(), "HH:mm")));
        // The registry runs from the check-in hour to the reference date's hour, both formatted as
        // HH:mm.
        binding.toHourText.setText(AppUtils.fillPlaceholder(LocalizedStrings.get("TO_HOUR"), DateUtils.format(date, "HH:mm")));
    }

    public void applyDefaultColors() {
        // Default look: primary progress on a gray outer track.
        binding.progressView.setProgressColor(getContext().getResources().getColor(R.color.colorPrimary));
        binding.progressView.setExternalColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.gray_external_progress));
    }

    public void resetProgressColors() {
        // Clears the ring before overtime colours are applied, so the overtime percent is drawn
        // from empty.
        binding.progressView.reset();
        binding.progressView.setProgressColor(getContext().getResources().getColor(R.color.green_progress));
        binding.progressView.setExternalColor(getContext().getResources().getColor(R.color.colorPrimary));
    }

    public void setProgressValue(int percent) {
        // The percent values passed here come from computePercent or a fixed 100.
        binding.progressView.setProgress(percent);
    }

}
