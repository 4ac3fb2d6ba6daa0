/*
 * An immutable trio of display strings, handed back unchanged by getDay, getMonth and getYear in
 * the constructor's argument order.
 */
package dates;

/**
 * A date split in three parts for display (day, month, and the third part).
 */
public class DateParts {
    private final String day;
    private final String month;
    private final String year;

    public DateParts(String day, String month, String year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    public String getDay() {
        return day;
    }

    public String getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }
}
