/*
 * Declares how a calendar asks whether a given day, month and year falls in a range of dates.
 */
package rangedata;

/**
 * Which days of a calendar fall in a range of dates.
 */
public interface RangeProvider {
    boolean hasEvents(int day, int month, int year);
}
