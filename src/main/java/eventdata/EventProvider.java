/*
 * A calendar asks for each day's events, then passes them with a default colour to getEventColor
 * to get that day's colour.
 */
package eventdata;

import java.util.ArrayList;

/**
 * The events of each day a calendar shows (month as Calendar counts it, from 0), and the colour a
 * day with those events is drawn in.
 */
public interface EventProvider {
    ArrayList getEvents(int day, int month, int year);

    int getEventColor(ArrayList events, int defaultColor);
}
