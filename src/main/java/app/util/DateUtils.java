/*
 * Converts between date text and Date or Calendar values with SimpleDateFormat, and compares,
 * shifts and splits dates into weeks and months. Most text entry points read the server pattern
 * and delegate down to the two core methods, parseDate(text, pattern) and format(date, pattern),
 * which turn empty input, unparseable text and invalid patterns into null or "". Several public
 * names are aliases that forward along a chain to one of these two methods. No state is shared:
 * each call builds its own formatter or Calendar.
 */
package app.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the server writes them ("yyyy-MM-dd HH:mm:ss", device time zone) and as the screens
 * show them. A text that does not parse gives null (or "" where text is returned).
 */
public final class DateUtils {
    /**
     * Zero-padded fields from year down to second, so two texts of this pattern sort as strings in
     * the same order as the times they name.
     */
    public static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";

    /**
     * Only static members are used, so the class is never instantiated.
     */
    private DateUtils() {
    }

    // region Parse and format

    public static Date parseDate(String text, String pattern) {
        // Null and "" both give null, before a formatter is built.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // A new formatter on each call, so no SimpleDateFormat instance is shared between
            // threads.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException | IllegalArgumentException e) {
            // IllegalArgumentException: a pattern that is not one (one the app hides).
            return null;
        }
    }

    /** A date in the server's format. */
    /** The date of the text in the pattern, or null when it is not one. */
    public static Calendar parseCalendar(String text, String pattern) {
        // Null from parseDate means empty text, text not matching the pattern, or an invalid
        // pattern; each gives null here too.
        Date date = parseDate(text, pattern);
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static Date parseDate(String text) {
        return parseDate(text, SERVER_FORMAT);
    }

    /** How long ago a date in the server's format was ("5 minutes ago"); "" for none. */
    public static String formatElapsed(String text) {
        Date date = parseDate(text);
        if (date == null) {
            return "";
        }
        // MINUTE_IN_MILLIS is the smallest unit shown, so spans shorter than a minute are not
        // given in seconds.
        return android.text.format.DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** A date in the server's format. */
    public static Date parse(String text) {
        return parseDate(text);
    }

    public static String format(Date date, String pattern) {
        try {
            // A null date gives "" before any pattern is checked.
            return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
        } catch (IllegalArgumentException e) {
            // A pattern that is not one (one the app hides).
            return "";
        }
    }

    public static String format(String text, String pattern) {
        // Forwards through formatDate(text, pattern), so the text must be in the server pattern.
        return formatDate(text, pattern);
    }

    public static String convertFormat(String text, String fromPattern, String toPattern) {
        // Same result as changeFormat, formatDate(text, from, to) and convertDate, which all end
        // in format(parseDate(text, from), to).
        return changeFormat(text, fromPattern, toPattern);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    /** A date in the server's format, shown with the pattern. */
    public static String formatDate(String text, String pattern) {
        return format(parseDate(text), pattern);
    }

    /** A date read with one pattern and written with the other. */
    public static String formatDate(String text, String fromPattern, String toPattern) {
        // A text that does not match fromPattern gives "" instead of a partly converted value.
        return format(parseDate(text, fromPattern), toPattern);
    }

    public static String changeFormat(String text, String fromPattern, String toPattern) {
        return formatDate(text, fromPattern, toPattern);
    }

    /** "HH:mm:ss" shown as "HH:mm". */
    public static String formatTime(String time) {
        // "14:30:00" becomes "14:30"; text without seconds does not match and gives "".
        return changeFormat(time, "HH:mm:ss", "HH:mm");
    }

    /** "HH:mm" of an hour and a minute. */
    public static String buildTime(int hour, int minute) {
        // Pads each number to two digits: 9 and 5 give "09:05". Locale.ROOT keeps the digits ASCII
        // whatever the device language is.
        return String.format(Locale.ROOT, "%02d:%02d", hour, minute);
    }

    public static String toServerFormat(Date date) {
        // Written with Locale.ROOT, so the text sent back does not depend on the device language,
        // while parseDate reads with the default locale.
        return date == null ? "" : new SimpleDateFormat(SERVER_FORMAT, Locale.ROOT).format(date);
    }

    public static String toIsoString(Date date) {
        return date == null ? "" : new SimpleDateFormat(ISO_FORMAT, Locale.ROOT).format(date);
    }

    /** The current time in the server's format. */
    public static String now() {
        return toServerFormat(new Date());
    }

    // endregion

    // region Compare

    /** Both in the server's format; false when either does not parse. */
    public static boolean isBefore(String first, String second) {
        Date a = parseDate(first);
        Date b = parseDate(second);
        return a != null && b != null && a.before(b);
    }

    /** Both in the server's format; false when either does not parse. */
    public static boolean isAfter(String first, String second) {
        Date a = parseDate(first);
        Date b = parseDate(second);
        return a != null && b != null && a.after(b);
    }

    /** Both in the server's format: true when they fall on different calendar days. */
    public static boolean isDifferentDay(String first, String second) {
        Date a = parseDate(first);
        Date b = parseDate(second);
        if (a == null || b == null) {
            // Exactly one null gives true, and both null gives false. So when previous does not
            // parse and current does, isNewDay reports a new day and the first message gets a
            // header.
            return a != b;
        }
        // Compares calendar days in the device time zone. Two times a minute apart on either side
        // of midnight differ, while 00:01 and 23:59 of one day do not.
        return !format(a, "yyyyMMdd").equals(format(b, "yyyyMMdd"));
    }

    /** Whether the message after previous starts a new day (a date header goes before it). */
    public static boolean isNewDay(String previous, String current) {
        return isDifferentDay(previous, current);
    }

    public static boolean isToday(Date date) {
        return date != null && format(date, "yyyyMMdd").equals(format(new Date(), "yyyyMMdd"));
    }

    /** True when the date is at most that many minutes away from now, before or after. */
    public static boolean isWithinMinutes(int minutes, Date date) {
        // The long literal makes the product long, so a large minutes value does not overflow int.
        // With 5 minutes the limit is 300000 ms, and a date 4 minutes ahead (240000) passes.
        return date != null && Math.abs(date.getTime() - System.currentTimeMillis()) <= minutes * 60000L;
    }

    /** True when the two dates are at most that many minutes apart. */
    public static boolean isWithinMinutes(int minutes, Date first, Date second) {
        return first != null && second != null && Math.abs(millisBetween(first, second)) <= minutes * 60000L;
    }

    /** Milliseconds from the first date to the second (negative when the second is earlier). */
    public static long millisBetween(Date first, Date second) {
        // Both dates must be non-null; the overloads that check for null call it only after their
        // own check.
        return second.getTime() - first.getTime();
    }

    /** True when the date lies more than that many minutes in the past. */
    public static boolean isOlderThanMinutes(int minutes, Date date) {
        // A date in the future gives a negative difference and so false.
        return date != null && System.currentTimeMillis() - date.getTime() > minutes * 60000L;
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isEmptyValue(String text) {
        // The literal text "null" counts as empty, as do null and "".
        return TextUtils.isEmpty(text) || "null".equals(text);
    }

    // endregion

    // region Weeks

    /** ISO week of the year (weeks start on Monday). */
    public static int getWeekOfYear(Date date) {
        // Uses the week rules set in isoCalendar, so the week number follows those rules and not
        // the locale's own.
        return isoCalendar(date).get(Calendar.WEEK_OF_YEAR);
    }

    /** The day of the week as Calendar numbers it: 1 Sunday to 7 Saturday. */
    public static int dayOfWeek(Date date) {
        return isoCalendar(date).get(Calendar.DAY_OF_WEEK);
    }

    /** The Monday of an ISO week. */
    public static Date getFirstDayOfWeek(int week, int year) {
        // The calendar is built only for its Monday-first, four-day week settings; clear() then
        // drops the current date and time, so the result falls at midnight.
        Calendar calendar = isoCalendar(new Date());
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.WEEK_OF_YEAR, week);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return calendar.getTime();
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding to DAY_OF_YEAR rolls over into the next month and year. The date must not be
        // null.
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTime();
    }

    private static Calendar isoCalendar(Date date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // With Monday as the first day, a minimum of four days puts week 1 around the year's first
        // Thursday, as ISO 8601 defines it.
        calendar.setMinimalDaysInFirstWeek(4);
        calendar.setTime(date);
        return calendar;
    }

    // endregion

    // region Numbers (formula operations)

    /** Parses a decimal typed with a comma or a point as separator. */
    public static float parseDecimal(String value) {
        // "1,5" and " 1.5 " both give 1.5. Text that is not a number throws NumberFormatException
        // instead of giving a default.
        return Float.parseFloat(value.trim().replace(",", "."));
    }

    public static float divide(float dividend, float divisor) {
        // Float division never throws: dividing by zero gives Infinity, or NaN when the dividend
        // is also zero.
        return dividend / divisor;
    }

    public static float roundUp(float value) {
        // Rounds toward positive infinity: 2.1 gives 3 and -2.5 gives -2.
        return (float) Math.ceil(value);
    }

    public static float roundDown(float value) {
        return (float) Math.floor(value);
    }

    // endregion

    // region Calendars

    /** Whole months from the first date's month to the second's (negative when it is earlier). */
    public static int monthsBetween(Date first, Date second) {
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        // Day and time are ignored. From month 10 of one year to month 1 of the next gives 12 + 1
        // - 10 = 3.
        return (b.get(Calendar.YEAR) - a.get(Calendar.YEAR)) * 12 + b.get(Calendar.MONTH) - a.get(Calendar.MONTH);
    }

    public static boolean isSameDay(Date first, Date second) {
        return first != null && second != null && format(first, "yyyyMMdd").equals(format(second, "yyyyMMdd"));
    }

    /** Both read with the pattern. */
    public static boolean isSameDay(String first, String second, String pattern) {
        // A text that does not match the pattern gives false, like a null date.
        return isSameDay(parseDate(first, pattern), parseDate(second, pattern));
    }

    /** A date in the server's format, shown with its time. */
    public static String formatDateTime(String text) {
        return formatDate(text, "dd/MM/yyyy HH:mm");
    }

    /** A date read with one pattern and written with the other. */
    public static String convertDate(String text, String fromPattern, String toPattern) {
        return formatDate(text, fromPattern, toPattern);
    }

    /** Today falls between the two days ("yyyy-MM-dd"), both included. */
    public static boolean isBetweenDates(String start, String end) {
        String today = format(new Date(), "yyyy-MM-dd");
        // The fixed-width "yyyy-MM-dd" form lets plain string comparison stand for date order.
        // Start and end must use this same form, or the comparison is meaningless.
        return !TextUtils.isEmpty(start) && !TextUtils.isEmpty(end) && start.compareTo(today) <= 0 && end.compareTo(today) >= 0;
    }

    /** The first day ("yyyy-MM-dd") of a month (as Calendar counts it, from 0). */
    public static String getMonthStartDate(int month, int year) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time, so only the year, month and day set next count.
        calendar.clear();
        calendar.set(year, month, 1);
        return format(calendar.getTime(), "yyyy-MM-dd");
    }

    /** The last day ("yyyy-MM-dd") of a month (as Calendar counts it, from 0). */
    public static String getMonthEndDate(int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        // getActualMaximum gives that month's length (28 to 31), so month 1 gives 29 in a leap
        // year.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format(calendar.getTime(), "yyyy-MM-dd");
    }

    public static boolean isBefore(Date first, Date second) {
        return first != null && second != null && first.before(second);
    }

    public static boolean isAfter(Date first, Date second) {
        return first != null && second != null && first.after(second);
    }

    // endregion
}
