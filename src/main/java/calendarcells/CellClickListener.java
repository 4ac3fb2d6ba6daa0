/*
 * Receives taps on calendar days, with the date and the cell's tag.
 */
package calendarcells;

/**
 * A tap on a day of the calendar (month as Calendar counts it, from 0), with the cell's tag.
 */
public interface CellClickListener {
    void onCellClick(int year, int month, int day, CellTag cell);
}
